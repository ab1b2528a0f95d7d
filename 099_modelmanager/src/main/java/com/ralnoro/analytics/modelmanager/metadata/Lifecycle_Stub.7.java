package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote Lifecycle object. Every method forwards its call through the
 * inherited remote reference and returns what the server sends back, so none holds state or logic
 * of its own. Signatures, argument order and the numbers passed to the reference must stay in step
 * with the server, or calls fail to dispatch or decode.
 */
public final class Lifecycle_Stub extends RemoteStub
  implements LifecycleInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
  /**
   * Selects the call protocol for every method. When true, the reflective Method and a per-method
   * long go to RemoteRef.invoke. When false, the older path passes an index into operations and a
   * long shared by all methods. The flag is static, so one setting covers all instances.
   */
  private static boolean useNewInvoke;
  /**
   * Each field's suffix equals the operation index the same method passes to newCall on the older
   * path. Keep the two in step when adding or renumbering methods.
   */
  private static Method $method_getPaths_80;
  private static Method $method_getPermission_81;
  private static Method $method_getPermissions_82;
  private static Method $method_getPermissions_83;
  private static Method $method_getPreviousVersionNames_84;
  private static Method $method_getProperties_85;
  private static Method $method_getPropertyTemplateName_86;
  private static Method $method_getRemarksList_87;
  private static Method $method_getReposId_88;
  private static Method $method_getReposKey_89;
  private static Method $method_getRepository_90;
  private static Method $method_getRepositoryEntity_91;
  private static Method $method_getSubfolder_92;
  private static Method $method_getSubfolders_93;
  private static Method $method_getSubfolders_94;
  private static Method $method_getTextAttachment_95;
  private static Method $method_getTextFile_96;
  private static Method $method_getTrackingId_97;
  private static Method $method_getType_98;

  public List getPaths(String path)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // This long identifies this exact method signature to the server. Overloads such as
        // getPermissions each carry their own, so two methods must never share one.
        return (List)this.ref.invoke(this, $method_getPaths_80, new Object[] { path }, 4691299650759510396L);
      }
      // Every method passes this same long; it stands for the interface as a whole, while 80
      // selects the operation. Only the index differs between methods.
      RemoteCall call = super.ref.newCall(this, operations, 80, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        // Arguments are written in parameter order, and the server reads them back in that order.
        out.writeObject(path);
      } catch (IOException ie) {
        // MarshalException is a RemoteException, so a failed write reaches the caller unwrapped
        // through the RemoteException clause below.
        throw new MarshalException("error marshalling arguments", ie);
      }
      // Sends the call and waits for the reply. An exception raised on the server surfaces here,
      // before any return value is read.
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        // Runs on every outcome, including a failed or mistyped read, so the call is always
        // released. It must come after the return value has been read.
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      // Runtime exceptions pass through unchanged. This clause sits before the one for Exception,
      // so that clause only ever sees checked exceptions.
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      // Any checked exception outside the declared throws clause cannot propagate as it is. It is
      // wrapped in UnexpectedException, which is itself a RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // Both arguments go in one Object array in parameter order; a null argument is sent as
        // null.
        return (PermissionInterface)this.ref.invoke(this, $method_getPermission_81, new Object[] { identity, permission }, -3552837499407280324L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 81, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        // identity is written first, then permission; swapping them would hand the server the
        // wrong types.
        out.writeObject(identity);
        out.writeObject(permission);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (PermissionInterface)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (List)this.ref.invoke(this, $method_getPermissions_82, new Object[] { identity }, -1111078348527248939L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 82, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(identity);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getPermissions(IdentityInterface identity, String[] names)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // This differs from the one-argument overload only by names. The distinct long and index
        // 83 keep the two overloads apart on the server.
        return (List)this.ref.invoke(this, $method_getPermissions_83, new Object[] { identity, names }, 2644692351012011472L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 83, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(identity);
        out.writeObject(names);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // A method without parameters passes null rather than an empty array.
        return (List)this.ref.invoke(this, $method_getPreviousVersionNames_84, null, 7204703858847556635L);
      }
      // No output stream is opened; a call without arguments goes straight to invoke.
      RemoteCall call = super.ref.newCall(this, operations, 84, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try
    {
      if (useNewInvoke) {
        return (Map)this.ref.invoke(this, $method_getProperties_85, null, -1106738996309419255L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 85, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Map)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // Only RemoteException is declared here, so there is no ServiceException clause. Any other
        // checked exception ends up wrapped below.
        return (String)this.ref.invoke(this, $method_getPropertyTemplateName_86, null, -362215203901184215L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 86, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (List)this.ref.invoke(this, $method_getRemarksList_87, null, -2226885436011130726L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 87, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getReposId()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (String)this.ref.invoke(this, $method_getReposId_88, null, -6821354962582609225L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 88, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (String)this.ref.invoke(this, $method_getReposKey_89, null, -129831054376263649L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 89, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (RepositoryInterface)this.ref.invoke(this, $method_getRepository_90, null, -111660984176700213L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 90, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (RepositoryInterface)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object getRepositoryEntity()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // No cast is applied, so whatever type the server returns is passed on as it is.
        return this.ref.invoke(this, $method_getRepositoryEntity_91, null, 7600504658432399519L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 91, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface getSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (FolderInterface)this.ref.invoke(this, $method_getSubfolder_92, new Object[] { name }, 311806701885225692L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 92, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(name);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (FolderInterface)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getSubfolders()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (List)this.ref.invoke(this, $method_getSubfolders_93, null, -137746283044323391L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 93, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getSubfolders(boolean flag)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // The newer path needs an Object array, so the flag is boxed. The older path below writes
        // it as a raw boolean with writeBoolean instead.
        return (List)this.ref.invoke(this, $method_getSubfolders_94, new Object[] { new Boolean(flag) }, -4451292950316998623L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 94, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeBoolean(flag);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Reader getTextAttachment(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (Reader)this.ref.invoke(this, $method_getTextAttachment_95, new Object[] { name }, 7208091939597851572L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 95, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(name);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Reader)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (FileNotFoundException e) {
      // FileNotFoundException and UnsupportedEncodingException are both IOExceptions declared by
      // this method. They are rethrown as they are, and these clauses must stay ahead of the one
      // for Exception.
      throw e;
    }
    catch (UnsupportedEncodingException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Reader getTextFile(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (Reader)this.ref.invoke(this, $method_getTextFile_96, new Object[] { name }, 7376027017139659472L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 96, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(name);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Reader)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (FileNotFoundException e) {
      throw e;
    }
    catch (UnsupportedEncodingException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public int getTrackingId() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        // The newer path returns the int boxed as an Integer, which is unboxed here.
        Integer result = (Integer)this.ref.invoke(this, $method_getTrackingId_97, null, -525969323502907592L);
        return result.intValue();
      }
      RemoteCall call = super.ref.newCall(this, operations, 97, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // The int is read as a raw primitive, so no class has to be resolved and there is no
        // ClassNotFoundException clause.
        return in.readInt();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getType() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        return (String)this.ref.invoke(this, $method_getType_98, null, 6339767745089472097L);
      }
      RemoteCall call = super.ref.newCall(this, operations, 98, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}

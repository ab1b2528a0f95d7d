package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote clustering model. Every method forwards one call to the remote
 * object and returns the deserialized result. All methods share one shape, so a change to the
 * calling pattern has to be made in each of them alike.
 */
public final class ClusteringModel_Stub extends RemoteStub
  implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
  // When set, calls go through RemoteRef.invoke with the method handles below instead of the operations table
  private static boolean useNewInvoke;
  /**
   * Method handles for the path taken when useNewInvoke is set. The number in each field name
   * equals the operation number that method passes to newCall; getModelTool, for example, uses 103
   * in both places. Overloads such as getPath() and getPath(String) get separate handles and
   * separate numbers.
   */
  private static Method $method_getModelTool_103;
  private static Method $method_getModeler_104;
  private static Method $method_getModifyDate_105;
  private static Method $method_getName_106;
  private static Method $method_getNote_107;
  private static Method $method_getNoteAsString_108;
  private static Method $method_getOwner_109;
  private static Method $method_getParent_110;
  private static Method $method_getParentPath_111;
  private static Method $method_getParents_112;
  private static Method $method_getPath_113;
  private static Method $method_getPath_114;
  private static Method $method_getPathUrl_115;
  private static Method $method_getPathUrl_116;
  private static Method $method_getPaths_117;
  private static Method $method_getPermission_118;
  private static Method $method_getPermissions_119;
  private static Method $method_getPermissions_120;
  private static Method $method_getPreviousVersionNames_121;
  private static Method $method_getProperties_122;
  private static Method $method_getPropertyTemplateName_123;
  private static Method $method_getPublishedDate_124;

  /**
   * Fetches the model tool string from the remote object. The steps below are the pattern every
   * method in this class follows.
   */
  public String getModelTool()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long passed with the method handle is that method's hash. It has to match what the
      // server computes for the same signature, so it changes whenever the method's name or
      // parameter types change.
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getModelTool_103, null, 4430262513379038140L);

      // On the operations-table path, 103 selects this method's entry and the second long
      // identifies the interface as a whole, which is why that value is the same in every method.
      // Both must agree with the server's dispatch, so renumbering or reordering the operations
      // breaks calls between ends built from different tables.
      RemoteCall call = ref.newCall(this, operations, 103, -1777591096497547123L);
      // Sends the request and waits for the reply. A failure reported by the server surfaces here
      // as an exception, before any return value is read.
      ref.invoke(call);
      try {
        // The reply is read as an Object and then cast. A null reply passes through as null. A
        // reply of another type throws ClassCastException, which reaches the caller unchanged
        // through the RuntimeException clause.
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        // I/O failures while reading the reply become UnmarshalException, which is a
        // RemoteException, so callers only have to handle the declared exceptions.
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        // Raised when the reply names a class that can't be loaded locally. It is wrapped the same
        // way as an I/O failure.
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        // Runs whether or not the reply was read successfully, so the call is released on every
        // path that got past invoke.
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      // Runtime exceptions, remote exceptions and the declared ServiceException pass through
      // untouched. These clauses must stay ahead of the catch of Exception, or that clause would
      // wrap them.
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception isn't in the throws clause, so it is wrapped in
      // UnexpectedException, which is itself a RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getModeler()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getModeler_104, null, 4420399015583848720L);

      RemoteCall call = ref.newCall(this, operations, 104, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (Date)ref.invoke(this, $method_getModifyDate_105, null, -6340275859991883193L);

      RemoteCall call = ref.newCall(this, operations, 105, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (Date)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * getName doesn't declare ServiceException and so has no clause for it. Any checked exception
   * other than a RemoteException that reaches this method comes back wrapped in
   * UnexpectedException. The same holds for getOwner, getPath() and getPropertyTemplateName.
   */
  public String getName()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getName_106, null, 6317137956467216454L);

      RemoteCall call = ref.newCall(this, operations, 106, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getNote()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getNote_107, null, 5211786214878768372L);

      RemoteCall call = ref.newCall(this, operations, 107, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getNoteAsString_108, null, -2232222822509168669L);

      RemoteCall call = ref.newCall(this, operations, 108, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getOwner()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getOwner_109, null, 6336215406482676905L);

      RemoteCall call = ref.newCall(this, operations, 109, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (FolderInterface)ref.invoke(this, $method_getParent_110, null, -2900055588143422843L);

      RemoteCall call = ref.newCall(this, operations, 110, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (FolderInterface)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getParentPath(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      // On this path the arguments travel as an Object array in parameter order.
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getParentPath_111, new Object[]{ arg }, 7561765735949755548L);

      RemoteCall call = ref.newCall(this, operations, 111, -1777591096497547123L);
      try
      {
        // Arguments have to be written after newCall and before invoke, in parameter order,
        // because the receiving side reads them back in that order. A null argument is written as
        // a null reference.
        ObjectOutput output = call.getOutputStream();
        output.writeObject(arg);
      }
      catch (IOException e) {
        // A failure while writing the arguments is reported as MarshalException, and the request
        // is never sent.
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getParents_112, null, -571488120429575443L);

      RemoteCall call = ref.newCall(this, operations, 112, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getPath()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getPath_113, null, -5251162632552855607L);

      RemoteCall call = ref.newCall(this, operations, 113, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This is a separate remote operation from getPath(): it has its own number 114 and its own
   * hash, and it declares ServiceException where the no-argument form does not.
   */
  public String getPath(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getPath_114, new Object[]{ arg }, -7796083542636641799L);

      RemoteCall call = ref.newCall(this, operations, 114, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(arg);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException is unchecked. If it is raised during the call it reaches the caller
   * through the RuntimeException clause rather than being wrapped.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (PathUrl)ref.invoke(this, $method_getPathUrl_115, null, -5852690016123371910L);

      RemoteCall call = ref.newCall(this, operations, 115, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (PathUrl)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public PathUrl getPathUrl(String arg)
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (PathUrl)ref.invoke(this, $method_getPathUrl_116, new Object[]{ arg }, 1313704443948581275L);

      RemoteCall call = ref.newCall(this, operations, 116, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(arg);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (PathUrl)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getPaths(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getPaths_117, new Object[]{ arg }, 4691299650759510396L);

      RemoteCall call = ref.newCall(this, operations, 117, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(arg);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends an identity together with a permission and returns the permission object the remote side
   * replies with.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (PermissionInterface)ref.invoke(this, $method_getPermission_118, new Object[]{ identity, permission }, -3552837499407280324L);

      RemoteCall call = ref.newCall(this, operations, 118, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        // identity is written before permission. Swapping these writes without the matching change
        // on the receiving side would hand each value to the wrong parameter.
        output.writeObject(identity);
        output.writeObject(permission);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (PermissionInterface)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getPermissions_119, new Object[]{ identity }, -1111078348527248939L);

      RemoteCall call = ref.newCall(this, operations, 119, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(identity);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the identity followed by the names array. The array is serialized as one object, so the
   * remote side works on its own deserialized copy.
   */
  public List getPermissions(IdentityInterface identity, String[] names)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getPermissions_120, new Object[]{ identity, names }, 2644692351012011472L);

      RemoteCall call = ref.newCall(this, operations, 120, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(identity);
        output.writeObject(names);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getPreviousVersionNames_121, null, 7204703858847556635L);

      RemoteCall call = ref.newCall(this, operations, 121, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The throws clause here lists RemoteException first. Clause order has no effect, and the catch
   * clauses keep the same order as in the other methods.
   */
  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try
    {
      if (useNewInvoke)
        return (Map)ref.invoke(this, $method_getProperties_122, null, -1106738996309419255L);

      RemoteCall call = ref.newCall(this, operations, 122, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (Map)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getPropertyTemplateName_123, null, -362215203901184215L);

      RemoteCall call = ref.newCall(this, operations, 123, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Date getPublishedDate()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (Date)ref.invoke(this, $method_getPublishedDate_124, null, 1005326632443990464L);

      RemoteCall call = ref.newCall(this, operations, 124, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (Date)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}

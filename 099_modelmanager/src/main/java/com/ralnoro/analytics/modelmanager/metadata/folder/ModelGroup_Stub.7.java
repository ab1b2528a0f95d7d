package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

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
 * Client-side proxy for a model group. Each interface method is forwarded to the remote object
 * through ref, and the result or exception comes back to the caller. Every method follows one of
 * two call protocols chosen by useNewInvoke.
 */
public final class ModelGroup_Stub extends RemoteStub
    implements ModelGroupInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {

  /**
   * Chooses the call protocol for every method. When true, calls go through ref.invoke with a
   * Method and a per-method hash. When false, calls go through ref.newCall with an index into
   * operations and the shared hash.
   */
  private static boolean useNewInvoke;
  /**
   * Each Method field is passed to ref.invoke on the useNewInvoke path only. The numeric suffix is
   * the same number the other path passes to ref.newCall, so the two must be kept in step when
   * methods are added or reordered.
   */
  private static Method $method_getSubfolder_90;
  private static Method $method_getSubfolders_91;
  private static Method $method_getSubfolders_92;
  private static Method $method_getTextAttachment_93;
  private static Method $method_getTextFile_94;
  private static Method $method_getTrackingId_95;
  private static Method $method_getType_96;
  private static Method $method_getUserProperties_97;
  private static Method $method_getVersion_98;
  private static Method $method_isAuthorized_99;
  private static Method $method_isLoggingEnabled_100;
  private static Method $method_logMessage_101;
  private static Method $method_makeSubfolder_102;
  private static Method $method_mapNameToFilesystem_103;
  private static Method $method_mapUrlToFilesystem_104;
  private static Method $method_moveTo_105;
  private static Method $method_newServiceObject_106;
  private static Method $method_refresh_107;
  private static Method $method_removeAccessControl_108;
  private static Method $method_removeAssociation_109;
  private static Method $method_removeExtension_110;
  private static Method $method_removeItem_111;
  
  public FolderInterface getSubfolder(String subFolderName)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // The long constant identifies this exact method signature to the server. It differs for
        // every method, and it must match what the server computes, or the call is rejected.
        Object obj = ref.invoke(this, $method_getSubfolder_90, new Object[] {
          subFolderName
        }, 311806701885225692L);
        
        return (FolderInterface)obj;
      }
      // 90 is this method's position in operations. The second constant is the same for every
      // method in this class and must match the server side's expected value. Changing either
      // breaks the call on this path.
      RemoteCall call = ref.newCall(this, operations, 90, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // Arguments must be written in the same order and with the same write calls that the
        // receiving side reads them with.
        out.writeObject(subFolderName);
      }
      catch (IOException e)
      {
        // Failing here means the arguments could not be serialized. It is reported as a
        // RemoteException subtype, so callers see it like any other transport failure.
        throw new MarshalException("error marshalling arguments", e); }
      // This sits outside the marshal and unmarshal try blocks on purpose. An exception thrown by
      // the remote method comes out of this call and must reach the outer catch clauses unchanged,
      // not be turned into an UnmarshalException.
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        FolderInterface result = (FolderInterface)in.readObject();
        return result;
      }
      catch (IOException e) {
        // By this point the remote method has already run. An UnmarshalException therefore does
        // not mean the server-side action failed.
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        // Releases the call in the finally block, so it is released whether reading the result
        // succeeds or fails.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public List getSubfolders()
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // A null argument array is passed because the method takes no parameters.
        Object obj = ref.invoke(this, $method_getSubfolders_91, null, -137746283044323391L);
        
        return (List)obj;
      }
      // Methods without arguments skip the marshalling block and invoke the call straight away.
      RemoteCall call = ref.newCall(this, operations, 91, -4816897405172146019L);
      
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        List result = (List)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * This overload is a separate remote operation (92, with its own hash). It is not routed through
   * getSubfolders() (91), so the two entries must stay distinct.
   */
  public List getSubfolders(boolean recursive)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // On this path a primitive argument travels boxed. On the other path it is written with
        // writeBoolean, which the receiver must read as a primitive.
        Object obj = ref.invoke(this, $method_getSubfolders_92, new Object[] {
          new Boolean(recursive)
        }, -4451292950316998623L);
        
        return (List)obj;
      }
      RemoteCall call = ref.newCall(this, operations, 92, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeBoolean(recursive);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        List result = (List)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public Reader getTextAttachment(String mimeType)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_getTextAttachment_93, new Object[] {
          mimeType
        }, 7208091939597851572L);
        
        return (Reader)obj;
      }
      RemoteCall call = ref.newCall(this, operations, 93, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(mimeType);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        Reader result = (Reader)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (FileNotFoundException e) {
      throw e;
    } catch (UnsupportedEncodingException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public Reader getTextFile(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_getTextFile_94, new Object[] {
          name
        }, 7376027017139659472L);
        
        return (Reader)obj;
      }
      RemoteCall call = ref.newCall(this, operations, 94, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(name);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        Reader result = (Reader)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (FileNotFoundException e) {
      throw e;
    } catch (UnsupportedEncodingException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public int getTrackingId() throws RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_getTrackingId_95, null, -525969323502907592L);
        
        // This path returns the primitive result as a boxed Integer, which is unwrapped here. The
        // other path reads it directly with readInt.
        return ((Integer)obj).intValue();
      }
      RemoteCall call = ref.newCall(this, operations, 95, -4816897405172146019L);
      
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A primitive result is read with readInt rather than readObject, so there is no
        // ClassNotFoundException clause in this method.
        int result = in.readInt();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public String getType() throws RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_getType_96, null, 6339767745089472097L);
        
        return (String)obj;
      }
      RemoteCall call = ref.newCall(this, operations, 96, -4816897405172146019L);
      
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        String result = (String)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public Map getUserProperties() throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_getUserProperties_97, null, -3820836364472106488L);
        
        return (Map)obj;
      }
      RemoteCall call = ref.newCall(this, operations, 97, -4816897405172146019L);
      
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        Map result = (Map)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public MetadataInterface getVersion(String version)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_getVersion_98, new Object[] {
          version
        }, -7387317183264214761L);
        
        return (MetadataInterface)obj;
      }
      RemoteCall call = ref.newCall(this, operations, 98, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(version);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        MetadataInterface result = (MetadataInterface)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public boolean isAuthorized(String permission)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_isAuthorized_99, new Object[] {
          permission
        }, -7458754144697034750L);
        
        return ((Boolean)obj).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 99, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(permission);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        boolean result = in.readBoolean();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public boolean isLoggingEnabled(int level, String filter)
    throws RemoteException {
    try {
      if (useNewInvoke) {
        // For example, level 3 is sent as Integer 3 here, but on the other path as a raw int
        // through writeInt. Both must describe the same parameter list, int then String.
        Object obj = ref.invoke(this, $method_isLoggingEnabled_100, new Object[] {
          new Integer(level),
          filter
        }, 2969419144513885340L);
        
        return ((Boolean)obj).booleanValue();
      }
      RemoteCall call = ref.newCall(this, operations, 100, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // The order writeInt(level) then writeObject(filter) mirrors the parameter order and must
        // not change.
        out.writeInt(level);
        out.writeObject(filter);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        boolean result = in.readBoolean();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void logMessage(int lc, String msg, String path, Throwable t)
    throws RemoteException {
    try {
      if (useNewInvoke) {
        // Void methods ignore the value returned by ref.invoke.
        ref.invoke(this, $method_logMessage_101, new Object[] {
          new Integer(lc),
          msg,
          path,
          t
        }, 906756488655417102L);
      }
      else
      {
        // Four arguments are written in parameter order: an int, then msg, path and the Throwable
        // as objects.
        RemoteCall call = ref.newCall(this, operations, 101, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeInt(lc);
          out.writeObject(msg);
          out.writeObject(path);
          out.writeObject(t);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        ref.invoke(call);
        
        // There is no return value to read, so the call is released directly after invoke rather
        // than in a finally block.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public FolderInterface makeSubfolder(String newFolderName)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_makeSubfolder_102, new Object[] {
          newFolderName
        }, -1592719522784438389L);
        
        return (FolderInterface)obj;
      }
      RemoteCall call = ref.newCall(this, operations, 102, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(newFolderName);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        FolderInterface result = (FolderInterface)in.readObject();
        return result;
      }
      catch (IOException e) {
        // The remote method has already run when this is thrown. A folder may therefore have been
        // created even though the caller receives an exception.
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * IllegalArgumentException is unchecked. If the remote side throws it, it is rethrown by the
   * RuntimeException clause, so it needs no clause of its own.
   */
  public String mapNameToFilesystem(int type, String s1, String s2)
    throws IllegalArgumentException, RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_mapNameToFilesystem_103, new Object[] {
          new Integer(type),
          s1,
          s2
        }, -2603739859729675193L);
        
        return (String)obj;
      }
      RemoteCall call = ref.newCall(this, operations, 103, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeInt(type);
        out.writeObject(s1);
        out.writeObject(s2);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        String result = (String)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public String mapUrlToFilesystem(int type, String s1, String s2)
    throws ServiceException, IllegalArgumentException, RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_mapUrlToFilesystem_104, new Object[] {
          new Integer(type),
          s1,
          s2
        }, 6144668774629123352L);
        
        return (String)obj;
      }
      RemoteCall call = ref.newCall(this, operations, 104, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeInt(type);
        out.writeObject(s1);
        out.writeObject(s2);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        String result = (String)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * destFolder is sent with writeObject, so it must be serializable or be a remote object that can
   * be passed by reference. Otherwise marshalling fails with a MarshalException.
   */
  public void moveTo(FolderInterface destFolder)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_moveTo_105, new Object[] {
          destFolder
        }, 7580459055171175779L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 105, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(destFolder);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        ref.invoke(call);
        
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * The result is returned as whatever object the server produced, with no cast. Callers must
   * check its type themselves.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        Object obj = ref.invoke(this, $method_newServiceObject_106, null, -1437652691020425890L);
        
        return obj;
      }
      RemoteCall call = ref.newCall(this, operations, 106, -4816897405172146019L);
      
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        Object result = in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void refresh() throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // This call takes no arguments and returns nothing, so it only sends the request and waits
        // for completion.
        ref.invoke(this, $method_refresh_107, null, -1839555486148286050L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 107, -4816897405172146019L);
        
        ref.invoke(call);
        
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void removeAccessControl(AccessControlEntryInterface ace)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_removeAccessControl_108, new Object[] {
          ace
        }, -1862049023385373997L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 108, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          // The access control entry is serialized as an argument. Any exception the remote side
          // throws while applying the removal surfaces from ref.invoke below.
          out.writeObject(ace);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        ref.invoke(call);
        
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void removeAssociation(MetadataInterface object)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_removeAssociation_109, new Object[] {
          object
        }, -8758338492709473604L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 109, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(object);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        ref.invoke(call);
        
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void removeExtension(String name)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_removeExtension_110, new Object[] {
          name
        }, -2243322018182452874L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 110, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(name);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        ref.invoke(call);
        
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void removeItem(MetadataInterface object)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_removeItem_111, new Object[] {
          object
        }, 6453807741325920756L);
      }
      else
      {
        RemoteCall call = ref.newCall(this, operations, 111, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(object);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        ref.invoke(call);
        
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}

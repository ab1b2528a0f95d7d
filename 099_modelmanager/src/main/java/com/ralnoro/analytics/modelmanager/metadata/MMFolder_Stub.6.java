package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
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
import java.util.List;
import java.util.Map;

/**
 * Stub class for the metadata folder. Holds the remote call wrappers for the
 * folder's getter methods, which marshal arguments, invoke the server and
 * unmarshal the result.
 */
public final class MMFolder_Stub extends RemoteStub implements MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
    /**
     * Chooses the protocol for every call in this stub. When true, each method makes one
     * RemoteRef.invoke call keyed by a Method object and its hash. When false, it opens a
     * RemoteCall by operation index and drives the streams itself. Both paths must reach the same
     * server method.
     */
    private static boolean useNewInvoke;
  
    /**
     * These Method handles are used only on the single-invoke path. The numeric suffix equals the
     * operation index passed to newCall on the other path, so the two paths stay in step.
     */
    private static Method $method_getNote_66;
    private static Method $method_getNoteAsString_67;
    private static Method $method_getOwner_68;
    private static Method $method_getParent_69;
    private static Method $method_getParentPath_70;
    private static Method $method_getParents_71;
    private static Method $method_getPath_72;
    /**
     * Each overload, such as getPath() and getPath(String), has its own handle, its own index and
     * its own hash, so the two are never confused on the wire.
     */
    private static Method $method_getPath_73;
    private static Method $method_getPathUrl_74;
    private static Method $method_getPathUrl_75;
    private static Method $method_getPaths_76;
    private static Method $method_getPermission_77;
    private static Method $method_getPermissions_78;
    private static Method $method_getPermissions_79;
    private static Method $method_getPreviousVersionNames_80;
    private static Method $method_getProperties_81;
    private static Method $method_getPropertyTemplateName_82;
    private static Method $method_getRemarksList_83;
    private static Method $method_getReposId_84;
    private static Method $method_getReposKey_85;
    private static Method $method_getRepository_86;
    private static Method $method_getRepositoryEntity_87;

    /**
     * Returns the folder's note as a list. Every method here follows the same sequence: pick the
     * protocol, marshal the arguments, invoke, unmarshal the result, then release the call.
     * Runtime and remote exceptions pass through unchanged and declared service exceptions are
     * rethrown. Any other checked exception is wrapped in UnexpectedException, so callers only
     * ever see the declared types.
     */
    public List getNote()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The long is the method hash the server uses to find its target. It must match the
          // server's value for this exact signature or the call fails. A null argument array
          // stands for a method with no parameters.
          Object result = ref.invoke(this, $method_getNote_66, null, 5211786214878768372L);
          // A null result passes the cast unchanged. A result of any other type raises
          // ClassCastException, which the RuntimeException clause rethrows unwrapped.
          return (List) result;
        }

        // 66 is this method's index into the operations table. The second long is the same for
        // every method in the stub. Both values must agree with what the server expects.
        RemoteCall call = ref.newCall(this, operations, 66, -147549099606066123L);
        // There are no arguments to write, so the request goes out at once. The result is read
        // only after invoke returns.
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          // Both read failures become UnmarshalException, which is a RemoteException, so the later
          // RemoteException clause passes it on unchanged.
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          // Releases the call once the result is read. This runs whether reading succeeded or
          // threw, so it must stay after the read.
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        // Only checked exceptions that the method does not declare reach this point.
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Returns the note as one string. The protocol and the exception handling match getNote.
     */
    public String getNoteAsString()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getNoteAsString_67, null, -2232222822509168669L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 67, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * getOwner does not declare ServiceException. If one arrived, it would fall to the Exception
     * clause and come back wrapped in UnexpectedException.
     */
    public String getOwner()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getOwner_68, null, 6336215406482676905L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 68, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * The parent is returned as whatever the server serializes. The cast only checks that it
     * implements FolderInterface.
     */
    public FolderInterface getParent()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getParent_69, null, -2900055588143422843L);
          return (FolderInterface) result;
        }

        RemoteCall call = ref.newCall(this, operations, 69, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (FolderInterface) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Sends path to the server and returns the server's result. A null path is written as a null
     * reference and is not checked here.
     */
    public String getParentPath(String path)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The argument array must list values in parameter order, because the server maps them
          // by position.
          Object result = ref.invoke(this, $method_getParentPath_70, new Object [] {path}, 7561765735949755548L);
          return (String) result;
        }

        // On the call-based path, arguments must be written after newCall and before invoke,
        // because invoke sends the request.
        RemoteCall call = ref.newCall(this, operations, 70, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(path);
        }
        catch(IOException e)
        {
          // A write failure becomes MarshalException, and the request is never sent.
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Returns the parents as one serialized list. Its element type is not checked here.
     */
    public List getParents()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getParents_71, null, -571488120429575443L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 71, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * getPath() declares only RemoteException, so any other checked exception is wrapped.
     */
    public String getPath()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getPath_72, null, -5251162632552855607L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 72, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Overload taking a repository name. It uses index 73 and its own hash, separate from
     * getPath().
     */
    public String getPath(String repName)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getPath_73, new Object [] {repName}, -7796083542636641799L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 73, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(repName);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * IllegalStateException is unchecked, so the first catch rethrows it unchanged. It is never
     * wrapped.
     */
    public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getPathUrl_74, null, -5852690016123371910L);
          return (PathUrl) result;
        }

        RemoteCall call = ref.newCall(this, operations, 74, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (PathUrl) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Same result type as getPathUrl(), but for the named repository. It uses a separate index and
     * hash.
     */
    public PathUrl getPathUrl(String repName)
    throws ServiceException, IllegalStateException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getPathUrl_75, new Object [] {repName}, 1313704443948581275L);
          return (PathUrl) result;
        }

        RemoteCall call = ref.newCall(this, operations, 75, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(repName);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (PathUrl) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Returns one list for the named repository. Nothing here checks whether that list is empty or
     * null.
     */
    public List getPaths(String repName)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getPaths_76, new Object [] {repName}, 4691299650759510396L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 76, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(repName);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Asks the server for one permission of the given identity.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // Identity comes first and permission second, matching the parameter order.
          Object result = ref.invoke(this, $method_getPermission_77, new Object [] {identity, permission}, -3552837499407280324L);
          return (PermissionInterface) result;
        }

        RemoteCall call = ref.newCall(this, operations, 77, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          // The server reads the two values in this order, so swapping the writes would hand each
          // value to the wrong parameter.
          out.writeObject(identity);
          out.writeObject(permission);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (PermissionInterface) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Lists all permissions of the given identity.
     */
    public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getPermissions_78, new Object [] {identity}, -1111078348527248939L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 78, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(identity);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Narrows the result to the named permissions. The array travels as one serialized object, so
     * a null or empty array reaches the server unchanged.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getPermissions_79, new Object [] {identity, permissionNames}, 2644692351012011472L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 79, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          // This write order must match the server's read order: identity first, then the array.
          out.writeObject(identity);
          out.writeObject(permissionNames);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Returns the previous version names as a serialized list.
     */
    public List getPreviousVersionNames()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getPreviousVersionNames_80, null, 7204703858847556635L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 80, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * The map arrives as one serialized object. Its key and value types are not checked here.
     */
    public Map getProperties()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getProperties_81, null, -1106738996309419255L);
          return (Map) result;
        }

        RemoteCall call = ref.newCall(this, operations, 81, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (Map) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Declares only RemoteException. A ServiceException from the server would therefore be wrapped
     * in UnexpectedException.
     */
    public String getPropertyTemplateName()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getPropertyTemplateName_82, null, -362215203901184215L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 82, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Returns the remarks list. The protocol and the exception handling match getNote.
     */
    public List getRemarksList()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getRemarksList_83, null, -2226885436011130726L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 83, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Declares only RemoteException, like getReposKey's neighbours without ServiceException. Any
     * other checked exception is wrapped.
     */
    public String getReposId()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getReposId_84, null, -6821354962582609225L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 84, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Unlike getReposId, this method declares ServiceException, so that exception is rethrown
     * unwrapped.
     */
    public String getReposKey()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getReposKey_85, null, -129831054376263649L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 85, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * The repository object is deserialized on this side. Its class must be loadable here, or the
     * read fails with UnmarshalException.
     */
    public RepositoryInterface getRepository()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getRepository_86, null, -111660984176700213L);
          return (RepositoryInterface) result;
        }

        RemoteCall call = ref.newCall(this, operations, 86, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (RepositoryInterface) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Returns whatever object the server sends. The cast to Object never fails, so only stream and
     * class-loading errors can occur while reading.
     */
    public Object getRepositoryEntity()
      throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getRepositoryEntity_87, null, 7600504658432399519L);
          return (Object) result;
        }

        RemoteCall call = ref.newCall(this, operations, 87, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (Object) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }
}

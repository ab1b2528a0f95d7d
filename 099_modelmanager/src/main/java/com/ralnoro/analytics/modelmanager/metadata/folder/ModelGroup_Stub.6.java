package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
 * Client-side proxy for a remote ModelGroup: each method sends one call to the exported server
 * object and returns the unmarshalled result. Every method has two paths picked by useNewInvoke.
 * One passes a Method plus a per-method hash. The other passes an index into operations plus one
 * interface-wide hash. For a given method, both paths must name the same remote operation.
 */
public final class ModelGroup_Stub extends RemoteStub implements ModelGroupInterface, MMFolderInterface, FolderInterface,
        MetadataInterface, Remote {
    /**
     * Selects the invocation path for every method in this stub. Nothing shown here assigns it, so
     * unless it is set elsewhere it stays false and every call takes the operations/index path.
     */
    private static boolean useNewInvoke;
    /**
     * Each Method field is used only on the useNewInvoke path, together with the long hash literal
     * in its method. Renaming a method or changing its parameter types breaks the match with the
     * server-side method, and the call fails remotely.
     */
    private static Method $method_getNoteAsString_68;
    private static Method $method_getOwner_69;
    private static Method $method_getParent_70;
    private static Method $method_getParentPath_71;
    private static Method $method_getParents_72;
    private static Method $method_getPath_73;
    private static Method $method_getPath_74;
    private static Method $method_getPathUrl_75;
    private static Method $method_getPathUrl_76;
    private static Method $method_getPaths_77;
    private static Method $method_getPermission_78;
    private static Method $method_getPermissions_79;
    private static Method $method_getPermissions_80;
    private static Method $method_getPreviousVersionNames_81;
    private static Method $method_getProjects_82;
    private static Method $method_getProperties_83;
    private static Method $method_getPropertyTemplateName_84;
    private static Method $method_getRemarksList_85;
    private static Method $method_getReposId_86;
    private static Method $method_getReposKey_87;
    private static Method $method_getRepository_88;
    private static Method $method_getRepositoryEntity_89;

    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // A no-argument method passes null for the argument array rather than an empty
                // array. The long literal is this method's own hash and must stay paired with
                // $method_getNoteAsString_68.
                return (String) this.ref.invoke(this, $method_getNoteAsString_68, null, -2232222822509168669L);
            }
            // 68 is this method's slot in operations, and the final long is the interface hash
            // shared by every method in the class. Each index 68 to 89 must keep pointing at the
            // matching entry, or the server runs a different method.
            RemoteCall call = this.ref.newCall(this, operations, 68, -4816897405172146019L);
            // No arguments are written for this call, so the request is sent as soon as the call
            // is created and the reply is read next.
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String $result = (String) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                // Any stream failure while reading the reply, including a truncated or corrupt
                // response, is reported as an UnmarshalException wrapping the IOException.
                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                // Raised when the class of the returned object cannot be loaded on the client
                // side. The caller sees it as an UnmarshalException, not as a
                // ClassNotFoundException.
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                // Releases the call after the reply is read, whether reading succeeded or threw.
                // Reading the result after this point would use a released connection.
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            // Only checked exceptions not declared by this method reach here. They are wrapped in
            // UnexpectedException, which is a RemoteException, so the declared throws clause still
            // holds.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException raised remotely reaches the caller
     * wrapped in UnexpectedException.
     */
    public String getOwner() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getOwner_69, null, 6336215406482676905L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 69, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String $result = (String) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The returned FolderInterface is whatever object the server sends back. It may itself be a
     * remote stub or a local copy, depending on how the server object is exported.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (FolderInterface) this.ref.invoke(this, $method_getParent_70, null, -2900055588143422843L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 70, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                FolderInterface $result = (FolderInterface) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * One argument is marshalled before the call is invoked. Argument order on the stream must
     * match the order the server reads them.
     */
    public String getParentPath(String parentType) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getParentPath_71, new Object[] { parentType }, 7561765735949755548L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 71, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                // A null parentType is written as a null reference and still reaches the server.
                out.writeObject(parentType);
            } catch (IOException ioException) {

                // Failure while writing arguments is reported as a MarshalException, and the
                // remote method is never invoked.
                throw new MarshalException("error marshalling arguments", ioException);
            }
            // Invoke only after all arguments are written. The request goes out at this point, so
            // writing later would not reach the server.
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String $result = (String) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The List is deserialized from the reply, so changes made to it on the client do not reach
     * the server.
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getParents_72, null, -571488120429575443L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 72, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List $result = (List) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument overload with operation 73. It declares no ServiceException, so one raised
     * remotely arrives wrapped in UnexpectedException, unlike getPath(String).
     */
    public String getPath() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getPath_73, null, -5251162632552855607L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 73, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String $result = (String) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Overload taking parentType, with its own index 74 and hash. Keeping the two getPath
     * overloads apart depends on those values, since both share the same name.
     */
    public String getPath(String parentType) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getPath_74, new Object[] { parentType }, -7796083542636641799L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 74, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                out.writeObject(parentType);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String $result = (String) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so it is rethrown unwrapped by the RuntimeException
     * clause.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                return (PathUrl) this.ref.invoke(this, $method_getPathUrl_75, null, -5852690016123371910L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 75, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                PathUrl $result = (PathUrl) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Overload of getPathUrl with its own index 76 and hash. The IllegalStateException handling is
     * the same as in the no-argument form.
     */
    public PathUrl getPathUrl(String parentType) throws ServiceException, IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                return (PathUrl) this.ref.invoke(this, $method_getPathUrl_76, new Object[] { parentType }, 1313704443948581275L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 76, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                out.writeObject(parentType);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                PathUrl $result = (PathUrl) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPaths(String parentType) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getPaths_77, new Object[] { parentType }, 4691299650759510396L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 77, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                out.writeObject(parentType);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List $result = (List) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Two arguments, written principal first and then permission. Swapping the writes would hand
     * the server each value in the other's place.
     */
    public PermissionInterface getPermission(IdentityInterface principal, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (PermissionInterface) this.ref.invoke(this, $method_getPermission_78, new Object[] { principal, permission }, -3552837499407280324L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 78, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                // Must stay the first object on the stream to match the server-side parameter
                // order.
                out.writeObject(principal);
                out.writeObject(permission);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                PermissionInterface $result = (PermissionInterface) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * One-argument overload, index 79. The two-argument form uses index 80 and a separate hash, so
     * both must be kept distinct.
     */
    public List getPermissions(IdentityInterface principal) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getPermissions_79, new Object[] { principal }, -1111078348527248939L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 79, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                out.writeObject(principal);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List $result = (List) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The mechanismNames array is serialized whole, together with its length. A null array is
     * written as null, and an empty array is sent with length 0.
     */
    public List getPermissions(IdentityInterface principal, String[] mechanismNames) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getPermissions_80, new Object[] { principal, mechanismNames }, 2644692351012011472L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 80, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                out.writeObject(principal);
                // Written after principal, matching the parameter order in the signature.
                out.writeObject(mechanismNames);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List $result = (List) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same request/reply shape as the other no-argument list getters. Only the index 81 and the
     * hash select which server method runs.
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getPreviousVersionNames_81, null, 7204703858847556635L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 81, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List $result = (List) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getProjects() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getProjects_82, null, -6740970633977970250L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 82, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List $result = (List) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The throws clause lists RemoteException before ServiceException, but both are still rethrown
     * unwrapped. Catch order only needs RuntimeException first and Exception last.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            if (useNewInvoke) {
                // The raw Map is cast without checking its entries. A wrong entry type only
                // surfaces when the caller reads the map.
                return (Map) this.ref.invoke(this, $method_getProperties_83, null, -1106738996309419255L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 83, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                Map $result = (Map) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so a remote ServiceException is wrapped in
     * UnexpectedException.
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getPropertyTemplateName_84, null, -362215203901184215L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 84, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String $result = (String) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getRemarksList_85, null, -2226885436011130726L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 85, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List $result = (List) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Also declares only RemoteException, unlike getReposKey, which declares ServiceException too.
     * The same kind of remote failure can therefore reach callers in different forms.
     */
    public String getReposId() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getReposId_86, null, -6821354962582609225L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 86, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String $result = (String) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getReposKey() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getReposKey_87, null, -129831054376263649L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 87, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String $result = (String) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The RepositoryInterface result is deserialized from the reply. A class that cannot be loaded
     * locally surfaces as an UnmarshalException.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (RepositoryInterface) this.ref.invoke(this, $method_getRepository_88, null, -111660984176700213L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 88, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                RepositoryInterface $result = (RepositoryInterface) ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns Object with no cast, so no ClassCastException can come from this stub. Any type
     * check is left to the caller.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            if (useNewInvoke) {
                // The result of ref.invoke is returned as is, with no cast.
                return this.ref.invoke(this, $method_getRepositoryEntity_89, null, 7600504658432399519L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 89, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                Object $result = ois.readObject();
                return $result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}

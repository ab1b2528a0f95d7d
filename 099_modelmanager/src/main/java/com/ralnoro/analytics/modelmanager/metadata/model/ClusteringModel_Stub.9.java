package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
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
 * Client-side proxy for a remote clustering model. Every method forwards one call through ref and
 * returns the remote result. Nothing is computed locally, so behaviour, nulls and failures all
 * come from the remote object or the transport.
 */
public final class ClusteringModel_Stub
extends RemoteStub
implements ClusteringModelInterface, AnalyticalModelInterface,
MMFolderInterface, FolderInterface, MetadataInterface,
Remote {
    /**
     * Chooses between two wire protocols for every method at once. When true, calls go through
     * ref.invoke with a reflective Method and a per-method hash. When false, they use the older
     * newCall/invoke/done sequence with an index into operations. Both paths in each method must
     * stay equivalent.
     */
    private static boolean useNewInvoke;
    
    /**
     * The numeric suffix on each field matches the operation number passed to newCall in the same
     * method. If a method is added or reordered, the suffix, the operations index and the hash
     * must change together or calls reach the wrong remote method.
     */
    private static Method $method_getRemarksList_125;
    private static Method $method_getReposId_126;
    private static Method $method_getReposKey_127;
    private static Method $method_getRepository_128;
    private static Method $method_getRepositoryEntity_129;
    private static Method $method_getScoreCode_130;
    private static Method $method_getScoreCodeType_131;
    private static Method $method_getScoringTaskInfo_132;
    private static Method $method_getSourceCodeAsString_133;
    private static Method $method_getSubfolder_134;
    /**
     * The two getSubfolders overloads are told apart only by their Method object and hash on the
     * new path, and by 135 versus 136 on the legacy path.
     */
    private static Method $method_getSubfolders_135;
    private static Method $method_getSubfolders_136;
    private static Method $method_getTextAttachment_137;
    private static Method $method_getTextFile_138;
    private static Method $method_getTrackingId_139;
    private static Method $method_getType_140;
    private static Method $method_getUserDocument_141;
    private static Method $method_getUserProperties_142;
    private static Method $method_getVersion_143;
    private static Method $method_isAuthorized_144;
    private static Method $method_isChampion_145;
    private static Method $method_isLoggingEnabled_146;
    
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // A null argument array is passed because the method takes no parameters. The long
                // must match the hash the server expects for this exact signature.
                Object result = ref.invoke(this, $method_getRemarksList_125, (Object[])null, -2226885436011130726L);
                return (List)result;
            }
            // The same constant goes into every legacy newCall in this class, while the operation
            // number changes per method. Editing it in one method alone would make that method's
            // calls fail to match.
            RemoteCall call = ref.newCall(this, operations, 125, -1777591096497547123L);
            // This call sits outside the inner try on purpose. An exception thrown by the remote
            // method reaches the outer catch clauses as itself, not wrapped as an unmarshalling
            // error.
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                // If the returned object is not a List, the cast throws ClassCastException, which
                // the outer catch passes through unchanged.
                Object result = input.readObject();
                return (List)result;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Runs whether reading succeeds or fails, so the call is always released once the
                // reply stream has been opened for reading.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            // Runtime and remote exceptions, including the Marshal and Unmarshal exceptions raised
            // above, propagate to the caller unchanged.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException is declared by this method, so it is rethrown as is. Methods that
            // do not declare it, such as getReposId, have no such clause, and a ServiceException
            // from them ends up wrapped below.
            throw e;
        } catch (Exception e) {
            // Must stay the last clause. Any checked exception the interface does not declare is
            // wrapped, so callers only ever see declared types.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares only RemoteException, so every other checked exception from the remote side becomes
     * an UnexpectedException.
     */
    public String getReposId() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getReposId_126, (Object[])null, -6821354962582609225L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 126, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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
    
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getReposKey_127, (Object[])null, -129831054376263649L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 127, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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
    
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getRepository_128, (Object[])null, -111660984176700213L);
                return (RepositoryInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 128, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (RepositoryInterface)result;
            } catch (IOException e) {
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
    
    public Object getRepositoryEntity() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Returned without a cast, so the caller receives whatever type the remote side
                // sent.
                Object result = ref.invoke(this, $method_getRepositoryEntity_129, (Object[])null, 7600504658432399519L);
                return result;
            }
            RemoteCall call = ref.newCall(this, operations, 129, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return result;
            } catch (IOException e) {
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
    
    public ContentInterface getScoreCode() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getScoreCode_130, (Object[])null, -8612625646132917620L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 130, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (ContentInterface)result;
            } catch (IOException e) {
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
    
    public String getScoreCodeType() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getScoreCodeType_131, (Object[])null, 144727739726982940L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 131, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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
    
    public List getScoringTaskInfo() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getScoringTaskInfo_132, (Object[])null, -3514951048467773580L);
                return (List)result;
            }
            RemoteCall call = ref.newCall(this, operations, 132, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (List)result;
            } catch (IOException e) {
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
    
    public String getSourceCodeAsString() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getSourceCodeAsString_133, (Object[])null, -3197128203461736306L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 133, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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
     * Methods with arguments write them to the call's output stream before invoke. A failure while
     * writing becomes a MarshalException, and no reply is read.
     */
    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getSubfolder_134, new Object[] { name }, 311806701885225692L);
                return (FolderInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 134, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                // A null name is written as a null reference. Whether that is accepted is up to
                // the remote side.
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (FolderInterface)result;
            } catch (IOException e) {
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
    
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getSubfolders_135, (Object[])null, -137746283044323391L);
                return (List)result;
            }
            RemoteCall call = ref.newCall(this, operations, 135, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (List)result;
            } catch (IOException e) {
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
    
    public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The new path needs the boolean boxed into an object array, while the legacy path
                // below writes it as a raw boolean. Both must carry the same value.
                Object result = ref.invoke(this, $method_getSubfolders_136, new Object[] { new Boolean(flag) }, -4451292950316998623L);
                return (List)result;
            }
            RemoteCall call = ref.newCall(this, operations, 136, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                // Written as a primitive, so the server must read it with a matching primitive
                // read on the legacy protocol.
                output.writeBoolean(flag);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (List)result;
            } catch (IOException e) {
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
     * Besides ServiceException, this method declares FileNotFoundException and
     * UnsupportedEncodingException. Those come back from the remote method through invoke and are
     * rethrown unchanged by the catches below.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getTextAttachment_137, new Object[] { name }, 7208091939597851572L);
                return (Reader)result;
            }
            RemoteCall call = ref.newCall(this, operations, 137, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                // An IOException here is a transport failure while sending the name. It is
                // reported as MarshalException, not as any of the declared IO exceptions.
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                // IO errors while reading the reply, including a subclass such as
                // FileNotFoundException raised by the stream, become UnmarshalException. Only
                // exceptions thrown by the remote method itself reach the declared clauses.
                return (Reader)result;
            } catch (IOException e) {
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
            // These clauses must come before the catch of Exception. Otherwise the declared file
            // and encoding errors would be wrapped as UnexpectedException.
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Same shape as getTextAttachment, differing only in the operation number, the Method and the
     * hash.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getTextFile_138, new Object[] { name }, 7376027017139659472L);
                return (Reader)result;
            }
            RemoteCall call = ref.newCall(this, operations, 138, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (Reader)result;
            } catch (IOException e) {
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
                Object result = ref.invoke(this, $method_getTrackingId_139, (Object[])null, -525969323502907592L);
                // On the new path the int comes back boxed as an Integer and is unboxed here.
                return ((Integer)result).intValue();
            }
            RemoteCall call = ref.newCall(this, operations, 139, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                // On the legacy path the int is read raw, so no class has to be resolved and no
                // ClassNotFoundException can occur. That is why there is only one unmarshalling
                // catch.
                return input.readInt();
            } catch (IOException e) {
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
                Object result = ref.invoke(this, $method_getType_140, (Object[])null, 6339767745089472097L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 140, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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
    
    public ContentInterface getUserDocument(String name) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getUserDocument_141, new Object[] { name }, 8708045658166172302L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 141, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (ContentInterface)result;
            } catch (IOException e) {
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
    
    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getUserProperties_142, (Object[])null, -3820836364472106488L);
                return (Map)result;
            }
            RemoteCall call = ref.newCall(this, operations, 142, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (Map)result;
            } catch (IOException e) {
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
    
    public MetadataInterface getVersion(String name) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getVersion_143, new Object[] { name }, -7387317183264214761L);
                return (MetadataInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 143, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (MetadataInterface)result;
            } catch (IOException e) {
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
     * The boolean result follows the same split as the int result: unboxed from a Boolean on the
     * new path, read raw on the legacy path.
     */
    public boolean isAuthorized(String string) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_isAuthorized_144, new Object[] { string }, -7458754144697034750L);
                return ((Boolean)result).booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 144, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                output.writeObject(string);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                return input.readBoolean();
            } catch (IOException e) {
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
    
    public boolean isChampion() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments, so the argument array is null. The result still comes back as a
                // boxed Boolean.
                Object result = ref.invoke(this, $method_isChampion_145, (Object[])null, 16720221959079269L);
                return ((Boolean)result).booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 145, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                return input.readBoolean();
            } catch (IOException e) {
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
     * The arguments travel in declaration order: the level first, then the string. The legacy path
     * must write them in the same order the remote side reads them.
     */
    public boolean isLoggingEnabled(int level, String string) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The level is boxed into an Integer on the new path. For example, level 3 travels
                // as Integer 3 here and as a raw 4-byte int on the legacy path.
                Object result = ref.invoke(this, $method_isLoggingEnabled_146, new Object[] { new Integer(level), string }, 2969419144513885340L);
                return ((Boolean)result).booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 146, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                // The int is written before the string. Swapping these two writes would make the
                // server misread both arguments.
                output.writeInt(level);
                output.writeObject(string);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                return input.readBoolean();
            } catch (IOException e) {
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
}

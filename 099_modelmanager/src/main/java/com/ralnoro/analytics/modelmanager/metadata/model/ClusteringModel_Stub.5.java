package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote clustering model. Each method forwards its call to the server
 * object behind `ref` and returns whatever the server sends back. Arguments and results cross the
 * wire by serialization, so callers get copies, not live references, unless the object is itself a
 * remote stub.
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Static, so every instance of this proxy uses the same calling convention. When true, calls
     * go through RemoteRef.invoke with a reflected Method and a per-method hash. When false, they
     * use the older newCall/invoke/done sequence with an operation number and an interface hash.
     */
    private static boolean useNewInvoke;
    /**
     * One reflected Method per remote operation, used only on the `useNewInvoke` path. The numeric
     * suffix matches the operation number passed to newCall on the other path.
     */
    private static Method $method_generatePostCode_41;
    private static Method $method_generatePreCode_42;
    private static Method $method_generateResultPackage_43;
    private static Method $method_generateScoreCode_44;
    private static Method $method_generateScoreCode_45;
    private static Method $method_generateScoreCode_46;
    private static Method $method_generateScoreCode_47;
    private static Method $method_generateScoreCode_48;
    private static Method $method_generateScoreCode_49;
    private static Method $method_getAccessControls_50;
    private static Method $method_getAssociatedObjects_51;
    private static Method $method_getAttachmentContent_52;
    private static Method $method_getAttribute_53;
    private static Method $method_getAttributes_54;
    private static Method $method_getBinaryAttachment_55;
    private static Method $method_getBinaryFile_56;
    private static Method $method_getComparator_57;
    private static Method $method_getContent_58;
    private static Method $method_getContentItems_59;
    
    /**
     * Takes no arguments, so nothing is marshalled before the call. The result is read back as a
     * String, and a null sent by the server comes back as null.
     */
    @Override
    public String generatePostCode() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                // The long is the method hash the server uses to find the target method. It must
                // match the server's hash for this exact signature, or the call fails.
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generatePostCode_41, null, 1159071026722736862L);
                return (String)returnValue;
            }
            // Operation 41 is an index into `operations` and must agree with the server's
            // numbering for this method. The long is the interface hash and is the same for every
            // method of this proxy.
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 41, -1777591096497547123L);
            // For calls with no arguments, the request is sent straight away. For calls with
            // arguments, they are written to the call's output stream before this point.
            this.ref.invoke(call);
            String returnValue2;
            try {
                // Deserializing the result can fail with IOException or ClassNotFoundException,
                // for example when the returned class is not on the client's classpath. Both are
                // wrapped as UnmarshalException.
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                // Runs whether unmarshalling succeeds or fails, so the connection used by this
                // call is always released once the request has been sent.
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    @Override
    public String generatePreCode() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generatePreCode_42, null, -5286630120294998088L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 42, -1777591096497547123L);
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * The returned package is rebuilt on the client by deserialization. Its class must be loadable
     * here, or the call ends in UnmarshalException.
     */
    @Override
    public ResultPackageInterface generateResultPackage() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateResultPackage_43, null, 80140551560539586L);
                return (ResultPackageInterface)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 43, -1777591096497547123L);
            this.ref.invoke(call);
            ResultPackageInterface returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (ResultPackageInterface)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * Overload with one table. Each generateScoreCode overload has its own operation number (44 to
     * 49) and method hash, chosen by the exact parameter list.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_44, new Object[] { pti }, -865134694765349354L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 44, -1777591096497547123L);
            try {
                // Arguments are serialized here. A non-serializable argument fails with an
                // IOException, which is reported as MarshalException before any request is sent.
                // Null is written and arrives as null.
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * The arguments are written in declaration order. The server reads them in that same order, so
     * the writeObject calls must not be reordered.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final PhysicalTableInterface pti2) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_45, new Object[] { pti, pti2 }, 363013169666995195L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 45, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(pti2);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * Both the table and the library travel by serialization. Changing either parameter type
     * changes the method hash and the operation it maps to.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final SASLibraryInterface sasli) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_46, new Object[] { pti, sasli }, -1147130695201568328L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 46, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(sasli);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * The Map is raw, so its keys and values are not checked here. Every entry must be
     * serializable, or marshalling fails with MarshalException.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final Map map) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_47, new Object[] { pti, map }, -918789587032214528L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 47, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(map);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * Four arguments, written in the order table, map, table, map. A server that reads them in any
     * other order would misassign them.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final Map map, final PhysicalTableInterface pti2, final Map map2) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_48, new Object[] { pti, map, pti2, map2 }, 6438989867950336599L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 48, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(map);
                out.writeObject(pti2);
                out.writeObject(map2);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * Same operation family as above, with one table and two maps. Operation 49 must stay distinct
     * from 48 even though the parameter lists overlap.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final Map map, final Map map2) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_49, new Object[] { pti, map, map2 }, -6074129400584951369L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 49, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(map);
                out.writeObject(map2);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * Returns the server's list of access controls as a deserialized copy. Changes made to it on
     * the client are not seen by the server.
     */
    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAccessControls_50, null, 2025869076689622458L);
                return (List)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 50, -1777591096497547123L);
            this.ref.invoke(call);
            List returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (List)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * The String is passed as is. Whether an unknown name yields an empty list, null or a
     * ServiceException is decided by the server.
     */
    @Override
    public List getAssociatedObjects(final String s) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAssociatedObjects_51, new Object[] { s }, -8148529290345755162L);
                return (List)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 51, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(s);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            List returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (List)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * This method also declares FileNotFoundException. It is rethrown unchanged rather than
     * wrapped, so callers can tell a missing attachment apart from a transport failure.
     */
    @Override
    public ContentInterface getAttachmentContent(final String s) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAttachmentContent_52, new Object[] { s }, -1960948503673154861L);
                return (ContentInterface)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 52, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(s);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            ContentInterface returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (ContentInterface)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (FileNotFoundException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    @Override
    public String getAttribute(final String s) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAttribute_53, new Object[] { s }, 2963675235010960570L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 53, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(s);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAttributes_54, null, 763275660637133954L);
                return (Map)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 54, -1777591096497547123L);
            this.ref.invoke(call);
            Map returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (Map)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * The InputStream comes back through readObject, so the object the server returns must be
     * serializable. The caller gets the deserialized object, not a stream held open on the server.
     */
    @Override
    public InputStream getBinaryAttachment(final String s) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getBinaryAttachment_55, new Object[] { s }, -4434508598421637295L);
                return (InputStream)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 55, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(s);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            InputStream returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (InputStream)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (FileNotFoundException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Same pattern as getBinaryAttachment. FileNotFoundException passes through unchanged, and
     * every other checked exception not in the signature is wrapped.
     */
    @Override
    public InputStream getBinaryFile(final String s) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getBinaryFile_56, new Object[] { s }, 827945639094940671L);
                return (InputStream)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 56, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(s);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            InputStream returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (InputStream)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (FileNotFoundException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Declares only RemoteException. A ServiceException or any other checked exception from the
     * server therefore arrives wrapped in UnexpectedException, not as itself.
     */
    @Override
    public Comparator getComparator() throws RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getComparator_57, null, -2334929987352635315L);
                return (Comparator)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 57, -1777591096497547123L);
            this.ref.invoke(call);
            Comparator returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (Comparator)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            // No ServiceException catch here, because the method's throws clause has none.
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Same exception handling as getAttachmentContent. FileNotFoundException is rethrown
     * unchanged, and the specific catches must stay ahead of `Exception`.
     */
    @Override
    public ContentInterface getContent(final String s) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getContent_58, new Object[] { s }, 2866950258644469729L);
                return (ContentInterface)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 58, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(s);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            ContentInterface returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (ContentInterface)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (FileNotFoundException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * The boolean is sent in one of two forms, depending on the path. The server side must expect
     * the matching form for each path.
     */
    @Override
    public List getContentItems(final boolean b) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                // invoke takes an Object array, so the primitive is boxed here. For example,
                // `true` becomes a Boolean holding true.
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getContentItems_59, new Object[] { new Boolean(b) }, -7352497924146843144L);
                return (List)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 59, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // On the older path the flag is written as a raw primitive with writeBoolean, not
                // as an object. The server must read it with readBoolean, or the stream goes out
                // of step.
                out.writeBoolean(b);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            List returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (List)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }
}

package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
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
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

/**
 * Client-side proxy that forwards every call to the remote object behind ref and returns its
 * result; it keeps no state of its own. Each method has two paths, chosen by useNewInvoke, and
 * both paths must describe the same remote method as the server does.
 */
public final class ClusteringModel_Stub
    extends RemoteStub
    implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{

    /**
     * Leaves ref unset; every method below dereferences ref, so a reference must be in place
     * before any of them is called.
     */
    public ClusteringModel_Stub()
    {
    }

    public ClusteringModel_Stub(RemoteRef ref)
    {
        // All calls go through this reference; the stub adds no behaviour on top of it.
        super(ref);
    }

    public void add()
        throws ServiceException, RemoteException
    {
        try
        {
            // Picks between invoking by reflected Method plus method hash, and invoking by
            // operation index plus interface hash. Changing one path without the other makes the
            // same call behave differently depending on the flag.
            if(useNewInvoke)
            {
                // The long is the method hash the server uses to find its target. It depends on
                // the method's name and parameter types, so a signature change without a matching
                // hash breaks dispatch.
                ref.invoke(this, $method_add_0, null, 7442693827464960371L);
                return;
            } else
            {
                // Index 0 is this method's position in operations and in the server's dispatch
                // table. The trailing long is the same in every method, so on this path only the
                // index tells the methods apart.
                RemoteCall call = ref.newCall(this, operations, 0, -1777591096497547123L);
                ref.invoke(call);
                // There is no result to read, so the call is finished straight after invoke.
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            // Unchecked exceptions, including those raised while unmarshalling on this side, pass
            // through unchanged.
            throw ex;
        }
        catch(RemoteException ex)
        {
            // This catch must come before the Exception catch. MarshalException and
            // UnmarshalException are RemoteException subclasses, so the ones raised in these
            // methods leave through here unwrapped.
            throw ex;
        }
        catch(ServiceException ex)
        {
            // Declared application exception, rethrown as is.
            throw ex;
        }
        catch(Exception ex)
        {
            // invoke is declared to throw Exception, so this wraps any checked exception the
            // method does not declare. The caller then only ever sees the declared types. This
            // catch must stay last.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAccessControl(AccessControlEntryInterface accessControlInfo)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // Element order must match the parameter order of the reflected Method.
                Object args[] = {
                    accessControlInfo
                };
                ref.invoke(this, $method_addAccessControl_1, args, -1959013048160515739L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 1, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments are written in declaration order, and the server reads them back
                    // in that same order. Reordering these writes corrupts the call.
                    out.writeObject(accessControlInfo);
                }
                catch(IOException ex)
                {
                    // Wrapped as a RemoteException subclass so it passes out through the
                    // RemoteException catch instead of being turned into UnexpectedException.
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAssociation(MetadataInterface dstObject)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    dstObject
                };
                ref.invoke(this, $method_addAssociation_2, args, 2885151860097553276L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 2, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(dstObject);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttribute(String key, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    key, value
                };
                ref.invoke(this, $method_addAttribute_3, args, 761079132610767109L);
                return;
            } else
            {
                // Index 3 carries two objects, key then value, and the server reads them in that
                // order.
                RemoteCall call = ref.newCall(this, operations, 3, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(key);
                    out.writeObject(value);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    attributes
                };
                ref.invoke(this, $method_addAttributes_4, args, 7593328259419364732L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 4, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // The whole map is serialized. A key or value that writeObject cannot
                    // serialize raises an IOException, which is reported here as MarshalException.
                    out.writeObject(attributes);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addBinaryAttachment(InputStreamAdapter PMMLModel, String type, Map attributes)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    PMMLModel, type, attributes
                };
                // The result comes back already unmarshalled. A null from the server is returned
                // as null, while a value of another type raises ClassCastException, which leaves
                // unwrapped as a RuntimeException.
                Object $result = ref.invoke(this, $method_addBinaryAttachment_5, args, 4106001021889715555L);
                return (ContentInterface)$result;
            }
            // No else is needed because the branch above always returns; reaching this line means
            // the index path is in use.
            RemoteCall call = ref.newCall(this, operations, 5, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(PMMLModel);
                out.writeObject(type);
                out.writeObject(attributes);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // All arguments must be written before invoke sends the call.
            ref.invoke(call);
            try
            {
                // The result stream is only read after invoke has returned normally.
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (ContentInterface)$result;
            }
            catch(IOException ex)
            {
                // Wrapped as UnmarshalException so the failure surfaces as a RemoteException.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the class of the returned object cannot be loaded on this side.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                // Placed in finally so the call is released whether reading the result succeeds,
                // fails or throws.
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addBinaryFile(InputStreamAdapter fileStreamAdapter, String fileName, boolean replaceExisting)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The primitive is boxed because the argument array holds only objects.
                Object args[] = {
                    fileStreamAdapter, fileName, new Boolean(replaceExisting)
                };
                Object $result = ref.invoke(this, $method_addBinaryFile_6, args, -2106243489415381816L);
                return (ContentInterface)$result;
            }
            RemoteCall call = ref.newCall(this, operations, 6, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(fileStreamAdapter);
                out.writeObject(fileName);
                // This path writes the primitive directly rather than as an object. The server
                // must read it back with readBoolean, so swapping to writeObject here would break
                // the call.
                out.writeBoolean(replaceExisting);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (ContentInterface)$result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addExtension(String extId, String extType, String extValue)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    extId, extType, extValue
                };
                ref.invoke(this, $method_addExtension_7, args, -8576251689251054743L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 7, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(extId);
                    out.writeObject(extType);
                    out.writeObject(extValue);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addFileElement(FileDescriptor descriptor, InputStreamAdapter fileStreamAdapter, boolean replaceExisting)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    descriptor, fileStreamAdapter, new Boolean(replaceExisting)
                };
                // The two addFileElement overloads share a name but use separate Method fields,
                // hashes and indexes (8 here, 9 for the ReaderAdapter variant). Mixing these
                // values up calls the wrong overload on the server.
                Object $result = ref.invoke(this, $method_addFileElement_8, args, -8911055334053173007L);
                return (ContentInterface)$result;
            }
            RemoteCall call = ref.newCall(this, operations, 8, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(descriptor);
                out.writeObject(fileStreamAdapter);
                out.writeBoolean(replaceExisting);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (ContentInterface)$result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addFileElement(FileDescriptor descriptor, ReaderAdapter fileReaderAdapter, boolean replaceExisting)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    descriptor, fileReaderAdapter, new Boolean(replaceExisting)
                };
                // Paired with index 9 below; both must name the ReaderAdapter overload.
                Object $result = ref.invoke(this, $method_addFileElement_9, args, -2933494607390848069L);
                return (ContentInterface)$result;
            }
            RemoteCall call = ref.newCall(this, operations, 9, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(descriptor);
                out.writeObject(fileReaderAdapter);
                out.writeBoolean(replaceExisting);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (ContentInterface)$result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addHistory(String type, String description)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    type, description
                };
                ref.invoke(this, $method_addHistory_10, args, 1291587196713431389L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 10, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(type);
                    out.writeObject(description);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    item
                };
                ref.invoke(this, $method_addItem_11, args, 1318004444555907147L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 11, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(item);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addKeyword(String keyword)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    keyword
                };
                ref.invoke(this, $method_addKeyword_12, args, 4441610229541387665L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 12, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(keyword);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelBinaryDoc(InputStreamAdapter fileStreamAdapter, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    fileStreamAdapter, type
                };
                Object $result = ref.invoke(this, $method_addModelBinaryDoc_13, args, -5553019964787213152L);
                return (ContentInterface)$result;
            }
            RemoteCall call = ref.newCall(this, operations, 13, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(fileStreamAdapter);
                out.writeObject(type);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (ContentInterface)$result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelInput(InputStreamAdapter inputSpec)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    inputSpec
                };
                Object $result = ref.invoke(this, $method_addModelInput_14, args, 5610543357858601227L);
                return (ContentInterface)$result;
            }
            RemoteCall call = ref.newCall(this, operations, 14, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(inputSpec);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (ContentInterface)$result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelOutput(InputStreamAdapter outputSpec)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    outputSpec
                };
                Object $result = ref.invoke(this, $method_addModelOutput_15, args, -1918939561235459431L);
                return (ContentInterface)$result;
            }
            RemoteCall call = ref.newCall(this, operations, 15, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(outputSpec);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (ContentInterface)$result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelTarget(InputStreamAdapter targetSpec)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    targetSpec
                };
                Object $result = ref.invoke(this, $method_addModelTarget_16, args, -8223049214619820172L);
                return (ContentInterface)$result;
            }
            RemoteCall call = ref.newCall(this, operations, 16, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(targetSpec);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (ContentInterface)$result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelTextDoc(ReaderAdapter fileReaderAdapter, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    fileReaderAdapter, type
                };
                Object $result = ref.invoke(this, $method_addModelTextDoc_17, args, 3337415115568373962L);
                return (ContentInterface)$result;
            }
            RemoteCall call = ref.newCall(this, operations, 17, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(fileReaderAdapter);
                out.writeObject(type);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (ContentInterface)$result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the MetadataInterface the server creates, not a ContentInterface like the
     * file-adding methods.
     */
    public MetadataInterface addNewItem(String type, String metadataXML)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    type, metadataXML
                };
                Object $result = ref.invoke(this, $method_addNewItem_18, args, -4082275052932016335L);
                return (MetadataInterface)$result;
            }
            RemoteCall call = ref.newCall(this, operations, 18, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(type);
                out.writeObject(metadataXML);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (MetadataInterface)$result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Shared by all instances and read on every call. When false, the $method_ fields below are
     * never used.
     */
    private static boolean useNewInvoke;
    /**
     * Each field holds the reflected method for the new path. Its numeric suffix equals the
     * operation index the same method uses on the index path, e.g. addItem_11 pairs with index 11.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addExtension_7;
    private static Method $method_addFileElement_8;
    private static Method $method_addFileElement_9;
    private static Method $method_addHistory_10;
    private static Method $method_addItem_11;
    private static Method $method_addKeyword_12;
    private static Method $method_addModelBinaryDoc_13;
    private static Method $method_addModelInput_14;
    private static Method $method_addModelOutput_15;
    private static Method $method_addModelTarget_16;
    private static Method $method_addModelTextDoc_17;
    private static Method $method_addNewItem_18;

}

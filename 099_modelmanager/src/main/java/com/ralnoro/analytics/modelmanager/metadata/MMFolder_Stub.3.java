package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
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
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote folder. Each method sends its arguments to the server through
 * ref, then returns the reply or rethrows the remote failure. No folder state is kept here.
 */
public final class MMFolder_Stub
        extends RemoteStub
        implements MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
    /**
     * Selects the wire path for every call made through this class. When true, calls go through
     * the per-method-hash form of RemoteRef.invoke; when false, a RemoteCall is built by operation
     * number. The field is static, so the choice applies to all instances at once.
     */
    private static boolean useNewInvoke;
    /**
     * Each Method is passed to ref.invoke together with the hash literal at its call site. Both
     * must describe the same interface method, or the server dispatches to the wrong operation or
     * rejects the call.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addExtension_7;
    private static Method $method_addHistory_8;
    private static Method $method_addItem_9;
    private static Method $method_addKeyword_10;
    private static Method $method_addNewItem_11;
    private static Method $method_addNote_12;
    private static Method $method_addPermissions_13;
    private static Method $method_addRemark_14;
    private static Method $method_addSubfolder_15;
    private static Method $method_addTextAttachment_16;
    private static Method $method_addTextFile_17;
    private static Method $method_addTransactionListener_18;
    private static Method $method_checkin_19;
    private static Method $method_checkout_20;
    private static Method $method_commit_21;

    /**
     * Leaves ref unset, so any call fails until a ref is supplied. RemoteObject supplies one when
     * it restores the stub during deserialization.
     */
    public MMFolder_Stub()
    {
    }

    /**
     * ref points at the exported folder on the server, and every method uses it.
     */
    public MMFolder_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * The other methods follow the same pattern: two wire paths, then the same exception mapping.
     */
    public void add()
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The long is the method hash that the server matches against its own. It belongs
                // to this method's signature and cannot be reused for another method.
                ref.invoke(this, $method_add_0, null, 7442693827464960371L);
            }
            else {
                // The small number indexes operations, and the negative long is the interface
                // hash. Every legacy call below passes the same interface hash and differs only in
                // the index. That index order must match what the server expects.
                RemoteCall call = ref.newCall(this, operations, 0, -147549099606066123L);

                // invoke sends the call and waits for the reply, and done releases it. There is no
                // return value, so nothing is read in between.
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException e)
        {
            // Unchecked exceptions, including ClassCastException from a reply of the wrong type,
            // pass through unchanged.
            throw e;
        } catch (RemoteException e) {
            // This catch comes before the one for Exception, so transport failures keep their
            // type. That includes the MarshalException and UnmarshalException thrown inside this
            // method.
            throw e;
        } catch (ServiceException e) {
            // ServiceException is the declared application failure and reaches the caller exactly
            // as the server threw it.
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not in the signature, so it is wrapped. The caller
            // gets UnexpectedException with the original exception as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAccessControl(AccessControlEntryInterface acl)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addAccessControl_1, new Object[] { acl }, -1959013048160515739L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 1, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments are written in declaration order, and the receiving side reads
                    // them back in that same order. A null argument is written as a null
                    // reference.
                    out.writeObject(acl);
                } catch (IOException e) {
                    // MarshalException is a RemoteException, so it leaves through the
                    // RemoteException catch below rather than being wrapped again.
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public void addAssociation(MetadataInterface referencedObj)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addAssociation_2, new Object[] { referencedObj }, 2885151860097553276L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 2, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(referencedObj);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public void addAttribute(String attrName, String attrValue)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addAttribute_3, new Object[] { attrName, attrValue }, 761079132610767109L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 3, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // The two strings are written as separate objects, and the order attrName then
                    // attrValue is part of the call's contract with the server.
                    out.writeObject(attrName);
                    out.writeObject(attrValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public void addAttributes(Map attrs)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addAttributes_4, new Object[] { attrs }, 7593328259419364732L);
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 4, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // The map is serialized as a single object, so every key and value in it must
                    // be serializable. If one is not, the call fails here with MarshalException.
                    out.writeObject(attrs);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public ContentInterface addBinaryAttachment(InputStreamAdapter in, String name, Map attrs)
            throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // On this path invoke returns the reply already unmarshalled. A null reply passes
                // the cast and is returned as null.
                Object returned = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { in, name, attrs }, 4106001021889715555L);

                return (ContentInterface)returned;
            }

            RemoteCall call = ref.newCall(this, operations, 5, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(in);
                out.writeObject(name);
                out.writeObject(attrs);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                // The reply is read only after invoke has returned. Both IOException and
                // ClassNotFoundException during the read become UnmarshalException.
                Object result = input.readObject();

                // A reply of any other type fails with ClassCastException, which the
                // RuntimeException catch rethrows unchanged.
                return (ContentInterface)result;
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // done runs in finally, so the call is released even when the reply cannot be read
                // or cast.
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addBinaryFile(InputStreamAdapter strm, String name, boolean readable) throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The boolean is boxed because invoke takes an Object array. The legacy path below
                // writes it as a primitive instead.
                Object returned = ref.invoke(this, $method_addBinaryFile_6, new Object[] { strm, name, new Boolean(readable) }, -2106243489415381816L);

                return (ContentInterface)returned;
            }

            RemoteCall call = ref.newCall(this, operations, 6, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(strm);
                out.writeObject(name);
                // writeBoolean writes a primitive, not an object, as the third value. The reader
                // must take it in that position with the matching primitive read.
                out.writeBoolean(readable);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();

                return (ContentInterface)result;
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addExtension(String name, String uri, String schemaLocation)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addExtension_7, new Object[] { name, uri, schemaLocation }, -8576251689251054743L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 7, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    out.writeObject(uri);
                    out.writeObject(schemaLocation);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public void addHistory(String userName, String comment)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addHistory_8, new Object[] { userName, comment }, 1291587196713431389L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 8, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(userName);
                    out.writeObject(comment);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public void addItem(MetadataInterface item)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addItem_9, new Object[] { item }, 1318004444555907147L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 9, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(item);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public void addKeyword(String keyword) throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addKeyword_10, new Object[] { keyword }, 4441610229541387665L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 10, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(keyword);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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
     * This method returns a MetadataInterface rather than content. Otherwise it handles reading
     * the reply and releasing the call the same way as the attachment methods.
     */
    public MetadataInterface addNewItem(String assocName, String rolename)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                Object returned = ref.invoke(this, $method_addNewItem_11, new Object[] { assocName, rolename }, -4082275052932016335L);

                return (MetadataInterface)returned;
            }

            RemoteCall call = ref.newCall(this, operations, 11, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(assocName);
                out.writeObject(rolename);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();

                return (MetadataInterface)result;
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addNote(String note)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addNote_12, new Object[] { note }, 7712534430750563219L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 12, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(note);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public void addPermissions(List theUsers, List theRights)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addPermissions_13, new Object[] { theUsers, theRights }, 4266949707165814556L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 13, -147549099606066123L);

                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(theUsers);
                    out.writeObject(theRights);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public void addRemark(RemarksInterface remark)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addRemark_14, new Object[] { remark }, 1300461909816599354L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 14, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(remark);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public void addSubfolder(FolderInterface folder)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addSubfolder_15, new Object[] { folder }, -2299804324852573816L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 15, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(folder);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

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

    public ContentInterface addTextAttachment(ReaderAdapter stream, String name, Map attrs)
            throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                Object returned = ref.invoke(this, $method_addTextAttachment_16, new Object[] { stream, name, attrs }, 7153395595760515994L);

                return (ContentInterface)returned;
            }

            RemoteCall call = ref.newCall(this, operations, 16, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(stream);
                out.writeObject(name);
                out.writeObject(attrs);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();

                return (ContentInterface)result;
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter strm, String name, boolean readable)
            throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // Boxed for the same reason as in addBinaryFile. The legacy path again sends
                // readable as a primitive third value.
                Object returned = ref.invoke(this, $method_addTextFile_17, new Object[] { strm, name, new Boolean(readable) }, 6254390870076034583L);

                return (ContentInterface)returned;
            }

            RemoteCall call = ref.newCall(this, operations, 17, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(strm);
                out.writeObject(name);
                // The order is the stream, then the name, then the flag. This matches
                // addBinaryFile, but it is sent under its own operation index.
                out.writeBoolean(readable);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();

                return (ContentInterface)result;
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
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
     * Unlike the other methods, this one declares only RemoteException.
     */
    public void addTransactionListener(MetadataInterface trans)
            throws RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_addTransactionListener_18, new Object[] { trans }, -6511777332369908940L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 18, -147549099606066123L);

                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(trans);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            // No ServiceException catch exists here, so a ServiceException from the server falls
            // through to the Exception catch and reaches the caller wrapped in
            // UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void checkin()
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // This method takes no arguments, so null is passed in place of an argument array.
                // On the legacy path, nothing is written before invoke.
                ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 19, -147549099606066123L);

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

    public void checkout()
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 20, -147549099606066123L);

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
     * Loads a class by name. It turns ClassNotFoundException into NoClassDefFoundError, which is
     * an Error, so callers need not declare a checked exception.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void commit()
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
            }
            else {
                // Index 21 is the highest used here. Adding a method to the interface shifts the
                // indexes that follow it alphabetically, so the caller's index table and the
                // server's must be kept in step.
                RemoteCall call = ref.newCall(this, operations, 21, -147549099606066123L);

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

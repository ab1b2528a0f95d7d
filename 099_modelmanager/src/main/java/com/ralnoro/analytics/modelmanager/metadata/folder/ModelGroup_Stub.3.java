package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
 * Client-side proxy for a remote model group: each method forwards its arguments through the
 * remote reference and returns what comes back, with no local state beyond that reference. The
 * class is final, so every interface method is served only by these forwarding bodies.
 */
public final class ModelGroup_Stub
    extends RemoteStub
    implements ModelGroupInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{

    /**
     * Selects the call path for every method at once: when true, calls go through ref.invoke with
     * a reflected Method and a per-method hash; when false, through newCall with an operation
     * index and one hash shared by all operations.
     */
    private static boolean useNewInvoke;
    /**
     * Each Method field pairs with the operation index in its suffix on the other path, for
     * example $method_copyTo_22 with index 22 in copyTo. Renumbering one side without the other
     * sends calls to the wrong remote method.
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
    private static Method $method_copyTo_22;
    
    //
    // Constructors
    //

    public ModelGroup_Stub() {}

    /**
     * Every remote call goes through this reference. An instance made with the no-argument
     * constructor has no reference until one is set, and calling a method before then fails with
     * NullPointerException.
     */
    public ModelGroup_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }
    
    //
    // Remote methods
    //
    public void add()
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The long is this method's own hash and is distinct for every method; it is not
                // the shared hash used on the other path. Passing null as the argument array is
                // how a call with no parameters is sent.
                ref.invoke(this, $method_add_0, null, 7442693827464960371L);
                return;
            }
            // The operation index and the shared hash must match what the receiving end expects,
            // or the call is dispatched to the wrong operation or refused. Here index 0 stands for
            // add; the index sequence runs 0 to 22 in the same order as the numeric suffixes on
            // the Method fields.
            RemoteCall call = ref.newCall(this, operations, 0, -4816897405172146019L);
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            // The clause order matters: runtime, remote and service exceptions are rethrown as
            // they are. Only checked exceptions outside the declared list reach the last clause.
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            // UnexpectedException is itself a RemoteException, so callers only ever see the
            // exception types declared on the method.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAccessControl(AccessControlEntryInterface accesscontrolentryinterface)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addAccessControl_1, new Object[] {
                    accesscontrolentryinterface
                }, -1959013048160515739L);
                return;
            }
            // The arguments are marshalled only after newCall has succeeded; a failure inside
            // newCall propagates through the outer clauses below.
            RemoteCall call = ref.newCall(this, operations, 1, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // The argument is serialized onto the call stream. The receiver gets a copy, or a
                // stub for an exported remote object, never this caller's instance.
                objectoutput.writeObject(accesscontrolentryinterface);
            } catch (IOException ex) {
                // Any IOException while writing arguments becomes MarshalException, including
                // NotSerializableException for an argument that cannot be serialized. Being a
                // RemoteException, it leaves the method unwrapped.
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            // done releases the call only after invoke has returned. A void method reads no result
            // before releasing the call.
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAssociation(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addAssociation_2, new Object[] {
                    metadatainterface
                }, 2885151860097553276L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 2, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(metadatainterface);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttribute(String s, String s1)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addAttribute_3, new Object[] {
                    s, s1
                }, 761079132610767109L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 3, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // Arguments are written in declaration order, s before s1, and must be read back
                // in that order. Swapping these two lines would swap the values on the receiving
                // side without any error.
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addAttributes_4, new Object[] {
                    map
                }, 7593328259419364732L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 4, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // The whole map is serialized, so every key and value must be serializable too. A
                // single bad entry fails the whole call with MarshalException.
                objectoutput.writeObject(map);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addBinaryAttachment(InputStreamAdapter inputstreamadapter, String s, Map map)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The cast applies only to the value returned by invoke; a null result passes
                // through as null.
                return (ContentInterface)ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {
                    inputstreamadapter, s, map
                }, 4106001021889715555L);
            }
            RemoteCall call = ref.newCall(this, operations, 5, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(inputstreamadapter);
                objectoutput.writeObject(s);
                objectoutput.writeObject(map);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ContentInterface contentinterface;
            try {
                // The result is read only after invoke has returned normally. A null result is
                // passed back as null, since casting null never fails.
                java.io.ObjectInput objectinput = call.getInputStream();
                // A result of the wrong type fails this cast with ClassCastException, which the
                // outer RuntimeException clause rethrows unchanged.
                contentinterface = (ContentInterface)objectinput.readObject();
            } catch (IOException ex) {
                // Both read failures become UnmarshalException. It is a RemoteException, so the
                // outer RemoteException clause passes it to the caller as is.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                // done runs in finally, so the call is released whether the result is read, fails
                // to deserialize or fails the cast. Only after this does the method return the
                // value read.
                ref.done(call);
            }
            return contentinterface;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addBinaryFile(InputStreamAdapter inputstreamadapter, String s, boolean flag)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The argument array holds only objects, so the boolean is boxed here. On the
                // other path the same value is written as a raw boolean, and both paths carry the
                // same logical arguments.
                return (ContentInterface)ref.invoke(this, $method_addBinaryFile_6, new Object[] {
                    inputstreamadapter, s, new Boolean(flag)
                }, -2106243489415381816L);
            }
            RemoteCall call = ref.newCall(this, operations, 6, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(inputstreamadapter);
                objectoutput.writeObject(s);
                // writeBoolean, not writeObject, because the parameter is a primitive. The
                // receiving side must read a primitive boolean at this position, after the two
                // objects.
                objectoutput.writeBoolean(flag);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ContentInterface contentinterface;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                contentinterface = (ContentInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                ref.done(call);
            }
            return contentinterface;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addExtension(String s, String s1, String s2)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addExtension_7, new Object[] {
                    s, s1, s2
                }, -8576251689251054743L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 7, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
                objectoutput.writeObject(s2);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addHistory(String s, String s1)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addHistory_8, new Object[] {
                    s, s1
                }, 1291587196713431389L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 8, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addItem(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addItem_9, new Object[] {
                    metadatainterface
                }, 1318004444555907147L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 9, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(metadatainterface);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addKeyword(String s)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addKeyword_10, new Object[] {
                    s
                }, 4441610229541387665L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 10, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(s);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public MetadataInterface addNewItem(String s, String s1)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The new item comes back as the deserialized result. A MetadataInterface that is
                // itself remote arrives as a stub, otherwise as a copy.
                return (MetadataInterface)ref.invoke(this, $method_addNewItem_11, new Object[] {
                    s, s1
                }, -4082275052932016335L);
            }
            RemoteCall call = ref.newCall(this, operations, 11, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            MetadataInterface metadatainterface;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                metadatainterface = (MetadataInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                ref.done(call);
            }
            return metadatainterface;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addNote(String s)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addNote_12, new Object[] {
                    s
                }, 7712534430750563219L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 12, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(s);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addPermissions(List list, List list1)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addPermissions_13, new Object[] {
                    list, list1
                }, 4266949707165814556L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 13, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(list);
                objectoutput.writeObject(list1);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addRemark(RemarksInterface remarksinterface)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addRemark_14, new Object[] {
                    remarksinterface
                }, 1300461909816599354L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 14, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(remarksinterface);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addSubfolder(FolderInterface folderinterface)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addSubfolder_15, new Object[] {
                    folderinterface
                }, -2299804324852573816L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 15, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(folderinterface);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addTextAttachment(ReaderAdapter readeradapter, String s, Map map)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            if (useNewInvoke) {
                return (ContentInterface)ref.invoke(this, $method_addTextAttachment_16, new Object[] {
                    readeradapter, s, map
                }, 7153395595760515994L);
            }
            RemoteCall call = ref.newCall(this, operations, 16, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(readeradapter);
                objectoutput.writeObject(s);
                objectoutput.writeObject(map);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ContentInterface contentinterface;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                contentinterface = (ContentInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                ref.done(call);
            }
            return contentinterface;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter readeradapter, String s, boolean flag)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            if (useNewInvoke) {
                return (ContentInterface)ref.invoke(this, $method_addTextFile_17, new Object[] {
                    readeradapter, s, new Boolean(flag)
                }, 6254390870076034583L);
            }
            RemoteCall call = ref.newCall(this, operations, 17, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(readeradapter);
                objectoutput.writeObject(s);
                objectoutput.writeBoolean(flag);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ContentInterface contentinterface;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                contentinterface = (ContentInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                ref.done(call);
            }
            return contentinterface;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * There is no ServiceException clause here because the method declares only RemoteException.
     * Any checked exception other than a remote one is therefore wrapped in UnexpectedException
     * below.
     */
    public void addTransactionListener(MetadataInterface metadatainterface)
        throws RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addTransactionListener_18, new Object[] {
                    metadatainterface
                }, -6511777332369908940L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 18, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(metadatainterface);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            // Every checked exception that is not a RemoteException ends up here, so the cause
            // keeps the original for the caller to inspect.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void checkin()
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 19, -4816897405172146019L);
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void checkout()
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 20, -4816897405172146019L);
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolves a class by name and turns the checked ClassNotFoundException into an unchecked
     * error. Callers can then use it where checked exceptions cannot be thrown.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            // Only the message of the original exception is carried over; the error does not keep
            // the exception as its cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public void commit()
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
                return;
            }
            RemoteCall call = ref.newCall(this, operations, 21, -4816897405172146019L);
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public MetadataInterface copyTo(FolderInterface folderinterface, String s)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                return (MetadataInterface)ref.invoke(this, $method_copyTo_22, new Object[] {
                    folderinterface, s
                }, -8693026299199155888L);
            }
            // Operation 22 pairs with $method_copyTo_22. The target folder is written before the
            // string, matching the parameter order.
            RemoteCall call = ref.newCall(this, operations, 22, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(folderinterface);
                objectoutput.writeObject(s);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            MetadataInterface metadatainterface;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                metadatainterface = (MetadataInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                ref.done(call);
            }
            return metadatainterface;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
}

package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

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
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub for reporting tasks. Each call uses the reflective invoke when available,
// otherwise the operation-index based call protocol.
public final class ReportingTask_Stub extends RemoteStub
implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Picks the call path for every method. True sends the reflective Method with its hash; false
     * sends an operation number into the shared operations table. Both paths of a method must keep
     * the same arguments and return type, since either may run.
     */
    private static boolean useNewInvoke;
    /**
     * One reflective handle per remote method. The numeric suffix equals the operation number the
     * same method passes to newCall, so 22 through 43 must stay paired when methods are added or
     * reordered.
     */
    private static Method $method_copyTo_22;
    private static Method $method_delete_23;
    private static Method $method_deleteAttribute_24;
    private static Method $method_deleteAttributes_25;
    private static Method $method_deleteItem_26;
    private static Method $method_deleteSubfolder_27;
    private static Method $method_findParentLifecycle_28;
    private static Method $method_findParentProject_29;
    private static Method $method_findParentVersion_30;
    private static Method $method_generateCode_31;
    private static Method $method_generateModelListDataset_32;
    private static Method $method_getAccessControls_33;
    private static Method $method_getAssociatedObjects_34;
    private static Method $method_getAttachmentContent_35;
    private static Method $method_getAttribute_36;
    private static Method $method_getAttributes_37;
    private static Method $method_getBinaryAttachment_38;
    private static Method $method_getBinaryFile_39;
    private static Method $method_getComparator_40;
    private static Method $method_getContent_41;
    private static Method $method_getContentItems_42;
    private static Method $method_getCreateDate_43;

    /**
     * Forwards copyTo with both arguments and returns what the server sends back, cast to
     * MetadataInterface.
     */
    @Override
    public MetadataInterface copyTo(FolderInterface arg0, String arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The long is the method hash that RemoteRef.invoke sends so the server can pick
                // the implementation. It belongs to this exact signature, so changing the
                // parameter list on either side needs the matching hash on both.
                return (MetadataInterface) ref.invoke(this, $method_copyTo_22, new Object[] { arg0, arg1 },
                        -8693026299199155888L);
            }
            // Operation 22 and the hash shared by every newCall in this stub must agree with the
            // server's table. Reordering operations on one side only breaks dispatch.
            RemoteCall call = ref.newCall(this, operations, 22, -2076132972007080489L);
            try {
                ObjectOutput out = call.getOutputStream();
                // The receiver reads the arguments back in the order they are written here, so
                // this order is part of the protocol. A null argument goes out as null.
                out.writeObject(arg0);
                out.writeObject(arg1);
            } catch (IOException ex) {
                // MarshalException is a RemoteException, so the outer handler rethrows it
                // unchanged rather than wrapping it.
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Sends the call and waits for the reply. An exception thrown on the server comes out
            // of this call and then meets the outer handlers.
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                // A null result passes the cast. A result of another type fails with
                // ClassCastException, which leaves through the RuntimeException handler.
                return (MetadataInterface) in.readObject();
            } catch (IOException ex) {
                // A broken stream and a result class that cannot be loaded on this side both end
                // as UnmarshalException. Callers therefore see one remote failure type for any bad
                // reply.
                throw new UnmarshalException("error unmarshalling return", ex);
            } catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            } finally {
                // Runs on every exit from the read, including a failed cast, so the reference can
                // clean up or reuse the connection.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // UnexpectedException keeps the original as its cause, so callers can still get at it.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards delete with no arguments and no return value.
     */
    @Override
    public void delete() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // Null is passed as the argument array because a method with no parameters reads
                // nothing from it.
                ref.invoke(this, $method_delete_23, (Object[]) null, 5524676105212060426L);
            } else {
                // With no parameters, nothing is written between opening the call and sending it.
                RemoteCall call = ref.newCall(this, operations, 23, -2076132972007080489L);
                // A void method has no reply body to read, so done follows invoke directly.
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
     * Forwards deleteAttribute with its single String; nothing is read back.
     */
    @Override
    public void deleteAttribute(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteAttribute_24, new Object[] { arg0 }, -7430859456983296692L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 24, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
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
     * The list is serialized as a whole, so every element must be serializable, or the call fails
     * with MarshalException.
     */
    @Override
    public void deleteAttributes(List arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteAttributes_25, new Object[] { arg0 }, 5911159917882062437L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 25, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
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
     * Forwards deleteItem. The item is marshalled by value, so it must be serializable unless it
     * is an exported remote object, which goes as its stub.
     */
    @Override
    public void deleteItem(MetadataInterface arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteItem_26, new Object[] { arg0 }, -237655255180519283L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 26, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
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
     * Forwards deleteSubfolder with one String argument and no reply.
     */
    @Override
    public void deleteSubfolder(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteSubfolder_27, new Object[] { arg0 }, 6688590737044009946L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 27, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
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
     * Forwards findParentLifecycle. No arguments are written; only the reply is read and cast.
     */
    @Override
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (LifecycleInterface) ref.invoke(this, $method_findParentLifecycle_28, (Object[]) null,
                        7437220525979490569L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 28, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (LifecycleInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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
     * Same shape as findParentLifecycle, with the reply cast to ProjectInterface.
     */
    @Override
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (ProjectInterface) ref.invoke(this, $method_findParentProject_29, (Object[]) null,
                        -5669489369252394491L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 29, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ProjectInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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
     * Same shape as findParentLifecycle, with the reply cast to VersionInterface.
     */
    @Override
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (VersionInterface) ref.invoke(this, $method_findParentVersion_30, (Object[]) null,
                        365826195154797513L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 30, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (VersionInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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
     * Returns whatever String the server sends, null included.
     */
    @Override
    public String generateCode() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, $method_generateCode_31, (Object[]) null, 7993456544603573493L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 31, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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
     * The array is deserialized into a new object here, so changes made to it by the caller are
     * not seen by the server.
     */
    @Override
    public String[] generateModelListDataset() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String[]) ref.invoke(this, $method_generateModelListDataset_32, (Object[]) null,
                        -7468641295376710570L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 32, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String[]) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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
     * The list and its elements are deserialized here. Their classes must be loadable on this
     * side, or the call ends in UnmarshalException.
     */
    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) ref.invoke(this, $method_getAccessControls_33, (Object[]) null, 2025869076689622458L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 33, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (List) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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
     * The String goes out before the reply list is read back. A null argument is sent as null.
     */
    @Override
    public List getAssociatedObjects(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) ref.invoke(this, $method_getAssociatedObjects_34, new Object[] { arg0 },
                        -8148529290345755162L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 34, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (List) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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
     * FileNotFoundException is declared here, so an outer handler lets it through unchanged
     * instead of wrapping it in UnexpectedException.
     */
    @Override
    public ContentInterface getAttachmentContent(String arg0) throws ServiceException, FileNotFoundException,
            RemoteException {
        try {
            if (useNewInvoke) {
                return (ContentInterface) ref.invoke(this, $method_getAttachmentContent_35, new Object[] { arg0 },
                        -1960948503673154861L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 35, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ContentInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public String getAttribute(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, $method_getAttribute_36, new Object[] { arg0 }, 2963675235010960570L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 36, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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

    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (Map) ref.invoke(this, $method_getAttributes_37, (Object[]) null, 763275660637133954L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 37, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Map) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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
     * Passes FileNotFoundException through like getAttachmentContent. The returned stream is
     * whatever object the reply deserializes to and is cast to InputStream.
     */
    @Override
    public InputStream getBinaryAttachment(String arg0) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                return (InputStream) ref.invoke(this, $method_getBinaryAttachment_38, new Object[] { arg0 },
                        -4434508598421637295L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 38, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (InputStream) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same marshalling and exception rules as getBinaryAttachment; only the method hash and
     * operation number differ.
     */
    @Override
    public InputStream getBinaryFile(String arg0) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                return (InputStream) ref.invoke(this, $method_getBinaryFile_39, new Object[] { arg0 },
                        827945639094940671L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 39, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (InputStream) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * getComparator declares no ServiceException. Unlike in the other methods, any such exception
     * from the server reaches the last handler and arrives wrapped in UnexpectedException.
     */
    @Override
    public Comparator getComparator() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (Comparator) ref.invoke(this, $method_getComparator_40, (Object[]) null, -2334929987352635315L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 40, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Comparator) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Passes FileNotFoundException through unchanged, as in the other content and attachment
     * methods.
     */
    @Override
    public ContentInterface getContent(String arg0) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                return (ContentInterface) ref.invoke(this, $method_getContent_41, new Object[] { arg0 },
                        2866950258644469729L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 41, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ContentInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The flag is boxed for the reflective path but written as a primitive on the numbered path.
     * The two encodings differ, so each path must keep its own.
     */
    @Override
    public List getContentItems(boolean arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) ref.invoke(this, $method_getContentItems_42, new Object[] { new Boolean(arg0) },
                        -7352497924146843144L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 42, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Writes one primitive boolean rather than an object. The receiving side must
                    // read it with the matching primitive call, or the stream goes out of step.
                    out.writeBoolean(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (List) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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
     * The Date is deserialized into a new object, so changing it here does not change the value
     * held on the server.
     */
    @Override
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (Date) ref.invoke(this, $method_getCreateDate_43, (Object[]) null, 8951706297049082161L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 43, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Date) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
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

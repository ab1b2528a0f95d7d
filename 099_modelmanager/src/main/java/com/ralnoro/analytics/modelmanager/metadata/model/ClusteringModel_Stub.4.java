package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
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
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

// Remote stub for the clustering model. Each method either invokes the server through
// reflection or marshals its arguments over a remote call, then unmarshals any result.
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface,
        AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Selects, for every method at once, which call path runs. When true, ref.invoke receives the
     * Method handle, the argument array and a per-method hash. When false, newCall receives an
     * operation number and a hash shared by all methods, and the arguments are written to the call
     * stream by hand.
     */
    private static boolean useNewInvoke;
    /**
     * These handles are passed to ref.invoke on the reflective path. The numeric suffix equals the
     * operation number used on the stream path for the same method, so addNote is 19 on both
     * paths.
     */
    private static Method $method_addNote_19;
    private static Method $method_addPermissions_20;
    private static Method $method_addRemark_21;
    private static Method $method_addScoreCode_22;
    private static Method $method_addSubfolder_23;
    private static Method $method_addTextAttachment_24;
    private static Method $method_addTextFile_25;
    private static Method $method_addTransactionListener_26;
    private static Method $method_addUserBinaryDoc_27;
    private static Method $method_addUserTextDoc_28;
    private static Method $method_checkin_29;
    private static Method $method_checkout_30;
    private static Method $method_commit_31;
    private static Method $method_copyTo_32;
    private static Method $method_delete_33;
    private static Method $method_deleteAttribute_34;
    private static Method $method_deleteAttributes_35;
    private static Method $method_deleteItem_36;
    private static Method $method_deleteSubfolder_37;
    private static Method $method_findParentLifecycle_38;
    private static Method $method_findParentProject_39;
    private static Method $method_findParentVersion_40;

    public void addNote(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // On the reflective path this long identifies addNote to the server. Each method
                // carries its own value, and it must match the value the server holds for the same
                // signature.
                ref.invoke(this, $method_addNote_19, new Object[]{arg0}, 7712534430750563219L);
            } else {
                // On the stream path the server picks the method by operation number 19 in the
                // operations table, so the numbers must stay aligned with that table's order. The
                // long here is the same for every method of this class.
                RemoteCall call = ref.newCall(this, operations, 19, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // A null argument is written as a null reference and arrives at the server as
                    // null.
                    out.writeObject(arg0);
                } catch (IOException e) {
                    // IOException is wrapped as MarshalException, a RemoteException, so the caller
                    // only ever sees declared types.
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // The call is released once invoke returns; a void method has no result stream to
                // read.
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            // Unchecked exceptions pass through unwrapped, including a ClassCastException thrown
            // by a result cast.
            throw e2;
        } catch (RemoteException e3) {
            // Transport failures are already RemoteExceptions and are rethrown unchanged, not
            // wrapped a second time.
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            // Any remaining checked exception is undeclared by this method, so it is wrapped in
            // UnexpectedException. This catch must stay last, or it would swallow the declared
            // types above it.
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void addPermissions(List arg0, List arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addPermissions_20, new Object[]{arg0, arg1}, 4266949707165814556L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 20, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments are written in parameter order, arg0 before arg1, and the server
                    // reads them back in that same order.
                    out.writeObject(arg0);
                    out.writeObject(arg1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void addRemark(RemarksInterface arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addRemark_21, new Object[]{arg0}, 1300461909816599354L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 21, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public ContentInterface addScoreCode(ReaderAdapter arg0) throws ServiceException, RemoteException {
        try {
            // Methods that return a value test the flag the other way round, so the reflective
            // path is the else branch here.
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 22, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // The result stream is opened only after invoke has returned normally. A failure
                // inside invoke skips this read.
                try {
                    ObjectInput in = call.getInputStream();
                    // A null result comes back as null. A result of the wrong type fails the cast
                    // with an unchecked ClassCastException, which is rethrown as is.
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    // The call is released in finally, so it is freed whether the read succeeds,
                    // throws or the cast fails.
                    ref.done(call);
                }
            } else {
                Object invokeReturn = ref.invoke(this, $method_addScoreCode_22, new Object[]{arg0}, 777169203333688277L);
                return (ContentInterface) invokeReturn;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public void addSubfolder(FolderInterface arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addSubfolder_23, new Object[]{arg0}, -2299804324852573816L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 23, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * This method also declares ItemAlreadyExistsException, but the catch chain below has no
     * branch for it. It reaches the caller unwrapped only if it is a ServiceException or a
     * RemoteException; otherwise it is wrapped as UnexpectedException.
     */
    public ContentInterface addTextAttachment(ReaderAdapter arg0, String arg1, Map arg2) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 24, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The three arguments are written as reader, name, then map, and the server
                    // must read them in that order.
                    out.writeObject(arg0);
                    out.writeObject(arg1);
                    out.writeObject(arg2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object invokeReturn = ref.invoke(this, $method_addTextAttachment_24, new Object[]{arg0, arg1, arg2}, 7153395595760515994L);
                return (ContentInterface) invokeReturn;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter arg0, String arg1, boolean arg2) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 25, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                    out.writeObject(arg1);
                    // The flag is written as a primitive with writeBoolean, not as an object. The
                    // server must read it as a primitive, and writing it with writeObject would
                    // desynchronize the rest of the stream.
                    out.writeBoolean(arg2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                // The reflective path takes only objects, so the flag is boxed before it is sent.
                // Both true and false map to a non-null Boolean.
                Object invokeReturn = ref.invoke(this, $method_addTextFile_25, new Object[]{arg0, arg1, new Boolean(arg2)}, 6254390870076034583L);
                return (ContentInterface) invokeReturn;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    /**
     * This method has no ServiceException branch. Any checked exception that is not a
     * RemoteException therefore ends up wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface arg0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addTransactionListener_26, new Object[]{arg0}, -6511777332369908940L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 26, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public ContentInterface addUserBinaryDoc(InputStreamAdapter arg0, String arg1) throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 27, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                    out.writeObject(arg1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object invokeReturn = ref.invoke(this, $method_addUserBinaryDoc_27, new Object[]{arg0, arg1}, -6521436758570503462L);
                return (ContentInterface) invokeReturn;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public ContentInterface addUserTextDoc(ReaderAdapter arg0, String arg1) throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 28, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                    out.writeObject(arg1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object invokeReturn = ref.invoke(this, $method_addUserTextDoc_28, new Object[]{arg0, arg1}, 3003759647225106942L);
                return (ContentInterface) invokeReturn;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public void checkin() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // A method without parameters passes null as the argument array rather than an
                // empty one.
                ref.invoke(this, $method_checkin_29, null, -8833240841754761330L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 29, -1777591096497547123L);
                // Nothing is marshalled, so no output stream is opened before invoke.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void checkout() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_checkout_30, null, 6153307880765361497L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 30, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError. Callers, static
     * initializers among them, then need not handle a checked exception.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void commit() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_commit_31, null, 8461082169793485964L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 31, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * The copy is returned as a MetadataInterface. The caller receives whatever object the server
     * sends back, cast to that type.
     */
    public MetadataInterface copyTo(FolderInterface arg0, String arg1) throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                // arg0 is the target folder and arg1 the name; they are written in that order.
                RemoteCall call = ref.newCall(this, operations, 32, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                    out.writeObject(arg1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    MetadataInterface result = (MetadataInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object invokeReturn = ref.invoke(this, $method_copyTo_32, new Object[]{arg0, arg1}, -8693026299199155888L);
                return (MetadataInterface) invokeReturn;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public void delete() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_delete_33, null, 5524676105212060426L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 33, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void deleteAttribute(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteAttribute_34, new Object[]{arg0}, -7430859456983296692L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 34, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void deleteAttributes(List arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteAttributes_35, new Object[]{arg0}, 5911159917882062437L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 35, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * The item is serialized as the single argument on both paths.
     */
    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteItem_36, new Object[]{item}, -237655255180519283L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 36, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(item);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void deleteSubfolder(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteSubfolder_37, new Object[]{arg0}, 6688590737044009946L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 37, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                // With no arguments, invoke follows newCall directly and only the result stream is
                // used.
                RemoteCall call = ref.newCall(this, operations, 38, -1777591096497547123L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // A null here is returned unchanged; the stub does not check for it.
                    LifecycleInterface result = (LifecycleInterface) in.readObject();
                    return result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object invokeReturn = ref.invoke(this, $method_findParentLifecycle_38, null, 7437220525979490569L);
                // On the reflective path the same cast applies, so the type rules match the stream
                // path.
                return (LifecycleInterface) invokeReturn;
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 39, -1777591096497547123L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ProjectInterface result = (ProjectInterface) in.readObject();
                    return result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object invokeReturn = ref.invoke(this, $method_findParentProject_39, null, -5669489369252394491L);
                return (ProjectInterface) invokeReturn;
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 40, -1777591096497547123L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    VersionInterface result = (VersionInterface) in.readObject();
                    return result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object invokeReturn = ref.invoke(this, $method_findParentVersion_40, null, 365826195154797513L);
                return (VersionInterface) invokeReturn;
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

}

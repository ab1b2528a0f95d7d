package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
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
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub that forwards metadata, folder, path and permission calls to the remote object.
public final class ReportingTask_Stub
    extends RemoteStub
    implements ReportingTaskInterface, MMFolderInterface, com.ralnoro.services.information.metadata.FolderInterface, MetadataInterface, Remote {

    /**
     * Sends one string argument and returns the remote String, or null if the server returns null.
     * This signature does not declare ServiceException, so one raised remotely is not rethrown as
     * itself here; it falls into the last catch and reaches the caller wrapped in
     * UnexpectedException.
     */
    public String getMMPath(String param1) throws RemoteException {
        try {
            // Two wire paths exist for every method here. When set, the call goes through the
            // reflective RemoteRef.invoke with a per-method hash. Otherwise it goes through the
            // older newCall path, which names the method by operation index.
            if (useNewInvoke) {
                // The long is the method hash, which the server uses to pick the target method. It
                // must match the server's hash for this exact signature, so renaming the method or
                // changing its parameter types breaks this call until both sides agree.
                Object obj = ref.invoke(this, $method_getMMPath_67,
                        new Object[]{param1}, 2975879766245060420L);
                return ((String)obj);
            } else {
                // On this path, 67 is the operation index, which must match the server's numbering
                // for getMMPath. The long is the interface hash, shared by every legacy call in
                // this class. If either differs from what the server expects, the call is rejected
                // rather than sent to the wrong method.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 67, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments must be written in declaration order, because the receiving side
                    // reads them back in that same order.
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                // This sends the call and waits for the reply. The return value can only be read
                // after this returns, and any exception the server sent back is thrown from here
                // instead.
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // A ClassCastException from the cast below is not caught by the two handlers
                    // that follow. It still runs the finally block and then leaves through the
                    // RuntimeException clause.
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    // This releases the call once the reply has been read, whether reading
                    // succeeded or threw. It only covers failures after invoke. A marshalling
                    // failure above leaves before this try is entered.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            // The catch order matters. Unchecked exceptions pass through unchanged before the
            // catch-all can wrap them.
            throw e;
        } catch (RemoteException e) {
            // MarshalException and UnmarshalException are RemoteExceptions, so the ones thrown
            // above reach the caller as they are.
            throw e;
        } catch (Exception e) {
            // Only checked exceptions that the signature does not declare get here. They are
            // wrapped so that nothing escapes outside the method's throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments, so the legacy path writes nothing before invoking. The result is the Map
     * deserialized from the reply.
     */
    public Map getMMUserAttributes() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                // A no-argument call passes null, not an empty array, as its parameter list.
                Object obj = ref.invoke(this, $method_getMMUserAttributes_68, null, 7167995970191445370L);
                return ((Map)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 68, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((Map)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException is checked separately, after the RuntimeException and
            // RemoteException catches. It cannot be a subtype of either, because Java rejects a
            // catch clause that an earlier one makes unreachable. Declaring it in the throws
            // clause is what keeps it from being wrapped below.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so any other checked failure from the server reaches the
     * caller as UnexpectedException.
     */
    public List getModelIds() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getModelIds_69, null, 3469055417798619026L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 69, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Returns the remote list of model names, as it arrives in the reply.
     */
    public List getModelNames() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getModelNames_70, null, 4077451744742583663L);
                return ((List)obj);
            } else {
                RemoteCall call =ref.newCall((RemoteObject) this, operations, 70, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Returns the remote list of models. The cast to List is the only check made on the reply.
     */
    public List getModels() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getModels_71, null, -1668412295688399657L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 71, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * The Date is deserialized from the reply, so changing it on the caller's side does not change
     * the server's value.
     */
    public Date getModifyDate() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getModifyDate_72, null, -6340275859991883193L);
                return ((Date)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 72, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((Date)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Declares only RemoteException, so any other checked failure from the server is wrapped in
     * UnexpectedException.
     */
    public String getName() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getName_73, null, 6317137956467216454L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 73, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Returns the note as the list the server sends.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getNote_74, null, 5211786214878768372L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 74, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Returns the note as a single string. This is a separate remote method from getNote, with its
     * own index and hash.
     */
    public String getNoteAsString() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getNoteAsString_75,null, -2232222822509168669L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 75, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Declares only RemoteException, the same as getName.
     */
    public String getOwner() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getOwner_76, null, 6336215406482676905L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 76, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Whatever the server returns must be castable to FolderInterface, or a ClassCastException
     * reaches the caller.
     */
    public FolderInterface getParent() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getParent_77, null, -2900055588143422843L);
                return ((FolderInterface)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 77, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((FolderInterface)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Sends one string argument and returns the remote String.
     */
    public String getParentPath(String param1) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getParentPath_78,
                                        new Object[]{param1}, 7561765735949755548L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 78, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Returns the remote list of parents.
     */
    public List getParents() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getParents_79,null, -571488120429575443L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 79, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * The no-argument overload of getPath. On the legacy path, the only thing that separates it
     * from getPath(String) is its operation index, 80 here and 81 there.
     */
    public String getPath() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPath_80, null, -5251162632552855607L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 80, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * The one-argument overload of getPath. It has its own method hash and index, 81. Swapping the
     * index with the other overload would send calls to the wrong server method.
     */
    public String getPath(String param1) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPath_81,
                        new Object[]{param1}, -7796083542636641799L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 81, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * IllegalStateException is unchecked, so the RuntimeException clause rethrows it unchanged,
     * just like any other runtime failure.
     */
    public PathUrl getPathUrl() throws ServiceException,
        IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPathUrl_82, null, -5852690016123371910L);
                return ((PathUrl)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 82, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((PathUrl)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * The one-argument overload of getPathUrl, with index 83. Its exception handling is the same
     * as the no-argument form.
     */
    public PathUrl getPathUrl(String param1) throws ServiceException,
        IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPathUrl_83,
                        new Object[]{param1}, 1313704443948581275L);
                return ((PathUrl)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 83, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((PathUrl)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Sends one string and returns the list the server builds for it.
     */
    public List getPaths(String param1) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPaths_84,
                        new Object[]{param1}, 4691299650759510396L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 84, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Sends an identity and a permission, and returns the permission object the server answers
     * with.
     */
    public PermissionInterface getPermission(IdentityInterface param1,
                                             PermissionInterface param2) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPermission_85,
                        new Object[]{param1, param2}, -3552837499407280324L);
                return ((PermissionInterface)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 85, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The identity must go before the permission, the same order as the
                    // parameters.
                    out.writeObject(param1);
                    out.writeObject(param2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((PermissionInterface)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * The one-argument overload of getPermissions, with index 86. It is told apart from the
     * two-argument form only by its index and hash.
     */
    public List getPermissions(IdentityInterface param1) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPermissions_86,
                        new Object[]{param1}, -1111078348527248939L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 86, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * The two-argument overload, with index 87. The string array is sent along with the identity.
     */
    public List getPermissions(IdentityInterface param1,
                               String[] param2) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPermissions_87,
                        new Object[]{param1, param2}, 2644692351012011472L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 87, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                    // The array is serialized as one object after the identity. Changes the server
                    // makes to its copy are not reflected back into the caller's array.
                    out.writeObject(param2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * Returns the remote string. Both ServiceException and RemoteException are passed through
     * unwrapped.
     */
    public String getPostCode() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPostCode_88, null, 1089231273290324608L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 88, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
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
     * This static flag is shared by every instance of this stub, so all calls in the process use
     * the same wire path. While it is false, every method takes the legacy branch.
     */
    private static boolean useNewInvoke;

    /**
     * Each reflective path passes one of these Method objects. The numeric suffix matches the
     * operation index that the same method uses on the legacy path. Each field must refer to the
     * interface method with the same name and parameter types, or the method hash and the target
     * no longer match.
     */
    private static Method $method_getMMPath_67;
    private static Method $method_getMMUserAttributes_68;
    private static Method $method_getModelIds_69;
    private static Method $method_getModelNames_70;
    private static Method $method_getModels_71;
    private static Method $method_getModifyDate_72;
    private static Method $method_getName_73;
    private static Method $method_getNote_74;
    private static Method $method_getNoteAsString_75;
    private static Method $method_getOwner_76;
    private static Method $method_getParent_77;
    private static Method $method_getParentPath_78;
    private static Method $method_getParents_79;
    private static Method $method_getPath_80;
    private static Method $method_getPath_81;
    private static Method $method_getPathUrl_82;
    private static Method $method_getPathUrl_83;
    private static Method $method_getPaths_84;
    private static Method $method_getPermission_85;
    private static Method $method_getPermissions_86;
    private static Method $method_getPermissions_87;
    private static Method $method_getPostCode_88;

}

package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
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
 * Client-side proxy for a remote ModelGroup. Every interface method here forwards its call to the
 * server object and returns or throws whatever the server produced. It holds no state of its own
 * beyond the inherited remote reference and the static lookup fields below.
 */
public final class ModelGroup_Stub extends RemoteStub implements ModelGroupInterface, MMFolderInterface,
        FolderInterface, MetadataInterface, Remote {
    /**
     * Chooses the wire protocol for every method of every instance, since it is static. True sends
     * the reflective Method plus a per-method hash. False sends an operation index plus one hash
     * shared by the whole interface. Whichever path is taken must match what the server side
     * expects, or the call is rejected there.
     */
    private static boolean useNewInvoke;
    /**
     * Used only on the first path. The numeric suffix equals the operation index the second path
     * passes to newCall, e.g. 112 for removeKeyword and 138 for version. Keep the two in step when
     * adding or reordering methods.
     */
    private static Method $method_removeKeyword_112;
    private static Method $method_removePermissions_113;
    private static Method $method_removeSubfolder_114;
    private static Method $method_removeUserAttribute_115;
    private static Method $method_rollback_116;
    private static Method $method_setAttribute_117;
    private static Method $method_setAttributes_118;
    private static Method $method_setDescription_119;
    private static Method $method_setFolderType_120;
    private static Method $method_setGUID_121;
    private static Method $method_setGeneralProperties_122;
    private static Method $method_setKeywords_123;
    private static Method $method_setMMAttribute_124;
    private static Method $method_setMMAttributes_125;
    private static Method $method_setMMUserAttributes_126;
    private static Method $method_setName_127;
    private static Method $method_setOwner_128;
    private static Method $method_setPermission_129;
    private static Method $method_setProperties_130;
    private static Method $method_setRemarksList_131;
    private static Method $method_setRepository_132;
    private static Method $method_setUserProperties_133;
    private static Method $method_startTransaction_134;
    private static Method $method_transactionEvent_135;
    private static Method $method_uncheckout_136;
    private static Method $method_update_137;
    private static Method $method_version_138;

    public void removeKeyword(String arg0) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The long argument is the hash that identifies removeKeyword(String) to the
                // server. If the signature changes, this value must change with it or dispatch
                // fails.
                ref.invoke(this, $method_removeKeyword_112, new Object[]{arg0}, -2945422562335956220L);
            } else {
                // Index 112 picks removeKeyword out of the operations table. The long is the
                // interface hash, the same in every call of this class. Both must agree with the
                // server's table.
                RemoteCall call = ref.newCall(this, operations, 112, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments are serialized in parameter order, and the server reads them back
                    // in that same order. A value that cannot be serialized fails here as an
                    // IOException and surfaces to the caller as MarshalException.
                    out.writeObject(arg0);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Sends the call and waits for the reply; an exception raised on the server is
                // rethrown from this line. A void method reads nothing back, so done follows
                // directly.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Reached by any checked exception not named in this method's throws clause. Here that
            // includes a ServiceException, which this method does not declare.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removePermissions(List arg0, List arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removePermissions_113, new Object[]{arg0, arg1}, -1430451686368349931L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 113, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                    // arg1 is written after arg0, and the server reads both positionally. Swapping
                    // the parameters means changing both sides.
                    out.writeObject(arg1);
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

    public void removeSubfolder(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeSubfolder_114, new Object[]{arg0}, -740700155480035133L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 114, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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

    public void removeUserAttribute(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeUserAttribute_115, new Object[]{arg0}, 8882137528149707820L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 115, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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

    public void rollback() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No parameters, so the argument array is null here. On the second path nothing is
                // written before invoke.
                ref.invoke(this, $method_rollback_116, null, -2202008398766919932L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 116, -4816897405172146019L);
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

    public void setAttribute(String arg0, String arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setAttribute_117, new Object[]{arg0, arg1}, -2458388572954640062L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 117, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                    out.writeObject(arg1);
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
     * The map is serialized as one object, so every key and value in it must be serializable.
     * Otherwise the call fails with MarshalException before reaching the server.
     */
    public void setAttributes(Map arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setAttributes_118, new Object[]{arg0}, 8200640145628384533L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 118, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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

    public void setDescription(String arg0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setDescription_119, new Object[]{arg0}, 1187524813690193809L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 119, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setFolderType(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setFolderType_120, new Object[]{arg0}, -7787676360753664499L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 120, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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
     * IllegalStateException is unchecked, so it needs no catch of its own. It leaves through the
     * RuntimeException branch like any other runtime failure.
     */
    public void setGUID(String arg0) throws IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setGUID_121, new Object[]{arg0}, -8022097097633271269L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 121, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setGeneralProperties(Map arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setGeneralProperties_122, new Object[]{arg0}, -2076829255794239846L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 122, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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

    public void setKeywords(List arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setKeywords_123, new Object[]{arg0}, -1309350114524522354L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 123, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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

    public void setMMAttribute(String arg0, String arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setMMAttribute_124, new Object[]{arg0, arg1}, 1997335002187127042L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 124, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                    out.writeObject(arg1);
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

    public void setMMAttributes(Map arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setMMAttributes_125, new Object[]{arg0}, -3453512166758049412L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 125, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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

    public void setMMUserAttributes(Map arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setMMUserAttributes_126, new Object[]{arg0}, -6103154828678073158L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 126, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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

    public void setName(String arg0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setName_127, new Object[]{arg0}, 1344297395548290975L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 127, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setOwner(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setOwner_128, new Object[]{arg0}, -5252102759142200383L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 128, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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
     * Both arguments are serialized, so each must be serializable or an exported remote object.
     * They are written identity first, then permission, and the server reads them in that order.
     */
    public void setPermission(IdentityInterface arg0, PermissionInterface arg1)
            throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setPermission_129, new Object[]{arg0, arg1}, 3407969378909405818L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 129, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                    out.writeObject(arg1);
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
     * Same forwarding pattern as setAttributes. The throws clause lists RemoteException first, but
     * catch order below still handles RemoteException before ServiceException.
     */
    public void setProperties(Map arg0) throws RemoteException, ServiceException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setProperties_130, new Object[]{arg0}, -4406590306618415332L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 130, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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

    public void setRemarksList(List arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setRemarksList_131, new Object[]{arg0}, 3751382643998809091L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 131, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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
     * The repository argument travels by serialization like any other parameter. A failure there
     * becomes MarshalException on the second path.
     */
    public void setRepository(RepositoryInterface arg0) throws IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setRepository_132, new Object[]{arg0}, -590793409437549854L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 132, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setUserProperties(Map arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setUserProperties_133, new Object[]{arg0}, -2239297007928827940L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 133, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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
     * The only method here that returns a value, so the reply stream must be read before the call
     * is released.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // On this path the remote reference returns the already deserialized result. A
                // result of the wrong type fails the cast with ClassCastException, which passes
                // through the RuntimeException branch unwrapped.
                Object object = ref.invoke(this, $method_startTransaction_134, null, -689457942801763159L);

                return (MetadataInterface) object;
            } else {
                RemoteCall call = ref.newCall(this, operations, 134, -4816897405172146019L);
                // Unlike the void methods, done cannot follow immediately; the result is still
                // waiting in the reply stream.
                ref.invoke(call);

                MetadataInterface $result;

                try {
                    ObjectInput in = call.getInputStream();
                    // ClassNotFoundException means the class of the returned object is not
                    // available in this JVM. It is reported as UnmarshalException, just like an
                    // I/O failure while reading.
                    $result = (MetadataInterface) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Placed in finally so the call is released whether reading the result
                    // succeeds or fails.
                    ref.done(call);
                }

                return $result;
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
     * The argument is written as a serialized value, or as its stub if it is an exported remote
     * object. Either way it must be one of the two, or marshalling fails.
     */
    public void transactionEvent(MetadataInterface arg0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_transactionEvent_135, new Object[]{arg0}, 8887735454357848532L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 135, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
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
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments, so both paths send only the method identity. Index 136 on the second
     * path, matching the field suffix.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_uncheckout_136, null, -5716341387863267811L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 136, -4816897405172146019L);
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
     * Takes no arguments, so nothing is marshalled. A ServiceException from the server is rethrown
     * unchanged because it is declared here.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_update_137, null, 1280084423979775606L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 137, -4816897405172146019L);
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
     * Takes no arguments and returns nothing. Index 138 is the highest operation number used in
     * this class.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_version_138, null, 8832550225779068552L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 138, -4816897405172146019L);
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

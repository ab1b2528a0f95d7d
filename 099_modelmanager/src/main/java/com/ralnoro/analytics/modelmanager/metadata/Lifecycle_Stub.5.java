package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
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
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI proxy that forwards each listed call to a remote object through the inherited
 * ref. Every method has the same shape: a reflective path when useNewInvoke is set, otherwise an
 * operation-number path that marshals arguments by hand.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    // Chooses the reflective invoke path over the operation-number call path.
    private static boolean useNewInvoke;
    /**
     * One Method per remote operation, used only by the reflective path. The numeric suffix
     * matches the operation number passed to newCall on the other path (getContentItems is 40,
     * getMMAttribute is 59), so renumbering one side alone sends calls to the wrong operation.
     */
    private static Method $method_getContentItems_40;
    private static Method $method_getCreateDate_41;
    private static Method $method_getDescription_42;
    private static Method $method_getEntityKey_43;
    private static Method $method_getEntityURL_44;
    private static Method $method_getExtensions_45;
    private static Method $method_getFolderType_46;
    private static Method $method_getGUID_47;
    private static Method $method_getGeneralProperties_48;
    private static Method $method_getHistory_49;
    private static Method $method_getHistoryAsString_50;
    private static Method $method_getIdentities_51;
    private static Method $method_getItem_52;
    private static Method $method_getItemByClass_53;
    private static Method $method_getItemByType_54;
    private static Method $method_getItems_55;
    private static Method $method_getItemsByClass_56;
    private static Method $method_getItemsByType_57;
    private static Method $method_getKeywords_58;
    private static Method $method_getMMAttribute_59;

    /**
     * Both paths must send the same argument and return the same List; only the wire protocol
     * differs.
     */
    public List getContentItems(boolean flag) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                // The reflective path takes arguments as an Object array, so the primitive flag is
                // boxed here. The trailing long is this method's own hash, distinct for every
                // method.
                Object result = this.ref.invoke(this, $method_getContentItems_40, new Object[]{new Boolean(flag)}, -7352497924146843144L);
                return (List)result;
            } else {
                // Operation 40 indexes the operations table; the second long is shared by every
                // call in this class and identifies the interface rather than the method.
                RemoteCall call = this.ref.newCall(this, operations, 40, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // Written as a primitive boolean, not an object, so the receiving side must
                    // read it with readBoolean in the same position.
                    out.writeBoolean(flag);
                } catch (IOException e) {
                    // Fails before the request is sent, so no remote work has happened when this
                    // is thrown.
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Sends the request and blocks for the reply; an exception raised by the remote
                // method surfaces from this call and skips the unmarshalling below.
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    // A null return passes the cast unchanged. A non-List object throws
                    // ClassCastException, which is unchecked and reaches the caller unwrapped.
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Runs whether or not the return could be read, so the call is always released
                    // once a reply has arrived.
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            // RemoteException must come before Exception, or transport failures would be wrapped
            // twice.
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is outside this method's throws clause, so it is wrapped
            // to keep the signature.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments, so the output stream is never opened; the call goes straight to invoke.
     */
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                // A null argument array stands for "no arguments" on the reflective path.
                Object result = this.ref.invoke(this, $method_getCreateDate_41, null, 8951706297049082161L);
                return (Date)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 41, 6954302521428931765L);
                this.ref.invoke(call);

                Date result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (Date)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * Declares only RemoteException, so a ServiceException from the remote side falls to the last
     * clause and arrives as UnexpectedException.
     */
    public String getDescription() throws RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getDescription_42, null, 6422245352532609268L);
                return (String)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 42, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * IllegalStateException is unchecked; it needs no clause of its own and reaches the caller
     * through the RuntimeException clause.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getEntityKey_43, null, -4451258846044427579L);
                return (String)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 43, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getEntityURL_44, null, -7922427105319074282L);
                return (String)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 44, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public List getExtensions() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getExtensions_45, null, -6484744825045916060L);
                return (List)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 45, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public String getFolderType() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getFolderType_46, null, 82485119353721794L);
                return (String)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 46, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * Like getDescription, only RemoteException is declared, so remote ServiceExceptions are
     * wrapped.
     */
    public String getGUID() throws RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getGUID_47, null, 3260985488095191836L);
                return (String)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 47, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getGeneralProperties_48, null, -7399677858684942998L);
                return (Map)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 48, 6954302521428931765L);
                this.ref.invoke(call);

                Map result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (Map)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public List getHistory() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getHistory_49, null, -4171200044995156183L);
                return (List)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 49, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getHistoryAsString_50, null, 6644789292711526358L);
                return (String)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 50, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public List getIdentities() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
                return (List)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 51, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * A null name is written as a null object reference; the stub does not check it.
     */
    public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItem_52, new Object[]{name}, 4163538316302492373L);
                return (MetadataInterface)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 52, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                MetadataInterface result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (MetadataInterface)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * The remote side reads arguments in write order: name first, then itemClass. Swapping these
     * writes breaks the call without any compile error.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                // Argument order in this array must match the Method's parameter order, the same
                // order used in the manual writes below.
                Object result = this.ref.invoke(this, $method_getItemByClass_53, new Object[]{name, itemClass}, 1826641818706392452L);
                return (MetadataInterface)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 53, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    // A Class object is serialized by its descriptor, so the class must be
                    // resolvable on the receiving side.
                    out.writeObject(itemClass);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                MetadataInterface result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (MetadataInterface)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * Arguments go out as name, then type; both are Strings, so a swapped order would still
     * marshal and silently query the wrong thing.
     */
    public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItemByType_54, new Object[]{name, type}, -3051022734743352874L);
                return (MetadataInterface)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 54, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    out.writeObject(type);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                MetadataInterface result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (MetadataInterface)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * Same shape as getHistory and getIdentities; only the operation number, method hash and
     * Method field differ.
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItems_55, null, -5479756850677035350L);
                return (List)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 55, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * The single Class argument is marshalled as an object, same as in getItemByClass.
     */
    public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItemsByClass_56, new Object[]{itemClass}, -8715157264329806954L);
                return (List)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 56, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(itemClass);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * The type string is sent as is; null is written as a null reference.
     */
    public List getItemsByType(String type) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItemsByType_57, new Object[]{type}, 6864106479745156699L);
                return (List)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 57, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(type);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * Declares only RemoteException, so a ServiceException from the remote side becomes
     * UnexpectedException.
     */
    public List getKeywords() throws RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getKeywords_58, null, -232382517811083357L);
                return (List)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 58, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * The reply is cast to String; a null reply is returned as null.
     */
    public String getMMAttribute(String name) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getMMAttribute_59, new Object[]{name}, 8535787158898804190L);
                return (String)result;
            } else {
                // Operation 59 is the last index used here; it must stay aligned with
                // $method_getMMAttribute_59 and with the entry at that position in operations.
                RemoteCall call = this.ref.newCall(this, operations, 59, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
 * RMI stub that forwards calls to the remote model group.
 */
public final class ModelGroup_Stub extends RemoteStub implements ModelGroupInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Chooses the call path for every method in this class. When true, calls go through ref.invoke
     * with a Method and a per-method hash. When false, they go through newCall with an operation
     * index and a shared hash. Both paths must reach the same remote method.
     */
    private static boolean useNewInvoke;
    /**
     * There is one Method field per remote operation. The numeric suffix equals the operation
     * index used on the other path: 45 here pairs with newCall(..., 45, ...) in getExtensions.
     * Renumbering one without the other sends calls to a different operation.
     */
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
    private static Method $method_getMMAttributes_60;
    private static Method $method_getMMPath_61;
    /**
     * getMMPath has two overloads, so each has its own Method field, index and hash: 61 for the
     * no-argument form and 62 for the String form. The name alone cannot tell them apart.
     */
    private static Method $method_getMMPath_62;
    private static Method $method_getMMUserAttributes_63;
    private static Method $method_getModelGroups_64;
    private static Method $method_getModifyDate_65;
    private static Method $method_getName_66;
    private static Method $method_getNote_67;

    /**
     * Returns the remote object's extensions. A null reply passes through the cast as null. A
     * reply of another type fails the cast with a ClassCastException, which the RuntimeException
     * clause below rethrows unchanged.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The method takes no arguments, so null stands in for the argument array. The
                // long is this method's own hash and differs for each method. It must agree with
                // the server's view of the same signature.
                Object res = ref.invoke(this, $method_getExtensions_45, null, -6484744825045916060L);
                return (List)res;
            } else {
                // This path addresses the method by its index in operations plus a hash that is
                // identical in every method of this class. Changing that shared value on one side
                // only breaks every call made on this path, not just this one.
                RemoteCall call = ref.newCall(this, operations, 45, -4816897405172146019L);
                // Nothing is written to the output stream first because there are no arguments.
                ref.invoke(call);
                try {
                    // The reply can only be read after ref.invoke has returned normally.
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    // A failure to read the reply becomes an UnmarshalException. That is a
                    // RemoteException, so the outer RemoteException clause rethrows it as is
                    // instead of wrapping it.
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Releases the call whether reading the result succeeded or failed. It is not
                    // reached if ref.invoke itself throws, because that call sits outside this
                    // try.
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
            // An example is a checked exception from the server whose type is not in this method's
            // throws list.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Follows the same steps as getExtensions with operation index 46. The reply is cast to
     * String, and a null reply stays null.
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getFolderType_46, null, 82485119353721794L);
                return (String)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 46, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Declares only RemoteException, so there is no ServiceException clause. A ServiceException
     * reaching this stub is wrapped in UnexpectedException by the last clause.
     */
    public String getGUID() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getGUID_47, null, 3260985488095191836L);
                return (String)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 47, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * The reply is cast to Map. A null reply is returned as null, and a non-Map reply becomes a
     * ClassCastException for the caller.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getGeneralProperties_48, null, -7399677858684942998L);
                return (Map)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 48, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (Map)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * This takes no arguments and casts the reply to List, like getExtensions, but it uses index
     * 49 and its own hash.
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getHistory_49, null, -4171200044995156183L);
                return (List)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 49, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Same shape as getHistory, but the reply must be a String rather than a List.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getHistoryAsString_50, null, 6644789292711526358L);
                return (String)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 50, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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

    public List getIdentities() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
                return (List)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 51, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Takes one argument. On the first path it is wrapped in a one-element array. On the other
     * path it is written to the call's output stream. A null arg1 is sent as null on both paths.
     */
    public MetadataInterface getItem(String arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getItem_52, new Object[] {arg1}, 4163538316302492373L);
                return (MetadataInterface)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 52, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments must be written before ref.invoke, because invoke sends the call.
                    // Anything written after that point does not reach the server.
                    out.writeObject(arg1);
                } catch (IOException e) {
                    // A failure while writing arguments becomes a MarshalException, which is also
                    // rethrown as a RemoteException. ref.done is not called for this call, because
                    // the failure comes before the try that holds it.
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // The reply is cast to MetadataInterface. Whatever object the server returns
                    // must implement it, or the caller gets a ClassCastException.
                    return (MetadataInterface)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Takes two arguments. Their order in the array and in the writeObject sequence must match the
     * parameter order, because the server reads them by position.
     */
    public MetadataInterface getItemByClass(String arg1, Class arg2) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getItemByClass_53, new Object[] {arg1, arg2}, 1826641818706392452L);
                return (MetadataInterface)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 53, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg1);
                    // The Class argument is serialized as a class descriptor, so the receiving
                    // side must be able to resolve that class. If it cannot, the call fails
                    // remotely rather than here.
                    out.writeObject(arg2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (MetadataInterface)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Same as getItemByClass, but both arguments are Strings. Swapping them would still marshal
     * without error and would quietly send the values in the wrong roles.
     */
    public MetadataInterface getItemByType(String arg1, String arg2) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getItemByType_54, new Object[] {arg1, arg2}, -3051022734743352874L);
                return (MetadataInterface)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 54, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg1);
                    out.writeObject(arg2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (MetadataInterface)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Uses no arguments, index 55 and a List reply. The operation is separate from getItemsByClass
     * and getItemsByType, each of which has its own index and hash.
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getItems_55, null, -5479756850677035350L);
                return (List)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 55, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Sends a single Class argument, with the same resolution requirement as in getItemByClass.
     */
    public List getItemsByClass(Class arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getItemsByClass_56, new Object[] {arg1}, -8715157264329806954L);
                return (List)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 56, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Sends a single String argument and expects a List back, using index 57.
     */
    public List getItemsByType(String arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getItemsByType_57, new Object[] {arg1}, 6864106479745156699L);
                return (List)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 57, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Like getGUID, this declares only RemoteException, so a ServiceException that reaches it ends
     * up wrapped in UnexpectedException.
     */
    public List getKeywords() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getKeywords_58, null, -232382517811083357L);
                return (List)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 58, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * The single String argument is written before invoke, and the reply is cast to String.
     */
    public String getMMAttribute(String arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getMMAttribute_59, new Object[] {arg1}, 8535787158898804190L);
                return (String)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 59, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * The reply must be a Map. A mismatch surfaces as a ClassCastException, not as a
     * RemoteException.
     */
    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getMMAttributes_60, null, 8995795646770976036L);
                return (Map)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 60, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (Map)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * The no-argument overload uses index 61. It declares ServiceException, unlike the String
     * overload below.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getMMPath_61, null, 7160793460500681065L);
                return (String)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 61, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * The String overload uses index 62 and its own hash. It declares only RemoteException, so
     * ServiceException from this call is wrapped rather than passed through.
     */
    public String getMMPath(String arg1) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getMMPath_62, new Object[] {arg1}, 2975879766245060420L);
                return (String)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 62, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Follows the same pattern as getMMAttributes, with index 63 and a Map reply.
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getMMUserAttributes_63, null, 7167995970191445370L);
                return (Map)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 63, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (Map)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Uses no arguments, index 64 and a List reply.
     */
    public List getModelGroups() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getModelGroups_64, null, -95805600482337363L);
                return (List)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 64, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * The reply is cast to Date. A null reply passes through as null, so callers must allow for
     * it.
     */
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getModifyDate_65, null, -6340275859991883193L);
                return (Date)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 65, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (Date)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * Declares only RemoteException, like getGUID and getKeywords. Any ServiceException is wrapped
     * in UnexpectedException by the last clause.
     */
    public String getName() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getName_66, null, 6317137956467216454L);
                return (String)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 66, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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
     * The reply is cast to List, not String. The server must return a List here, or the caller
     * gets a ClassCastException.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object res = ref.invoke(this, $method_getNote_67, null, 5211786214878768372L);
                return (List)res;
            } else {
                RemoteCall call = ref.newCall(this, operations, 67, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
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

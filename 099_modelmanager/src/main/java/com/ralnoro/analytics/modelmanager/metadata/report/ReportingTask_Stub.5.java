package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a remote reporting task. Every method forwards its call over the RemoteRef
 * held in ref. Each call is therefore a network round trip and may fail with RemoteException, even
 * for simple getters. The methods here use operation numbers 44 through 66, which is 23
 * consecutive slots (66 - 44 + 1). Each number must match its position in operations and the
 * method the server side expects at that slot.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Picks the dispatch path for every method. When true, calls go through RemoteRef.invoke with
     * a cached Method and a per-method hash. When false, calls go through newCall with an
     * operation number. It defaults to false, so the operation-number path is taken unless
     * something sets it.
     */
    private static boolean useNewInvoke;
    
    /* Cached java.lang.reflect.Method results for newer RemoteRef.invoke. */
    private static Method $method_getDescription_44;
    private static Method $method_getEntityKey_45;
    private static Method $method_getEntityURL_46;
    private static Method $method_getExtensions_47;
    private static Method $method_getFolderType_48;
    private static Method $method_getFrequency_49;
    private static Method $method_getGUID_50;
    private static Method $method_getGeneralProperties_51;
    private static Method $method_getHistory_52;
    private static Method $method_getHistoryAsString_53;
    private static Method $method_getIdentities_54;
    private static Method $method_getItem_55;
    private static Method $method_getItemByClass_56;
    private static Method $method_getItemByType_57;
    private static Method $method_getItems_58;
    private static Method $method_getItemsByClass_59;
    private static Method $method_getItemsByType_60;
    private static Method $method_getKeywords_61;
    private static Method $method_getLastTransformedBy_62;
    private static Method $method_getLastTransformedDate_63;
    private static Method $method_getMMAttribute_64;
    private static Method $method_getMMAttributes_65;
    private static Method $method_getMMPath_66;
    
    /**
     * getDescription uses opnum 44 and takes no arguments. Only RemoteException is declared, so
     * any other checked exception from the call is wrapped.
     */
    @Override
    public String getDescription()
                          throws 
                                 java.rmi.RemoteException {
        // The outer try sends failures from both dispatch paths through the same catch chain.
        try {
            // The flag is read on every call. Because it is static, changing it switches all later
            // calls on every instance of this stub.
            if (useNewInvoke) {
                // The trailing long is the per-method hash for the Method-based call. It differs
                // for each method and must agree with what the server computes for the same
                // signature.
                Object $result = ref.invoke(this, $method_getDescription_44, 
                    null, 6422245352532609268L);
                return ((String)$result);
            } else {
                // On this path, 44 selects the entry in operations. Every method passes the same
                // trailing long, so that value identifies the interface as a whole, not this
                // method.
                RemoteCall call = ref.newCall(this,
                                              operations, 44,
                                              -2076132972007080489L);
                // There are no arguments to write, so the request is sent straight away.
                ref.invoke(call);
                try {
                    // The result is read only after invoke returns, from the stream that holds the
                    // serialized return value.
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    // Both read failures become UnmarshalException, which is a RemoteException, so
                    // callers see one failure type for a bad reply.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    // This runs whether the read succeeded or threw, so the reference can clean up
                    // or reuse the call's connection.
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            // A RuntimeException passes through unchanged. This includes a ClassCastException when
            // the reply has an unexpected type.
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            // This catch must stay ahead of the Exception catch; otherwise remote failures would
            // be wrapped a second time.
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            // Any other checked exception cannot be declared by the signature. It is wrapped in
            // UnexpectedException, which is itself a RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * getEntityKey uses opnum 45. The IllegalStateException in the throws clause is unchecked, so
     * it reaches the caller through the RuntimeException catch. ServiceException passes through as
     * declared.
     */
    @Override
    public String getEntityKey()
                        throws 
                               com.ralnoro.services.ServiceException, 
                               java.lang.IllegalStateException, 
                               java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getEntityKey_45, 
                    null, -4451258846044427579L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 45,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            // Only checked exceptions other than RemoteException and ServiceException reach this
            // wrap.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getEntityURL uses opnum 46, takes no arguments and also lets ServiceException through.
     */
    @Override
    public String getEntityURL()
                        throws 
                               com.ralnoro.services.ServiceException, 
                               java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getEntityURL_46, 
                    null, -7922427105319074282L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 46,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getExtensions uses opnum 47. The reply is cast to a raw List, so element types are not
     * checked here. A wrong element type only shows up when the caller uses the entries. A null
     * reply passes the cast and is returned as null.
     */
    @Override
    public java.util.List getExtensions()
                           throws 
                                  com.ralnoro.services.ServiceException, 
                                  java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getExtensions_47, 
                    null, -6484744825045916060L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 47,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getFolderType uses opnum 48 and takes no arguments.
     */
    @Override
    public String getFolderType()
                         throws 
                                com.ralnoro.services.ServiceException, 
                                java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getFolderType_48, 
                    null, 82485119353721794L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 48,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getFrequency uses opnum 49. Frequency must be deserializable on this side. If its class
     * cannot be loaded, the read fails with ClassNotFoundException, which is reported as
     * UnmarshalException.
     */
    @Override
    public Frequency getFrequency()
                       throws 
                              java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getFrequency_49, 
                    null, -2648915500963476993L);
                return ((Frequency)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 49,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((Frequency)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * getGUID uses opnum 50. Only RemoteException is declared, so ServiceException would arrive
     * wrapped in UnexpectedException.
     */
    @Override
    public String getGUID()
                    throws 
                           java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getGUID_50, null, 
                    3260985488095191836L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 50,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * getGeneralProperties uses opnum 51. The reply is cast to a raw Map, so key and value types
     * are not checked here.
     */
    @Override
    public java.util.Map getGeneralProperties()
                           throws 
                                  com.ralnoro.services.ServiceException, 
                                  java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getGeneralProperties_51, 
                    null, -7399677858684942998L);
                return ((java.util.Map)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 51,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.Map)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getHistory uses opnum 52 and returns a raw List.
     */
    @Override
    public java.util.List getHistory()
                      throws 
                             com.ralnoro.services.ServiceException, 
                             java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getHistory_52, 
                    null, -4171200044995156183L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 52,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getHistoryAsString uses opnum 53 and takes no arguments.
     */
    @Override
    public String getHistoryAsString()
                          throws 
                                 com.ralnoro.services.ServiceException, 
                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getHistoryAsString_53, 
                    null, 6644789292711526358L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 53,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getIdentities uses opnum 54 and returns a raw List.
     */
    @Override
    public java.util.List getIdentities()
                         throws 
                                com.ralnoro.services.ServiceException, 
                                java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getIdentities_54, 
                    null, 3284329200960785564L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 54,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getItem uses opnum 55. Its one String argument is serialized with the call.
     */
    @Override
    public com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String $param_String_1)
                                                                    throws 
                                                                           com.ralnoro.services.ServiceException, 
                                                                           java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Arguments go into the array in declaration order. A fresh array is built on
                // every call.
                Object $result = ref.invoke(this, $method_getItem_55, 
                    new java.lang.Object[] {$param_String_1}, 4163538316302492373L);
                return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 55,
                                              -2076132972007080489L);
                try {
                    // Arguments must be written before ref.invoke(call) sends the request.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex) {
                    // A failure while writing arguments becomes MarshalException. This keeps it
                    // distinct from UnmarshalException, which reports a bad reply.
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getItemByClass uses opnum 56. The Class argument is serialized as a class descriptor, so the
     * server must be able to load the same class by name.
     */
    @Override
    public com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String $param_String_1, java.lang.Class $param_Class_2)
                                                                           throws 
                                                                                  com.ralnoro.services.ServiceException, 
                                                                                  java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItemByClass_56, 
                    new java.lang.Object[] {$param_String_1, $param_Class_2}, 
                    1826641818706392452L);
                return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 56,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The write order must match the parameter order the server reads: the String
                    // first, then the Class.
                    out.writeObject($param_String_1);
                    out.writeObject($param_Class_2);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getItemByType uses opnum 57 and takes two String arguments.
     */
    @Override
    public com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String $param_String_1, java.lang.String $param_String_2)
                                                                          throws 
                                                                                 com.ralnoro.services.ServiceException, 
                                                                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItemByType_57, 
                    new java.lang.Object[] {$param_String_1, $param_String_2}, 
                    -3051022734743352874L);
                return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 57,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Swapping these two writes would not fail on the wire, since both values are
                    // Strings. The server would simply read them in the wrong roles.
                    out.writeObject($param_String_1);
                    out.writeObject($param_String_2);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getItems uses opnum 58, takes no arguments and returns a raw List.
     */
    @Override
    public java.util.List getItems()
                    throws 
                           com.ralnoro.services.ServiceException, 
                           java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItems_58, 
                    null, -5479756850677035350L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 58,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getItemsByClass uses opnum 59. Its single Class argument is serialized as a class
     * descriptor.
     */
    @Override
    public java.util.List getItemsByClass(java.lang.Class $param_Class_1)
                           throws 
                                  com.ralnoro.services.ServiceException, 
                                  java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItemsByClass_59, 
                    new java.lang.Object[] {$param_Class_1}, -8715157264329806954L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 59,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_Class_1);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getItemsByType uses opnum 60 and takes one String argument.
     */
    @Override
    public java.util.List getItemsByType(java.lang.String $param_String_1)
                          throws 
                                 com.ralnoro.services.ServiceException, 
                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItemsByType_60, 
                    new java.lang.Object[] {$param_String_1}, 6864106479745156699L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 60,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getKeywords uses opnum 61. Only RemoteException is declared, so any checked exception from
     * the server is wrapped.
     */
    @Override
    public java.util.List getKeywords()
                       throws 
                              java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getKeywords_61, 
                    null, -232382517811083357L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 61,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * getLastTransformedBy uses opnum 62 and takes no arguments.
     */
    @Override
    public String getLastTransformedBy()
                            throws 
                                   java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getLastTransformedBy_62, 
                    null, 6640393357864697586L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 62,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * getLastTransformedDate uses opnum 63 and returns a boxed Long. A null reply reaches the
     * caller as null, and unboxing it into a long there would throw NullPointerException.
     */
    @Override
    public Long getLastTransformedDate()
                            throws 
                                   java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getLastTransformedDate_63, 
                    null, -4949459842699724459L);
                return ((Long)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 63,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((Long)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * getMMAttribute uses opnum 64 and takes one String argument.
     */
    @Override
    public String getMMAttribute(java.lang.String $param_String_1)
                          throws 
                                 com.ralnoro.services.ServiceException, 
                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getMMAttribute_64, 
                    new java.lang.Object[] {$param_String_1}, 8535787158898804190L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 64,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getMMAttributes uses opnum 65. The reply is cast to a raw Map.
     */
    @Override
    public java.util.Map getMMAttributes()
                          throws 
                                 com.ralnoro.services.ServiceException, 
                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getMMAttributes_65, 
                    null, 8995795646770976036L);
                return ((java.util.Map)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 65,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.Map)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
    /**
     * getMMPath uses opnum 66, the highest operation number this stub uses.
     */
    @Override
    public String getMMPath()
                     throws 
                            com.ralnoro.services.ServiceException, 
                            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getMMPath_66, 
                    null, 7160793460500681065L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 66,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }
    
}

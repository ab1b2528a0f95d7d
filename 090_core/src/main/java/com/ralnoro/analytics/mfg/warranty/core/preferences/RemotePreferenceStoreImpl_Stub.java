/*
 * Client-side proxy that forwards preference-store and listener calls over RMI to a remote object.
 * A static initializer resolves one reflective Method per remote operation when the class loads.
 * Each public method packs its arguments into an Object array and hands them, that Method and a
 * fixed long to the inherited RemoteRef's invoke, then casts the result. Every method sorts
 * exceptions the same way: unchecked and declared ones pass through unchanged, and any other
 * checked one is wrapped in UnexpectedException. The Class fields act as a shared cache during
 * initialization, so each class name goes through classForName only once.
 */
package com.ralnoro.analytics.mfg.warranty.core.preferences;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for the remote preference store.
 */

 
public final class 
RemotePreferenceStoreImpl_Stub
    extends RemoteStub
    implements RemotePreferenceStoreInterface, Remote {
    
    /**
     * A fixed serial version keeps serialized stub instances compatible as long as both sides
     * carry the same value.
     */
    private static final long serialVersionUID = 2;
    
    /*
     * Method objects corresponding to methods in the remote interface.
     */
    private static Method $method_addRemoteListener_0;
    /**
     * Each Method field is assigned only in the static initializer and read by one stub method; if
     * initialization fails, the class cannot be used at all, so no stub method ever sees a null
     * here.
     */
    private static Method $method_createUserNode_1;
    private static Method $method_deleteRemoteListener_2;
    private static Method $method_fetchNode_3;
    private static Method $method_getChildren_4;
    private static Method $method_saveNode_5;
    
    /**
     * These Class fields start null and are filled on first use by the conditional expressions in
     * the static initializer; later expressions then take the cached branch.
     */
    static Class 
    remoteEventBroadcasterClass;
    
    static Class 
    remoteSessionClass;
    
    static Class 
    remotePreferenceStoreInterfaceClass;
    
    static Class 
    sessionInfoClass;
    
    static Class 
    preferenceNodeClass;
    
    static Class 
    stringClass;
    
    static {
        // The try handles only NoSuchMethodException from getMethod; a class that cannot be found
        // surfaces from classForName as NoClassDefFoundError instead.
        try {
            // addRemoteListener is looked up on RemoteEventBroadcaster, not on the
            // preference-store interface, so that type must declare it with a single RemoteSession
            // parameter.
            $method_addRemoteListener_0 = 
                (remoteEventBroadcasterClass != null
                    ? remoteEventBroadcasterClass
                        : (remoteEventBroadcasterClass = classForName ("com.ralnoro.apps.session.RemoteEventBroadcaster"))
                 ).getMethod("addRemoteListener", new Class[] { 
                     remoteSessionClass != null
                     ? remoteSessionClass
                      : (remoteSessionClass = classForName ("com.ralnoro.apps.session.RemoteSession")) }
                );

            // The parameter types must follow createUserNode's declared order (SessionInfo,
            // PreferenceNode, String, String); the first String test finds stringClass null and
            // loads it, and the second finds it set and reuses it.
            $method_createUserNode_1 = 
                (remotePreferenceStoreInterfaceClass != null
                      ? remotePreferenceStoreInterfaceClass
                      : (remotePreferenceStoreInterfaceClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface"))
                 ).getMethod("createUserNode", new Class[] { 
                     sessionInfoClass != null
                     ? sessionInfoClass
                        : (sessionInfoClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), 
                     preferenceNodeClass != null
                        ? preferenceNodeClass
                        : (preferenceNodeClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode")), 
                     stringClass != null
                        ? stringClass
                        : (stringClass = classForName ("java.lang.String")), 
                     stringClass != null
                        ? stringClass
                        : (stringClass = classForName ("java.lang.String"))}
                 );
                
                // By this point remoteEventBroadcasterClass and remoteSessionClass were filled by
                // the addRemoteListener lookup, so both conditionals take the cached branch.
                $method_deleteRemoteListener_2 = 
                    (remoteEventBroadcasterClass != null
                            ? remoteEventBroadcasterClass
                            : (remoteEventBroadcasterClass = classForName ("com.ralnoro.apps.session.RemoteEventBroadcaster"))
                     ).getMethod("deleteRemoteListener", new Class[] {
                        remoteSessionClass != null
                        ? remoteSessionClass
                        : (remoteSessionClass = classForName ("com.ralnoro.apps.session.RemoteSession"))}
                    );
                    
                    // Resolved with (SessionInfo, String); every Class used here is already
                    // cached.
                    $method_fetchNode_3 = 
                          (remotePreferenceStoreInterfaceClass != null
                                ? remotePreferenceStoreInterfaceClass
                                : (remotePreferenceStoreInterfaceClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface"))
                           ).getMethod("fetchNode", new Class[] { 
                                sessionInfoClass != null ? sessionInfoClass
                                    : (sessionInfoClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),
                                stringClass != null
                                    ? stringClass
                                    : (stringClass = classForName ("java.lang.String"))
                            }
                   );
                   
                    // Resolved with (SessionInfo, PreferenceNode), the same pair of types
                    // getChildren passes to invoke.
                    $method_getChildren_4 = 
                        (remotePreferenceStoreInterfaceClass != null
                            ? remotePreferenceStoreInterfaceClass
                            : (remotePreferenceStoreInterfaceClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface"))
                         ).getMethod("getChildren", new Class[] { 
                             sessionInfoClass != null
                             ? sessionInfoClass
                                : (sessionInfoClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),  
                             preferenceNodeClass != null
                                ? preferenceNodeClass
                                : (preferenceNodeClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode"))}
                         );
 
                    // PreferenceNode appears twice because saveNode takes node and then root;
                    // swapping their order in the call array would still match these types.
                    $method_saveNode_5 = 
                          (remotePreferenceStoreInterfaceClass != null
                                  ? remotePreferenceStoreInterfaceClass
                                  : (remotePreferenceStoreInterfaceClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface"))
                           ).getMethod("saveNode", new Class[] { 
                               sessionInfoClass != null
                               ? sessionInfoClass
                                      : (sessionInfoClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),  
                               preferenceNodeClass != null
                               ? preferenceNodeClass
                                    : (preferenceNodeClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode")), 
                               preferenceNodeClass != null
                               ? preferenceNodeClass
                              : (preferenceNodeClass = classForName ("com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode"))}
                        );
            
        } catch (NoSuchMethodException e) {
            // Because this is an Error, the JVM propagates it from class initialization as is, and
            // any later attempt to use the class fails with NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    
    /**
    * Creates a <code>RemotePreferenceStoreImpl_Stub</code> RemoteStub.
    * 
    * @param ref - the remote reference  
    */
    public RemotePreferenceStoreImpl_Stub (RemoteRef ref) {
        // RemoteStub keeps the reference in its ref field; every stub method below sends its call
        // through it.
        super(ref);
    }
    
    /**
     * From Remote Interface: adds a new remote listener
     * 
     * @param remoteSession - A definition of the session.
     * 
     * @throws java.rmi.RemoteException - On any java.rmi problem
     */
    public void 
    addRemoteListener (RemoteSession remoteSession) throws RemoteException {
        try {
            // Under RemoteRef.invoke's contract the long argument identifies the remote method to
            // the server, so it must stay paired with this Method and agree with the server side.
            // The result is discarded because the method is void.
            ref.invoke (this, $method_addRemoteListener_0, 
                new java.lang.Object[] { remoteSession }, -8818361944472831534L);
        } catch (RuntimeException e) {
            // RuntimeException is caught first so unchecked exceptions reach the caller unchanged
            // instead of falling into the catch-all below.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not in the throws clause, so it is wrapped;
            // UnexpectedException is itself a RemoteException, which the clause allows.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

   
    /**
     * rmi required method for stub
     * Creates a user node in the preference store
     * 
     * @param rootNode - the root node of the store
     * @throws java.rmi.RemoteException - On any java.rmi problem
     * @throws com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException - On any problem delivered at the application layer
     * @return the created preference node.
     */
    public PreferenceNode createUserNode(
        SessionInfo sessionInfo,
        PreferenceNode rootNode,
        String path,
        String userLogin
    ) throws RemoteException, WarrantyException {
        try {
            // The cast sits inside the try, so a result of the wrong type raises
            // ClassCastException, which the RuntimeException branch passes on unchanged; a null
            // result passes the cast.
            return (PreferenceNode)ref.invoke(
                this, $method_createUserNode_1, new Object[] {sessionInfo, rootNode, path, userLogin }, 7310256728597396668L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            // WarrantyException is declared by this method, so it is rethrown as is rather than
            // being wrapped by the catch-all.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * From Remote Interface: deletes the listener.
     * @param remoteSession - A definition of the session.
     * 
     * @throws java.rmi.RemoteException - On any java.rmi problem
     */
    public void 
    deleteRemoteListener(RemoteSession remoteSession) throws RemoteException {
        try {
            // Same call shape as addRemoteListener: one RemoteSession argument, with its own
            // Method and paired long.
            ref.invoke (this, $method_deleteRemoteListener_2, 
                new java.lang.Object[] { remoteSession }, -598305353873503045L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
   
    /**
     * rmi required method for stub
     * Fetch a preference node from the store
     * 
     * @param userLogin - key of the node to be fetched.
     * @throws java.rmi.RemoteException - On any java.rmi problem
     * @throws com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException - On any problem delivered at the application layer
     * @return the fetched preference node.
     */
    public PreferenceNode fetchNode(
        SessionInfo sessionInfo,
        String userLogin
    ) throws RemoteException, WarrantyException {
        try {
            // Arguments go in the order sessionInfo, userLogin, matching the (SessionInfo, String)
            // types used to resolve this Method.
            return (PreferenceNode)ref.invoke(this, $method_fetchNode_3, 
               new Object[] { sessionInfo, userLogin }, -1043193965578303684L);

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * rmi required method for stub
     * Get children of a preference node
     * 
     * @param node - a PreferenceNode
     * @throws java.rmi.RemoteException - On any java.rmi problem
     * @throws com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException - On any problem delivered at the application layer
     * @return List of PreferenceNodes.
     */
    public java.util.List getChildren(
        SessionInfo sessionInfo,
        PreferenceNode node
    ) throws RemoteException, WarrantyException {
        try {
            // The cast is to a raw List, so element types are not checked here; a caller that
            // casts elements to PreferenceNode finds a mismatch only when reading them.
            return (java.util.List)ref.invoke(
                this, $method_getChildren_4, new Object[] { sessionInfo, node }, 960854041777053320L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * rmi required method for stub.  Updates a PreferenceNode.
     * 
     * @param node - a PreferenceNode
     * @throws java.rmi.RemoteException - On any java.rmi problem
     * @throws com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException - On any problem delivered at the application layer
     * @return Updated PreferenceNode.
     */
    public PreferenceNode
    saveNode(
        SessionInfo sessionInfo,
        PreferenceNode node,
        PreferenceNode root
    ) throws RemoteException, WarrantyException {
        try {
            // node is passed before root, in the order of saveNode's parameters; the server
            // receives them in that same position.
            return (PreferenceNode)ref.invoke(this, $method_saveNode_5, 
               new Object[] { sessionInfo, node, root }, -2632040317255108169L);

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

/* - Loads a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError */    
    static Class 
    classForName(String className) {
        try {
            // The single-argument Class.forName loads through the class loader of this stub class.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Converting to an unchecked Error lets the static initializer call this without
            // handling ClassNotFoundException; only the message is carried over and the original
            // exception is not attached as a cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}

/*
 * Acts as the client-side Java RMI proxy for a remote table factory. Each interface method packs
 * its arguments into an Object array and passes them to the RemoteRef held by RemoteStub, along
 * with a reflective Method and a fixed long hash that together name the target method on the
 * server. The static initializer resolves all nine Method objects once per class load, caching the
 * Class objects it needs in static fields through classForName, so every stub instance shares
 * them. Results come back as Object and are cast to the declared return type. Unchecked
 * exceptions, RemoteException and any declared WarrantyException are rethrown unchanged, and every
 * other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;

/**
 * Needs a RemoteRef at construction, and every method below sends its call through that reference.
 */
public final class RemoteTableFactoryImpl_Stub extends RemoteStub implements RemoteTableFactoryInterface, Remote {
    /**
     * Fixed serialization version: a serialized stub deserializes on the other side only if the
     * class there declares this same value.
     */
    private static final long serialVersionUID = 2;
    /**
     * Reflective handles for the nine remote operations, set once by the static initializer and
     * shared by all instances; overloads such as getTable 3 and 4 differ only by parameter list.
     */
    private static java.lang.reflect.Method $method_addRemoteListener_0;
    private static java.lang.reflect.Method $method_close_1;
    private static java.lang.reflect.Method $method_deleteRemoteListener_2;
    private static java.lang.reflect.Method $method_getTable_3;
    private static java.lang.reflect.Method $method_getTable_4;
    private static java.lang.reflect.Method $method_updateSmartFilter_5;
    private static java.lang.reflect.Method $method_updateSmartFilter_6;
    private static java.lang.reflect.Method $method_updateTableMetaData_7;
    private static java.lang.reflect.Method $method_updateTableMetaData_8;

    /**
     * Class handles filled on first need inside the static initializer; each later ternary finds
     * the field non-null and reuses it, so each class is loaded by name at most once.
     */
    static Class remoteTableFactoryInterfaceClass;
    static Class remoteEventBroadcasterClass;
    static Class remoteSessionClass;
    static Class sessionInfoClass;
    static Class tableMetadataClass;
    static Class listClass;

    static {
        // An Error thrown here aborts class initialization, and the JVM then marks the class
        // erroneous, so later attempts to use the stub fail with NoClassDefFoundError.
        try {
            // addRemoteListener and deleteRemoteListener are looked up on RemoteEventBroadcaster,
            // not on the factory interface, with a RemoteSession parameter; the Method passed to
            // invoke therefore names that declaring interface.
            $method_addRemoteListener_0 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
                    : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")))
                    .getMethod("addRemoteListener", new Class[] { (remoteSessionClass != null ? remoteSessionClass
                            : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))) });
            // The first use of the factory interface and SessionInfo handles loads both classes;
            // every following entry reuses the cached values.
            $method_close_1 = (remoteTableFactoryInterfaceClass != null ? remoteTableFactoryInterfaceClass
                    : (remoteTableFactoryInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface")))
                    .getMethod("close", new Class[] { (sessionInfoClass != null ? sessionInfoClass
                            : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });
            $method_deleteRemoteListener_2 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
                    : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")))
                    .getMethod("deleteRemoteListener", new Class[] { (remoteSessionClass != null ? remoteSessionClass
                            : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))) });
            $method_getTable_3 = (remoteTableFactoryInterfaceClass != null ? remoteTableFactoryInterfaceClass
                    : (remoteTableFactoryInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface")))
                    .getMethod(
                            "getTable",
                            new Class[] {
                                    (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
                                    (tableMetadataClass != null ? tableMetadataClass : (tableMetadataClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata"))) });
            // Integer.TYPE is the Class of primitive int, so this matches getTable(SessionInfo,
            // TableMetadata, int) and not a variant taking Integer.
            $method_getTable_4 = (remoteTableFactoryInterfaceClass != null ? remoteTableFactoryInterfaceClass
                    : (remoteTableFactoryInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface")))
                    .getMethod(
                            "getTable",
                            new Class[] {
                                    (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
                                    (tableMetadataClass != null ? tableMetadataClass : (tableMetadataClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata"))),
                                    Integer.TYPE });
            // java.util.List goes through the same name-based cache as the application classes;
            // the parameter is the raw List type.
            $method_updateSmartFilter_5 = (remoteTableFactoryInterfaceClass != null ? remoteTableFactoryInterfaceClass
                    : (remoteTableFactoryInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface")))
                    .getMethod(
                            "updateSmartFilter",
                            new Class[] {
                                    (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
                                    (listClass != null ? listClass : (listClass = classForName("java.util.List"))) });
            // Three-parameter overload; it differs from entry 5 only by the trailing primitive
            // int.
            $method_updateSmartFilter_6 = (remoteTableFactoryInterfaceClass != null ? remoteTableFactoryInterfaceClass
                    : (remoteTableFactoryInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface")))
                    .getMethod(
                            "updateSmartFilter",
                            new Class[] {
                                    (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
                                    (listClass != null ? listClass : (listClass = classForName("java.util.List"))),
                                    Integer.TYPE });
            // Same two-parameter shape as getTable, with a different method name.
            $method_updateTableMetaData_7 = (remoteTableFactoryInterfaceClass != null ? remoteTableFactoryInterfaceClass
                    : (remoteTableFactoryInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface")))
                    .getMethod(
                            "updateTableMetaData",
                            new Class[] {
                                    (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
                                    (tableMetadataClass != null ? tableMetadataClass : (tableMetadataClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata"))) });
            // Same int-suffixed shape as getTable entry 4.
            $method_updateTableMetaData_8 = (remoteTableFactoryInterfaceClass != null ? remoteTableFactoryInterfaceClass
                    : (remoteTableFactoryInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface")))
                    .getMethod(
                            "updateTableMetaData",
                            new Class[] {
                                    (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
                                    (tableMetadataClass != null ? tableMetadataClass : (tableMetadataClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata"))),
                                    Integer.TYPE });
        } catch (NoSuchMethodException e) {
            // NoSuchMethodException means the interface loaded at runtime lacks one of the
            // signatures above; it is rethrown as an Error because a static initializer cannot
            // throw a checked exception.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * generated constructor for remote object
     * 
     * @param remoteRef
     */
    public RemoteTableFactoryImpl_Stub(java.rmi.server.RemoteRef remoteRef) {
        // RemoteStub stores the reference in the inherited ref field that each method calls invoke
        // on; instances share the static Method table but each holds its own reference.
        super(remoteRef);
    }

    /**
     * invokes method "addRemoteListener" on remote object of type RemoteTableFactoryInterface #0
     * 
     * @param session
     * @throws RemoteException
     */
    @Override
    public void addRemoteListener(com.ralnoro.apps.session.RemoteSession session) throws RemoteException {
        // Catch order matters: RuntimeException and RemoteException are rethrown first, so only
        // the other checked exceptions reach the last clause and get wrapped.
        try {
            // The long value is the hash the remote side uses to pick the method; the method
            // returns void, so the Object invoke returns is discarded.
            ref.invoke(this, $method_addRemoteListener_0, new Object[] { session }, -8818361944472831534L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // addRemoteListener declares only RemoteException, so any other checked exception is
            // wrapped; the original remains reachable through getCause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Class.forName here uses the class loader of this stub; a missing class becomes
     * NoClassDefFoundError carrying only the original message, so it can escape the static
     * initializer as an Error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * invokes method "close" on remote object of type RemoteTableFactoryInterface #1
     * 
     * @param sessionInfo
     * @throws RemoteException
     */
    @Override
    public void close(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo sessionInfo) throws RemoteException {
        try {
            // Sends a single SessionInfo argument under its own hash; no result is returned.
            ref.invoke(this, $method_close_1, new Object[] { sessionInfo }, -7260509512155540422L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // close declares only RemoteException, so any other checked exception ends up wrapped
            // here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * invokes method "deleteRemoteListener" on remote object of type RemoteTableFactoryInterface #2
     * 
     * @param session
     * @throws RemoteException
     */
    @Override
    public void deleteRemoteListener(com.ralnoro.apps.session.RemoteSession session) throws RemoteException {
        try {
            // Same pattern as addRemoteListener, but with its own Method and hash, so the server
            // runs the removal rather than the add.
            ref.invoke(this, $method_deleteRemoteListener_2, new Object[] { session }, -598305353873503045L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * invokes method "getTable" on remote object of type RemoteTableFactoryInterface #3
     * 
     * @param sessionInfo
     * @param metadata
     * @return the remote table
     * @throws WarrantyException
     * @throws RemoteException
     */
    @Override
    public com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface getTable(
            com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo sessionInfo,
            com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata metadata) throws WarrantyException,
            RemoteException {
        // Unlike the listener methods, getTable declares WarrantyException, so that type gets its
        // own pass-through clause.
        try {
            Object result = ref.invoke(this, $method_getTable_3, new Object[] { sessionInfo, metadata }, -1690290552134889293L);
            // The cast sits inside the try: a null result is returned as null, and a result of
            // another type raises ClassCastException, which the RuntimeException clause rethrows
            // unchanged.
            return ((com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            // It must come before the generic Exception clause, which would otherwise wrap it in
            // UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * invokes method "getTable" on remote object of type RemoteTableFactoryInterface #4
     * 
     * @param sessionInfo
     * @param metadata
     * @param option
     * @return the remote table
     * @throws WarrantyException
     * @throws RemoteException
     */
    @Override
    public com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface getTable(
            com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo sessionInfo,
            com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata metadata, int option) throws WarrantyException,
            RemoteException {
        try {
            // invoke takes Object[], so option is boxed; for example, option 3 travels as Integer
            // 3, and the int parameter type of the Method tells the reference to marshal it as a
            // primitive.
            Object result = ref.invoke(this, $method_getTable_4, new Object[] { sessionInfo, metadata, new java.lang.Integer(option) }, 8071721893472539460L);
            // Same cast behaviour as the two-argument getTable: null passes through, and any other
            // type fails with ClassCastException.
            return ((com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface) result);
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
     * invokes method "updateSmartFilter" on remote object of type RemoteTableFactoryInterface #5
     * 
     * @param sessionInfo
     * @param filters
     * @return the updated list
     * @throws WarrantyException
     * @throws RemoteException
     */
    @Override
    public java.util.List updateSmartFilter(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo sessionInfo,
            java.util.List filters) throws WarrantyException, RemoteException {
        try {
            // Sends the caller's filters list as given; what the server does with it is decided
            // remotely.
            Object result = ref.invoke(this, $method_updateSmartFilter_5, new Object[] { sessionInfo, filters },
                    -8659049569840887259L);
            // Raw List cast: only the List type is checked here, never the element types.
            return ((java.util.List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            // WarrantyException from the server keeps its own type, just as in getTable.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * invokes method "updateSmartFilter" on remote object of type RemoteTableFactoryInterface #6
     * 
     * @param sessionInfo
     * @param filters
     * @param option
     * @return the updated list
     * @throws WarrantyException
     * @throws RemoteException
     */
    @Override
    public java.util.List updateSmartFilter(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo sessionInfo,
            java.util.List filters, int option) throws WarrantyException, RemoteException {
        try {
            // option is boxed for the argument array, as in the int overload of getTable.
            Object result = ref.invoke(this, $method_updateSmartFilter_6, new Object[] { sessionInfo, filters, new java.lang.Integer(option) },
                    391627753157277204L);
            // The returned list arrives as a separate deserialized object, not as the list passed
            // in.
            return ((java.util.List) result);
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
     * invokes method "updateTableMetaData" on remote object of type RemoteTableFactoryInterface #7
     * 
     * @param sessionInfo
     * @param metadata
     * @return the updated table metadata
     * @throws WarrantyException
     * @throws RemoteException
     */
    @Override
    public com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata updateTableMetaData(
            com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo sessionInfo,
            com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata metadata) throws WarrantyException,
            RemoteException {
        try {
            // Sends the metadata and receives a TableMetadata back, not a status code.
            Object result = ref.invoke(this, $method_updateTableMetaData_7, new Object[] { sessionInfo, metadata },
                    8601789455955722829L);
            // A null from the server is returned as null; any other type raises
            // ClassCastException, which propagates unchanged.
            return ((com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata) result);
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
     * invokes method "updateTableMetaData" on remote object of type RemoteTableFactoryInterface #8
     * 
     * @param sessionInfo
     * @param metadata
     * @param option
     * @return the updated table metadata
     * @throws WarrantyException
     * @throws RemoteException
     */
    @Override
    public com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata updateTableMetaData(
            com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo sessionInfo,
            com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata metadata, int option) throws WarrantyException,
            RemoteException {
        try {
            // The boxed option travels in the last array slot, matching the Integer.TYPE position
            // in the Method lookup.
            Object result = ref.invoke(this, $method_updateTableMetaData_8, new Object[] { sessionInfo, metadata, new java.lang.Integer(option) },
                    -6966797051494537424L);
            return ((com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (Exception e) {
            // Only checked exceptions other than RemoteException and WarrantyException reach this
            // clause and are wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}

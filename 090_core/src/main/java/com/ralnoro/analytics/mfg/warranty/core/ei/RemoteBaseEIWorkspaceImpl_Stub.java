/*
 * Client-side proxy for a remote EI workspace. Each method packs its arguments into an array and
 * passes them to the RemoteRef given at construction, along with a Method resolved once at class
 * initialization. That RemoteRef performs the call on the server. Listener methods are resolved on
 * RemoteEventBroadcaster and getAlertsTable on RemoteBaseEIWorkspaceInterface. If any class or
 * method is absent, class initialization fails with an Error and the stub is unusable.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteBaseEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteBaseEIWorkspaceImpl_Stub extends RemoteStub implements RemoteBaseEIWorkspaceInterface, Remote {

    private static final long serialVersionUID = 2;

    // Lazily loaded classes used to look up the remote methods
    static Class remoteEventBroadcasterClass;
    static Class remoteSessionClass;
    static Class remoteBaseEIWorkspaceInterfaceClass;
    static Class sessionInfoClass;
    static Class eiTableDescriptorClass;

    /**
     * Static initializers run in source order, so the next block also fills
     * remoteEventBroadcasterClass and remoteSessionClass for later blocks to reuse.
     */
    private static Method $method_addRemoteListener_0;

    static {
        try {
            $method_addRemoteListener_0 = ((remoteEventBroadcasterClass != null) ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[] {
                ((remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")))
            });
        } catch (NoSuchMethodException _noSuchMethod){
            // A static initializer cannot throw a checked exception, so the failure becomes an
            // Error and the class fails to initialize.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    private static Method $method_deleteRemoteListener_1;

    static {
        try {
            // Both classes are already cached by the previous block, so the ternaries skip a
            // second Class.forName.
            $method_deleteRemoteListener_1 = ((remoteEventBroadcasterClass != null) ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[] {
                ((remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")))
            });
        } catch (NoSuchMethodException _noSuchMethod){
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    private static Method $method_getAlertsTable_2;

    static {
        try {
            // The parameter types follow the getAlertsTable signature order, SessionInfo then
            // EITableDescriptor.
            $method_getAlertsTable_2 = ((remoteBaseEIWorkspaceInterfaceClass != null) ? remoteBaseEIWorkspaceInterfaceClass : (remoteBaseEIWorkspaceInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteBaseEIWorkspaceInterface"))).getMethod("getAlertsTable", new Class[] {
                ((sessionInfoClass != null) ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), 
                ((eiTableDescriptorClass != null) ? eiTableDescriptorClass : (eiTableDescriptorClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor")))
            });
        } catch (NoSuchMethodException _noSuchMethod){
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * RemoteStub keeps this reference as the inherited ref field that every method below invokes
     * through.
     */
    public RemoteBaseEIWorkspaceImpl_Stub(final RemoteRef ref) {
        super(ref);
    }

    public void addRemoteListener(final RemoteSession session)
        throws java.rmi.RemoteException
    {
        try {
            ref.invoke(this, RemoteBaseEIWorkspaceImpl_Stub.$method_addRemoteListener_0, new Object[]{ session }, -8818361944472831534L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // RuntimeException and RemoteException pass through unchanged, and RemoteException
            // must be caught before Exception or it would be wrapped. Any other checked exception
            // is wrapped because the interface declares only RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * A missing class surfaces as an unchecked NoClassDefFoundError with the original message,
     * which static blocks are allowed to throw.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void deleteRemoteListener(final RemoteSession session)
        throws java.rmi.RemoteException
    {
        try {
            ref.invoke(this, RemoteBaseEIWorkspaceImpl_Stub.$method_deleteRemoteListener_1, new Object[]{ session }, -598305353873503045L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public RemoteTableInterface getAlertsTable(final SessionInfo sessionInfo, final EITableDescriptor td)
        throws java.rmi.RemoteException
    {
        try {
            Object _retVal = ref.invoke(this, RemoteBaseEIWorkspaceImpl_Stub.$method_getAlertsTable_2, new Object[]{ sessionInfo, td }, 9201035310854618437L);
            // The cast is inside the try, so a result of the wrong type raises ClassCastException,
            // which is rethrown unchanged. A null result casts to null.
            return ((RemoteTableInterface)_retVal);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}

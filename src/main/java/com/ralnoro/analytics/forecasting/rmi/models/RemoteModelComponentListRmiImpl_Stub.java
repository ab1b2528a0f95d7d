/*
 * Client-side RMI proxy for RemoteModelComponentListRmi. Each interface method packs its arguments
 * into an Object array and forwards the call through the inherited RemoteRef, then casts the reply
 * to the declared return type. The two listener methods are looked up on RemoteEventBroadcaster,
 * and the two component queries on RemoteModelComponentListRmi. The static initializer must
 * resolve all four Method objects before any call can be made. Errors reach callers only as
 * runtime exceptions or RemoteException.
 */
package com.ralnoro.analytics.forecasting.rmi.models;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Provides RMI implementation stub for RemoteModelComponentListRmi.
 */
public final class RemoteModelComponentListRmiImpl_Stub extends RemoteStub implements RemoteModelComponentListRmi, Remote {
    private static final long serialVersionUID = 2L;
    /**
     * Reflective handles that the static initializer fills in once and every invoke call passes to
     * the RemoteRef; these must be set before any remote call.
     */
    private static Method addRemoteListenerMethod;
    private static Method deleteRemoteListenerMethod;
    private static Method getComponentForecastsMethod;
    private static Method getComponentNamesMethod;
    /**
     * Each Class field is checked for null and loaded on first use, so later lookups in the
     * initializer reuse the same Class instead of loading it again.
     */
    static Class remoteEventBroadcasterClass;
    static Class remoteSessionClass;
    static Class remoteModelComponentListRmiClass;
    static Class stringClass;
    
    static {
        try {
            addRemoteListenerMethod = ((remoteEventBroadcasterClass != null) ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[] { ((remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))) });
            deleteRemoteListenerMethod = ((remoteEventBroadcasterClass != null) ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[] { ((remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))) });
            getComponentForecastsMethod = ((remoteModelComponentListRmiClass != null) ? remoteModelComponentListRmiClass : (remoteModelComponentListRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.models.RemoteModelComponentListRmi"))).getMethod("getComponentForecasts", new Class[] { ((remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))), ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))), ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
            getComponentNamesMethod = ((remoteModelComponentListRmiClass != null) ? remoteModelComponentListRmiClass : (remoteModelComponentListRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.models.RemoteModelComponentListRmi"))).getMethod("getComponentNames", new Class[] { ((remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))), ((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
        }
        catch (NoSuchMethodException e) {
            // A missing method makes class initialization fail, so the stub cannot be used at all
            // rather than failing later on each call.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    /**
     * The reference supplies the connection used by every method below, through the inherited ref
     * field.
     */
    public RemoteModelComponentListRmiImpl_Stub(final RemoteRef ref) {
        super(ref);
    }
    
    public void addRemoteListener(final RemoteSession remoteSession) throws RemoteException {
        try {
            // The long argument is the method hash that the RMI runtime sends to identify the
            // target method, so it must match the server's hash for the same signature.
            ref.invoke(this, RemoteModelComponentListRmiImpl_Stub.addRemoteListenerMethod, new Object[] { remoteSession }, -8818361944472831534L);
        }
        catch (RuntimeException e) {
            // Runtime exceptions are caught first so they are rethrown unchanged instead of
            // falling into the catch-all below.
            throw e;
        }
        catch (RemoteException e2) {
            // RemoteException must be caught before Exception, since it is a subclass and would
            // otherwise be wrapped.
            throw e2;
        }
        catch (Exception e3) {
            // Any other checked exception is not declared by the interface, so it is wrapped in
            // UnexpectedException, which is itself a RemoteException.
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    /**
     * Turns ClassNotFoundException into an unchecked Error so the call can sit inside the static
     * initializer's expressions without its own handler.
     */
    static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    public void deleteRemoteListener(final RemoteSession remoteSession) throws RemoteException {
        try {
            ref.invoke(this, RemoteModelComponentListRmiImpl_Stub.deleteRemoteListenerMethod, new Object[] { remoteSession }, -598305353873503045L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    public Forecast getComponentForecasts(final RemoteSession remoteSession, final String s, final String s2) throws RemoteException {
        try {
            final Object invoke = ref.invoke(this, RemoteModelComponentListRmiImpl_Stub.getComponentForecastsMethod, new Object[] { remoteSession, s, s2 }, 663954188046051420L);
            // If the server returns another type, the ClassCastException is a runtime exception
            // and is rethrown as is; a null result passes through the cast.
            return (Forecast)invoke;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }
    
    public String[] getComponentNames(final RemoteSession remoteSession, final String s) throws RemoteException {
        try {
            // The catch order matches addRemoteListener: runtime and remote exceptions pass
            // through, and other checked exceptions are wrapped.
            final Object invoke = ref.invoke(this, RemoteModelComponentListRmiImpl_Stub.getComponentNamesMethod, new Object[] {remoteSession, s }, 1837055995917778455L);
            return (String[])invoke;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e2) {
            throw e2;
        }
        catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }}

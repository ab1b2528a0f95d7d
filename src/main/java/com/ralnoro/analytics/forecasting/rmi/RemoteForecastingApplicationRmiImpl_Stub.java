/*
 * Client-side proxy for the forecasting application. Each call is forwarded through the remote
 * reference with a reflected interface method and its arguments packed into an Object array, and
 * the returned Object is cast to the declared type. The reflected methods are looked up once when
 * the class loads and are shared by every instance. Checked exceptions that a method does not
 * declare are wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.apps.session.RemoteApplication;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteForecastingApplicationRmiImpl_Stub
    extends RemoteStub
    implements RemoteForecastingApplicationRmi, RemoteApplication, Remote
{
    /**
     * Fixed serialization version for this proxy class; changing it breaks reading proxies written
     * with the old value.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Cached method handles, one per remote operation, filled by the static block below and passed
     * to ref.invoke so the remote side knows which operation to run.
     */
    private static java.lang.reflect.Method $method_addRemoteListener_0;
    private static java.lang.reflect.Method $method_createRemoteForecastingSession_1;
    private static java.lang.reflect.Method $method_deleteRemoteListener_2;
    private static java.lang.reflect.Method $method_getConfiguration_3;
    private static java.lang.reflect.Method $method_getLocalClass_4;
    private static java.lang.reflect.Method $method_getName_5;
    private static java.lang.reflect.Method $method_getRemoteObject_6;
    
    static {
	try {
	    // Methods inherited from the broadcaster and application interfaces are looked up on those
	    // declaring interfaces, not on this one.
	    $method_addRemoteListener_0 = com.ralnoro.apps.session.RemoteEventBroadcaster.class.getMethod("addRemoteListener", new java.lang.Class[] {com.ralnoro.apps.session.RemoteSession.class});
	    $method_createRemoteForecastingSession_1 = com.ralnoro.analytics.forecasting.rmi.RemoteForecastingApplicationRmi.class.getMethod("createRemoteForecastingSession", new java.lang.Class[] {});
	    $method_deleteRemoteListener_2 = com.ralnoro.apps.session.RemoteEventBroadcaster.class.getMethod("deleteRemoteListener", new java.lang.Class[] {com.ralnoro.apps.session.RemoteSession.class});
	    $method_getConfiguration_3 = com.ralnoro.apps.session.RemoteApplication.class.getMethod("getConfiguration", new java.lang.Class[] {});
	    $method_getLocalClass_4 = com.ralnoro.apps.session.RemoteApplication.class.getMethod("getLocalClass", new java.lang.Class[] {});
	    $method_getName_5 = com.ralnoro.apps.session.RemoteApplication.class.getMethod("getName", new java.lang.Class[] {});
	    $method_getRemoteObject_6 = com.ralnoro.apps.session.RemoteApplication.class.getMethod("getRemoteObject", new java.lang.Class[] {java.lang.Object.class});
	} catch (java.lang.NoSuchMethodException e) {
	    // If an interface lacks any looked-up method, the class fails to load at all rather than
	    // failing on the first call.
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    public RemoteForecastingApplicationRmiImpl_Stub(RemoteRef ref) {
	// The remote reference carries the connection details, and every method below delegates to it.
	super(ref);
    }
    
    public void addRemoteListener(com.ralnoro.apps.session.RemoteSession $param_RemoteSession_1)
	throws java.rmi.RemoteException
    {
	try {
	    // Arguments travel as an Object array; the long value identifies the operation to the
	    // remote side and must stay paired with this method.
	    ref.invoke(this, $method_addRemoteListener_0, new java.lang.Object[] {$param_RemoteSession_1}, -8818361944472831534L);
	    return;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi createRemoteForecastingSession()
	throws java.rmi.RemoteException
    {
	try {
	    // No arguments are sent, so null is passed instead of an empty array; a result of the
	    // wrong type fails here with ClassCastException.
	    Object $result = ref.invoke(this, $method_createRemoteForecastingSession_1, null, 5200967939202447725L);
	    return ((com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void deleteRemoteListener(com.ralnoro.apps.session.RemoteSession $param_RemoteSession_1)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_deleteRemoteListener_2, new java.lang.Object[] {$param_RemoteSession_1}, -598305353873503045L);
	    return;
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns the configuration map sent back by the remote call, cast without element checks
     * because Map is used raw.
     */
    public java.util.Map getConfiguration()
	throws java.rmi.RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getConfiguration_3, null, -256551104315870809L);
	    return ((java.util.Map) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public java.lang.String getLocalClass()
	throws java.rmi.RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getLocalClass_4, null, -3495400774205801146L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public java.lang.String getName()
	throws java.rmi.RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getName_5, null, 6317137956467216454L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Unlike the other methods, the result is returned uncast as a plain Object.
     */
    public java.lang.Object getRemoteObject(java.lang.Object $param_Object_1)
	throws com.ralnoro.apps.session.ApplicationException,
	       java.rmi.RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getRemoteObject_6, new java.lang.Object[] {$param_Object_1}, -249624169428557423L);
	    return ($result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.apps.session.ApplicationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}

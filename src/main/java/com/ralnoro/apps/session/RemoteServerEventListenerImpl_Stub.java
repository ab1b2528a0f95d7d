/*
 * Client-side RMI proxy for RemoteServerEventListener: serverEventReceived is forwarded through
 * the RemoteRef held by RemoteStub to the exported listener in another JVM. The static initializer
 * resolves the interface Method once, when the class loads, loading and caching the needed Class
 * objects through loadClass. Each call passes that Method, both arguments and a fixed method hash
 * to ref.invoke.
 */
package com.ralnoro.apps.session;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * <p>
 * <strong>DO NOT AMEND</strong> - modify this class&apos;s remote interface, 
 * {@link RemoteServerEventListener remote accept event interface}, and run <code>rmic</code> 
 * against the implementation class to create a replacement prior to redeploying.
 * </p>
 */
public final class RemoteServerEventListenerImpl_Stub
    extends RemoteStub
    implements RemoteServerEventListener, Remote {
	private static final long serialVersionUID = 2L;
	
	/**
	 * If this lookup fails, class initialization fails and the stub cannot be used at all.
	 */
	private static Method $method_serverEventReceived_0;
	
	static java.lang.Class remoteServerEventListenerClass;
	static java.lang.Class remoteEventBroadcasterClass;
	static java.lang.Class serverEventClass;

	static {
		try {
			// Each Class field is loaded only while still null, then reused.
			$method_serverEventReceived_0 = (remoteServerEventListenerClass != null ?
			  remoteServerEventListenerClass : 
			  (remoteServerEventListenerClass = loadClass("com.ralnoro.apps.session.RemoteServerEventListener"))).
			    getMethod("serverEventReceived", new java.lang.Class[] {
					(remoteEventBroadcasterClass != null ?
					  remoteEventBroadcasterClass : 
					  (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))), 
						(serverEventClass != null ?
						  serverEventClass : 
						  (serverEventClass = loadClass("com.ralnoro.apps.session.ServerEvent")))});
		} catch (java.lang.NoSuchMethodException e) {
			throw new java.lang.NoSuchMethodError(
			  "stub class initialization failed");
		}
	}
	
	// constructors
	
	public RemoteServerEventListenerImpl_Stub(RemoteRef ref) {
		// RemoteStub keeps this ref; every call below goes through it.
		super(ref);
	}
	
	// methods from remote interfaces
	
	// implementation of serverEventReceived(RemoteEventBroadcaster, ServerEvent)
	
	public void serverEventReceived(RemoteEventBroadcaster $param_RemoteEventBroadcaster_1,
	                                ServerEvent $param_ServerEvent_2)
	    throws RemoteException {
		try {
			// The long value is the method hash the receiving side uses to select the method, so
			// it has to match this signature.
			ref.invoke(this, $method_serverEventReceived_0,
			  new java.lang.Object[] {$param_RemoteEventBroadcaster_1,
				                        $param_ServerEvent_2}, 6794627223988293607L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// Checked exceptions the interface does not declare are wrapped in
			// UnexpectedException, a RemoteException, to fit the throws clause.
			throw new UnexpectedException("undeclared checked exception",
			  e);
		}
	}
	
	/**
	 * ClassNotFoundException becomes an Error so it can escape the static initializer, which may
	 * not throw checked exceptions.
	 */
	static java.lang.Class loadClass(String s) {
			try {
			return java.lang.Class.forName( s );
		} catch ( java.lang.ClassNotFoundException e ) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}

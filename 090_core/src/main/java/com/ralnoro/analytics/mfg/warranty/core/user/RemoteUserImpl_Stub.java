/*
 * Client-side proxy that forwards five calls (listener add and remove, audit log on and off, login
 * history) through Java RMI to the remote object behind the RemoteRef given to the constructor. A
 * static initializer resolves one reflective Method per call once, at class load, caching the
 * Class lookups in static fields. Each call packs its arguments into an Object array and passes it
 * to ref.invoke along with that Method and a fixed hash. Runtime, remote and declared checked
 * exceptions are rethrown as they are, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.ralnoro.analytics.mfg.warranty.core.user;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.RemoteUserInterface;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

public final class RemoteUserImpl_Stub extends RemoteStub implements RemoteUserInterface, Remote {

	/**
	 * Stubs travel serialized between client and server, so both ends need this same version
	 * number.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Read-only after the static initializer sets them; the numeric suffix only keeps the names
	 * distinct.
	 */
	private static Method $method_addRemoteListener_0;
	private static Method $method_auditLogOff_1;
	private static Method $method_auditLogOn_2;
	private static Method $method_deleteRemoteListener_3;
	private static Method $method_getLoginHistory_4;

	/**
	 * Filled lazily by the ternaries below, so each class name goes through classForName at most
	 * once even though several methods share it.
	 */
	static Class remoteEventBroadcasterClass;
	static Class remoteSessionClass;
	static Class remoteUserInterfaceClass;
	static Class sessionInfoClass;

	static {
		// The two listener methods are looked up on RemoteEventBroadcaster, the rest on
		// RemoteUserInterface; a missing method turns into NoSuchMethodError here, so the stub
		// fails to load rather than failing on first call.
		try {
			$method_addRemoteListener_0 = ((remoteEventBroadcasterClass != null) ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
			$method_auditLogOff_1 = ((remoteUserInterfaceClass != null) ? remoteUserInterfaceClass : (remoteUserInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.user.client.RemoteUserInterface"))).getMethod("auditLogOff", new Class[] { (sessionInfoClass != null) ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
			$method_auditLogOn_2 = ((remoteUserInterfaceClass != null) ? remoteUserInterfaceClass : (remoteUserInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.user.client.RemoteUserInterface"))).getMethod("auditLogOn", new Class[] { (sessionInfoClass != null) ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
			$method_deleteRemoteListener_3 = ((remoteEventBroadcasterClass != null) ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
			$method_getLoginHistory_4 = ((remoteUserInterfaceClass != null) ? remoteUserInterfaceClass : (remoteUserInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.user.client.RemoteUserInterface"))).getMethod("getLoginHistory", new Class[] { (sessionInfoClass != null) ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * Every call goes through the inherited ref field set here.
	 */
	public RemoteUserImpl_Stub(RemoteRef ref) {
		super(ref);
	}

	public void addRemoteListener(RemoteSession a_session) throws RemoteException {
		try {
			// The long identifies the method to the remote side and must match what the server
			// expects for this signature.
			ref.invoke(this, $method_addRemoteListener_0, new Object[] { a_session }, -8818361944472831534L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void auditLogOff(SessionInfo session) throws WarrantyException, RemoteException {
		try {
			// WarrantyException is declared by this method, so it is caught before the general
			// Exception clause and passes through unwrapped.
			ref.invoke(this, $method_auditLogOff_1, new Object[] { session }, 875062171837837856L);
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

	public void auditLogOn(SessionInfo session) throws WarrantyException, RemoteException {
		try {
			ref.invoke(this, $method_auditLogOn_2, new Object[] { session }, 6156437286553939845L);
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
	 * Converts the checked ClassNotFoundException into an Error so the lookup can sit inside the
	 * static initializer's expressions, whose only catch is for NoSuchMethodException.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public void deleteRemoteListener(RemoteSession a_session) throws RemoteException {
		try {
			// Same pattern as addRemoteListener, with no application-level exception declared.
			ref.invoke(this, $method_deleteRemoteListener_3, new Object[] { a_session }, -598305353873503045L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getLoginHistory(SessionInfo session) throws WarrantyException, RemoteException {
		try {
			// ref.invoke returns the deserialized result as an Object.
			Object result = ref.invoke(this, $method_getLoginHistory_4, new Object[] { session }, 8287779203217142171L);
			// Unchecked cast to a raw List; if the server returns some other type, the
			// ClassCastException is a RuntimeException and propagates unchanged through the first
			// catch.
			return (List) result;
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
}

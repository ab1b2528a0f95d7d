/*
 * Client-side proxy for the remote event type that forwards the two listener calls over RMI. A
 * static initializer finds each method by reflection on RemoteEventBroadcaster and caches the
 * loaded Class objects in static fields. Each call then passes the session to RemoteRef.invoke
 * with the cached Method and that method's hash. Runtime and remote exceptions reach the caller
 * unchanged; any other checked exception is wrapped in UnexpectedException, since only
 * RemoteException is declared.
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteForecastingEventRmiImpl_Stub extends
		RemoteStub implements RemoteForecastingEventRmi, Remote {
	private static final long serialVersionUID = 2L;

	private static Method $method_addRemoteListener_0;

	private static Method $method_deleteRemoteListener_1;

	/**
	 * Filled on first use inside the static initializer; the second lookup reuses the loaded
	 * class.
	 */
	static Class remoteEventBroadcasterClass;

	static Class remoteSessionClass;

	static {
		try {
			$method_addRemoteListener_0 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
					: (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster")))
					.getMethod(
							"addRemoteListener",
							new Class[] { remoteSessionClass != null ? remoteSessionClass
									: (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

			$method_deleteRemoteListener_1 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
					: (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster")))
					.getMethod(
							"deleteRemoteListener",
							new Class[] { remoteSessionClass != null ? remoteSessionClass
									: (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });
		} catch (NoSuchMethodException localNoSuchMethodException) {
			// A missing method fails class initialization, so the stub cannot be used at all.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	public RemoteForecastingEventRmiImpl_Stub(RemoteRef paramRemoteRef) {
		super(paramRemoteRef);
	}

	public void addRemoteListener(RemoteSession paramRemoteSession)
			throws RemoteException {
		try {
			// The session is the only argument and must be marshalled; the long is the method hash
			// the server side uses to select the method.
			ref.invoke(this, $method_addRemoteListener_0,
					new Object[] { paramRemoteSession }, -8818361944472831534L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, keeping only the original message.
	 */
	static Class loadClass(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException
					.getMessage());
		}
	}

	public void deleteRemoteListener(RemoteSession paramRemoteSession)
			throws RemoteException {
		try {
			// Same pattern as addRemoteListener, with its own cached Method and hash.
			ref.invoke(this, $method_deleteRemoteListener_1,
					new Object[] { paramRemoteSession }, -598305353873503045L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

}

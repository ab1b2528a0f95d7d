/*
 * Client-side proxy for RemoteWorkspaceServer that forwards each of its six no-argument getters to
 * a remote server object through the RemoteRef passed to the constructor. The static initializer
 * looks up the matching java.lang.reflect.Method objects once, when the class is initialized. Each
 * call then hands one of these methods and a fixed long to RemoteRef.invoke, and casts the reply
 * to the declared return type. Callers see only runtime exceptions, RemoteException or
 * UnexpectedException.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.RemoteWorkspaceServer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Holds no per-instance state besides the inherited ref, so two stubs built on equal refs behave
 * the same.
 */
public final class RemoteWorkspaceServerImpl_Stub extends RemoteStub implements RemoteWorkspaceServer, Remote {

	/**
	 * Stub instances are serialized whenever they are passed or returned over RMI; this fixed
	 * value keeps the class compatible across JVMs without relying on a computed UID.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Set once in the static block and read only by getCommand; the other five Method fields
	 * follow the same one-per-operation pattern.
	 */
	private static java.lang.reflect.Method $method_getCommand_0;

	private static java.lang.reflect.Method $method_getHost_1;

	private static java.lang.reflect.Method $method_getID_2;

	private static java.lang.reflect.Method $method_getName_3;

	private static java.lang.reflect.Method $method_getProperties_4;

	private static java.lang.reflect.Method $method_getStartupFileName_5;

	/**
	 * Cached interface class: the first lookup in the static block loads it, and every later
	 * lookup reuses it instead of calling Class.forName again.
	 */
	static Class remoteWorkspaceServerClass;

	static {
		// A NoSuchMethodException here means the interface no longer declares one of these
		// no-argument signatures. Because the replacement NoSuchMethodError is an Error, it
		// escapes class initialization unchanged and leaves the stub unusable in this JVM.
		try {
			$method_getCommand_0 = ((remoteWorkspaceServerClass != null) ? remoteWorkspaceServerClass
					: (remoteWorkspaceServerClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceServer")))
					.getMethod("getCommand", new Class[] {});
			$method_getHost_1 = ((remoteWorkspaceServerClass != null) ? remoteWorkspaceServerClass
					: (remoteWorkspaceServerClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceServer")))
					.getMethod("getHost", new Class[] {});
			$method_getID_2 = ((remoteWorkspaceServerClass != null) ? remoteWorkspaceServerClass
					: (remoteWorkspaceServerClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceServer")))
					.getMethod("getID", new Class[] {});
			$method_getName_3 = ((remoteWorkspaceServerClass != null) ? remoteWorkspaceServerClass
					: (remoteWorkspaceServerClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceServer")))
					.getMethod("getName", new Class[] {});
			$method_getProperties_4 = ((remoteWorkspaceServerClass != null) ? remoteWorkspaceServerClass
					: (remoteWorkspaceServerClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceServer")))
					.getMethod("getProperties", new Class[] {});
			$method_getStartupFileName_5 = ((remoteWorkspaceServerClass != null) ? remoteWorkspaceServerClass
					: (remoteWorkspaceServerClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceServer")))
					.getMethod("getStartupFileName", new Class[] {});
		} catch (java.lang.NoSuchMethodException e) {
			throw new java.lang.NoSuchMethodError("stub class initialization failed");
		}
	}

	// constructors
	public RemoteWorkspaceServerImpl_Stub(RemoteRef ref) {
		// RemoteObject keeps the ref in its protected ref field, and every method below invokes
		// through it; the ref stands for the one remote server object this stub talks to.
		super(ref);
	}

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, so the static block only has to
	 * catch NoSuchMethodException; a missing class therefore aborts initialization.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	// methods from remote interfaces

	// implementation of getCommand()
	public String getCommand() throws RemoteException {
		try {
			// There are no arguments, so null is passed instead of an empty array. The long
			// identifies this operation to the server and must match the value the server expects
			// for getCommand.
			Object $result = ref.invoke(this, $method_getCommand_0, null, -4024948378400074403L);
			// A reply of another type throws ClassCastException, which the first catch passes
			// through unchanged.
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// RemoteException is checked, so it has to be caught before this clause or network
			// failures would be wrapped too. Any remaining checked exception is undeclared and
			// reaches the caller as UnexpectedException, with the original exception as its cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getHost()
	public String getHost() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getHost_1, null, 6303500972804249791L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getID()
	public String getID() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getID_2, null, -3973066801809333383L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getName()
	public String getName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getName_3, null, 6317137956467216454L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getProperties()
	public java.util.Map getProperties() throws RemoteException {
		try {
			// The cast only checks that the reply is some Map; its keys and values are whatever
			// the server put in.
			Object $result = ref.invoke(this, $method_getProperties_4, null, -1106738996309419255L);
			return ((java.util.Map) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getStartupFileName()
	public String getStartupFileName() throws RemoteException {
		try {
			// This follows the same pattern as the other getters; only the Method field and the
			// long differ.
			Object $result = ref.invoke(this, $method_getStartupFileName_5, null, -8462373949403820176L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

}

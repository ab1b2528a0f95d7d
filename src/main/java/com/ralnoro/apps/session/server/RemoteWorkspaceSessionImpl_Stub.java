/*
 * Client-side proxy for RemoteWorkspaceSession that forwards eleven operations to a remote session
 * through the RemoteRef given at construction. The static initializer resolves one Method per
 * operation once, caching the interface, String, Map and Properties classes it needs to build
 * parameter lists. Each call passes its Method, its arguments boxed into an Object array in
 * declared order, and a fixed long to RemoteRef.invoke, then casts or unboxes the result. Runtime
 * exceptions, RemoteException and, in the six methods that declare it, PlatformException reach the
 * caller unchanged; any other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteInputStream;
import com.ralnoro.apps.session.RemoteOutputStream;
import com.ralnoro.apps.session.RemoteWorkspaceSession;
import com.ralnoro.rio.XUtil;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Holds no per-instance state besides the inherited ref.
 */
public final class RemoteWorkspaceSessionImpl_Stub extends RemoteStub implements RemoteWorkspaceSession, Remote {

	/**
	 * Stub instances travel by serialization, so this value is pinned rather than computed from
	 * the class shape.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * One Method per remote operation, numbered by its suffix and assigned only in the static
	 * block.
	 */
	private static java.lang.reflect.Method $method_close_0;

	private static java.lang.reflect.Method $method_getBinaryInputStream_1;

	private static java.lang.reflect.Method $method_getBinaryOutputStream_2;

	private static java.lang.reflect.Method $method_getID_3;

	private static java.lang.reflect.Method $method_getSASLog_4;

	private static java.lang.reflect.Method $method_getSASOutput_5;

	private static java.lang.reflect.Method $method_getTextInputStream_6;

	private static java.lang.reflect.Method $method_getTextOutputStream_7;

	private static java.lang.reflect.Method $method_getXUtil_8;

	private static java.lang.reflect.Method $method_isConnected_9;

	private static java.lang.reflect.Method $method_submit_10;

	/**
	 * These lazily filled caches are shared by the lookups below. stringClass serves the four
	 * stream methods and submit, and mapClass serves the four stream methods, so Class.forName
	 * runs at most once per name.
	 */
	static Class remoteWorkspaceSessionClass;

	static Class stringClass;

	static Class mapClass;

	/**
	 * Used only for the getXUtil lookup.
	 */
	static Class propertiesClass;

	static {
		// Parameter types must match the interface exactly. For example, getBinaryInputStream is
		// looked up as (String, Map); if the interface took a HashMap instead, getMethod would
		// throw NoSuchMethodException and class initialization would fail with NoSuchMethodError.
		try {
			$method_close_0 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("close", new Class[] {});
			$method_getBinaryInputStream_1 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("getBinaryInputStream", new Class[] {
							(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
							(mapClass != null) ? mapClass : (mapClass = loadClass("java.util.Map")) });
			$method_getBinaryOutputStream_2 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("getBinaryOutputStream", new Class[] {
							(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
							(mapClass != null) ? mapClass : (mapClass = loadClass("java.util.Map")) });
			$method_getID_3 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("getID", new Class[] {});
			$method_getSASLog_4 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("getSASLog", new Class[] {});
			$method_getSASOutput_5 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("getSASOutput", new Class[] {});
			$method_getTextInputStream_6 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("getTextInputStream", new Class[] {
							(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
							(mapClass != null) ? mapClass : (mapClass = loadClass("java.util.Map")) });
			$method_getTextOutputStream_7 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("getTextOutputStream", new Class[] {
							(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
							(mapClass != null) ? mapClass : (mapClass = loadClass("java.util.Map")) });
			// getXUtil takes a Properties rather than a Map, so it needs its own cached class.
			$method_getXUtil_8 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("getXUtil", new Class[] {
							(propertiesClass != null) ? propertiesClass : (propertiesClass = loadClass("java.util.Properties")) });
			$method_isConnected_9 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("isConnected", new Class[] {});
			$method_submit_10 = ((remoteWorkspaceSessionClass != null) ? remoteWorkspaceSessionClass
					: (remoteWorkspaceSessionClass = loadClass("com.ralnoro.apps.session.RemoteWorkspaceSession")))
					.getMethod("submit", new Class[] {
							(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")) });
		} catch (java.lang.NoSuchMethodException e) {
			throw new java.lang.NoSuchMethodError("stub class initialization failed");
		}
	}

	// constructors
	public RemoteWorkspaceSessionImpl_Stub(RemoteRef ref) {
		// The ref is stored in RemoteObject's protected ref field and used by every method below.
		super(ref);
	}

	/**
	 * Wraps ClassNotFoundException in an Error so the static block only has to handle
	 * NoSuchMethodException.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	// methods from remote interfaces

	// implementation of close()
	public void close() throws RemoteException {
		try {
			// close returns nothing, so the result of invoke is discarded. An exception thrown by
			// invoke still passes through the catches below.
			ref.invoke(this, $method_close_0, null, -4742752445160157748L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getBinaryInputStream(String, Map)
	public RemoteInputStream getBinaryInputStream(String $param_String_1, java.util.Map $param_Map_2)
			throws PlatformException, RemoteException {
		try {
			// Arguments are marshalled positionally in declared order, so the String must stay
			// first and the Map second. Under RMI both must be serializable or remote objects.
			Object $result = ref.invoke(this, $method_getBinaryInputStream_1,
					new java.lang.Object[] { $param_String_1, $param_Map_2 }, -8699846517162208487L);
			return ((RemoteInputStream) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (PlatformException e) {
			// PlatformException is declared here, so it must be caught before the generic clause.
			// In close, getID, getSASLog, getSASOutput and isConnected, which do not declare it,
			// the same exception would surface as UnexpectedException.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getBinaryOutputStream(String, Map)
	public RemoteOutputStream getBinaryOutputStream(String $param_String_1, java.util.Map $param_Map_2)
			throws PlatformException, RemoteException {
		try {
			// Same shape as getBinaryInputStream; only the Method, the long and the
			// RemoteOutputStream cast differ.
			Object $result = ref.invoke(this, $method_getBinaryOutputStream_2,
					new java.lang.Object[] { $param_String_1, $param_Map_2 }, 5494662782801933344L);
			return ((RemoteOutputStream) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (PlatformException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getID()
	public String getID() throws RemoteException {
		try {
			// Passes the same long as RemoteWorkspaceServerImpl_Stub.getID; both methods are named
			// getID, take no parameters and return String.
			Object $result = ref.invoke(this, $method_getID_3, null, -3973066801809333383L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getSASLog()
	public LogList getSASLog() throws RemoteException {
		try {
			// The reply must be a LogList; any other type fails the cast with ClassCastException,
			// which passes through as a runtime exception.
			Object $result = ref.invoke(this, $method_getSASLog_4, null, 2151896280825395726L);
			return ((LogList) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getSASOutput()
	public LogList getSASOutput() throws RemoteException {
		try {
			// Identical in form to getSASLog, differing only in the Method and the long.
			Object $result = ref.invoke(this, $method_getSASOutput_5, null, -5594129157817302885L);
			return ((LogList) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getTextInputStream(String, Map)
	public RemoteInputStream getTextInputStream(String $param_String_1, java.util.Map $param_Map_2)
			throws PlatformException, RemoteException {
		try {
			// The text stream methods follow exactly the same argument and exception handling as
			// the binary ones.
			Object $result = ref.invoke(this, $method_getTextInputStream_6,
					new java.lang.Object[] { $param_String_1, $param_Map_2 }, -3923388381443557070L);
			return ((RemoteInputStream) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (PlatformException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getTextOutputStream(String, Map)
	public RemoteOutputStream getTextOutputStream(String $param_String_1, java.util.Map $param_Map_2)
			throws PlatformException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTextOutputStream_7,
					new java.lang.Object[] { $param_String_1, $param_Map_2 }, -2482190492986560862L);
			return ((RemoteOutputStream) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (PlatformException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getXUtil(Properties)
	public XUtil getXUtil(java.util.Properties $param_Properties_1) throws PlatformException, RemoteException {
		try {
			// The single Properties argument still has to go inside an Object array, because
			// invoke takes all parameters that way.
			Object $result = ref.invoke(this, $method_getXUtil_8, new java.lang.Object[] { $param_Properties_1 },
					-6984873144374912254L);
			return ((XUtil) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (PlatformException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of isConnected()
	public boolean isConnected() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_isConnected_9, null, -6715212809260116089L);
			// The boolean comes back boxed; a null reply would throw NullPointerException on
			// unboxing, which also passes through as a runtime exception.
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of submit(String)
	public void submit(String $param_String_1) throws PlatformException, RemoteException {
		try {
			// submit returns nothing, so invoke completing without an exception is the only sign
			// that the remote method returned normally.
			ref.invoke(this, $method_submit_10, new java.lang.Object[] { $param_String_1 },
					3401350669367347301L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (PlatformException e) {
			throw e;
		} catch (Exception e) {
			// As in every method here, UnexpectedException keeps the original exception as its
			// cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

}

/*
 * Acts as the client-side proxy for a remote stored-process object: each interface call is sent
 * over Java RMI through the inherited remote reference instead of running locally. A static
 * initializer looks up one reflective Method per interface operation when the class loads. Each
 * public method hands that Method to RemoteRef.invoke, with its arguments packed into an Object
 * array (or null when it takes none) and a fixed hash, then casts the reply to its declared return
 * type. Every method shares one exception policy: runtime and remote exceptions propagate
 * unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.forecasting.rmi.storedprocess;

import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

public final class RemoteStoredProcessRmiImpl_Stub extends RemoteStub
		implements RemoteStoredProcessRmi, Remote {
	/**
	 * Stub instances are themselves serialized when passed between JVMs, so this value must match
	 * on both sides for an instance to deserialize.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * The static initializer fills these ten fields once, and they are only read afterwards; each
	 * one identifies the interface operation that its forwarding method passes to ref.invoke.
	 */
	private static Method $method_destroy_0;
	private static Method $method_execute_1;
	private static Method $method_getDescription_2;
	private static Method $method_getLibraryNames_3;
	private static Method $method_getOLAPSchemas_4;
	private static Method $method_getPromptValues_5;
	private static Method $method_getResultPackage_6;
	private static Method $method_getSASLog_7;
	private static Method $method_getSourceCode_8;
	private static Method $method_getWritableLibraryNames_9;
	/**
	 * Package-private caches of loaded classes, each null until the static initializer first needs
	 * it, so each class name is resolved through class$ at most once.
	 */
	static Class class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi;
	static Class class$com$sas$apps$session$RemoteSession;
	static Class class$java$util$Map;
	static Class class$com$sas$prompts$PromptValuesInterface;

	// Resolves the remote interface methods once, caching the loaded classes lazily.
	static {
		try {
			// A null parameter-type array asks getMethod for the no-argument overload, which
			// matches destroy's empty signature.
			$method_destroy_0 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod("destroy", null);
			// The parameter types must be listed in the exact order the interface declares them
			// (session, map, prompt values); any other order or type makes getMethod throw
			// NoSuchMethodException.
			$method_execute_1 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod(
							"execute",
							new Class[] {
									class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession
											: (class$com$sas$apps$session$RemoteSession = class$("com.ralnoro.apps.session.RemoteSession")),
									class$java$util$Map != null ? class$java$util$Map
											: (class$java$util$Map = class$("java.util.Map")),
									class$com$sas$prompts$PromptValuesInterface != null ? class$com$sas$prompts$PromptValuesInterface
											: (class$com$sas$prompts$PromptValuesInterface = class$("com.ralnoro.prompts.PromptValuesInterface")) });

			$method_getDescription_2 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod("getDescription", null);
			// This lookup and three below it (OLAP schemas, source code, writable library names)
			// take a single RemoteSession parameter, so they reuse the same cached class.
			$method_getLibraryNames_3 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod(
							"getLibraryNames",
							new Class[] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession
									: (class$com$sas$apps$session$RemoteSession = class$("com.ralnoro.apps.session.RemoteSession")) });

			$method_getOLAPSchemas_4 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod(
							"getOLAPSchemas",
							new Class[] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession
									: (class$com$sas$apps$session$RemoteSession = class$("com.ralnoro.apps.session.RemoteSession")) });

			$method_getPromptValues_5 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod("getPromptValues", null);

			$method_getResultPackage_6 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod("getResultPackage", null);

			$method_getSASLog_7 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod("getSASLog", null);

			$method_getSourceCode_8 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod(
							"getSourceCode",
							new Class[] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession
									: (class$com$sas$apps$session$RemoteSession = class$("com.ralnoro.apps.session.RemoteSession")) });

			$method_getWritableLibraryNames_9 = (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi != null ? class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi
					: (class$com$sas$analytics$forecasting$rmi$storedprocess$RemoteStoredProcessRmi = class$("com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi")))
					.getMethod(
							"getWritableLibraryNames",
							new Class[] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession
									: (class$com$sas$apps$session$RemoteSession = class$("com.ralnoro.apps.session.RemoteSession")) });
		} catch (NoSuchMethodException e) {
			// NoSuchMethodError is an Error, so the JVM rethrows it from the initializer unchanged
			// and marks the class unusable. Later uses of the stub then fail with
			// NoClassDefFoundError instead of running with a null Method.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * The RMI runtime supplies the remote reference, which the superclass keeps as the ref field
	 * that every forwarding method below calls.
	 */
	public RemoteStoredProcessRmiImpl_Stub(RemoteRef ref) {
		super(ref);
	}

	// Loads a class by name, turning a missing class into a linkage error.
	static Class class$(String className) {
		// The static block catches only NoSuchMethodException, so a missing class has to surface
		// as an unchecked error; the conversion lets class$ be called inside the
		// field-initializing expressions.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public void destroy() throws RemoteException {
		try {
			// The last argument is the per-method hash that RemoteRef.invoke sends so the server
			// side can pick which method to run; destroy returns nothing, so invoke's result is
			// ignored.
			ref.invoke(this, $method_destroy_0, null, 6818594404755407126L);
		} catch (RuntimeException e) {
			// RuntimeException is caught first because the closing Exception clause would
			// otherwise wrap it; RemoteException comes next and is rethrown as the declared
			// exception.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// Only checked exceptions that the interface does not declare reach this branch, and
			// they are wrapped so callers still see a RemoteException subtype.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean execute(RemoteSession $param_RemoteSession_1,
			Map $param_Map_2,
			PromptValuesInterface $param_PromptValuesInterface_3)
			throws RemoteException {
		try {
			// The three arguments are marshalled in the listed order; an argument that cannot be
			// marshalled fails the call with a RemoteException.
			Object $result = ref
					.invoke(this, $method_execute_1, new Object[] {
							$param_RemoteSession_1, $param_Map_2,
							$param_PromptValuesInterface_3 },
							3131574288403884285L);

			// A primitive boolean comes back from invoke boxed as Boolean and is unboxed here.
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public StoredProcessDescription getDescription() throws RemoteException {
		try {
			// Operations without arguments pass null instead of an empty array, as destroy does.
			Object $result = ref.invoke(this, $method_getDescription_2, null,
					86394653901172217L);
			// If the reply is not a StoredProcessDescription, the ClassCastException is a
			// RuntimeException and leaves through the first catch clause unwrapped.
			return ((StoredProcessDescription) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String[] getLibraryNames(RemoteSession $param_RemoteSession_1)
			throws RemoteException {
		try {
			// The session is wrapped in a one-element array so that invoke marshals it like any
			// other argument list.
			Object $result = ref.invoke(this, $method_getLibraryNames_3,
					new Object[] { $param_RemoteSession_1 },
					-2940012015197408881L);
			return ((String[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String[] getOLAPSchemas(RemoteSession $param_RemoteSession_1)
			throws RemoteException {
		try {
			// Same single-session call shape as getLibraryNames; only the Method and hash passed
			// to invoke tell the two operations apart.
			Object $result = ref.invoke(this, $method_getOLAPSchemas_4,
					new Object[] { $param_RemoteSession_1 },
					1671507890559420919L);
			return ((String[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public PromptValuesInterface getPromptValues() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPromptValues_5, null,
					-4299230232004893888L);
			// The cast targets an interface type, so whatever implementation the server returns is
			// accepted; an exported remote object arrives as a stub for it rather than as a copy.
			return ((PromptValuesInterface) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ResultPackageInterface getResultPackage() throws RemoteException {
		try {
			// Takes no arguments, like getPromptValues, so the reply depends only on the state of
			// the remote object.
			Object $result = ref.invoke(this, $method_getResultPackage_6, null,
					-589090749271309824L);
			// The cast to an interface type accepts any implementing class the server sends back.
			return ((ResultPackageInterface) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public SASLog getSASLog() throws RemoteException {
		try {
			// Failures of the call itself arrive as RemoteException and propagate to the caller
			// unchanged, as in every forwarding method.
			Object $result = ref.invoke(this, $method_getSASLog_7, null,
					-808569867751553024L);
			return ((SASLog) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getSourceCode(RemoteSession $param_RemoteSession_1)
			throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSourceCode_8,
					new Object[] { $param_RemoteSession_1 },
					-2987250908983975100L);
			// Unlike the library and schema lookups, this single-session operation returns one
			// String rather than an array.
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String[] getWritableLibraryNames(RemoteSession $param_RemoteSession_1)
			throws RemoteException {
		try {
			// The Method and the hash passed here must both belong to getWritableLibraryNames;
			// they are the only things that set this call apart from the other single-session
			// lookups.
			Object $result = ref.invoke(this,
					$method_getWritableLibraryNames_9,
					new Object[] { $param_RemoteSession_1 },
					-7981762312005668962L);
			return ((String[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}

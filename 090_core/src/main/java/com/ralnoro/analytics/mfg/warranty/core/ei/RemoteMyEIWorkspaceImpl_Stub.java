/*
 * Client-side RMI proxy for the EI workspace: each interface method packs its arguments into an
 * array, forwards them through the RemoteRef given to the constructor, and returns the reply cast
 * to the declared type. Before any instance exists, a static initializer resolves one
 * java.lang.reflect.Method per remote operation, loading each interface and parameter class by
 * name through class$ and caching it in a static Class field. Calls share only those static Method
 * fields and the inherited ref, so no call order is required. Every method maps failures the same
 * way: unchecked exceptions and RemoteException pass through, WarrantyException passes through
 * where declared, and any other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAutomatedDataSelectionDetails;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteBaseEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * 
 * Remote Stub Client implementation for {@link RemoteMyEIWorkspaceInterface}
 * 
 */
public final class RemoteMyEIWorkspaceImpl_Stub extends RemoteStub implements
		RemoteMyEIWorkspaceInterface, RemoteBaseEIWorkspaceInterface, Remote {
	/**
	 * The stub is serializable through RemoteStub and travels by value when a remote reference is
	 * passed or returned, so client and server must agree on this value for a stub to deserialize.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Each $method_ field is set exactly once by the static initializer and never reassigned. It
	 * is shared by all instances because the lookup depends only on the interfaces, not on any
	 * particular ref.
	 */
	private static java.lang.reflect.Method $method_addRemoteListener_0;

	private static java.lang.reflect.Method $method_deleteRemoteListener_1;

	private static java.lang.reflect.Method $method_getAlertSubscriptionComponents_2;

	private static java.lang.reflect.Method $method_getAlertSubscriptions_3;

	/**
	 * Resolved against RemoteBaseEIWorkspaceInterface rather than RemoteMyEIWorkspaceInterface;
	 * the stub implements both.
	 */
	private static java.lang.reflect.Method $method_getAlertsTable_4;

	private static java.lang.reflect.Method $method_getEIAutomatedDataSelectionDetails_5;

	private static java.lang.reflect.Method $method_getMySubscribedAlertsKeys_6;

	/**
	 * The only operation whose payload is a Map; its lookup uses the raw java.util.Map class.
	 */
	private static java.lang.reflect.Method $method_saveAlertSubscriptions_7;

	/**
	 * The class$ fields cache Class objects loaded on demand by the initializer. A null field
	 * means the class has not been loaded yet.
	 */
	static java.lang.Class class$com$sas$apps$session$RemoteEventBroadcaster;

	static java.lang.Class class$com$sas$apps$session$RemoteSession;

	static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface;

	static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo;

	static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertSubscription;

	/**
	 * Holds the Class of the imported ID type, loaded by its fully qualified name. It is shared by
	 * the two lookups that take an alert ID.
	 */
	static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$client$ID;

	static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType;

	static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteBaseEIWorkspaceInterface;

	static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EITableDescriptor;

	static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertOrganizer;

	static java.lang.Class class$java$util$Map;

	static {
		// One try covers all eight lookups. If any name or parameter list stops matching a public
		// method of the interface it is looked up on, getMethod throws and the whole stub class
		// fails to initialize.
		try {
			// Each operand reuses its cached Class if non-null; otherwise it loads the class via
			// class$ and stores it in the same expression. SessionInfo, for example, appears in
			// six lookups, but class$ runs for it only once here.
			$method_addRemoteListener_0 = (class$com$sas$apps$session$RemoteEventBroadcaster != null ? class$com$sas$apps$session$RemoteEventBroadcaster
					: (class$com$sas$apps$session$RemoteEventBroadcaster = class$("com.ralnoro.apps.session.RemoteEventBroadcaster")))
					.getMethod(
							"addRemoteListener",
							new java.lang.Class[] { (class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession
									: (class$com$sas$apps$session$RemoteSession = class$("com.ralnoro.apps.session.RemoteSession"))) });
			// Reuses the RemoteEventBroadcaster and RemoteSession classes cached by the previous
			// statement, so neither is loaded again.
			$method_deleteRemoteListener_1 = (class$com$sas$apps$session$RemoteEventBroadcaster != null ? class$com$sas$apps$session$RemoteEventBroadcaster
					: (class$com$sas$apps$session$RemoteEventBroadcaster = class$("com.ralnoro.apps.session.RemoteEventBroadcaster")))
					.getMethod(
							"deleteRemoteListener",
							new java.lang.Class[] { (class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession
									: (class$com$sas$apps$session$RemoteSession = class$("com.ralnoro.apps.session.RemoteSession"))) });
			// getMethod matches exact parameter types, so the array must list SessionInfo then
			// EIAlertSubscription, in the declared order and with no subtypes.
			$method_getAlertSubscriptionComponents_2 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface
					: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface")))
					.getMethod(
							"getAlertSubscriptionComponents",
							new java.lang.Class[] {
									(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo
											: (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertSubscription != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertSubscription
											: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertSubscription = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription"))) });
			// Three parameters in declared order: SessionInfo, ID, EIType. A swap would fail the
			// lookup rather than mis-route calls.
			$method_getAlertSubscriptions_3 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface
					: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface")))
					.getMethod(
							"getAlertSubscriptions",
							new java.lang.Class[] {
									(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo
											: (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID
											: (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))),
									(class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType
											: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType"))) });
			$method_getAlertsTable_4 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteBaseEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteBaseEIWorkspaceInterface
					: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteBaseEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteBaseEIWorkspaceInterface")))
					.getMethod(
							"getAlertsTable",
							new java.lang.Class[] {
									(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo
											: (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EITableDescriptor != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EITableDescriptor
											: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EITableDescriptor = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor"))) });
			// Two parameters, SessionInfo and ID, reusing both cached classes.
			$method_getEIAutomatedDataSelectionDetails_5 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface
					: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface")))
					.getMethod(
							"getEIAutomatedDataSelectionDetails",
							new java.lang.Class[] {
									(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo
											: (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID
											: (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))) });
			// EIType and EIAlertOrganizer follow SessionInfo; EIAlertOrganizer is loaded for the
			// first time here.
			$method_getMySubscribedAlertsKeys_6 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface
					: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface")))
					.getMethod(
							"getMySubscribedAlertsKeys",
							new java.lang.Class[] {
									(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo
											: (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType
											: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType"))),
									(class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertOrganizer != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertOrganizer
											: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertOrganizer = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer"))) });
			// Generic type arguments are erased, so the raw Map class matches a Map parameter
			// regardless of its declared key and value types.
			$method_saveAlertSubscriptions_7 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface
					: (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteMyEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface")))
					.getMethod(
							"saveAlertSubscriptions",
							new java.lang.Class[] {
									(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo
											: (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(class$java$util$Map != null ? class$java$util$Map
											: (class$java$util$Map = class$("java.util.Map"))) });
		} catch (java.lang.NoSuchMethodException e) {
			// NoSuchMethodError is an Error, so it leaves the initializer unwrapped. Later uses of
			// the class then fail with NoClassDefFoundError.
			throw new java.lang.NoSuchMethodError(
					"stub class initialization failed");
		}
	}

	// constructors
	public RemoteMyEIWorkspaceImpl_Stub(RemoteRef ref) {
		// Stores the reference in the inherited ref field that every method below invokes through;
		// it decides which server object receives the calls.
		super(ref);
	}

	// methods from remote interfaces
	// implementation of addRemoteListener(RemoteSession)

	public void addRemoteListener(RemoteSession session) throws RemoteException {
		// Same shape as every method below: invoke, then classify the exception by type.
		try {
			// Arguments go in declared order. The long is the opnum that RemoteRef.invoke takes to
			// identify the method to the remote side. The method is void, so any returned value is
			// ignored.
			ref.invoke(this, $method_addRemoteListener_0,
					new java.lang.Object[] { session }, -8818361944472831534L);
		} catch (java.lang.RuntimeException e) {
			// This clause comes first so unchecked failures reach the caller as they are, instead
			// of falling into the final Exception clause and being wrapped.
			throw e;
		} catch (java.rmi.RemoteException e) {
			// Connection and transport failures are already declared, so they propagate without
			// change.
			throw e;
		} catch (java.lang.Exception e) {
			// Any other checked exception is not declared here. Wrapping it keeps the method's
			// contract while preserving the original as the cause.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of deleteRemoteListener(RemoteSession)

	public void deleteRemoteListener(RemoteSession session)
			throws RemoteException {
		try {
			// Mirrors addRemoteListener with the same single-argument array, but uses its own
			// Method object and opnum.
			ref.invoke(this, $method_deleteRemoteListener_1,
					new java.lang.Object[] { session }, -598305353873503045L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// As in addRemoteListener, only undeclared checked exceptions reach this wrapper.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getAlertSubscriptionComponents(SessionInfo,
	// EIAlertSubscription)

	public EIAlertSubscriptionComponentHolder getAlertSubscriptionComponents(
			SessionInfo sessionInfo, EIAlertSubscription eiAlertSubscription)
			throws WarrantyException, RemoteException {
		try {
			// The reply object comes back from the server as a plain Object.
			java.lang.Object result = ref.invoke(this,
					$method_getAlertSubscriptionComponents_2,
					new java.lang.Object[] { sessionInfo, eiAlertSubscription },
					-9048246058341809729L);
			// A null reply casts to null. A reply of another type raises ClassCastException, which
			// the RuntimeException clause passes to the caller.
			return ((EIAlertSubscriptionComponentHolder) result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (WarrantyException e) {
			// WarrantyException is declared here, so it is rethrown as is. It must precede the
			// Exception clause, or it would be wrapped.
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getAlertSubscriptions(SessionInfo, ID, EIType)

	public EIAlertSubscriptionHolder getAlertSubscriptions(
			SessionInfo sessionInfo, ID alertID, EIType eiType)
			throws WarrantyException, RemoteException {
		try {
			// Three arguments, in the same order used by the Method lookup in the initializer.
			java.lang.Object result = ref.invoke(this,
					$method_getAlertSubscriptions_3, new java.lang.Object[] {
							sessionInfo, alertID, eiType },
					7662843520491360430L);
			return ((EIAlertSubscriptionHolder) result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (WarrantyException e) {
			// A server-side WarrantyException reaches the caller unchanged.
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getAlertsTable(SessionInfo, EITableDescriptor)

	public RemoteTableInterface getAlertsTable(SessionInfo sessionInfo,
			EITableDescriptor tableDescriptor) throws RemoteException {
		try {
			// The reply is cast to RemoteTableInterface, the type the caller receives.
			java.lang.Object result = ref.invoke(this,
					$method_getAlertsTable_4, new java.lang.Object[] {
							sessionInfo, tableDescriptor }, 9201035310854618437L);
			return ((RemoteTableInterface) result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// This method declares no WarrantyException, so any checked exception other than
			// RemoteException, whatever its type, arrives wrapped in UnexpectedException.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getEIAutomatedDataSelectionDetails(SessionInfo, ID)

	public EIAutomatedDataSelectionDetails getEIAutomatedDataSelectionDetails(
			SessionInfo sessionInfo, ID alertID) throws WarrantyException,
			RemoteException {
		try {
			// The alert ID travels as the second argument, matching the lookup's ID class.
			java.lang.Object result = ref.invoke(this,
					$method_getEIAutomatedDataSelectionDetails_5,
					new java.lang.Object[] { sessionInfo, alertID },
					6242700136655593935L);
			// As elsewhere, a null reply returns null and a mismatched type raises
			// ClassCastException.
			return ((EIAutomatedDataSelectionDetails) result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (WarrantyException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getMySubscribedAlertsKeys(SessionInfo, EIType,
	// EIAlertOrganizer)

	public List getMySubscribedAlertsKeys(SessionInfo sessionInfo,
			EIType eiType, EIAlertOrganizer eiAlertOrganizer)
			throws WarrantyException, RemoteException {
		try {
			// The EIAlertOrganizer argument is sent along with the type, in declared order.
			java.lang.Object result = ref.invoke(this,
					$method_getMySubscribedAlertsKeys_6, new java.lang.Object[] {
							sessionInfo, eiType, eiAlertOrganizer },
					-743471463575374107L);
			// The cast is to a raw List, so element types are not checked here; a wrong element
			// type surfaces only when the caller reads it.
			return ((List) result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (WarrantyException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of saveAlertSubscriptions(SessionInfo, Map)

	public void saveAlertSubscriptions(SessionInfo sessionInfo, Map updated)
			throws WarrantyException, RemoteException {
		try {
			// The whole map is sent as one argument. Nothing is returned, so success is signalled
			// only by the absence of an exception.
			ref.invoke(this, $method_saveAlertSubscriptions_7,
					new java.lang.Object[] { sessionInfo, updated },
					-3072526079931962544L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (WarrantyException e) {
			// WarrantyException is rethrown unwrapped, as in the other methods that declare it.
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Loads a class by name for the initializer's lookups. ClassNotFoundException becomes
	 * NoClassDefFoundError, keeping only the message, because the initializer catches only
	 * NoSuchMethodException.
	 */
	static java.lang.Class class$(java.lang.String className) {
		try {
			// The one-argument Class.forName uses the loader that defined this stub and
			// initializes the loaded class.
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			// The original exception's stack trace is dropped, and only its message survives in
			// the Error.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}

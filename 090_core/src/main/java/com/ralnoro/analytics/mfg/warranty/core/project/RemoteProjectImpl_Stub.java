/*
 * Forwards each public call on this type from the client JVM to a server-side project object
 * through java.rmi's RemoteRef. A static initializer runs once and resolves one reflective Method
 * per remote operation, caching the interface and parameter Class objects in static fields as it
 * goes. Each method then packs its arguments into an Object array in declaration order and passes
 * it to ref.invoke with the matching Method and a fixed long. It casts any result back to the
 * declared type and sorts failures so that only declared exception types escape unwrapped. The
 * only instance state is the RemoteRef given to the constructor, and the stub itself imposes no
 * order on calls.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNodeFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedProjectNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.apps.session.RemoteSession;

/**
 * RMI client stub for the remote project implementation.
 */
public final class RemoteProjectImpl_Stub
		 extends     java.rmi.server.RemoteStub
		 implements  RemoteProjectInterface, java.rmi.Remote
{
	/**
	 * Fixed stream version for this stub; RemoteStub is serializable, so a stub can be passed by
	 * value between JVMs, carrying its inherited ref with it.
	 */
	private static final long serialVersionUID = 2;
	
	/**
	 * One cached reflective Method per remote operation, assigned in the static initializer below
	 * and handed to ref.invoke on every call of the matching method; the numeric suffix only keeps
	 * the field names apart.
	 */
	private static java.lang.reflect.Method $method_addAnalysisNodes_0;
	private static java.lang.reflect.Method $method_addEmergingIssueAlert_1;
	private static java.lang.reflect.Method $method_addRemoteListener_2;
	private static java.lang.reflect.Method $method_addReport_3;
	private static java.lang.reflect.Method $method_analyzeSubset_4;
	private static java.lang.reflect.Method $method_cloneAnalysisNodeForDetachedWindow_5;
	private static java.lang.reflect.Method $method_close_6;
	private static java.lang.reflect.Method $method_copyNode_7;
	private static java.lang.reflect.Method $method_createDataNode_8;
	private static java.lang.reflect.Method $method_createReport_9;
	private static java.lang.reflect.Method $method_createSubsettingDataNode_10;
	private static java.lang.reflect.Method $method_deleteNode_11;
	private static java.lang.reflect.Method $method_deleteRemoteListener_12;
	private static java.lang.reflect.Method $method_getAnalysisNodeFactory_13;
	private static java.lang.reflect.Method $method_getNode_14;
	private static java.lang.reflect.Method $method_getNodeHolder_15;
	private static java.lang.reflect.Method $method_getProjectDescriptor_16;
	private static java.lang.reflect.Method $method_getProjectTree_17;
	private static java.lang.reflect.Method $method_populateAnalysisNodes_18;
	private static java.lang.reflect.Method $method_refreshDataNodeDefinition_19;
	private static java.lang.reflect.Method $method_replaceDataFilter_20;
	private static java.lang.reflect.Method $method_resetNode_21;
	private static java.lang.reflect.Method $method_runAnalyses_22;
	private static java.lang.reflect.Method $method_runAnalysesLater_23;
	private static java.lang.reflect.Method $method_saveDataNodeAsEventSelection_24;
	private static java.lang.reflect.Method $method_saveDataNodeAsProductSelection_25;
	private static java.lang.reflect.Method $method_saveDataNodeAsSimpleFilter_26;
	private static java.lang.reflect.Method $method_saveDataNodeAsSubsettingDataFilter_27;
	private static java.lang.reflect.Method $method_updateAnalysisNodeDefinition_28;
	private static java.lang.reflect.Method $method_updateNodeDescription_29;
	private static java.lang.reflect.Method $method_updateProjectDescriptor_30;
	/**
	 * Class objects are cached lazily while the initializer runs. Each is null until the first
	 * expression that needs it loads it through classForName, and every later expression reuses
	 * it, so a type named dozens of times, such as the session info class, is loaded only once.
	 */
	static Class remoteProjectInterfaceClass;
	static Class sessionInfoClass;
	static Class collectionClass;
	static Class idClass;
	static Class eiTypeClass;
	static Class remoteEventBroadcasterClass;
	static Class remoteSessionClass;
	static Class reportClass;
	static Class drillTypeClass;
	static Class listClass;
	static Class analysisBatchTypeClass;
	static Class autoUpdateTypeClass;
	static Class analysisTypeClass;
	static Class dataSourceClass;
	static Class stringClass;
	static Class analysisNodeClass;
	static Class projectNodeClass;
	static Class projectDescriptorClass;

	static { try {
		// Each lookup asks the interface for a public method by exact name and exact parameter
		// types, so every Class array here must mirror the interface signature type for type. For
		// example, addAnalysisNodes is found only as (SessionInfo, java.util.Collection); changing
		// either parameter type in the interface without changing this array makes getMethod throw
		// NoSuchMethodException.
		$method_addAnalysisNodes_0 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("addAnalysisNodes", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (collectionClass == null ? (collectionClass = classForName("java.util.Collection")) : collectionClass)});
		// Both ID slots use the same cached ID class: the first ternary loads it if needed, and
		// the second finds it non-null and reuses it.
		$method_addEmergingIssueAlert_1 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("addEmergingIssueAlert", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (eiTypeClass == null ? (eiTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType")) : eiTypeClass)});
		// This Method, and the one for deleteRemoteListener, are looked up on
		// com.ralnoro.apps.session.RemoteEventBroadcaster rather than on RemoteProjectInterface,
		// so that type must publicly declare the method with a single RemoteSession parameter and
		// be loadable from here.
		$method_addRemoteListener_2 = (remoteEventBroadcasterClass == null ? (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")) : remoteEventBroadcasterClass).getMethod("addRemoteListener", new java.lang.Class[] {(remoteSessionClass == null ? (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) : remoteSessionClass)});
		$method_addReport_3 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("addReport", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (reportClass == null ? (reportClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report")) : reportClass)});
		// java.util.List is given for both list parameters, so matching is on the raw List type;
		// generic element types are erased and play no part in the lookup.
		$method_analyzeSubset_4 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("analyzeSubset", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (drillTypeClass == null ? (drillTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType")) : drillTypeClass), (listClass == null ? (listClass = classForName("java.util.List")) : listClass), (listClass == null ? (listClass = classForName("java.util.List")) : listClass), (analysisBatchTypeClass == null ? (analysisBatchTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType")) : analysisBatchTypeClass)});
		$method_cloneAnalysisNodeForDetachedWindow_5 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("cloneAnalysisNodeForDetachedWindow", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass)});
		$method_close_6 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("close", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass)});
		// Boolean.TYPE is the class of the primitive boolean, matching a boolean parameter;
		// Boolean.class would name the wrapper instead, and the lookup would fail.
		$method_copyNode_7 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("copyNode", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), Boolean.TYPE});
		$method_createDataNode_8 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("createDataNode", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass)});
		// The order here (session, ID, Report, List, boolean, AutoUpdateType) must match both the
		// interface signature and the argument array built in createReport, because arguments
		// travel purely by position.
		$method_createReport_9 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("createReport", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (reportClass == null ? (reportClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report")) : reportClass), (listClass == null ? (listClass = classForName("java.util.List")) : listClass), Boolean.TYPE, (autoUpdateTypeClass == null ? (autoUpdateTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType")) : autoUpdateTypeClass)});
		$method_createSubsettingDataNode_10 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("createSubsettingDataNode", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (drillTypeClass == null ? (drillTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType")) : drillTypeClass), (listClass == null ? (listClass = classForName("java.util.List")) : listClass)});
		$method_deleteNode_11 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("deleteNode", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass)});
		// Paired with the listener-registration lookup: the same broadcaster type and the same
		// single RemoteSession parameter.
		$method_deleteRemoteListener_12 = (remoteEventBroadcasterClass == null ? (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")) : remoteEventBroadcasterClass).getMethod("deleteRemoteListener", new java.lang.Class[] {(remoteSessionClass == null ? (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) : remoteSessionClass)});
		$method_getAnalysisNodeFactory_13 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("getAnalysisNodeFactory", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (analysisTypeClass == null ? (analysisTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType")) : analysisTypeClass)});
		$method_getNode_14 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("getNode", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass)});
		$method_getNodeHolder_15 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("getNodeHolder", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass)});
		$method_getProjectDescriptor_16 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("getProjectDescriptor", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass)});
		$method_getProjectTree_17 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("getProjectTree", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass)});
		$method_populateAnalysisNodes_18 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("populateAnalysisNodes", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (listClass == null ? (listClass = classForName("java.util.List")) : listClass)});
		$method_refreshDataNodeDefinition_19 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("refreshDataNodeDefinition", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), Boolean.TYPE});
		$method_replaceDataFilter_20 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("replaceDataFilter", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass)});
		$method_resetNode_21 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("resetNode", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (dataSourceClass == null ? (dataSourceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource")) : dataSourceClass)});
		$method_runAnalyses_22 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("runAnalyses", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (collectionClass == null ? (collectionClass = classForName("java.util.Collection")) : collectionClass), Boolean.TYPE});
		$method_runAnalysesLater_23 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("runAnalysesLater", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (collectionClass == null ? (collectionClass = classForName("java.util.Collection")) : collectionClass)});
		$method_saveDataNodeAsEventSelection_24 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("saveDataNodeAsEventSelection", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)});
		$method_saveDataNodeAsProductSelection_25 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("saveDataNodeAsProductSelection", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)});
		// Three String parameters in a row, all matched through the one cached String class; their
		// meaning rests only on position.
		$method_saveDataNodeAsSimpleFilter_26 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("saveDataNodeAsSimpleFilter", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)});
		$method_saveDataNodeAsSubsettingDataFilter_27 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("saveDataNodeAsSubsettingDataFilter", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (idClass == null ? (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) : idClass), (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)});
		$method_updateAnalysisNodeDefinition_28 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("updateAnalysisNodeDefinition", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (analysisNodeClass == null ? (analysisNodeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode")) : analysisNodeClass)});
		$method_updateNodeDescription_29 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("updateNodeDescription", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (projectNodeClass == null ? (projectNodeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode")) : projectNodeClass)});
		$method_updateProjectDescriptor_30 = (remoteProjectInterfaceClass == null ? (remoteProjectInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface")) : remoteProjectInterfaceClass).getMethod("updateProjectDescriptor", new java.lang.Class[] {(sessionInfoClass == null ? (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) : sessionInfoClass), (projectDescriptorClass == null ? (projectDescriptorClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor")) : projectDescriptorClass)});
	} catch (java.lang.NoSuchMethodException e) {
		// Turns the checked lookup failure into an Error, which a static initializer may throw. It
		// propagates unchanged on first use of the class, and the JVM then marks the class
		// erroneous, so later attempts to use it fail with NoClassDefFoundError.
		throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}}

	
	/**
	 * RemoteStub stores the reference in the inherited protected field ref, which every remote
	 * method below calls. If ref is null, each call fails with a NullPointerException, which the
	 * RuntimeException clause passes through.
	 */
	public RemoteProjectImpl_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	
	/**
	 * Sends the session and a collection to the server and returns the collection it sends back.
	 * Every element must be serializable or an exported remote object for marshalling to succeed;
	 * otherwise invoke fails with a RemoteException.
	 */
	public java.util.Collection addAnalysisNodes(SessionInfo $param_SessionInfo_1, java.util.Collection $param_Collection_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			// ref.invoke marshals the array in order, blocks until the remote call returns or
			// fails, and yields the unmarshalled return value. The long literal is the method hash
			// that RemoteRef.invoke takes to identify the operation on the server side, so it must
			// agree with the server's value for this exact signature.
			Object $result = ref.invoke(this, $method_addAnalysisNodes_0, new java.lang.Object[] {$param_SessionInfo_1, $param_Collection_2}, -823738730530311171L);
			// A result of any other type fails this cast with ClassCastException, which the first
			// catch passes through unchanged; a null result casts fine and is returned as null.
			return ((java.util.Collection) $result);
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

	
	/**
	 * Sends the session, two IDs and an EIType, and returns the ID the server sends back. The two
	 * IDs are told apart only by their position in the array, so swapping them at a call site
	 * compiles and sends them swapped.
	 */
	public ID addEmergingIssueAlert(SessionInfo $param_SessionInfo_1, ID $param_ID_2, ID $param_ID_3, EIType $param_EIType_4)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_addEmergingIssueAlert_1, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_ID_3, $param_EIType_4}, -6541928603760845843L);
			return ((ID) $result);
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

	
	/**
	 * Forwards a RemoteSession to the server's addRemoteListener. The signature declares only
	 * RemoteException, so the catch list has no WarrantyException clause.
	 */
	public void addRemoteListener(RemoteSession $param_RemoteSession_1)
		throws java.rmi.RemoteException
	{
		try {
			// No return value is expected, so whatever invoke yields is dropped; failures still
			// arrive as exceptions.
			ref.invoke(this, $method_addRemoteListener_2, new java.lang.Object[] {$param_RemoteSession_1}, -8818361944472831534L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			// With no application exception declared, any checked exception from the remote side
			// other than RemoteException reaches the caller wrapped by the clause below.
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	
	/**
	 * Sends the session and a Report and returns the ID the server sends back. The Report must be
	 * marshallable; if it is not, invoke fails before the server sees the call, and the caller
	 * gets a RemoteException.
	 */
	public ID addReport(SessionInfo $param_SessionInfo_1, Report $param_Report_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_addReport_3, new java.lang.Object[] {$param_SessionInfo_1, $param_Report_2}, 9063867079280946170L);
			return ((ID) $result);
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

	
	/**
	 * Sends six arguments, the two Lists in the order given, and returns nothing. Completion only
	 * means the server's method returned or threw; any result reaches the client through other
	 * calls.
	 */
	public void analyzeSubset(SessionInfo $param_SessionInfo_1, ID $param_ID_2, DrillType $param_DrillType_3, java.util.List $param_List_4, java.util.List $param_List_5, AnalysisBatchType $param_AnalysisBatchType_6)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_analyzeSubset_4, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_DrillType_3, $param_List_4, $param_List_5, $param_AnalysisBatchType_6}, -1727985119613164186L);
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

	/**
	 * Loads a class by name for the static initializer. It turns the checked
	 * ClassNotFoundException into the unchecked NoClassDefFoundError with the same message, so it
	 * can be called inside the field-assignment expressions above. Class.forName resolves the name
	 * with the loader that defined this stub.
	 */
	static java.lang.Class classForName(java.lang.String name) {
		try {
			return java.lang.Class.forName(name);
		} catch (java.lang.ClassNotFoundException cnfe) {
			throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
		}
	}

	
	/**
	 * Sends the session and an ID, and casts the unmarshalled result to AnalysisNode; a null from
	 * the server is returned as null.
	 */
	public AnalysisNode cloneAnalysisNodeForDetachedWindow(SessionInfo $param_SessionInfo_1, ID $param_ID_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_cloneAnalysisNodeForDetachedWindow_5, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2}, -7362893119831345229L);
			return ((AnalysisNode) $result);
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

	
	/**
	 * Sends only the session and returns nothing. Like the listener methods, it declares only
	 * RemoteException, so any other checked exception from the server is wrapped in
	 * UnexpectedException.
	 */
	public void close(SessionInfo $param_SessionInfo_1)
		throws java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_close_6, new java.lang.Object[] {$param_SessionInfo_1}, -7260509512155540422L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	
	/**
	 * Sends the session, an ID and a flag, and returns the ID the server sends back.
	 */
	public ID copyNode(SessionInfo $param_SessionInfo_1, ID $param_ID_2, boolean $param_boolean_3)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			// The primitive flag is boxed into a fresh Boolean because the argument array holds
			// objects only; the remote side receives it as the primitive boolean the cached Method
			// declares.
			Object $result = ref.invoke(this, $method_copyNode_7, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, new java.lang.Boolean($param_boolean_3)}, 1079771621617669623L);
			return ((ID) $result);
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

	
	/**
	 * Sends only the session and returns the ID the server produces; there are no other inputs, so
	 * the server alone determines the result.
	 */
	public ID createDataNode(SessionInfo $param_SessionInfo_1)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_createDataNode_8, new java.lang.Object[] {$param_SessionInfo_1}, 5957809124798227350L);
			return ((ID) $result);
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

	
	/**
	 * Sends six arguments and returns the ID the server sends back. It is the only method here
	 * that mixes a List, a primitive flag and an enum-like type in one call.
	 */
	public ID createReport(SessionInfo $param_SessionInfo_1, ID $param_ID_2, Report $param_Report_3, java.util.List $param_List_4, boolean $param_boolean_5, AutoUpdateType $param_AutoUpdateType_6)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			// The boolean sits fifth, boxed like the other flags, so the array order matches the
			// Method resolved for createReport.
			Object $result = ref.invoke(this, $method_createReport_9, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_Report_3, $param_List_4, new java.lang.Boolean($param_boolean_5), $param_AutoUpdateType_6}, -1186536654855009179L);
			return ((ID) $result);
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

	
	/**
	 * Sends the session, an ID, a DrillType and a List, and returns the ID the server sends back.
	 * The list's elements must be marshallable, as for every collection argument here.
	 */
	public ID createSubsettingDataNode(SessionInfo $param_SessionInfo_1, ID $param_ID_2, DrillType $param_DrillType_3, java.util.List $param_List_4)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_createSubsettingDataNode_10, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_DrillType_3, $param_List_4}, 8073700756193271371L);
			return ((ID) $result);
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

	
	/**
	 * Sends the session and an ID and returns nothing. Whether the ID existed is only visible
	 * through a thrown exception.
	 */
	public void deleteNode(SessionInfo $param_SessionInfo_1, ID $param_ID_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_deleteNode_11, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2}, -3449420307849448906L);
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

	
	/**
	 * Counterpart of addRemoteListener: the same parameter type, the same broadcaster Method
	 * source and the same three-clause catch list.
	 */
	public void deleteRemoteListener(RemoteSession $param_RemoteSession_1)
		throws java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_deleteRemoteListener_12, new java.lang.Object[] {$param_RemoteSession_1}, -598305353873503045L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	
	/**
	 * Sends the session, an ID and an AnalysisType, and casts the result to AnalysisNodeFactory; a
	 * different type from the server surfaces as ClassCastException.
	 */
	public AnalysisNodeFactory getAnalysisNodeFactory(SessionInfo $param_SessionInfo_1, ID $param_ID_2, AnalysisType $param_AnalysisType_3)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_getAnalysisNodeFactory_13, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_AnalysisType_3}, -958274080124563605L);
			return ((AnalysisNodeFactory) $result);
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

	
	/**
	 * Sends the session and an ID, and casts the unmarshalled result to ProjectNode; null comes
	 * back as null.
	 */
	public ProjectNode getNode(SessionInfo $param_SessionInfo_1, ID $param_ID_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_getNode_14, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2}, -3088512837268233917L);
			return ((ProjectNode) $result);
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

	
	/**
	 * Sends the session and an ID, and casts the result to PopulatedProjectNodeHolder.
	 */
	public PopulatedProjectNodeHolder getNodeHolder(SessionInfo $param_SessionInfo_1, ID $param_ID_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_getNodeHolder_15, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2}, 4982349986275475490L);
			return ((PopulatedProjectNodeHolder) $result);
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

	
	/**
	 * Sends only the session and casts the result to ProjectDescriptor. The object returned comes
	 * from unmarshalling the server's reply.
	 */
	public ProjectDescriptor getProjectDescriptor(SessionInfo $param_SessionInfo_1)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_getProjectDescriptor_16, new java.lang.Object[] {$param_SessionInfo_1}, 7160515182226528626L);
			return ((ProjectDescriptor) $result);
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

	
	/**
	 * Sends only the session and casts the result to Tree; the tree is whatever object graph the
	 * server's reply unmarshals to.
	 */
	public Tree getProjectTree(SessionInfo $param_SessionInfo_1)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_getProjectTree_17, new java.lang.Object[] {$param_SessionInfo_1}, 7812352016460134075L);
			return ((Tree) $result);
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

	
	/**
	 * Sends a raw List and returns a raw List. Element types are checked by nothing here, so
	 * callers discover a wrong element type only when they cast an element.
	 */
	public java.util.List populateAnalysisNodes(SessionInfo $param_SessionInfo_1, java.util.List $param_List_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_populateAnalysisNodes_18, new java.lang.Object[] {$param_SessionInfo_1, $param_List_2}, -7633576619226745696L);
			return ((java.util.List) $result);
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

	
	/**
	 * Sends the session, an ID and a flag boxed as Boolean, and returns nothing.
	 */
	public void refreshDataNodeDefinition(SessionInfo $param_SessionInfo_1, ID $param_ID_2, boolean $param_boolean_3)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_refreshDataNodeDefinition_19, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, new java.lang.Boolean($param_boolean_3)}, 4360474354900218600L);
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

	
	/**
	 * Sends the session and two IDs and returns nothing; the two IDs differ only by position, so
	 * callers must keep their order.
	 */
	public void replaceDataFilter(SessionInfo $param_SessionInfo_1, ID $param_ID_2, ID $param_ID_3)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_replaceDataFilter_20, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_ID_3}, 1324725781905821058L);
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

	
	/**
	 * Sends the session, an ID and a DataSource, and returns nothing. The DataSource must be
	 * marshallable, like every object argument.
	 */
	public void resetNode(SessionInfo $param_SessionInfo_1, ID $param_ID_2, DataSource $param_DataSource_3)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_resetNode_21, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_DataSource_3}, -8537787228533510896L);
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

	
	/**
	 * Sends the session, a collection and a flag, and returns nothing. It blocks until the
	 * server's method returns or throws, not past that point.
	 */
	public void runAnalyses(SessionInfo $param_SessionInfo_1, java.util.Collection $param_Collection_2, boolean $param_boolean_3)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_runAnalyses_22, new java.lang.Object[] {$param_SessionInfo_1, $param_Collection_2, new java.lang.Boolean($param_boolean_3)}, 286443125287681744L);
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

	
	/**
	 * Sends the session and a collection, without the flag runAnalyses takes, and returns nothing;
	 * its Method is resolved separately, so the two never share dispatch.
	 */
	public void runAnalysesLater(SessionInfo $param_SessionInfo_1, java.util.Collection $param_Collection_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_runAnalysesLater_23, new java.lang.Object[] {$param_SessionInfo_1, $param_Collection_2}, -2948886166590025023L);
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

	
	/**
	 * Sends the session, an ID and one String, and returns the ID the server sends back. A null
	 * String is marshalled as null and reaches the server as null.
	 */
	public ID saveDataNodeAsEventSelection(SessionInfo $param_SessionInfo_1, ID $param_ID_2, java.lang.String $param_String_3)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_saveDataNodeAsEventSelection_24, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_String_3}, -5531999031876261847L);
			return ((ID) $result);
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

	
	/**
	 * Same argument shape as saveDataNodeAsEventSelection, but it is bound to its own Method and
	 * hash, so each call reaches a distinct remote operation.
	 */
	public ID saveDataNodeAsProductSelection(SessionInfo $param_SessionInfo_1, ID $param_ID_2, java.lang.String $param_String_3)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_saveDataNodeAsProductSelection_25, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_String_3}, -1378559318060524927L);
			return ((ID) $result);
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

	
	/**
	 * Sends three Strings after the session and ID, and returns the ID the server sends back.
	 * Their meaning rests purely on position, so reordering arguments at a call site is not caught
	 * at compile time.
	 */
	public ID saveDataNodeAsSimpleFilter(SessionInfo $param_SessionInfo_1, ID $param_ID_2, java.lang.String $param_String_3, java.lang.String $param_String_4, java.lang.String $param_String_5)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_saveDataNodeAsSimpleFilter_26, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_String_3, $param_String_4, $param_String_5}, -3660500955821100158L);
			return ((ID) $result);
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

	
	/**
	 * Sends the session, an ID and one String, and returns the ID the server sends back.
	 */
	public ID saveDataNodeAsSubsettingDataFilter(SessionInfo $param_SessionInfo_1, ID $param_ID_2, java.lang.String $param_String_3)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			Object $result = ref.invoke(this, $method_saveDataNodeAsSubsettingDataFilter_27, new java.lang.Object[] {$param_SessionInfo_1, $param_ID_2, $param_String_3}, 8029142939860997512L);
			return ((ID) $result);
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

	
	/**
	 * Sends the session and an AnalysisNode and returns nothing. The node travels in the state it
	 * has when invoke marshals it.
	 */
	public void updateAnalysisNodeDefinition(SessionInfo $param_SessionInfo_1, AnalysisNode $param_AnalysisNode_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_updateAnalysisNodeDefinition_28, new java.lang.Object[] {$param_SessionInfo_1, $param_AnalysisNode_2}, 3031817671584809915L);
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

	
	/**
	 * Sends the session and a ProjectNode and returns nothing; like every void method here,
	 * success is signalled only by the absence of an exception.
	 */
	public void updateNodeDescription(SessionInfo $param_SessionInfo_1, ProjectNode $param_ProjectNode_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_updateNodeDescription_29, new java.lang.Object[] {$param_SessionInfo_1, $param_ProjectNode_2}, 2836755110724634320L);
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

	
	/**
	 * Sends the session and a ProjectDescriptor and returns nothing. It completes the set of
	 * forwarding methods, each bound to exactly one Method resolved in the static initializer.
	 */
	public void updateProjectDescriptor(SessionInfo $param_SessionInfo_1, ProjectDescriptor $param_ProjectDescriptor_2)
		throws WarrantyException,
			java.rmi.RemoteException
	{
		try {
			ref.invoke(this, $method_updateProjectDescriptor_30, new java.lang.Object[] {$param_SessionInfo_1, $param_ProjectDescriptor_2}, -3305665567816244645L);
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

}

/*
 * Client-side RMI proxy for a model-management remote object: each method sends its arguments to
 * the remote object through the inherited RemoteRef ref and returns the reply. The static
 * initializer chooses a calling convention once per class load. If RemoteRef has invoke(Remote,
 * Method, Object[], long) and every remote Method can be resolved, calls pass a cached Method plus
 * a per-method hash. Otherwise they fall back to RemoteCall: open a call by its index in
 * operations, write the arguments, invoke, read any result, then call done. Operation numbers,
 * operation strings, hashes and argument order must all agree with the receiving side.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.RemoteModelManagement;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

/**
 * Extending RemoteStub gives every method the inherited RemoteRef ref that all traffic goes
 * through. The class implements RemoteModelManagement, RemoteApplication and Remote, so a client
 * can hold it as any of those types. Its operations are declared across several interfaces, which
 * is why the static initializer resolves some Method objects on RemoteApplication or
 * RemoteEventBroadcaster instead of RemoteModelManagement. The class is final, so no subclass can
 * change the operation numbering or exception handling that all methods share.
 */
public final class RemoteModelManagementImpl_Stub extends RemoteStub
        implements RemoteModelManagement, RemoteApplication, Remote
{
    /**
     * Signatures for the RemoteCall fallback path, sorted by method name with overloads kept
     * together. A method's position in this array is the operation number it passes to
     * ref.newCall: addRemoteListener is 0, getClientPort is 17 and validateParticipants is 62.
     * Inserting, removing or reordering an entry shifts every later number, so the receiving side
     * would run the wrong operation unless it changed the same way. Array return types follow the
     * parameter list, as in getEMRepositoryDefs(...)[], and a primitive parameter such as
     * publish's last one is spelled boolean.
     */
    private static final Operation[] operations = new Operation[]{
            new Operation("void addRemoteListener(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "com.ralnoro.analytics.modelmanager.MMRepository addRepository(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services" +
                    ".information.RepositoryDef)"), new Operation(
            "void assignInputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata" +
                    ".PhysicalTableInterface, java.lang.String)"), new Operation(
            "void assignOutputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata" +
                    ".PhysicalTableInterface, java.lang.String)"), new Operation(
            "void assignProjectInputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information" +
                    ".metadata.PhysicalTableInterface, java.lang.String)"), new Operation(
            "void assignProjectOutputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information" +
                    ".metadata.PhysicalTableInterface, java.lang.String)"), new Operation(
            "void assignResultDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata" +
                    ".PhysicalTableInterface, java.lang.String)"), new Operation(
            "void assignTestDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata" +
                    ".PhysicalTableInterface, java.lang.String)"), new Operation(
            "void assignTrainDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information.metadata" +
                    ".PhysicalTableInterface, java.lang.String)"), new Operation(
            "com.ralnoro.services.information.metadata.MetadataInterface createOMRObject(com.ralnoro.apps.session" +
                    ".RemoteSession, java.lang.String, java.lang.String)"), new Operation(
            "void deleteRemoteListener(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "com.ralnoro.analytics.modelmanager.ExecutionResults execute(com.ralnoro.apps.session.RemoteSession, com.ralnoro" +
                    ".analytics.modelmanager.metadata.ScoringTaskInterface)"), new Operation(
            "com.ralnoro.analytics.modelmanager.ExecutionResults execute(com.ralnoro.apps.session.RemoteSession, com.ralnoro" +
                    ".analytics.modelmanager.metadata.report.ReportingTaskInterface)"), new Operation(
            "com.ralnoro.analytics.modelmanager.ExecutionResults execute(com.ralnoro.apps.session.RemoteSession," +
                    " java.lang.String)"), new Operation(
            "java.util.Map getAssignedDataSourceInfo(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "java.util.List getBIPRootFolders(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information" +
                    ".RepositoryDef)"), new Operation("java.util.List getChannels(com.ralnoro.apps.session.RemoteSession)"), new Operation("int getClientPort()"), new Operation("int getClientPortRange()"), new Operation("java.util.Map getColumnInfo(com.ralnoro.apps.session.RemoteSession, com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO)"), new Operation("java.util.Map getConfiguration()"), new Operation(
            "com.ralnoro.services.information.RepositoryDef getEMRepositoryDefs(com.ralnoro.apps.session.RemoteSession)[]"),
            new Operation("com.ralnoro.analytics.modelmanager.eminer.MiningResults " +
                    "getExistingMiningModels(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information" +
                    ".RepositoryDef)[]"), new Operation(
                    "com.ralnoro.analytics.modelmanager.eminer.MiningResults getExistingMiningModels(com.ralnoro.apps" +
                            ".session.RemoteSession, com.ralnoro.services.information.RepositoryDef, com.ralnoro" +
                            ".analytics.modelmanager.eminer.EMModelGroup)[]"), new Operation(
            "com.ralnoro.analytics.modelmanager.eminer.MiningResults getExistingMiningModels(com.ralnoro.apps" +
                    ".session.RemoteSession, com.ralnoro.services.information.RepositoryDef, com.ralnoro" +
                    ".analytics.modelmanager.eminer.EMModelGroup, com.ralnoro.analytics.modelmanager" +
                    ".ModelTemplate)[]"), new Operation(
            "com.ralnoro.analytics.modelmanager.eminer.MiningResults getExistingMiningModels(com.ralnoro.apps" +
                    ".session.RemoteSession, com.ralnoro.services.information.RepositoryDef, com.ralnoro" +
                    ".analytics.modelmanager.eminer.EMModelGroup, com.ralnoro.analytics.modelmanager.metadata.folder" +
                    ".ProjectInterface)[]"),
            new Operation("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup getExistingModelGroups(com.ralnoro.apps" +
                    ".session.RemoteSession, com.ralnoro.services.information.RepositoryDef)[]"), new Operation(
            "com.ralnoro.analytics.modelmanager.FolderTemplateManager getFolderTemplateManager()"),
            new Operation("java.util.List getIdentities(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "java.util.List getIdentityGroups(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "java.util.ArrayList getLibAndTableInfo(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "com.ralnoro.analytics.modelmanager.LifecycleTemplateManager getLifecycleTemplateManager()"), new Operation
            ("java.lang.String getLocalClass()"),
            new Operation("java.util.List getMMRepositories(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "com.ralnoro.analytics.modelmanager.ModelTemplateManager getModelTemplateManger()"), new Operation
            ("java.lang.String getName()"),
            new Operation("java.util.List getPersons(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "com.ralnoro.analytics.modelmanager.ExecutionResults getPhysicalTableData(com.ralnoro.apps.session" +
                    ".RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface)"), new Operation(
            "com.ralnoro.analytics.modelmanager.ExecutionResults getPhysicalTableData(com.ralnoro.apps.session" +
                    ".RemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface, com.ralnoro" +
                    ".analytics.modelmanager.metadata.ScoringTaskInterface)"),
            new Operation("java.util.Map getPreferences(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "com.ralnoro.services.information.RepositoryDef getPublishRepositoryDefs(com.ralnoro.apps.session" +
                    ".RemoteSession)[]"), new Operation(
            "java.lang.Object getRemoteObject(java.lang.Object)"), new Operation(
            "com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager getReportTemplateManager()"),
            new Operation("java.util.List getRepositoryDefs(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "com.ralnoro.analytics.modelmanager.core.SummaryInfo getSummaryInfo()"), new Operation(
            "com.ralnoro.analytics.modelmanager.core.UUIDInfo getUUIDInfo()"),
            new Operation("java.lang.String getUserName(com.ralnoro.apps.session.RemoteSession)"), new Operation(
            "com.ralnoro.analytics.modelmanager.ExecutionResults openSasDataset(com.ralnoro.apps.session" +
                    ".RemoteSession, com.ralnoro.services.information.metadata.ContentInterface)"), new Operation(
            "com.ralnoro.analytics.modelmanager.ExecutionStatus publish(com.ralnoro.apps.session.RemoteSession, " +
                    "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, com.ralnoro.services.information" +
                    ".metadata.ChannelInterface, java.lang.String, java.util.Map, boolean)"), new Operation(
            "com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session" +
                    ".RemoteSession, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)"),
            new Operation(
                    "com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session" +
                            ".RemoteSession, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface, com" +
                            ".sas.services.information.RepositoryDef, com.ralnoro.services.information.metadata" +
                            ".FolderInterface)"), new Operation(
            "com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session" +
                    ".RemoteSession, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)"),
            new Operation(
                    "com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session" +
                            ".RemoteSession, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface," +
                            " com.ralnoro.services.information.RepositoryDef, com.ralnoro.services.information.metadata" +
                            ".FolderInterface)"), new Operation(
            "void removeRepositoryFromApplication(com.ralnoro.apps.session.RemoteSession, java.lang" +
                    ".String)"), new Operation(
            "void setPreferences(com.ralnoro.apps.session.RemoteSession, java.util.Map)"), new Operation(
            "void unassignInputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services.information" +
                    ".metadata.PhysicalTableInterface, java.lang.String)"), new Operation(
            "void unassignOutputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services" +
                    ".information.metadata.PhysicalTableInterface, java.lang.String)"), new Operation(
            "void unassignProjectInputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro.services" +
                    ".information.metadata.PhysicalTableInterface, java.lang.String)"), new Operation(
            "void unassignProjectOutputDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro" +
                    ".services.information.metadata.PhysicalTableInterface, " +
                    "java.lang.String)"), new Operation(
            "void unassignResultDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro" +
                    ".services.information.metadata.PhysicalTableInterface, java.lang.String)"), new Operation(
            "void unassignTestDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro" +
                    ".services.information.metadata.PhysicalTableInterface, java.lang.String)"), new Operation(
            "void unassignTrainDataSource(com.ralnoro.apps.session.RemoteSession, com.ralnoro" +
                    ".services.information.metadata.PhysicalTableInterface, java.lang.String)"), new Operation(
            "java.util.List validateParticipants(com.ralnoro.apps.session.RemoteSession, java.util.List)")};
    /**
     * Interface hash passed with every fallback call to ref.newCall, alongside the operation
     * number. It identifies this interface layout to the receiving side, so it changes together
     * with the operations table and must never be edited on its own.
     */
    private static final long interfaceHash = -4141053231117281872L;
    /**
     * Fixes the serialized form of the stub object itself. RemoteStub is serializable, so the stub
     * can be written to a stream whenever a reference to the remote object travels by value.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Decided once in the static initializer and never assigned anywhere else. It is true only
     * when RemoteRef offers the four-argument reflective invoke and every getMethod lookup below
     * succeeded. Every stub method reads it to choose between the reflective call and the
     * RemoteCall path, so all methods of one class load use the same path.
     */
    private static boolean useNewInvoke;
    /**
     * Method objects for the reflective path, one per remote operation; each numeric suffix equals
     * that operation's index in operations, which keeps both paths aligned. The static initializer
     * fills them in order. If a lookup throws midway, the earlier fields stay set and the later
     * ones stay null, but useNewInvoke then becomes false and none of them is used. This one, and
     * deleteRemoteListener at index 10, are resolved on RemoteEventBroadcaster.
     */
    private static java.lang.reflect.Method $method_addRemoteListener_0;
    private static java.lang.reflect.Method $method_addRepository_1;
    private static java.lang.reflect.Method $method_assignInputDataSource_2;
    private static java.lang.reflect.Method $method_assignOutputDataSource_3;
    private static java.lang.reflect.Method $method_assignProjectInputDataSource_4;
    private static java.lang.reflect.Method $method_assignProjectOutputDataSource_5;
    private static java.lang.reflect.Method $method_assignResultDataSource_6;
    private static java.lang.reflect.Method $method_assignTestDataSource_7;
    private static java.lang.reflect.Method $method_assignTrainDataSource_8;
    private static java.lang.reflect.Method $method_createOMRObject_9;
    private static java.lang.reflect.Method $method_deleteRemoteListener_10;
    /**
     * The three execute fields, 11 to 13, share a name and differ only in their second parameter
     * type: ScoringTaskInterface, ReportingTaskInterface and String, in that order.
     */
    private static java.lang.reflect.Method $method_execute_11;
    private static java.lang.reflect.Method $method_execute_12;
    private static java.lang.reflect.Method $method_execute_13;
    private static java.lang.reflect.Method $method_getAssignedDataSourceInfo_14;
    private static java.lang.reflect.Method $method_getBIPRootFolders_15;
    private static java.lang.reflect.Method $method_getChannels_16;
    /**
     * getClientPort and getClientPortRange return a primitive int. Their stub methods unbox an
     * Integer on the reflective path and call readInt on the fallback path instead of reading an
     * object.
     */
    private static java.lang.reflect.Method $method_getClientPort_17;
    private static java.lang.reflect.Method $method_getClientPortRange_18;
    private static java.lang.reflect.Method $method_getColumnInfo_19;
    /**
     * Resolved on RemoteApplication, as are the fields at indices 32, 35 and 41 for getLocalClass,
     * getName and getRemoteObject.
     */
    private static java.lang.reflect.Method $method_getConfiguration_20;
    private static java.lang.reflect.Method $method_getEMRepositoryDefs_21;
    /**
     * Four getExistingMiningModels overloads, 22 to 25. The first takes two arguments, the second
     * adds an EMModelGroup, and the last two add a fourth argument that is a ModelTemplate or a
     * ProjectInterface.
     */
    private static java.lang.reflect.Method $method_getExistingMiningModels_22;
    private static java.lang.reflect.Method $method_getExistingMiningModels_23;
    private static java.lang.reflect.Method $method_getExistingMiningModels_24;
    private static java.lang.reflect.Method $method_getExistingMiningModels_25;
    private static java.lang.reflect.Method $method_getExistingModelGroups_26;
    private static java.lang.reflect.Method $method_getFolderTemplateManager_27;
    private static java.lang.reflect.Method $method_getIdentities_28;
    private static java.lang.reflect.Method $method_getIdentityGroups_29;
    private static java.lang.reflect.Method $method_getLibAndTableInfo_30;
    private static java.lang.reflect.Method $method_getLifecycleTemplateManager_31;
    private static java.lang.reflect.Method $method_getLocalClass_32;
    private static java.lang.reflect.Method $method_getMMRepositories_33;
    private static java.lang.reflect.Method $method_getModelTemplateManger_34;
    private static java.lang.reflect.Method $method_getName_35;
    private static java.lang.reflect.Method $method_getPersons_36;
    /**
     * Two getPhysicalTableData overloads. Index 38 adds a ScoringTaskInterface after the table
     * argument of index 37.
     */
    private static java.lang.reflect.Method $method_getPhysicalTableData_37;
    private static java.lang.reflect.Method $method_getPhysicalTableData_38;
    private static java.lang.reflect.Method $method_getPreferences_39;
    private static java.lang.reflect.Method $method_getPublishRepositoryDefs_40;
    private static java.lang.reflect.Method $method_getRemoteObject_41;
    private static java.lang.reflect.Method $method_getReportTemplateManager_42;
    private static java.lang.reflect.Method $method_getRepositoryDefs_43;
    private static java.lang.reflect.Method $method_getSummaryInfo_44;
    private static java.lang.reflect.Method $method_getUUIDInfo_45;
    private static java.lang.reflect.Method $method_getUserName_46;
    private static java.lang.reflect.Method $method_openSasDataset_47;
    /**
     * Five publish overloads. Index 48 takes a folder, channel, String, Map and boolean and
     * returns ExecutionStatus. Indices 49 to 52 take a project or an analytical model, optionally
     * with a RepositoryDef and FolderInterface, and return MetadataInterface.
     */
    private static java.lang.reflect.Method $method_publish_48;
    private static java.lang.reflect.Method $method_publish_49;
    private static java.lang.reflect.Method $method_publish_50;
    private static java.lang.reflect.Method $method_publish_51;
    private static java.lang.reflect.Method $method_publish_52;
    private static java.lang.reflect.Method $method_removeRepositoryFromApplication_53;
    private static java.lang.reflect.Method $method_setPreferences_54;
    /**
     * The seven unassign fields, 55 to 61, mirror the seven assign fields, 2 to 8, in the same
     * Input, Output, ProjectInput, ProjectOutput, Result, Test, Train order.
     */
    private static java.lang.reflect.Method $method_unassignInputDataSource_55;
    private static java.lang.reflect.Method $method_unassignOutputDataSource_56;
    private static java.lang.reflect.Method $method_unassignProjectInputDataSource_57;
    private static java.lang.reflect.Method $method_unassignProjectOutputDataSource_58;
    private static java.lang.reflect.Method $method_unassignResultDataSource_59;
    private static java.lang.reflect.Method $method_unassignTestDataSource_60;
    private static java.lang.reflect.Method $method_unassignTrainDataSource_61;
    private static java.lang.reflect.Method $method_validateParticipants_62;

    /**
     * Class objects that the static initializer caches after loading them by name through class$.
     * Each field is static and package-visible with no initializer, so it starts null. Each is
     * filled on its first lookup, and a non-null value is reused instead of loading the class
     * again.
     */
    static Class array$Ljava$lang$Object;
    static Class class$com$sas$analytics$modelmanager$ModelTemplate;
    static Class class$com$sas$analytics$modelmanager$RemoteModelManagement;
    static Class class$com$sas$analytics$modelmanager$dto$PhysicalTableDTO;
    static Class class$com$sas$analytics$modelmanager$eminer$EMModelGroup;
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface;
    static Class class$com$sas$apps$session$RemoteApplication;
    static Class class$com$sas$apps$session$RemoteEventBroadcaster;
    static Class class$com$sas$apps$session$RemoteSession;
    static Class class$com$sas$services$information$RepositoryDef;
    static Class class$com$sas$services$information$metadata$ChannelInterface;
    static Class class$com$sas$services$information$metadata$ContentInterface;
    static Class class$com$sas$services$information$metadata$FolderInterface;
    static Class class$com$sas$services$information$metadata$PhysicalTableInterface;
    static Class class$java$lang$Object;
    static Class class$java$lang$String;
    static Class class$java$util$List;
    static Class class$java$util$Map;
    static Class class$java$lang$reflect$Method;
    static Class class$java$rmi$Remote;
    static Class class$java$rmi$server$RemoteRef;

    /**
     * Runs once during class initialization, before any stub method can execute. It first probes
     * RemoteRef for the reflective invoke, then resolves a Method for every remote operation. A
     * NoSuchMethodException anywhere in the block puts the whole class on the RemoteCall path. A
     * type that cannot be loaded instead surfaces from class$ as NoClassDefFoundError, which this
     * block does not catch, so class initialization itself fails and the stub is unusable.
     */
    static
    {
        // A single try covers both the probe and all 63 lookups, so any NoSuchMethodException
        // disables the reflective path for every method, not just the one whose lookup failed.
        try
        {
            // Probe for RemoteRef.invoke(Remote, Method, Object[], long); without it the stub falls back to RemoteCall
            java.lang.Class<?> remoteRefClass;
            // The cache pattern used for each type below: reuse the static field when it is set,
            // otherwise load the class by name and store it. The local variable then serves every
            // later lookup that needs the same type.
            if (class$java$rmi$server$RemoteRef != null)
            {
                remoteRefClass = class$java$rmi$server$RemoteRef;
            }
            else
            {
                remoteRefClass = class$("java.rmi.server.RemoteRef");
                class$java$rmi$server$RemoteRef = remoteRefClass;
            }
            // Parameter list for RemoteRef.invoke(Remote, Method, Object[], long), filled slot by
            // slot in declaration order: Remote, Method, Object[] and the primitive long.
            java.lang.Class<?>[] remoteRefParameterClasses = new java.lang.Class[4];
            java.lang.Class<?> remoteInterfaceClass;
            if (class$java$rmi$Remote != null)
            {
                remoteInterfaceClass = class$java$rmi$Remote;
            }
            else
            {
                remoteInterfaceClass = class$("java.rmi.Remote");
                class$java$rmi$Remote = remoteInterfaceClass;
            }
            remoteRefParameterClasses[0] = remoteInterfaceClass;
            java.lang.Class<?> methodClass;
            if (class$java$lang$reflect$Method != null)
            {
                methodClass = class$java$lang$reflect$Method;
            }
            else
            {
                methodClass = class$("java.lang.reflect.Method");
                class$java$lang$reflect$Method = methodClass;
            }
            remoteRefParameterClasses[1] = methodClass;
            java.lang.Class<?> objectArrayClass;
            if (array$Ljava$lang$Object != null)
            {
                objectArrayClass = array$Ljava$lang$Object;
            }
            else
            {
                // Class.forName takes the binary name of an array class, so Object[] is requested
                // by its descriptor form and not by its source-level name.
                objectArrayClass = class$("[Ljava.lang.Object;");
                array$Ljava$lang$Object = objectArrayClass;
            }
            remoteRefParameterClasses[2] = objectArrayClass;
            // Long.TYPE is the Class of primitive long. Passing Long.class instead would ask for a
            // different signature, make the probe fail, and silently send every call down the
            // fallback path.
            remoteRefParameterClasses[3] = Long.TYPE;
            // Only the existence of the method matters, so the returned Method is discarded. If
            // RemoteRef lacks it, control jumps straight to the catch and no remote Method is
            // resolved.
            remoteRefClass.getMethod("invoke", remoteRefParameterClasses);
            // Set before the remote lookups are finished. For example, if the last lookup,
            // validateParticipants, threw, fields 0 to 61 would already hold Methods, but the
            // catch would reset this flag to false so that no call uses a partly filled set.
            useNewInvoke = true;

            // addRemoteListener and deleteRemoteListener are resolved on RemoteEventBroadcaster,
            // which is loaded here before any other remote interface.
            java.lang.Class<?> remoteEventBroadcasterClass;
            if (class$com$sas$apps$session$RemoteEventBroadcaster != null)
            {
                remoteEventBroadcasterClass = class$com$sas$apps$session$RemoteEventBroadcaster;
            }
            else
            {
                remoteEventBroadcasterClass = class$("com.ralnoro.apps.session.RemoteEventBroadcaster");
                class$com$sas$apps$session$RemoteEventBroadcaster = remoteEventBroadcasterClass;
            }

            Class<?>[] addRemoteListenerMethodParameters = new Class<?>[1];
            java.lang.Class<?> remoteSessionClass;
            if (class$com$sas$apps$session$RemoteSession != null)
            {
                remoteSessionClass = class$com$sas$apps$session$RemoteSession;
            }
            else
            {
                remoteSessionClass = class$("com.ralnoro.apps.session.RemoteSession");
                class$com$sas$apps$session$RemoteSession = remoteSessionClass;
            }
            // RemoteSession is the first parameter of most remote operations. Its Class, loaded
            // once here, fills slot 0 of nearly every parameter array below.
            addRemoteListenerMethodParameters[0] = remoteSessionClass;
            // getMethod matches exact parameter classes in declaration order. A subtype, a boxed
            // type or a swapped pair of entries throws NoSuchMethodException and disables the
            // reflective path for all methods, so each array must copy the interface declaration
            // exactly.
            $method_addRemoteListener_0 =
                    remoteEventBroadcasterClass.getMethod("addRemoteListener", addRemoteListenerMethodParameters);

            // Interface that declares most of the operations. Every lookup not explicitly made on
            // RemoteEventBroadcaster or RemoteApplication targets this class.
            java.lang.Class<?> remoteModelManagementClass;
            if (class$com$sas$analytics$modelmanager$RemoteModelManagement != null)
            {
                remoteModelManagementClass = class$com$sas$analytics$modelmanager$RemoteModelManagement;
            }
            else
            {
                remoteModelManagementClass = class$("com.ralnoro.analytics.modelmanager.RemoteModelManagement");
                class$com$sas$analytics$modelmanager$RemoteModelManagement = remoteModelManagementClass;
            }

            // Each lookup gets its own fresh array. Only the cached Class locals are shared
            // between lookups, never the arrays.
            Class<?>[] addRepositoryMethodParameters = new Class<?>[2];
            addRepositoryMethodParameters[0] = remoteSessionClass;
            java.lang.Class<?> repositoryDefClass;
            if (class$com$sas$services$information$RepositoryDef != null)
            {
                repositoryDefClass = class$com$sas$services$information$RepositoryDef;
            }
            else
            {
                repositoryDefClass = class$("com.ralnoro.services.information.RepositoryDef");
                class$com$sas$services$information$RepositoryDef = repositoryDefClass;
            }
            addRepositoryMethodParameters[1] = repositoryDefClass;
            $method_addRepository_1 =
                    remoteModelManagementClass.getMethod("addRepository", addRepositoryMethodParameters);

            // All seven assign and seven unassign operations share the parameter list
            // RemoteSession, PhysicalTableInterface, String. Their arrays differ only in the
            // method name passed to getMethod.
            Class<?>[] assignInputDataSourceMethodParameters = new Class<?>[3];
            assignInputDataSourceMethodParameters[0] = remoteSessionClass;
            java.lang.Class<?> physicalTableInterfaceClass;
            if (class$com$sas$services$information$metadata$PhysicalTableInterface != null)
            {
                physicalTableInterfaceClass = class$com$sas$services$information$metadata$PhysicalTableInterface;
            }
            else
            {
                physicalTableInterfaceClass =
                        class$("com.ralnoro.services.information.metadata.PhysicalTableInterface");
                class$com$sas$services$information$metadata$PhysicalTableInterface = physicalTableInterfaceClass;
            }
            assignInputDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            // String is cached here and reused by the assign and unassign lookups,
            // createOMRObject, the String overload of execute, the first publish overload and
            // removeRepositoryFromApplication.
            java.lang.Class<?> stringClass;
            if (class$java$lang$String != null)
            {
                stringClass = class$java$lang$String;
            }
            else
            {
                stringClass = class$("java.lang.String");
                class$java$lang$String = stringClass;
            }
            assignInputDataSourceMethodParameters[2] = stringClass;
            $method_assignInputDataSource_2 =
                    remoteModelManagementClass.getMethod("assignInputDataSource", assignInputDataSourceMethodParameters);

            // Same three parameter types as assignInputDataSource, now looked up under the name
            // assignOutputDataSource.
            Class<?>[] assignOutputDataSourceMethodParameters = new Class<?>[3];
            assignOutputDataSourceMethodParameters[0] = remoteSessionClass;
            assignOutputDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            assignOutputDataSourceMethodParameters[2] = stringClass;
            $method_assignOutputDataSource_3 =
                    remoteModelManagementClass.getMethod("assignOutputDataSource", assignOutputDataSourceMethodParameters);

            // The project-level assign operations, indices 4 and 5, use the same signature as the
            // plain input and output ones.
            Class<?>[] assignProjectInputDataSourceMethodParameters = new Class<?>[3];
            assignProjectInputDataSourceMethodParameters[0] = remoteSessionClass;
            assignProjectInputDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            assignProjectInputDataSourceMethodParameters[2] = stringClass;
            $method_assignProjectInputDataSource_4 =
                    remoteModelManagementClass.getMethod("assignProjectInputDataSource", assignProjectInputDataSourceMethodParameters);

            Class<?>[] assignProjectOutputDataSourceMethodParameters = new Class<?>[3];
            assignProjectOutputDataSourceMethodParameters[0] = remoteSessionClass;
            assignProjectOutputDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            assignProjectOutputDataSourceMethodParameters[2] = stringClass;
            $method_assignProjectOutputDataSource_5 =
                    remoteModelManagementClass.getMethod("assignProjectOutputDataSource", assignProjectOutputDataSourceMethodParameters);

            // The result, test and train assign operations, indices 6 to 8, complete the assign
            // group with the same parameter types.
            Class<?>[] assignResultDataSourceMethodParameters = new Class<?>[3];
            assignResultDataSourceMethodParameters[0] = remoteSessionClass;
            assignResultDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            assignResultDataSourceMethodParameters[2] = stringClass;
            $method_assignResultDataSource_6 =
                    remoteModelManagementClass.getMethod("assignResultDataSource", assignResultDataSourceMethodParameters);

            Class<?>[] assignTestDataSourceMethodParameters = new Class<?>[3];
            assignTestDataSourceMethodParameters[0] = remoteSessionClass;
            assignTestDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            assignTestDataSourceMethodParameters[2] = stringClass;
            $method_assignTestDataSource_7 =
                    remoteModelManagementClass.getMethod("assignTestDataSource", assignTestDataSourceMethodParameters);

            Class<?>[] assignTrainDataSourceMethodParameters = new Class<?>[3];
            assignTrainDataSourceMethodParameters[0] = remoteSessionClass;
            assignTrainDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            assignTrainDataSourceMethodParameters[2] = stringClass;
            $method_assignTrainDataSource_8 =
                    remoteModelManagementClass.getMethod("assignTrainDataSource", assignTrainDataSourceMethodParameters);

            // createOMRObject takes two Strings after the session, so slots 1 and 2 both hold the
            // cached String class.
            Class<?>[] createOMRObjectMethodParameters = new Class<?>[3];
            createOMRObjectMethodParameters[0] = remoteSessionClass;
            createOMRObjectMethodParameters[1] = stringClass;
            createOMRObjectMethodParameters[2] = stringClass;
            $method_createOMRObject_9 =
                    remoteModelManagementClass.getMethod("createOMRObject", createOMRObjectMethodParameters);

            // Second of the two operations resolved on RemoteEventBroadcaster; its only parameter
            // is the session.
            Class<?>[] deleteRemoteListenerMethodParameters = new Class<?>[1];
            deleteRemoteListenerMethodParameters[0] = remoteSessionClass;
            $method_deleteRemoteListener_10 =
                    remoteEventBroadcasterClass.getMethod("deleteRemoteListener", deleteRemoteListenerMethodParameters);

            // First of the three execute overloads. Because the name is shared, getMethod chooses
            // the overload only from the second parameter class, here ScoringTaskInterface.
            Class<?>[] executeMethodParameters = new Class<?>[2];
            executeMethodParameters[0] = remoteSessionClass;
            java.lang.Class<?> scoringTaskInterfaceClass;
            if (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null)
            {
                scoringTaskInterfaceClass = class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface;
            }
            else
            {
                scoringTaskInterfaceClass =
                        class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface");
                class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = scoringTaskInterfaceClass;
            }
            executeMethodParameters[1] = scoringTaskInterfaceClass;
            $method_execute_11 = remoteModelManagementClass.getMethod("execute", executeMethodParameters);

            // ReportingTaskInterface overload of execute. Its class is loaded here and is not
            // needed by any other lookup.
            Class<?>[] executeReportingTaskMethodParameters = new Class<?>[2];
            executeReportingTaskMethodParameters[0] = remoteSessionClass;
            java.lang.Class<?> reportingTaskInterfaceClass;
            if (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null)
            {
                reportingTaskInterfaceClass = class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface;
            }
            else
            {
                reportingTaskInterfaceClass =
                        class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface");
                class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = reportingTaskInterfaceClass;
            }
            executeReportingTaskMethodParameters[1] = reportingTaskInterfaceClass;
            $method_execute_12 =
                    remoteModelManagementClass.getMethod("execute", executeReportingTaskMethodParameters);

            // String overload of execute, which reuses the stringClass already cached for the
            // assign lookups.
            Class<?>[] executeStringMethodParameters = new Class<?>[2];
            executeStringMethodParameters[0] = remoteSessionClass;
            executeStringMethodParameters[1] = stringClass;
            $method_execute_13 = remoteModelManagementClass.getMethod("execute", executeStringMethodParameters);

            Class<?>[] getAssignedDataSourceInfoMethodParameters = new Class<?>[1];
            getAssignedDataSourceInfoMethodParameters[0] = remoteSessionClass;
            $method_getAssignedDataSourceInfo_14 =
                    remoteModelManagementClass.getMethod("getAssignedDataSourceInfo", getAssignedDataSourceInfoMethodParameters);

            Class<?>[] getBIPRootFoldersMethodParameters = new Class<?>[2];
            getBIPRootFoldersMethodParameters[0] = remoteSessionClass;
            getBIPRootFoldersMethodParameters[1] = repositoryDefClass;
            $method_getBIPRootFolders_15 =
                    remoteModelManagementClass.getMethod("getBIPRootFolders", getBIPRootFoldersMethodParameters);

            Class<?>[] getChannelsMethodParameters = new Class<?>[1];
            getChannelsMethodParameters[0] = remoteSessionClass;
            $method_getChannels_16 =
                    remoteModelManagementClass.getMethod("getChannels", getChannelsMethodParameters);

            // No-argument operations pass an empty Class array here. Their stub methods later pass
            // null as the argument list to ref.invoke.
            $method_getClientPort_17 =
                    remoteModelManagementClass.getMethod("getClientPort", new Class<?>[]{});

            $method_getClientPortRange_18 =
                    remoteModelManagementClass.getMethod("getClientPortRange", new Class<?>[]{});

            // getColumnInfo takes a PhysicalTableDTO rather than a PhysicalTableInterface, so that
            // type is loaded separately.
            Class<?>[] getColumnInfoMethodParameters = new Class<?>[2];
            getColumnInfoMethodParameters[0] = remoteSessionClass;
            java.lang.Class<?> physicalTableDTOClass;
            if (class$com$sas$analytics$modelmanager$dto$PhysicalTableDTO != null)
            {
                physicalTableDTOClass = class$com$sas$analytics$modelmanager$dto$PhysicalTableDTO;
            }
            else
            {
                physicalTableDTOClass =
                        class$("com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO");
                class$com$sas$analytics$modelmanager$dto$PhysicalTableDTO = physicalTableDTOClass;
            }
            getColumnInfoMethodParameters[1] = physicalTableDTOClass;
            $method_getColumnInfo_19 =
                    remoteModelManagementClass.getMethod("getColumnInfo", getColumnInfoMethodParameters);

            // RemoteApplication declares getConfiguration, getLocalClass, getName and
            // getRemoteObject, so those four lookups use this class.
            java.lang.Class<?> remoteApplicationClass;
            if (class$com$sas$apps$session$RemoteApplication != null)
            {
                remoteApplicationClass = class$com$sas$apps$session$RemoteApplication;
            }
            else
            {
                remoteApplicationClass = class$("com.ralnoro.apps.session.RemoteApplication");
                class$com$sas$apps$session$RemoteApplication = remoteApplicationClass;
            }
            $method_getConfiguration_20 =
                    remoteApplicationClass.getMethod("getConfiguration", new Class<?>[]{});

            Class<?>[] getEMRepositoryDefsMethodParameters = new Class<?>[1];
            getEMRepositoryDefsMethodParameters[0] = remoteSessionClass;
            $method_getEMRepositoryDefs_21 =
                    remoteModelManagementClass.getMethod("getEMRepositoryDefs", getEMRepositoryDefsMethodParameters);

            // The four getExistingMiningModels overloads share the session and RepositoryDef
            // prefix. Each needs its own exact array so that getMethod returns the matching
            // overload and not its neighbour.
            Class<?>[] getExistingMiningModelsMethodParameters = new Class<?>[2];
            getExistingMiningModelsMethodParameters[0] = remoteSessionClass;
            getExistingMiningModelsMethodParameters[1] = repositoryDefClass;
            $method_getExistingMiningModels_22 =
                    remoteModelManagementClass.getMethod("getExistingMiningModels", getExistingMiningModelsMethodParameters);

            // Three-argument overload: adds EMModelGroup, whose Class is then reused by the two
            // four-argument overloads.
            Class<?>[] getExistingMiningModelsWithGroupMethodParameters = new Class<?>[3];
            getExistingMiningModelsWithGroupMethodParameters[0] = remoteSessionClass;
            getExistingMiningModelsWithGroupMethodParameters[1] = repositoryDefClass;
            java.lang.Class<?> emModelGroupClass;
            if (class$com$sas$analytics$modelmanager$eminer$EMModelGroup != null)
            {
                emModelGroupClass = class$com$sas$analytics$modelmanager$eminer$EMModelGroup;
            }
            else
            {
                emModelGroupClass =
                        class$("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup");
                class$com$sas$analytics$modelmanager$eminer$EMModelGroup = emModelGroupClass;
            }
            getExistingMiningModelsWithGroupMethodParameters[2] = emModelGroupClass;
            $method_getExistingMiningModels_23 =
                    remoteModelManagementClass.getMethod("getExistingMiningModels", getExistingMiningModelsWithGroupMethodParameters);

            // Four-argument overload ending in a ModelTemplate.
            Class<?>[] getExistingMiningModelsWithTemplateMethodParameters = new Class<?>[4];
            getExistingMiningModelsWithTemplateMethodParameters[0] = remoteSessionClass;
            getExistingMiningModelsWithTemplateMethodParameters[1] = repositoryDefClass;
            getExistingMiningModelsWithTemplateMethodParameters[2] = emModelGroupClass;
            java.lang.Class<?> modelTemplateClass;
            if (class$com$sas$analytics$modelmanager$ModelTemplate != null)
            {
                modelTemplateClass = class$com$sas$analytics$modelmanager$ModelTemplate;
            }
            else
            {
                modelTemplateClass = class$("com.ralnoro.analytics.modelmanager.ModelTemplate");
                class$com$sas$analytics$modelmanager$ModelTemplate = modelTemplateClass;
            }
            getExistingMiningModelsWithTemplateMethodParameters[3] = modelTemplateClass;
            $method_getExistingMiningModels_24 =
                    remoteModelManagementClass.getMethod("getExistingMiningModels", getExistingMiningModelsWithTemplateMethodParameters);

            // Four-argument overload ending in a ProjectInterface. That Class is also reused by
            // publish overloads 49 and 50.
            Class<?>[] getExistingMiningModelsWithProjectMethodParameters = new Class<?>[4];
            getExistingMiningModelsWithProjectMethodParameters[0] = remoteSessionClass;
            getExistingMiningModelsWithProjectMethodParameters[1] = repositoryDefClass;
            getExistingMiningModelsWithProjectMethodParameters[2] = emModelGroupClass;
            java.lang.Class<?> projectInterfaceClass;
            if (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null)
            {
                projectInterfaceClass = class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface;
            }
            else
            {
                projectInterfaceClass =
                        class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface");
                class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = projectInterfaceClass;
            }
            getExistingMiningModelsWithProjectMethodParameters[3] = projectInterfaceClass;
            $method_getExistingMiningModels_25 =
                    remoteModelManagementClass.getMethod("getExistingMiningModels", getExistingMiningModelsWithProjectMethodParameters);

            // getExistingModelGroups takes the same two parameter types as the first
            // getExistingMiningModels overload.
            Class<?>[] getExistingModelGroupsMethodParameters = new Class<?>[2];
            getExistingModelGroupsMethodParameters[0] = remoteSessionClass;
            getExistingModelGroupsMethodParameters[1] = repositoryDefClass;
            $method_getExistingModelGroups_26 =
                    remoteModelManagementClass.getMethod("getExistingModelGroups", getExistingModelGroupsMethodParameters);

            $method_getFolderTemplateManager_27 =
                    remoteModelManagementClass.getMethod("getFolderTemplateManager", new Class<?>[]{});

            // getIdentities, getIdentityGroups, getLibAndTableInfo and getMMRepositories each take
            // only the session.
            Class<?>[] getIdentitiesMethodParameters = new Class<?>[1];
            getIdentitiesMethodParameters[0] = remoteSessionClass;
            $method_getIdentities_28 =
                    remoteModelManagementClass.getMethod("getIdentities", getIdentitiesMethodParameters);

            Class<?>[] getIdentityGroupsMethodParameters = new Class<?>[1];
            getIdentityGroupsMethodParameters[0] = remoteSessionClass;
            $method_getIdentityGroups_29 =
                    remoteModelManagementClass.getMethod("getIdentityGroups", getIdentityGroupsMethodParameters);

            Class<?>[] getLibAndTableInfoMethodParameters = new Class<?>[1];
            getLibAndTableInfoMethodParameters[0] = remoteSessionClass;
            $method_getLibAndTableInfo_30 =
                    remoteModelManagementClass.getMethod("getLibAndTableInfo", getLibAndTableInfoMethodParameters);

            $method_getLifecycleTemplateManager_31 =
                    remoteModelManagementClass.getMethod("getLifecycleTemplateManager", new Class<?>[]{});

            $method_getLocalClass_32 =
                    remoteApplicationClass.getMethod("getLocalClass", new Class<?>[]{});

            Class<?>[] getMMRepositoriesMethodParameters = new Class<?>[1];
            getMMRepositoriesMethodParameters[0] = remoteSessionClass;
            $method_getMMRepositories_33 =
                    remoteModelManagementClass.getMethod("getMMRepositories", getMMRepositoriesMethodParameters);

            $method_getModelTemplateManger_34 =
                    remoteModelManagementClass.getMethod("getModelTemplateManger", new Class<?>[]{});

            $method_getName_35 = remoteApplicationClass.getMethod("getName", new Class<?>[]{});

            Class<?>[] getPersonsMethodParameters = new Class<?>[1];
            getPersonsMethodParameters[0] = remoteSessionClass;
            $method_getPersons_36 =
                    remoteModelManagementClass.getMethod("getPersons", getPersonsMethodParameters);

            // First of two getPhysicalTableData overloads: session and PhysicalTableInterface.
            Class<?>[] getPhysicalTableDataMethodParameters = new Class<?>[2];
            getPhysicalTableDataMethodParameters[0] = remoteSessionClass;
            getPhysicalTableDataMethodParameters[1] = physicalTableInterfaceClass;
            $method_getPhysicalTableData_37 =
                    remoteModelManagementClass.getMethod("getPhysicalTableData", getPhysicalTableDataMethodParameters);

            // Second overload adds the ScoringTaskInterface class cached for execute earlier.
            Class<?>[] getPhysicalTableDataWithTaskMethodParameters = new Class<?>[3];
            getPhysicalTableDataWithTaskMethodParameters[0] = remoteSessionClass;
            getPhysicalTableDataWithTaskMethodParameters[1] = physicalTableInterfaceClass;
            getPhysicalTableDataWithTaskMethodParameters[2] = scoringTaskInterfaceClass;
            $method_getPhysicalTableData_38 =
                    remoteModelManagementClass.getMethod("getPhysicalTableData", getPhysicalTableDataWithTaskMethodParameters);

            Class<?>[] getPreferencesMethodParameters = new Class<?>[1];
            getPreferencesMethodParameters[0] = remoteSessionClass;
            $method_getPreferences_39 =
                    remoteModelManagementClass.getMethod("getPreferences", getPreferencesMethodParameters);

            Class<?>[] getPublishRepositoryDefsMethodParameters = new Class<?>[1];
            getPublishRepositoryDefsMethodParameters[0] = remoteSessionClass;
            $method_getPublishRepositoryDefs_40 =
                    remoteModelManagementClass.getMethod("getPublishRepositoryDefs", getPublishRepositoryDefsMethodParameters);

            // Object is needed only for getRemoteObject, whose single parameter is declared as
            // Object.
            java.lang.Class<?> objectClass;
            if (class$java$lang$Object != null)
            {
                objectClass = class$java$lang$Object;
            }
            else
            {
                objectClass = class$("java.lang.Object");
                class$java$lang$Object = objectClass;
            }

            Class<?>[] getRemoteObjectMethodParameters = new Class<?>[1];
            getRemoteObjectMethodParameters[0] = objectClass;
            $method_getRemoteObject_41 =
                    remoteApplicationClass.getMethod("getRemoteObject", getRemoteObjectMethodParameters);

            $method_getReportTemplateManager_42 =
                    remoteModelManagementClass.getMethod("getReportTemplateManager", new Class<?>[]{});

            Class<?>[] getRepositoryDefsMethodParameters = new Class<?>[1];
            getRepositoryDefsMethodParameters[0] = remoteSessionClass;
            $method_getRepositoryDefs_43 =
                    remoteModelManagementClass.getMethod("getRepositoryDefs", getRepositoryDefsMethodParameters);

            $method_getSummaryInfo_44 =
                    remoteModelManagementClass.getMethod("getSummaryInfo", new Class<?>[]{});

            $method_getUUIDInfo_45 =
                    remoteModelManagementClass.getMethod("getUUIDInfo", new Class<?>[]{});

            Class<?>[] getUserNameMethodParameters = new Class<?>[1];
            getUserNameMethodParameters[0] = remoteSessionClass;
            $method_getUserName_46 =
                    remoteModelManagementClass.getMethod("getUserName", getUserNameMethodParameters);

            Class<?>[] openSasDatasetMethodParameters = new Class<?>[2];
            openSasDatasetMethodParameters[0] = remoteSessionClass;
            java.lang.Class<?> contentInterfaceClass;
            if (class$com$sas$services$information$metadata$ContentInterface != null)
            {
                contentInterfaceClass = class$com$sas$services$information$metadata$ContentInterface;
            }
            else
            {
                contentInterfaceClass =
                        class$("com.ralnoro.services.information.metadata.ContentInterface");
                class$com$sas$services$information$metadata$ContentInterface = contentInterfaceClass;
            }
            openSasDatasetMethodParameters[1] = contentInterfaceClass;
            $method_openSasDataset_47 =
                    remoteModelManagementClass.getMethod("openSasDataset", openSasDatasetMethodParameters);

            // The six-parameter publish overload mixes reference types with a primitive boolean in
            // its last slot.
            Class<?>[] publishFolderMethodParameters = new Class<?>[6];
            publishFolderMethodParameters[0] = remoteSessionClass;
            java.lang.Class<?> mmFolderInterfaceClass;
            if (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null)
            {
                mmFolderInterfaceClass = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
            }
            else
            {
                mmFolderInterfaceClass =
                        class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface");
                class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = mmFolderInterfaceClass;
            }
            publishFolderMethodParameters[1] = mmFolderInterfaceClass;
            java.lang.Class<?> channelInterfaceClass;
            if (class$com$sas$services$information$metadata$ChannelInterface != null)
            {
                channelInterfaceClass = class$com$sas$services$information$metadata$ChannelInterface;
            }
            else
            {
                channelInterfaceClass =
                        class$("com.ralnoro.services.information.metadata.ChannelInterface");
                class$com$sas$services$information$metadata$ChannelInterface = channelInterfaceClass;
            }
            publishFolderMethodParameters[2] = channelInterfaceClass;
            publishFolderMethodParameters[3] = stringClass;

            java.lang.Class<?> mapClass;
            if (class$java$util$Map != null)
            {
                mapClass = class$java$util$Map;
            }
            else
            {
                mapClass = class$("java.util.Map");
                class$java$util$Map = mapClass;
            }
            publishFolderMethodParameters[4] = mapClass;

            // Boolean.TYPE matches the primitive boolean parameter. Boolean.class would not match
            // and would disable the reflective path.
            publishFolderMethodParameters[5] = Boolean.TYPE;
            $method_publish_48 = remoteModelManagementClass.getMethod("publish", publishFolderMethodParameters);

            // Publish overloads 49 and 50 take a ProjectInterface; overload 50 also takes a
            // RepositoryDef and a FolderInterface.
            Class<?>[] publishProjectMethodParameters = new Class<?>[2];
            publishProjectMethodParameters[0] = remoteSessionClass;
            publishProjectMethodParameters[1] = projectInterfaceClass;
            $method_publish_49 =
                    remoteModelManagementClass.getMethod("publish", publishProjectMethodParameters);

            Class<?>[] publishProjectToFolderMethodParameters = new Class<?>[4];
            publishProjectToFolderMethodParameters[0] = remoteSessionClass;
            publishProjectToFolderMethodParameters[1] = projectInterfaceClass;
            publishProjectToFolderMethodParameters[2] = repositoryDefClass;

            // FolderInterface is loaded once here and reused for the model overload at index 52.
            java.lang.Class<?> folderInterfaceClass;
            if (class$com$sas$services$information$metadata$FolderInterface != null)
            {
                folderInterfaceClass = class$com$sas$services$information$metadata$FolderInterface;
            }
            else
            {
                folderInterfaceClass =
                        class$("com.ralnoro.services.information.metadata.FolderInterface");
                class$com$sas$services$information$metadata$FolderInterface = folderInterfaceClass;
            }
            publishProjectToFolderMethodParameters[3] = folderInterfaceClass;
            $method_publish_50 =
                    remoteModelManagementClass.getMethod("publish", publishProjectToFolderMethodParameters);

            // Publish overloads 51 and 52 take an AnalyticalModelInterface in place of the
            // project.
            Class<?>[] publishModelMethodParameters = new Class<?>[2];
            publishModelMethodParameters[0] = remoteSessionClass;
            java.lang.Class<?> analyticalModelInterfaceClass;
            if (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null)
            {
                analyticalModelInterfaceClass = class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface;
            }
            else
            {
                analyticalModelInterfaceClass =
                        class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface");
                class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = analyticalModelInterfaceClass;
            }
            publishModelMethodParameters[1] = analyticalModelInterfaceClass;
            $method_publish_51 =
                    remoteModelManagementClass.getMethod("publish", publishModelMethodParameters);

            Class<?>[] publishModelToFolderMethodParameters = new Class<?>[4];
            publishModelToFolderMethodParameters[0] = remoteSessionClass;
            publishModelToFolderMethodParameters[1] = analyticalModelInterfaceClass;
            publishModelToFolderMethodParameters[2] = repositoryDefClass;
            publishModelToFolderMethodParameters[3] = folderInterfaceClass;
            $method_publish_52 =
                    remoteModelManagementClass.getMethod("publish", publishModelToFolderMethodParameters);

            Class<?>[] removeRepositoryFromApplicationMethodParameters = new Class<?>[2];
            removeRepositoryFromApplicationMethodParameters[0] = remoteSessionClass;
            removeRepositoryFromApplicationMethodParameters[1] = stringClass;
            $method_removeRepositoryFromApplication_53 =
                    remoteModelManagementClass.getMethod("removeRepositoryFromApplication", removeRepositoryFromApplicationMethodParameters);

            // setPreferences reuses the Map class cached for the six-parameter publish lookup.
            Class<?>[] setPreferencesMethodParameters = new Class<?>[2];
            setPreferencesMethodParameters[0] = remoteSessionClass;
            setPreferencesMethodParameters[1] = mapClass;
            $method_setPreferences_54 =
                    remoteModelManagementClass.getMethod("setPreferences", setPreferencesMethodParameters);

            // The unassign lookups mirror the assign ones in name order and parameter types.
            Class<?>[] unassignInputDataSourceMethodParameters = new Class<?>[3];
            unassignInputDataSourceMethodParameters[0] = remoteSessionClass;
            unassignInputDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            unassignInputDataSourceMethodParameters[2] = stringClass;
            $method_unassignInputDataSource_55 =

                    remoteModelManagementClass.getMethod("unassignInputDataSource", unassignInputDataSourceMethodParameters);

            Class<?>[] unassignOutputDataSourceMethodParameters = new Class<?>[3];
            unassignOutputDataSourceMethodParameters[0] = remoteSessionClass;
            unassignOutputDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            unassignOutputDataSourceMethodParameters[2] = stringClass;
            $method_unassignOutputDataSource_56 =
                    remoteModelManagementClass.getMethod("unassignOutputDataSource", unassignOutputDataSourceMethodParameters);

            Class<?>[] unassignProjectInputDataSourceMethodParameters = new Class<?>[3];
            unassignProjectInputDataSourceMethodParameters[0] = remoteSessionClass;
            unassignProjectInputDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            unassignProjectInputDataSourceMethodParameters[2] = stringClass;
            $method_unassignProjectInputDataSource_57 =
                    remoteModelManagementClass.getMethod("unassignProjectInputDataSource", unassignProjectInputDataSourceMethodParameters);

            Class<?>[] unassignProjectOutputDataSourceMethodParameters = new Class<?>[3];
            unassignProjectOutputDataSourceMethodParameters[0] = remoteSessionClass;
            unassignProjectOutputDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            unassignProjectOutputDataSourceMethodParameters[2] = stringClass;
            $method_unassignProjectOutputDataSource_58 =
                    remoteModelManagementClass.getMethod("unassignProjectOutputDataSource", unassignProjectOutputDataSourceMethodParameters);

            Class<?>[] unassignResultDataSourceMethodParameters = new Class<?>[3];
            unassignResultDataSourceMethodParameters[0] = remoteSessionClass;
            unassignResultDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            unassignResultDataSourceMethodParameters[2] = stringClass;
            $method_unassignResultDataSource_59 =
                    remoteModelManagementClass.getMethod("unassignResultDataSource", unassignResultDataSourceMethodParameters);

            Class<?>[] unassignTestDataSourceMethodParameters = new Class<?>[3];
            unassignTestDataSourceMethodParameters[0] = remoteSessionClass;
            unassignTestDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            unassignTestDataSourceMethodParameters[2] = stringClass;
            $method_unassignTestDataSource_60 =
                    remoteModelManagementClass.getMethod("unassignTestDataSource", unassignTestDataSourceMethodParameters);

            Class<?>[] unassignTrainDataSourceMethodParameters = new Class<?>[3];
            unassignTrainDataSourceMethodParameters[0] = remoteSessionClass;
            unassignTrainDataSourceMethodParameters[1] = physicalTableInterfaceClass;
            unassignTrainDataSourceMethodParameters[2] = stringClass;
            $method_unassignTrainDataSource_61 =
                    remoteModelManagementClass.getMethod("unassignTrainDataSource", unassignTrainDataSourceMethodParameters);

            // List is needed only for validateParticipants, the final lookup.
            java.lang.Class<?> listClass;
            if (class$java$util$List != null)
            {
                listClass = class$java$util$List;
            }
            else
            {
                listClass = class$("java.util.List");
                class$java$util$List = listClass;
            }

            Class<?>[] validateParticipantsMethodParameters = new Class<?>[2];
            validateParticipantsMethodParameters[0] = remoteSessionClass;
            validateParticipantsMethodParameters[1] = listClass;
            $method_validateParticipants_62 =
                    remoteModelManagementClass.getMethod("validateParticipants", validateParticipantsMethodParameters);
        }
        catch (java.lang.NoSuchMethodException e)
        {
            // Reached when RemoteRef lacks the reflective invoke or any remote method cannot be
            // found with the exact classes given. From then on, every stub method uses ref.newCall
            // with operations and interfaceHash.
            useNewInvoke = false;
        }
    }

    /**
     * Builds a stub with no RemoteRef. Any call made before ref is set throws
     * NullPointerException, which each method's RuntimeException catch rethrows unchanged.
     */
    public RemoteModelManagementImpl_Stub()
    {
    }

    /**
     * The supplied RemoteRef becomes the inherited ref that every method below calls through.
     */
    public RemoteModelManagementImpl_Stub(java.rmi.server.RemoteRef parameterRef)
    {
        super(parameterRef);
    }

    /**
     * Forwards addRemoteListener(session) as operation 0. Only RemoteException is declared, so
     * there is no catch for a service-level exception.
     */
    public void addRemoteListener(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The session goes in a one-element argument array. The long is this operation's
                // method hash, which travels with $method_addRemoteListener_0; if the signature
                // changes, the Method, the hash and the operation number must all change together.
                ref.invoke(this, $method_addRemoteListener_0,
                        new java.lang.Object[]{parameterRemoteSession}, -8818361944472831534L);
            }
            else
            {
                // Fallback path: opens a call for entry 0 of operations, tagged with
                // interfaceHash.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);

                try
                {
                    // Arguments are written in parameter order, which is the order the receiving
                    // side reads them back.
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    // A write failure becomes MarshalException, a RemoteException subclass, so the
                    // outer RemoteException catch passes it on without wrapping it.
                    throw new MarshalException("error marshalling arguments", e);
                }

                // invoke sends the call and waits for the reply, and done then releases the call.
                // For a void operation nothing is read in between.
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            // Runtime exceptions pass through unchanged. This catch must come before the Exception
            // catch, or they would be wrapped.
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            // Rethrows RemoteException and its subclasses, including the MarshalException built
            // above, without wrapping.
            throw e;
        }
        catch (java.lang.Exception e)
        {
            // The signature cannot declare any other checked exception, so it is wrapped in
            // UnexpectedException, which is itself a RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards addRepository(session, repositoryDef) as operation 1 and returns the MMRepository
     * from the reply. ServiceException is declared, so it gets its own rethrow catch.
     */
    public com.ralnoro.analytics.modelmanager.MMRepository addRepository(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.RepositoryDef parameterRepositoryDef)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // On the reflective path, ref.invoke marshals the two arguments and returns the
                // unmarshalled result directly.
                Object result = ref.invoke(this, $method_addRepository_1,
                        new java.lang.Object[]{parameterRemoteSession, parameterRepositoryDef},
                        -1405287463008822195L);
                // A reply of any other type throws ClassCastException, which the RuntimeException
                // catch rethrows unchanged.
                return (com.ralnoro.analytics.modelmanager.MMRepository) result;
            }
            else
            {
                // Operation 1 is the addRepository entry in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterRepositoryDef);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Blocks until the reply arrives. An exception sent back by the remote side is
                // thrown from this call and handled by the catches below.
                ref.invoke(call);

                Object result;
                try
                {
                    // The result is read only after invoke has returned, from the same call's
                    // input stream.
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    // Read failures become UnmarshalException. ClassNotFoundException arises when
                    // the reply names a class this JVM cannot load.
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    // done runs in finally, so the call is released even when reading the result
                    // fails.
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.MMRepository) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            // ServiceException is declared by the interface, so it is rethrown as it is instead of
            // being wrapped in UnexpectedException.
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards assignInputDataSource as operation 2 with a session, a PhysicalTableInterface and a
     * String. The seven assign methods use operations 2 to 8 and differ only in Method field, hash
     * and operation number.
     */
    public void assignInputDataSource(
            com.ralnoro.apps.session.RemoteSession parameterRemoteSession, PhysicalTableInterface parameterPhysicalTableInterface1,
            java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // All three arguments go in one Object array in parameter order. The reflective
                // invoke marshals each one according to the Method's declared parameter type.
                ref.invoke(this, $method_assignInputDataSource_2,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        3697118583107297448L);
            }
            else
            {
                // Operation 2 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    // Written in parameter order; swapping the table and the String would give the
                    // receiving side mismatched values.
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                // No result is read, so done follows invoke directly.
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            // A declared ServiceException from the remote side is rethrown unchanged.
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards assignOutputDataSource as operation 3, with the same arguments and exception
     * handling as assignInputDataSource.
     */
    public void assignOutputDataSource(
            com.ralnoro.apps.session.RemoteSession parameterRemoteSession, PhysicalTableInterface parameterPhysicalTableInterface1,
            java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The Method, the hash and the operation number below all belong to operation 3.
                // If this body is copied to add a new operation, all three must be changed
                // together.
                ref.invoke(this, $method_assignOutputDataSource_3,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        9106769496343189902L);
            }
            else
            {
                // Operation 3 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Void operation: no reply stream is read before done.
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards assignProjectInputDataSource as operation 4, the first of the two project-level
     * assign operations.
     */
    public void assignProjectInputDataSource(
            com.ralnoro.apps.session.RemoteSession parameterRemoteSession, PhysicalTableInterface parameterPhysicalTableInterface1,
            java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_assignProjectInputDataSource_4,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        325467606507129784L);
            }
            else
            {
                // Operation 4 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards assignProjectOutputDataSource as operation 5.
     */
    public void assignProjectOutputDataSource(
            com.ralnoro.apps.session.RemoteSession parameterRemoteSession, PhysicalTableInterface parameterPhysicalTableInterface1,
            java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_assignProjectOutputDataSource_5,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        -567368647870111963L);
            }
            else
            {
                // Operation 5 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards assignResultDataSource as operation 6.
     */
    public void assignResultDataSource(
            com.ralnoro.apps.session.RemoteSession parameterRemoteSession, PhysicalTableInterface parameterPhysicalTableInterface1,
            java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_assignResultDataSource_6,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        1379656901945389913L);
            }
            else
            {
                // Operation 6 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards assignTestDataSource as operation 7.
     */
    public void assignTestDataSource(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, PhysicalTableInterface parameterPhysicalTableInterface1, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_assignTestDataSource_7,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        883842383005844519L);
            }
            else
            {
                // Operation 7 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards assignTrainDataSource as operation 8, the last assign operation. Operation 9
     * follows in name order.
     */
    public void assignTrainDataSource(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, PhysicalTableInterface parameterPhysicalTableInterface1, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_assignTrainDataSource_8,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        -1755878797411621293L);
            }
            else
            {
                // Operation 8 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Loads a class by name for the static initializer. It turns ClassNotFoundException into
     * NoClassDefFoundError with the same message, so a missing type fails class initialization
     * instead of being mistaken for a missing method.
     */
    static Class class$(java.lang.String parameterString)
    {
        try
        {
            // The one-argument Class.forName uses this class's defining loader and initializes the
            // class it loads.
            return Class.forName(parameterString);
        }
        catch (java.lang.ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Forwards createOMRObject(session, String, String) as operation 9 and returns the
     * MetadataInterface from the reply.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface createOMRObject(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, java.lang.String parameterString1, java.lang.String parameterString2)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // Both Strings go in the argument array in parameter order.
                Object result = ref.invoke(this, $method_createOMRObject_9,
                        new java.lang.Object[]{parameterRemoteSession, parameterString1, parameterString2},
                        8637827010702473074L);
                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
            else
            {
                // Operation 9 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    // The two Strings are written in parameter order; reversing them would swap
                    // their roles on the receiving side.
                    stream.writeObject(parameterString1);
                    stream.writeObject(parameterString2);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    // Releases the call even if reading the MetadataInterface fails.
                    ref.done(call);
                }

                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards deleteRemoteListener(session) as operation 10. Like operation 0 it is resolved on
     * RemoteEventBroadcaster and declares only RemoteException.
     */
    public void deleteRemoteListener(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // Uses its own hash; it does not share the hash of addRemoteListener even though
                // both take only a session.
                ref.invoke(this, $method_deleteRemoteListener_10,
                        new java.lang.Object[]{parameterRemoteSession}, -598305353873503045L);
            }
            else
            {
                // Operation 10 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Void operation: done follows invoke with no result read.
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the ScoringTaskInterface overload of execute as operation 11. The three execute
     * overloads share a name, so only the Method field tells them apart on the reflective path and
     * only the operation number on the fallback path.
     */
    public com.ralnoro.analytics.modelmanager.ExecutionResults execute(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface parameterScoringTaskInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_execute_11,
                        new java.lang.Object[]{parameterRemoteSession, parameterScoringTaskInterface},
                        5732473744391288988L);
                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
            else
            {
                // Operation 11 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    // The task object is written after the session, matching the parameter order.
                    stream.writeObject(parameterScoringTaskInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                // The reply must be an ExecutionResults, or the cast throws ClassCastException.
                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the ReportingTaskInterface overload of execute as operation 12.
     */
    public com.ralnoro.analytics.modelmanager.ExecutionResults execute(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface parameterReportingTaskInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // $method_execute_12 selects this overload; passing $method_execute_11 with a
                // reporting task would not match its declared parameter type.
                Object result = ref.invoke(this, $method_execute_12,
                        new java.lang.Object[]{parameterRemoteSession, parameterReportingTaskInterface},
                        8943889578274601786L);
                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
            else
            {
                // Operation 12 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterReportingTaskInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the String overload of execute as operation 13.
     */
    public com.ralnoro.analytics.modelmanager.ExecutionResults execute(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_execute_13,
                        new java.lang.Object[]{parameterRemoteSession, parameterString}, 283054201532615874L);
                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
            else
            {
                // Operation 13 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getAssignedDataSourceInfo(session) as operation 14 and returns the Map from the
     * reply.
     */
    public java.util.Map getAssignedDataSourceInfo(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getAssignedDataSourceInfo_14,
                        new Object[]{parameterRemoteSession}, -1376023882408623049L);
                return (java.util.Map) result;
            }
            else
            {
                // Operation 14 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    // Releases the call whether or not the Map was read.
                    ref.done(call);
                }

                return (java.util.Map) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getBIPRootFolders(session, repositoryDef) as operation 15 and returns the List from
     * the reply.
     */
    public java.util.List getBIPRootFolders(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.RepositoryDef parameterRepositoryDef)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getBIPRootFolders_15,
                        new java.lang.Object[]{parameterRemoteSession, parameterRepositoryDef},
                        4904418612529111650L);
                return (java.util.List) result;
            }
            else
            {
                // Operation 15 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterRepositoryDef);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.List) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getChannels(session) as operation 16 and returns the List from the reply.
     */
    public java.util.List getChannels(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getChannels_16,
                        new java.lang.Object[]{parameterRemoteSession}, -8755873684681118618L);
                return (java.util.List) result;
            }
            else
            {
                // Operation 16 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.List) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getClientPort as operation 17, which takes no arguments and returns a primitive
     * int. Only RemoteException is declared.
     */
    public int getClientPort()
            throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // null stands for the empty argument list, which works because the Method has no
                // parameters to marshal. The int comes back boxed as an Integer and is unboxed
                // here.
                Object result = ref.invoke(this, $method_getClientPort_17, null, 769755167609042454L);
                return ((java.lang.Integer) result).intValue();
            }
            else
            {
                // With no arguments, the call goes straight from newCall to invoke without
                // touching an output stream.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
                ref.invoke(call);

                int result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    // A primitive return arrives as a raw int and is read with readInt. No class
                    // is resolved, so there is no ClassNotFoundException catch.
                    result = stream.readInt();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getClientPortRange as operation 18, with the same no-argument, int-returning shape
     * as getClientPort.
     */
    public int getClientPortRange()
            throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The Integer returned by the reflective path is unboxed to int.
                Object result = ref.invoke(this, $method_getClientPortRange_18, null, 1348916434349153091L);
                return ((java.lang.Integer) result).intValue();
            }
            else
            {
                // Operation 18 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
                ref.invoke(call);

                int result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readInt();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }


    /**
     * Forwards getColumnInfo(sess, table) as operation 19. Its second argument is a
     * PhysicalTableDTO, not a PhysicalTableInterface, and the result is a Map.
     */
    public java.util.Map getColumnInfo(com.ralnoro.apps.session.RemoteSession sess, com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO table) throws
            com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getColumnInfo_19, new java.lang.Object[]{sess, table}, -8879103370793835928L);
                return (java.util.Map) result;
            } else {
                // Operation 19 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);

                try {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    // Session first, then the DTO, matching the order of the operation 19
                    // signature.
                    stream.writeObject(sess);
                    stream.writeObject(table);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }

                return (java.util.Map) result;
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getConfiguration, operation 20, which is declared on RemoteApplication. It takes no
     * arguments and declares only RemoteException.
     */
    public java.util.Map getConfiguration()
            throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getConfiguration_20, null, -256551104315870809L);
                return (java.util.Map) result;
            }
            else
            {
                // Operation 20 in operations; no arguments are written.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.Map) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getEMRepositoryDefs(session) as operation 21 and returns a RepositoryDef array.
     */
    public com.ralnoro.services.information.RepositoryDef[] getEMRepositoryDefs(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getEMRepositoryDefs_21,
                        new java.lang.Object[]{parameterRemoteSession}, -7592288440141941876L);
                // The cast needs the reply to be a RepositoryDef[] or an array of a subtype. An
                // Object[] holding RepositoryDef elements would still throw ClassCastException.
                return (com.ralnoro.services.information.RepositoryDef[]) result;
            }
            else
            {
                // Operation 21 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.services.information.RepositoryDef[]) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the two-argument getExistingMiningModels as operation 22 and returns a
     * MiningResults array.
     */
    public com.ralnoro.analytics.modelmanager.eminer.MiningResults[] getExistingMiningModels(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.RepositoryDef parameterRepositoryDef)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getExistingMiningModels_22,
                        new java.lang.Object[]{parameterRemoteSession, parameterRepositoryDef},
                        -3135674611412777851L);
                return (com.ralnoro.analytics.modelmanager.eminer.MiningResults[]) result;
            }
            else
            {
                // Operation 22 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterRepositoryDef);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.eminer.MiningResults[]) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the getExistingMiningModels overload that adds an EMModelGroup, as operation 23.
     */
    public com.ralnoro.analytics.modelmanager.eminer.MiningResults[] getExistingMiningModels(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.RepositoryDef parameterRepositoryDef, com.ralnoro.analytics.modelmanager.eminer.EMModelGroup parameterEMModelGroup)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getExistingMiningModels_23,
                        new java.lang.Object[]{parameterRemoteSession, parameterRepositoryDef, parameterEMModelGroup},
                        -2081381932296708258L);
                return (com.ralnoro.analytics.modelmanager.eminer.MiningResults[]) result;
            }
            else
            {
                // Operation 23 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterRepositoryDef);
                    // The group is written third, after the RepositoryDef, as declared.
                    stream.writeObject(parameterEMModelGroup);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.eminer.MiningResults[]) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the getExistingMiningModels overload ending in a ModelTemplate, as operation 24.
     */
    public com.ralnoro.analytics.modelmanager.eminer.MiningResults[] getExistingMiningModels(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.RepositoryDef parameterRepositoryDef, com.ralnoro.analytics.modelmanager.eminer.EMModelGroup parameterEMModelGroup, com.ralnoro.analytics.modelmanager.ModelTemplate parameterModelTemplate)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getExistingMiningModels_24,
                        new java.lang.Object[]{parameterRemoteSession, parameterRepositoryDef, parameterEMModelGroup, parameterModelTemplate},
                        -3658536225697863905L);
                return (com.ralnoro.analytics.modelmanager.eminer.MiningResults[]) result;
            }
            else
            {
                // Operation 24 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterRepositoryDef);
                    stream.writeObject(parameterEMModelGroup);
                    // The template is written last. Operation 25 has the same arity but a
                    // ProjectInterface in this slot, so the operation number is what keeps the two
                    // apart.
                    stream.writeObject(parameterModelTemplate);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.eminer.MiningResults[]) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the getExistingMiningModels overload ending in a ProjectInterface, as operation 25.
     */
    public com.ralnoro.analytics.modelmanager.eminer.MiningResults[] getExistingMiningModels(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.RepositoryDef parameterRepositoryDef, com.ralnoro.analytics.modelmanager.eminer.EMModelGroup parameterEMModelGroup, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface parameterProjectInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getExistingMiningModels_25,
                        new java.lang.Object[]{parameterRemoteSession, parameterRepositoryDef, parameterEMModelGroup, parameterProjectInterface},
                        4939271875014893319L);
                return (com.ralnoro.analytics.modelmanager.eminer.MiningResults[]) result;
            }
            else
            {
                // Operation 25 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterRepositoryDef);
                    stream.writeObject(parameterEMModelGroup);
                    stream.writeObject(parameterProjectInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.eminer.MiningResults[]) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getExistingModelGroups(sess, repositoryDef) as operation 26 and returns an
     * EMModelGroup array. It declares ServiceException and RemoteException through the imported
     * names.
     */
    public EMModelGroup[] getExistingModelGroups(RemoteSession sess, RepositoryDef repositoryDef) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getExistingModelGroups_26, new java.lang.Object[]{sess, repositoryDef}, -1065777293617388610L);
                return (com.ralnoro.analytics.modelmanager.eminer.EMModelGroup[]) result;
            } else {
                // Operation 26 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);

                try {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(sess);
                    stream.writeObject(repositoryDef);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }

                // The array cast follows the same rule as the other array-returning operations:
                // the reply must really be an EMModelGroup array.
                return (com.ralnoro.analytics.modelmanager.eminer.EMModelGroup[]) result;
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getFolderTemplateManager as operation 27. It takes no arguments and still declares
     * ServiceException.
     */
    public com.ralnoro.analytics.modelmanager.FolderTemplateManager getFolderTemplateManager()
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // null argument list, because the method has no parameters.
                Object result = ref.invoke(this, $method_getFolderTemplateManager_27, null, -5142118436478803698L);
                return (com.ralnoro.analytics.modelmanager.FolderTemplateManager) result;
            }
            else
            {
                // Operation 27 in operations; no arguments are written.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.FolderTemplateManager) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getIdentities(session) as operation 28 and returns the List from the reply.
     */
    public java.util.List getIdentities(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getIdentities_28,
                        new java.lang.Object[]{parameterRemoteSession}, -7383417601853105996L);
                return (java.util.List) result;
            }
            else
            {
                // Operation 28 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.List) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getIdentityGroups(session) as operation 29 and returns the List from the reply.
     */
    public java.util.List getIdentityGroups(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getIdentityGroups_29,
                        new java.lang.Object[]{parameterRemoteSession}, 3416924813349575515L);
                return (java.util.List) result;
            }
            else
            {
                // Operation 29 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.List) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getLibAndTableInfo(session) as operation 30. The declared return type is ArrayList,
     * not List.
     */
    public java.util.ArrayList getLibAndTableInfo(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getLibAndTableInfo_30,
                        new java.lang.Object[]{parameterRemoteSession}, -5147804133500991736L);
                // The reply must be an ArrayList or a subclass of it; any other List
                // implementation throws ClassCastException.
                return (java.util.ArrayList) result;
            }
            else
            {
                // Operation 30 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.ArrayList) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getLifecycleTemplateManager as operation 31, with no arguments.
     */
    public com.ralnoro.analytics.modelmanager.LifecycleTemplateManager getLifecycleTemplateManager()
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getLifecycleTemplateManager_31, null, 8730440916559373197L);
                return (com.ralnoro.analytics.modelmanager.LifecycleTemplateManager) result;
            }
            else
            {
                // Operation 31 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.LifecycleTemplateManager) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getLocalClass as operation 32, which is declared on RemoteApplication and returns a
     * String.
     */
    public java.lang.String getLocalClass()
            throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getLocalClass_32, null, -3495400774205801146L);
                return (java.lang.String) result;
            }
            else
            {
                // Operation 32 in operations; no arguments are written.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.lang.String) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getMMRepositories(session) as operation 33 and returns the List from the reply.
     */
    public java.util.List getMMRepositories(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getMMRepositories_33,
                        new java.lang.Object[]{parameterRemoteSession}, 8890429131364191712L);
                return (java.util.List) result;
            }
            else
            {
                // Operation 33 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.List) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getModelTemplateManger as operation 34, with no arguments; the name matches the
     * lookup in the static initializer and the operations entry.
     */
    public com.ralnoro.analytics.modelmanager.ModelTemplateManager getModelTemplateManger()
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getModelTemplateManger_34, null, -867814645814782250L);
                return (com.ralnoro.analytics.modelmanager.ModelTemplateManager) result;
            }
            else
            {
                // Operation 34 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.ModelTemplateManager) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getName as operation 35, which is declared on RemoteApplication, returns a String
     * and declares only RemoteException.
     */
    public java.lang.String getName()
            throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getName_35, null, 6317137956467216454L);
                return (java.lang.String) result;
            }
            else
            {
                // Operation 35 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.lang.String) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getPersons(session) as operation 36 and returns the List from the reply.
     */
    public java.util.List getPersons(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getPersons_36,
                        new java.lang.Object[]{parameterRemoteSession}, 2929110983841035732L);
                return (java.util.List) result;
            }
            else
            {
                // Operation 36 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.List) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the two-argument getPhysicalTableData as operation 37 and returns ExecutionResults.
     */
    public com.ralnoro.analytics.modelmanager.ExecutionResults getPhysicalTableData(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface parameterPhysicalTableInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getPhysicalTableData_37,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface},
                        -6566404905398924742L);
                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
            else
            {
                // Operation 37 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the getPhysicalTableData overload that adds a ScoringTaskInterface, as operation
     * 38.
     */
    public com.ralnoro.analytics.modelmanager.ExecutionResults getPhysicalTableData(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface parameterPhysicalTableInterface, com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface parameterScoringTaskInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getPhysicalTableData_38,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface, parameterScoringTaskInterface},
                        1077494404945805945L);
                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
            else
            {
                // Operation 38 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface);
                    // The task is written after the table, matching the declared parameter order.
                    stream.writeObject(parameterScoringTaskInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getPreferences(session) as operation 39. It is the first method here to also
     * declare PersistenceException, which gets its own rethrow catch.
     */
    public java.util.Map getPreferences(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.apps.session.PersistenceException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getPreferences_39,
                        new java.lang.Object[]{parameterRemoteSession}, 9053271370130809213L);
                return (java.util.Map) result;
            }
            else
            {
                // Operation 39 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.Map) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.apps.session.PersistenceException e)
        {
            // PersistenceException is declared, so it passes through unchanged instead of being
            // wrapped.
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getPublishRepositoryDefs(session) as operation 40 and returns a RepositoryDef
     * array.
     */
    public com.ralnoro.services.information.RepositoryDef[] getPublishRepositoryDefs(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getPublishRepositoryDefs_40,
                      new java.lang.Object[]{parameterRemoteSession}, 3921801969386706971L);
                return (com.ralnoro.services.information.RepositoryDef[]) result;
            }
            else
            {
                // Operation 40 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.services.information.RepositoryDef[]) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getRemoteObject(Object) as operation 41, declared on RemoteApplication. The single
     * argument is not a session, and the reply is returned without a cast.
     */
    public java.lang.Object getRemoteObject(java.lang.Object parameterObject)
            throws com.ralnoro.apps.session.ApplicationException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getRemoteObject_41,
                        new java.lang.Object[]{parameterObject}, -249624169428557423L);
                // With a declared return type of Object, no cast is needed, so no
                // ClassCastException is possible here.
                return result;
            }
            else
            {
                // Operation 41 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    // Any argument type is accepted at compile time, but writing a value that is
                    // not serializable fails and becomes MarshalException.
                    stream.writeObject(parameterObject);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.apps.session.ApplicationException e)
        {
            // ApplicationException is declared for this operation only and is rethrown unchanged.
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getReportTemplateManager as operation 42, with no arguments.
     */
    public com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager getReportTemplateManager()
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getReportTemplateManager_42, null, -5702552106179213964L);
                return (com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager) result;
            }
            else
            {
                // Operation 42 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getRepositoryDefs(session) as operation 43. Unlike operations 21 and 40, it returns
     * a List rather than an array.
     */
    public java.util.List getRepositoryDefs(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getRepositoryDefs_43,
                        new java.lang.Object[]{parameterRemoteSession}, 2042876655746340006L);
                return (java.util.List) result;
            }
            else
            {
                // Operation 43 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.util.List) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getSummaryInfo as operation 44, with no arguments.
     */
    public com.ralnoro.analytics.modelmanager.core.SummaryInfo getSummaryInfo()
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getSummaryInfo_44, null, -1837625480382492081L);
                return (com.ralnoro.analytics.modelmanager.core.SummaryInfo) result;
            }
            else
            {
                // Operation 44 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.core.SummaryInfo) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getUUIDInfo as operation 45, with no arguments.
     */
    public com.ralnoro.analytics.modelmanager.core.UUIDInfo getUUIDInfo()
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getUUIDInfo_45, null, -6476047210742580486L);
                return (com.ralnoro.analytics.modelmanager.core.UUIDInfo) result;
            }
            else
            {
                // Operation 45 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.core.UUIDInfo) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards getUserName(session) as operation 46. It returns a String and declares only
     * RemoteException, so there is no ServiceException catch.
     */
    public java.lang.String getUserName(com.ralnoro.apps.session.RemoteSession parameterRemoteSession)
            throws java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_getUserName_46,
                        new java.lang.Object[]{parameterRemoteSession}, 3635062661996842369L);
                return (java.lang.String) result;
            }
            else
            {
                // Operation 46 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (java.lang.String) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards operation 47 with the session and a ContentInterface, and returns ExecutionResults.
     */
    public com.ralnoro.analytics.modelmanager.ExecutionResults openSasDataset(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.ContentInterface parameterContentInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_openSasDataset_47,
                        new java.lang.Object[]{parameterRemoteSession, parameterContentInterface},
                        -7100007396380953308L);
                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
            else
            {
                // Operation 47 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterContentInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.ExecutionResults) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the six-parameter publish as operation 48 and returns ExecutionStatus. Its last
     * parameter is a primitive boolean, so the two paths encode it differently.
     */
    public com.ralnoro.analytics.modelmanager.ExecutionStatus publish(com.ralnoro.apps.session.RemoteSession session, com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface folderInterface,
            ChannelInterface channelInterface, java.lang.String pathCode, java.util.Map deploymentProperties, boolean useOnMultiplePlatforms)
            throws com.ralnoro.services.ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // The primitive is wrapped in a Boolean for the Object array. Because the Method's
                // sixth parameter type is boolean, the reflective invoke writes it back as a
                // primitive.
                Object result = ref.invoke(this, $method_publish_48, new java.lang.Object[]{session, folderInterface, channelInterface, pathCode, deploymentProperties, new java.lang.Boolean(
                        useOnMultiplePlatforms)}, -8556390701833297794L);
                return (com.ralnoro.analytics.modelmanager.ExecutionStatus) result;
            }
            else
            {
                // Operation 48 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(session);
                    stream.writeObject(folderInterface);
                    stream.writeObject(channelInterface);
                    stream.writeObject(pathCode);
                    stream.writeObject(deploymentProperties);
                    // Written with writeBoolean rather than writeObject, matching the boolean slot
                    // of entry 48 in operations. Writing a Boolean object here would desynchronize
                    // the stream.
                    stream.writeBoolean(useOnMultiplePlatforms);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.analytics.modelmanager.ExecutionStatus) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards publish(session, project) as operation 49 and returns MetadataInterface.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface parameterProjectInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_publish_49,
                        new java.lang.Object[]{parameterRemoteSession, parameterProjectInterface},
                        -7249358465010789753L);
                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
            else
            {
                // Operation 49 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 49, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterProjectInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards publish(session, project, repositoryDef, folder) as operation 50.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface parameterProjectInterface, com.ralnoro.services.information.RepositoryDef parameterRepositoryDef, com.ralnoro.services.information.metadata.FolderInterface parameterFolderInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_publish_50,
                        new java.lang.Object[]{parameterRemoteSession, parameterProjectInterface, parameterRepositoryDef, parameterFolderInterface},
                        -1321964948134017509L);
                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
            else
            {
                // Operation 50 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 50, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterProjectInterface);
                    stream.writeObject(parameterRepositoryDef);
                    // The folder is written last, after the RepositoryDef, as declared.
                    stream.writeObject(parameterFolderInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards publish(session, analyticalModel) as operation 51. It differs from operation 49
     * only in the type of its second parameter.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface parameterAnalyticalModelInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_publish_51,
                        new java.lang.Object[]{parameterRemoteSession, parameterAnalyticalModelInterface},
                        7893378410399759971L);
                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
            else
            {
                // Operation 51 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 51, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterAnalyticalModelInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards publish(session, analyticalModel, repositoryDef, folder) as operation 52, the last
     * publish overload.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface parameterAnalyticalModelInterface, com.ralnoro.services.information.RepositoryDef parameterRepositoryDef, com.ralnoro.services.information.metadata.FolderInterface parameterFolderInterface)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                Object result = ref.invoke(this, $method_publish_52,
                        new java.lang.Object[]{parameterRemoteSession, parameterAnalyticalModelInterface, parameterRepositoryDef, parameterFolderInterface},
                        2571953949571582644L);
                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
            else
            {
                // Operation 52 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 52, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterAnalyticalModelInterface);
                    stream.writeObject(parameterRepositoryDef);
                    stream.writeObject(parameterFolderInterface);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    ref.done(call);
                }

                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards removeRepositoryFromApplication(session, String) as operation 53, a void operation.
     */
    public void removeRepositoryFromApplication(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_removeRepositoryFromApplication_53,
                        new java.lang.Object[]{parameterRemoteSession, parameterString},
                        4810743726392094265L);
            }
            else
            {
                // Operation 53 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 53, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Void operation: done follows invoke with nothing read.
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards setPreferences(session, Map) as operation 54. It is void and declares
     * PersistenceException as well as ServiceException.
     */
    public void setPreferences(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, java.util.Map parameterMap)
            throws com.ralnoro.apps.session.PersistenceException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_setPreferences_54,
                        new java.lang.Object[]{parameterRemoteSession, parameterMap}, 5656895979237053284L);
            }
            else
            {
                // Operation 54 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 54, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    // Any Map written here must be serializable together with its contents, or
                    // writeObject fails with MarshalException.
                    stream.writeObject(parameterMap);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.apps.session.PersistenceException e)
        {
            // Declared PersistenceException is rethrown unchanged, like its counterpart in
            // getPreferences.
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards unassignInputDataSource as operation 55, the first of seven unassign operations
     * that mirror assign operations 2 to 8.
     */
    public void unassignInputDataSource(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface parameterPhysicalTableInterface1, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_unassignInputDataSource_55,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        1543917263021251182L);
            }
            else
            {
                // Operation 55 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 55, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards unassignOutputDataSource as operation 56.
     */
    public void unassignOutputDataSource(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface parameterPhysicalTableInterface1, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_unassignOutputDataSource_56,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        -9203253844701699777L);
            }
            else
            {
                // Operation 56 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 56, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards unassignProjectInputDataSource as operation 57.
     */
    public void unassignProjectInputDataSource(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface parameterPhysicalTableInterface1, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_unassignProjectInputDataSource_57,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        5412894799591331833L);
            }
            else
            {
                // Operation 57 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 57, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards unassignProjectOutputDataSource as operation 58.
     */
    public void unassignProjectOutputDataSource(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface parameterPhysicalTableInterface1, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_unassignProjectOutputDataSource_58,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        -98730867251129305L);
            }
            else
            {
                // Operation 58 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 58, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards unassignResultDataSource as operation 59.
     */
    public void unassignResultDataSource(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface parameterPhysicalTableInterface1, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_unassignResultDataSource_59,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        -5420639541579236105L);
            }
            else
            {
                // Operation 59 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 59, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards unassignTestDataSource as operation 60.
     */
    public void unassignTestDataSource(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface parameterPhysicalTableInterface1, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_unassignTestDataSource_60,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        1247942741123913038L);
            }
            else
            {
                // Operation 60 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 60, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards unassignTrainDataSource as operation 61, the last unassign operation.
     */
    public void unassignTrainDataSource(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, com.ralnoro.services.information.metadata.PhysicalTableInterface parameterPhysicalTableInterface1, java.lang.String parameterString)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                ref.invoke(this, $method_unassignTrainDataSource_61,
                        new java.lang.Object[]{parameterRemoteSession, parameterPhysicalTableInterface1, parameterString},
                        8248502595230308564L);
            }
            else
            {
                // Operation 61 in operations.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 61, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    stream.writeObject(parameterPhysicalTableInterface1);
                    stream.writeObject(parameterString);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards validateParticipants(session, List) as operation 62, the last entry in operations,
     * and returns the List from the reply.
     */
    public java.util.List validateParticipants(com.ralnoro.apps.session.RemoteSession parameterRemoteSession, java.util.List parameterList)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try
        {
            if (useNewInvoke)
            {
                // Both arguments go in the array in parameter order. The List must be serializable
                // along with its elements.
                Object result = ref.invoke(this, $method_validateParticipants_62,
                        new java.lang.Object[]{parameterRemoteSession, parameterList},
                        3110800749035883503L);
                return (java.util.List) result;
            }
            else
            {
                // Operation 62 in operations. A new operation sorting after this name would take
                // index 63, while one sorting earlier would shift this one.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 62, interfaceHash);

                try
                {
                    java.io.ObjectOutput stream = call.getOutputStream();
                    stream.writeObject(parameterRemoteSession);
                    // The list is written after the session, as declared.
                    stream.writeObject(parameterList);
                }
                catch (java.io.IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                Object result;
                try
                {
                    java.io.ObjectInput stream = call.getInputStream();
                    result = stream.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new UnmarshalException("error unmarshalling return", e);
                }
                finally
                {
                    // Releases the call even when reading the returned List fails.
                    ref.done(call);
                }

                return (java.util.List) result;
            }
        }
        catch (java.lang.RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}

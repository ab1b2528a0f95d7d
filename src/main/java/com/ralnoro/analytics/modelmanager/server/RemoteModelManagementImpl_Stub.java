/*
 * Forwards the calls declared by the model-management remote interface over Java RMI through the
 * RemoteRef given to the constructor, along with four operations resolved on RemoteApplication and
 * the add and delete listener pair resolved on the event broadcaster interface. Class
 * initialization must succeed first. The static block resolves one reflective Method handle per
 * operation and uses the static Class fields as a cache, so each type name is loaded only once.
 * Each public method then builds an Object array of its arguments in declaration order and passes
 * it to ref.invoke with its handle and a fixed 64-bit method hash. It casts the returned Object to
 * the declared type and either rethrows an exception or wraps it. The only shared state is these
 * static fields, written once during class initialization and read by every call; each instance
 * adds only the reference it was built with.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.RemoteModelManagement;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client stub class for the RemoteModelManagementImpl.
 *
 */

public final class RemoteModelManagementImpl_Stub
    extends RemoteStub
    implements RemoteModelManagement, RemoteApplication, Remote {

    /**
     * Stubs are carried inside serialized streams, so this value must be the same on client and
     * server. If it changes on one side only, a stub written by one end cannot be read by the
     * other.
     */
    private static final long serialVersionUID = 2L;
    /**
     * One reflective handle per remote operation, filled once by the static block. The reference
     * marshals each call using the parameter and return types of the handle it is given. Each
     * field must therefore point at the exact overload that its wrapper method sends.
     */
    private static Method addRemoteListenerMethod;
    /**
     * Resolved on RemoteModelManagement with the parameter list (RemoteSession, RepositoryDef).
     * Only the addRepository wrapper reads it.
     */
    private static Method addRepositoryMethod;
    /**
     * First of seven assign handles that share one parameter list. Each is read by exactly one
     * wrapper, and the seven unassign handles further down pair with them one to one.
     */
    private static Method assignInputDataSourceMethod;
    private static Method assignOutputDataSourceMethod;
    private static Method assignProjectInputDataSourceMethod;
    private static Method assignProjectOutputDataSourceMethod;
    private static Method assignResultDataSourceMethod;
    private static Method assignTestDataSourceMethod;
    private static Method assignTrainDataSourceMethod;
    /**
     * Handle for createOMRObject(RemoteSession, String, String). It is the only lookup in the
     * block that lists String twice.
     */
    private static Method createOMRObjectMethod;
    /**
     * Like addRemoteListenerMethod, this handle is looked up on the broadcaster interface rather
     * than on RemoteModelManagement.
     */
    private static Method deleteRemoteListenerMethod;
    /**
     * The three execute handles are named for their second parameter, while the server method is
     * execute in each case: ScoringTaskInterface here, then ReportingTaskInterface, then String.
     */
    private static Method executeScoringTaskMethod;
    private static Method executeReportingTaskMethod;
    /**
     * Handle for execute(RemoteSession, String). The String overload of the wrapper reads it.
     */
    private static Method executeNameMethod;
    private static Method getAssignedDataSourceInfoMethod;
    private static Method getBIPRootFoldersMethod;
    private static Method getChannelsMethod;
    private static Method getColumnInfoMethod;
    /**
     * One of four handles resolved on RemoteApplication instead of RemoteModelManagement. The
     * other three are getLocalClassMethod, getNameMethod and getRemoteObjectMethod.
     */
    private static Method getConfigurationMethod;
    private static Method getEMRepositoryDefsMethod;
    /**
     * One of four handles for the single server name getExistingMiningModels. Each later field
     * adds a parameter: EMModelGroup, and then either ModelTemplate or ProjectInterface as the
     * fourth.
     */
    private static Method getExistingMiningModelsMethod;
    private static Method getExistingMiningModelsByGroupMethod;
    private static Method getExistingMiningModelsByTemplateMethod;
    private static Method getExistingMiningModelsByProjectMethod;
    private static Method getExistingModelGroupsMethod;
    /**
     * Nine handles in this class take no parameters: the four template and configuration managers,
     * getLocalClass, getName, getSummaryInfo, getUUIDInfo and this one. Every one of their
     * wrappers passes null as the argument array.
     */
    private static Method getFolderTemplateManagerMethod;
    private static Method getIdentitiesMethod;
    private static Method getIdentityGroupsMethod;
    /**
     * Its wrapper is the only one that casts the reply to ArrayList rather than to List.
     */
    private static Method getLibAndTableInfoMethod;
    private static Method getLifecycleTemplateManagerMethod;
    private static Method getLocalClassMethod;
    private static Method getMMRepositoriesMethod;
    /**
     * The field name is free to change. The quoted string in its lookup is not, because it must
     * match the interface method name character for character.
     */
    private static Method getModelTemplateMangerMethod;
    private static Method getNameMethod;
    private static Method getPersonsMethod;
    /**
     * Paired with getPhysicalTableDataByTaskMethod. Both are looked up under the server name
     * getPhysicalTableData and differ only by the trailing ScoringTaskInterface.
     */
    private static Method getPhysicalTableDataMethod;
    private static Method getPhysicalTableDataByTaskMethod;
    private static Method getPreferencesMethod;
    private static Method getPublishRepositoryDefsMethod;
    /**
     * Of all the lookups that take parameters, this is the only one whose parameter list leaves
     * out RemoteSession.
     */
    private static Method getRemoteObjectMethod;
    private static Method getReportTemplateManagerMethod;
    private static Method getRepositoryDefsMethod;
    private static Method getSummaryInfoMethod;
    private static Method getUUIDInfoMethod;
    private static Method getUserNameMethod;
    /**
     * The only handle that takes ContentInterface.
     */
    private static Method openSasDatasetMethod;
    /**
     * Five handles share the server name publish, told apart by parameter types: this
     * six-parameter folder form, then the project and model forms, each with and without a target
     * repository and folder.
     */
    private static Method publishFolderMethod;
    private static Method publishProjectMethod;
    private static Method publishProjectToFolderMethod;
    private static Method publishModelMethod;
    private static Method publishModelToFolderMethod;
    /**
     * Takes the repository as a String. The only other String-only second parameter is in the
     * String execute handle.
     */
    private static Method removeRepositoryFromApplicationMethod;
    /**
     * Its wrapper, together with getPreferences, is one of the two that declare
     * PersistenceException.
     */
    private static Method setPreferencesMethod;
    /**
     * The seven unassign handles follow the same order as the assign handles above, and each reads
     * the same three parameter types.
     */
    private static Method unassignInputDataSourceMethod;
    private static Method unassignOutputDataSourceMethod;
    private static Method unassignProjectInputDataSourceMethod;
    private static Method unassignProjectOutputDataSourceMethod;
    private static Method unassignResultDataSourceMethod;
    private static Method unassignTestDataSourceMethod;
    private static Method unassignTrainDataSourceMethod;
    /**
     * The last handle filled by the static block, and the only one that needs java.util.List.
     */
    private static Method validateParticipantsMethod;
    /**
     * Class caches for the lookups below. Each is assigned the first time it is needed inside the
     * static block, and the later null checks reuse it so a class is not resolved again for every
     * signature. Nothing reads these after class initialization.
     */
    static Class remoteEventBroadcasterClass;
    /**
     * Every lookup with a session parameter uses this cache. The first such lookup,
     * addRemoteListener, loads the class, and all later ones reuse it.
     */
    static Class remoteSessionClass;
    /**
     * Receiver class for every lookup except the two broadcaster ones and the four
     * RemoteApplication ones.
     */
    static Class remoteModelManagementClass;
    /**
     * Used by nine lookups: addRepository, getBIPRootFolders, the four getExistingMiningModels
     * forms, getExistingModelGroups, and the two publish forms with a target folder.
     */
    static Class repositoryDefClass;
    /**
     * Used by sixteen lookups: the seven assign, the seven unassign and the two
     * getPhysicalTableData forms.
     */
    static Class physicalTableInterfaceClass;
    /**
     * Resolved by name through loadClass like the application types. createOMRObject reads it
     * twice in one parameter list, and the second read finds it already set.
     */
    static Class stringClass;
    /**
     * Shared by the scoring execute lookup and the task form of getPhysicalTableData, which runs
     * later and finds the cache set.
     */
    static Class scoringTaskInterfaceClass;
    /**
     * Read by the reporting execute lookup only.
     */
    static Class reportingTaskInterfaceClass;
    /**
     * Read by the getColumnInfo lookup only.
     */
    static Class physicalTableDTOClass;
    /**
     * Receiver class for the four lookups of getConfiguration, getLocalClass, getName and
     * getRemoteObject.
     */
    static Class remoteApplicationClass;
    /**
     * Used by the group, template and project forms of getExistingMiningModels.
     */
    static Class emModelGroupClass;
    static Class modelTemplateClass;
    static Class projectInterfaceClass;
    /**
     * Read by the getRemoteObject lookup only.
     */
    static Class objectClass;
    static Class contentInterfaceClass;
    static Class mmFolderInterfaceClass;
    static Class channelInterfaceClass;
    /**
     * Used by the publish folder form and by setPreferences.
     */
    static Class mapClass;
    static Class folderInterfaceClass;
    /**
     * Used by the two publish forms that take a model.
     */
    static Class analyticalModelInterfaceClass;
    /**
     * Read by the validateParticipants lookup only.
     */
    static Class listClass;


    static {
        // Runs once, when the stub class is initialized. If any signature below no longer exists
        // on its interface, the NoSuchMethodException becomes a NoSuchMethodError thrown out of
        // class initialization. After that the class cannot be used, and later attempts fail with
        // NoClassDefFoundError. Any change to a remote interface signature has to be mirrored
        // here, in the matching wrapper method, and in that method's hash constant.
        try {
            // Looked up on the broadcaster interface rather than on RemoteModelManagement. The
            // handle therefore carries that interface as its declaring class.
            addRemoteListenerMethod = 
                    (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : 
                            (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).
                            getMethod("addRemoteListener", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Parameter order is session first, then the repository definition. The same order is
            // used in the args array and in the hash.
            addRepositoryMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("addRepository", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    repositoryDefClass != null ? repositoryDefClass :
                                                            (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef"))});
            // The seven assign lookups and the seven unassign lookups all share the signature
            // (RemoteSession, PhysicalTableInterface, String). Only the method name tells them
            // apart, so a copied block with a stale name would send the call to the wrong server
            // method.
            assignInputDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("assignInputDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Only assignOutputDataSource reads this field. All fourteen assign and unassign
            // lookups share one parameter list, so a maintainer can only check the quoted name
            // against the field name.
            assignOutputDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("assignOutputDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Project-level input form. A failure here, as in any lookup in this block, stops the
            // whole stub from initializing, so callers of unrelated operations such as getName
            // fail too.
            assignProjectInputDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("assignProjectInputDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // The order of lookups in this block has no effect on calls, because each handle is
            // read only by its own wrapper. Moving a block around does not change behaviour as
            // long as each name stays paired with its field.
            assignProjectOutputDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("assignProjectOutputDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // By this point all four cached classes this lookup needs are already set, so it loads
            // no class of its own.
            assignResultDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("assignResultDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Paired with the unassignTestDataSource lookup further down, which repeats this
            // parameter list under the unassign name.
            assignTestDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("assignTestDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Last of the assign lookups. getMethod matches parameter types exactly, so the
            // interface must declare each of these seven names with exactly these three types. A
            // wider or narrower type there is not found.
            assignTrainDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("assignTrainDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Two String parameters in a row. getMethod matches them only by type, so swapping the
            // order of omrType and objectName in a caller compiles and still resolves to this
            // method.
            createOMRObjectMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("createOMRObject", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    stringClass != null ? stringClass :
                                                            (stringClass = loadClass("java.lang.String")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Counterpart of addRemoteListener. It is also resolved on the broadcaster interface.
            deleteRemoteListenerMethod = 
                    (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : 
                            (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).
                            getMethod("deleteRemoteListener", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Three lookups share the name execute and differ only in the second parameter type:
            // ScoringTaskInterface here, then ReportingTaskInterface, then String. Each overload
            // has its own handle and hash.
            executeScoringTaskMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("execute", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    scoringTaskInterfaceClass != null ? scoringTaskInterfaceClass :
                                                            (scoringTaskInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))});
            // Same receiver and first parameter as the scoring lookup, with ReportingTaskInterface
            // second. Because getMethod selects by exact parameter types, each of the three
            // execute lookups finds a different declared method.
            executeReportingTaskMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("execute", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    reportingTaskInterfaceClass != null ? reportingTaskInterfaceClass : 
                                                    	(reportingTaskInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))});
            // The String overload of execute. Its handle must stay distinct from the two task
            // overloads above.
            executeNameMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("execute", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    stringClass != null ? stringClass :
                                                            (stringClass = loadClass("java.lang.String"))});
            // Takes only the session. The server decides which assignments are reported.
            getAssignedDataSourceInfoMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getAssignedDataSourceInfo", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Looked up with the session and a RepositoryDef, in that order.
            getBIPRootFoldersMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getBIPRootFolders", 
                                    new Class[] {
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")),
                                            repositoryDefClass != null ? repositoryDefClass :
                                                    (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef"))});
            // Session-only lookup. The handle's return type is used to read the reply, and the
            // wrapper then casts that reply to a raw List.
            getChannelsMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getChannels", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Takes the PhysicalTableDTO class, not PhysicalTableInterface like its neighbours.
            // The argument passed must therefore be that transfer object.
            getColumnInfoMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getColumnInfo", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableDTOClass != null ? physicalTableDTOClass :
                                                            (physicalTableDTOClass = loadClass("com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO"))});
            // Resolved on RemoteApplication with an empty parameter list. The wrapper passes null
            // arguments to match.
            getConfigurationMethod = 
                    (remoteApplicationClass != null ? remoteApplicationClass : 
                            (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).
                            getMethod("getConfiguration", new Class[] { });
            // Session-only lookup. The wrapper casts the reply to a RepositoryDef array, so the
            // reply's runtime component type must be RepositoryDef or a subtype.
            getEMRepositoryDefsMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getEMRepositoryDefs", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Four overloads of getExistingMiningModels. Each adds one more filter: the repository
            // alone, then the model group, then either a ModelTemplate or a ProjectInterface as
            // the fourth parameter.
            getExistingMiningModelsMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getExistingMiningModels", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    repositoryDefClass != null ? repositoryDefClass :
                                                            (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef"))});
            // Group form: RepositoryDef, then EMModelGroup. The three-argument
            // getExistingMiningModels wrapper reads it.
            getExistingMiningModelsByGroupMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getExistingMiningModels", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    repositoryDefClass != null ? repositoryDefClass :
                                                            (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), 
                                                            emModelGroupClass != null ? emModelGroupClass :
                                                                    (emModelGroupClass = loadClass("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup"))});
            // Template form. It shares its first three parameter types with the project form
            // below, so only the fourth Class tells the two lookups apart.
            getExistingMiningModelsByTemplateMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getExistingMiningModels", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    repositoryDefClass != null ? repositoryDefClass :
                                                            (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), 
                                                            emModelGroupClass != null ? emModelGroupClass :
                                                                    (emModelGroupClass = loadClass("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup")), 
                                                                    modelTemplateClass != null ? modelTemplateClass :
                                                                            (modelTemplateClass = loadClass("com.ralnoro.analytics.modelmanager.ModelTemplate"))});
            // Project form, with ProjectInterface fourth. projectInterfaceClass is first loaded
            // here, and the project publish lookups later reuse it.
            getExistingMiningModelsByProjectMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getExistingMiningModels", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    repositoryDefClass != null ? repositoryDefClass :
                                                            (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), 
                                                            emModelGroupClass != null ? emModelGroupClass :
                                                                    (emModelGroupClass = loadClass("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup")), 
                                                                    projectInterfaceClass != null ? projectInterfaceClass :
                                                                            (projectInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))});
            // Same parameter list as the repository-only getExistingMiningModels lookup but under
            // a different name. The wrapper casts its reply to an EMModelGroup array.
            getExistingModelGroupsMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getExistingModelGroups", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    repositoryDefClass != null ? repositoryDefClass :
                                                            (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef"))});
            // Takes no session. The result does not depend on the caller's session as far as this
            // signature shows.
            getFolderTemplateManagerMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getFolderTemplateManager", new Class[] { });
            // Session-only lookup. Its wrapper and those of getIdentityGroups and getPersons are
            // built the same way and differ only in handle and hash.
            getIdentitiesMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getIdentities", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Session-only, like getIdentities above. It reads only cached classes.
            getIdentityGroupsMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getIdentityGroups", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Session-only lookup. The wrapper reading this handle is the one that casts its reply
            // to ArrayList.
            getLibAndTableInfoMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getLibAndTableInfo", new Class[] { remoteSessionClass != null ? remoteSessionClass :
                            (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // No-parameter lookup on RemoteModelManagement. Unlike the no-parameter
            // RemoteApplication lookups, its wrapper also declares ServiceException.
            getLifecycleTemplateManagerMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getLifecycleTemplateManager", new Class[] { });
            // Resolved on RemoteApplication with no parameters.
            getLocalClassMethod = 
                    (remoteApplicationClass != null ? remoteApplicationClass : 
                            (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).
                            getMethod("getLocalClass", new Class[] { });
            // Session-only lookup. The wrapper hands the reply back as a raw List.
            getMMRepositoriesMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getMMRepositories", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // The name is matched exactly as spelled on the interface. Correcting the spelling
            // here alone would make the static block fail.
            getModelTemplateMangerMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getModelTemplateManger", new Class[] { });
            // Resolved on RemoteApplication with no parameters.
            getNameMethod = 
                    (remoteApplicationClass != null ? remoteApplicationClass : 
                            (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).
                            getMethod("getName", new Class[] { });
            // Session-only, in the same pattern as the two identity lookups.
            getPersonsMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getPersons", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Two overloads of getPhysicalTableData. The second adds a ScoringTaskInterface and
            // has its own handle and hash.
            getPhysicalTableDataMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getPhysicalTableData", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface"))});
            // Adds ScoringTaskInterface as the third parameter. The scoring execute lookup already
            // cached that class, so no new class is loaded here.
            getPhysicalTableDataByTaskMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getPhysicalTableData", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            scoringTaskInterfaceClass != null ? scoringTaskInterfaceClass :
                                                                    (scoringTaskInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))});
            // Session-only lookup. Its wrapper is one of the two that also declare
            // PersistenceException, and setPreferences is the other.
            getPreferencesMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getPreferences", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Session-only lookup. Its reply is handled as in getEMRepositoryDefs, with a cast to
            // a RepositoryDef array.
            getPublishRepositoryDefsMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getPublishRepositoryDefs", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // The single parameter is declared as Object. Any argument type resolves to this one
            // handle.
            getRemoteObjectMethod = 
                    (remoteApplicationClass != null ? remoteApplicationClass : 
                            (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).
                            getMethod("getRemoteObject", 
                                    new Class[] { 
                                            objectClass != null ? objectClass :
                                                    (objectClass = loadClass("java.lang.Object"))});
            // No parameters. It is resolved on RemoteModelManagement, whose cache is set by this
            // point.
            getReportTemplateManagerMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getReportTemplateManager", new Class[] { });
            // Session-only lookup. Unlike getEMRepositoryDefs and getPublishRepositoryDefs, its
            // wrapper returns a List rather than an array.
            getRepositoryDefsMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getRepositoryDefs", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // No parameters. The wrapper casts the reply to SummaryInfo.
            getSummaryInfoMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getSummaryInfo", new Class[] { });
            // No parameters. The wrapper casts the reply to UUIDInfo.
            getUUIDInfoMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getUUIDInfo", new Class[] { });
            // Session-only lookup on RemoteModelManagement. Even so, its wrapper declares only
            // RemoteException, like the RemoteApplication operations.
            getUserNameMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("getUserName", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
            // Takes ContentInterface, which is loaded here for the first and only time in this
            // block.
            openSasDatasetMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("openSasDataset", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    contentInterfaceClass != null ? contentInterfaceClass :
                                                            (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))});
            // The only lookup with a primitive parameter type. It is also the widest publish
            // overload, with six parameters in a fixed order.
            publishFolderMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("publish", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    mmFolderInterfaceClass != null ? mmFolderInterfaceClass :
                                                            (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")), 
                                                            channelInterfaceClass != null ? channelInterfaceClass :
                                                                    (channelInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ChannelInterface")), 
                                                                    stringClass != null ? stringClass :
                                                                            (stringClass = loadClass("java.lang.String")), 
                                                                    mapClass != null ? mapClass :
                                                                            (mapClass = loadClass("java.util.Map")), 
                                                                    boolean.class});
            // The publish overloads take either a ProjectInterface or an AnalyticalModelInterface,
            // optionally followed by a target RepositoryDef and FolderInterface. Each form has its
            // own handle and hash.
            publishProjectMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("publish", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    projectInterfaceClass != null ? projectInterfaceClass :
                                                            (projectInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))});
            // Project plus target: ProjectInterface, RepositoryDef, FolderInterface. It differs
            // from the model-to-folder lookup only in the second Class.
            publishProjectToFolderMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("publish", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    projectInterfaceClass != null ? projectInterfaceClass :
                                                            (projectInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface")), 
                                                            repositoryDefClass != null ? repositoryDefClass :
                                                                    (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), 
                                                                    folderInterfaceClass != null ? folderInterfaceClass :
                                                                            (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))});
            // Model form with no target. analyticalModelInterfaceClass is first loaded here and
            // reused by the next lookup.
            publishModelMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("publish", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    analyticalModelInterfaceClass != null ? analyticalModelInterfaceClass :
                                                            (analyticalModelInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))});
            // Model plus target. It reuses the FolderInterface class cached by the
            // project-to-folder lookup above.
            publishModelToFolderMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("publish", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    analyticalModelInterfaceClass != null ? analyticalModelInterfaceClass :
                                                            (analyticalModelInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface")), 
                                                            repositoryDefClass != null ? repositoryDefClass :
                                                                    (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), 
                                                                    folderInterfaceClass != null ? folderInterfaceClass :
                                                                            (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))});
            // The repository is chosen by a String, not by a RepositoryDef as in addRepository.
            removeRepositoryFromApplicationMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("removeRepositoryFromApplication", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    stringClass != null ? stringClass :
                                                            (stringClass = loadClass("java.lang.String"))});
            // Takes the preferences as a raw Map. The same Map class is reused from the publish
            // lookup if that lookup already cached it.
            setPreferencesMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("setPreferences", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    mapClass != null ? mapClass :
                                                            (mapClass = loadClass("java.util.Map"))});
            // The unassign lookups mirror the assign lookups above, with the same three parameter
            // types in the same order.
            unassignInputDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("unassignInputDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Counterpart of the assignOutputDataSource lookup, resolved with the same cached
            // classes.
            unassignOutputDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("unassignOutputDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Project-level input counterpart. Like its assign twin, only one wrapper reads it.
            unassignProjectInputDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("unassignProjectInputDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Project-level output counterpart of the assign lookup with the same suffix.
            unassignProjectOutputDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("unassignProjectOutputDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Result counterpart. Nothing is loaded here, because every class it names is already
            // cached.
            unassignResultDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("unassignResultDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Test counterpart, paired with the assignTestDataSource lookup.
            unassignTestDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("unassignTestDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // Train counterpart, and the last of the fourteen lookups that share this parameter
            // list.
            unassignTrainDataSourceMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("unassignTrainDataSource", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    physicalTableInterfaceClass != null ? physicalTableInterfaceClass :
                                                            (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), 
                                                            stringClass != null ? stringClass :
                                                                    (stringClass = loadClass("java.lang.String"))});
            // The ids are passed as a raw List, and a List is returned. The stub does not check
            // element types.
            validateParticipantsMethod = 
                    (remoteModelManagementClass != null ? remoteModelManagementClass : 
                            (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).
                            getMethod("validateParticipants", 
                                    new Class[] { 
                                            remoteSessionClass != null ? remoteSessionClass :
                                                    (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), 
                                                    listClass != null ? listClass :
                                                            (listClass = loadClass("java.util.List"))});
        
        } catch (NoSuchMethodException e) {
            // Turns a missing method into an Error so class initialization aborts instead of
            // leaving a handle null. Otherwise the failure would only show up later as a
            // NullPointerException inside invoke.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    

    /**
     * The RMI runtime builds stubs reflectively through a public constructor taking a single
     * RemoteRef. Removing this constructor or changing its signature stops the runtime from
     * creating the stub. The ref holds the endpoint and object identity that every invoke below
     * goes through.
     */
    public RemoteModelManagementImpl_Stub(RemoteRef ref) {
        // super(ref) stores the reference in the protected ref field inherited from RemoteObject,
        // which every wrapper reads. RemoteObject's equals and hashCode also work through this
        // reference, so two stubs for the same remote object compare equal.
        super(ref);
    }

    /**
     * Every wrapper below follows the same shape. It packs the arguments in declaration order,
     * calls the reference with this method's handle and hash, casts the result, rethrows declared
     * exceptions as they are and wraps any other checked exception. Here only RemoteException and
     * unchecked exceptions are declared, so anything else from the server arrives wrapped.
     */
    public void addRemoteListener(RemoteSession session) throws RemoteException {
        // Only the remote call sits in the try. The session is the single element of the argument
        // array.
        try {
            // The last argument is the method hash the server uses to pick the target method. It
            // is the first eight bytes, read little-endian, of the SHA-1 digest of the method name
            // followed by its descriptor, written as by DataOutputStream.writeUTF. For this method
            // that input is "addRemoteListener(Lcom/ralnoro/apps/session/RemoteSession;)V". Renaming
            // the method or changing any parameter or return type changes the hash, so this
            // constant and the server's interface must change together.
            ref.invoke(this, addRemoteListenerMethod, new Object[] { session }, -8818361944472831534L);
            // A void operation has no reply to hand back, so whatever invoke returns is ignored.
            return;        
        } catch(RuntimeException e) {
            // This clause comes first so that unchecked exceptions leave unwrapped. Without it,
            // the final Exception clause would catch them and turn them into UnexpectedException.
            throw e;
        } catch(RemoteException e) {
            // RemoteException covers transport and marshalling failures reported by invoke.
            // Catching it before Exception keeps it from being wrapped again, since
            // UnexpectedException is itself a RemoteException.
            throw e;
        } catch(Exception e) {
            // Any checked exception that this method does not declare is wrapped in
            // UnexpectedException, a RemoteException, so callers only ever see declared types.
            // Errors are not caught here and propagate unchanged.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Returns the MMRepository produced by the server for the given definition. A null result is
     * passed through.
     */
    public MMRepository addRepository(RemoteSession session, RepositoryDef repositoryDef) throws ServiceException, RemoteException {
        try {
            // The array is typed Object, so the compiler does not check its order. The session
            // must come first and the RepositoryDef second to match the handle's parameter types.
            Object result = ref.invoke(this, addRepositoryMethod, new Object[] { session, repositoryDef }, -1405287463008822195L);
            // The cast sits inside the try, so a result of the wrong type surfaces as a
            // ClassCastException through the RuntimeException clause. A null result passes the
            // cast and reaches the caller as null.
            return (MMRepository) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            // ServiceException is declared by this method, so it is rethrown as is rather than
            // wrapped by the general clause below.
            throw e;
        } catch(Exception e) {
            // Reached only by a checked exception that is neither a RemoteException nor a
            // ServiceException. The original exception is kept as the cause, so callers can still
            // reach it through getCause.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Sends the session, the table and the model name in that order. Because the parameter types
     * match the other assign and unassign calls, the handle is the only thing that selects the
     * operation.
     */
    public void assignInputDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Three elements: session, table and model name. Nothing on this side checks the
            // order, so the table and the name must not trade places.
            ref.invoke(this, assignInputDataSourceMethod, new Object[] { session, physicalTable, modelName }, 3697118583107297448L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            // ServiceException cannot be a subtype of RuntimeException or RemoteException, because
            // this clause follows both and a catch of an already caught type does not compile. The
            // same holds in every wrapper that declares it.
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Same argument layout as assignInputDataSource. It is routed by its own handle and hash.
     */
    public void assignOutputDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Same array shape as assignInputDataSource. Among the seven assign wrappers, the
            // handle and the hash are the only two values that change.
            ref.invoke(this, assignOutputDataSourceMethod, new Object[] { session, physicalTable, modelName }, 9106769496343189902L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Same argument layout as the other assign calls. The handle and hash select the project-level
     * input operation.
     */
    public void assignProjectInputDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // The model name is the third element. A null name goes into the array as null and is
            // sent that way.
            ref.invoke(this, assignProjectInputDataSourceMethod, new Object[] { session, physicalTable, modelName }, 325467606507129784L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Same argument layout as the other assign calls. The handle and hash select the project-level
     * output operation.
     */
    public void assignProjectOutputDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Sends hash -567368647870111963L with the project-level output handle. The argument
            // layout is the same as in the project input call above.
            ref.invoke(this, assignProjectOutputDataSourceMethod, new Object[] { session, physicalTable, modelName }, -567368647870111963L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Same argument layout as the other assign calls. The handle and hash select the result
     * operation.
     */
    public void assignResultDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // The result operation uses the same three-element layout. Only the handle and hash
            // mark it apart.
            ref.invoke(this, assignResultDataSourceMethod, new Object[] { session, physicalTable, modelName }, 1379656901945389913L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            // A ServiceException raised by the server comes out of invoke and is rethrown here
            // unchanged.
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Same argument layout as the other assign calls. The handle and hash select the test
     * operation.
     */
    public void assignTestDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // The test operation is selected by hash 883842383005844519L and its own handle. The
            // arguments are the usual session, table and name.
            ref.invoke(this, assignTestDataSourceMethod, new Object[] { session, physicalTable, modelName }, 883842383005844519L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Same argument layout as the other assign calls. The handle and hash select the train
     * operation.
     */
    public void assignTrainDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Last of the assign wrappers. Its train hash is the only constant here that appears
            // nowhere else in the class.
            ref.invoke(this, assignTrainDataSourceMethod, new Object[] { session, physicalTable, modelName }, -1755878797411621293L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Class.forName with one argument resolves through the loader that defined this stub. Every
     * interface and parameter type named in the static block must be visible to that loader. A
     * missing class is rethrown as NoClassDefFoundError because a checked exception cannot escape
     * a static initializer, and the static block calls this inline.
     */
    static Class loadClass(String class_name) {
        try {
            // Class.forName with one argument also initializes the named class. The static
            // initializers of the types named in the block therefore run during this stub's class
            // initialization.
            return Class.forName(class_name);
        } catch(ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException survives. It is not attached as a
            // cause of the new error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Returns the server's result as MetadataInterface. A value of any other type fails the cast
     * and surfaces as ClassCastException.
     */
    public MetadataInterface createOMRObject(RemoteSession session, String omrType, String objectName) throws ServiceException, RemoteException {
        try {
            // The elements follow the wrapper's parameters, omrType then objectName. Both are
            // Strings, so a swap in this array would still marshal without complaint.
            Object result = ref.invoke(this, createOMRObjectMethod, new Object[] { session, omrType, objectName }, 8637827010702473074L);
            return (MetadataInterface) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            // ServiceException is rethrown as is, as in the other session-taking wrappers that
            // declare it.
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Declares only RemoteException. Any other checked exception from the server arrives wrapped
     * in UnexpectedException.
     */
    public void deleteRemoteListener(RemoteSession session) throws RemoteException {
        try {
            // Sends the same single session argument as addRemoteListener. Only the handle and
            // hash differ, so the two wrappers must not be given each other's constants.
            ref.invoke(this, deleteRemoteListenerMethod, new Object[] { session }, -598305353873503045L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * A bare null as the second argument does not compile here, because String,
     * ScoringTaskInterface and ReportingTaskInterface are all applicable. Callers must cast null
     * to choose an overload.
     */
    public ExecutionResults execute(RemoteSession session, ScoringTaskInterface scoringTask) throws ServiceException, RemoteException {
        try {
            // Example: execute(session, (ScoringTaskInterface) null) compiles to this overload and
            // sends hash 5732473744391288988L with a null second element.
            Object result = ref.invoke(this, executeScoringTaskMethod, new Object[] { session, scoringTask }, 5732473744391288988L);
            // ExecutionResults is the declared reply type of all three execute overloads, so each
            // one uses the same cast.
            return (ExecutionResults) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * The reporting overload. It uses its own handle and hash, distinct from the scoring overload.
     */
    public ExecutionResults execute(RemoteSession session, ReportingTaskInterface reportingTask) throws ServiceException, RemoteException {
        try {
            // An argument whose static type implements both task interfaces is ambiguous at
            // compile time and needs a cast to pick this overload. The exception is when one of
            // the two interfaces extends the other.
            Object result = ref.invoke(this, executeReportingTaskMethod, new Object[] { session, reportingTask }, 8943889578274601786L);
            return (ExecutionResults) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * The String overload. The value is sent as given, and null is sent as null.
     */
    public ExecutionResults execute(RemoteSession session, String scriptName) throws ServiceException, RemoteException {
        try {
            // Example: execute(session, (String) null) selects this overload and sends hash
            // 283054201532615874L with a null second element.
            Object result = ref.invoke(this, executeNameMethod, new Object[] { session, scriptName }, 283054201532615874L);
            return (ExecutionResults) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Returns the server's Map as is. A null result reaches the caller as null.
     */
    public Map getAssignedDataSourceInfo(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getAssignedDataSourceInfoMethod, new Object[] { session }, -1376023882408623049L);
            // The Map is raw, so this cast checks only the reply's own class and none of its keys
            // or values.
            return (Map) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Sends the session and the RepositoryDef. The result is cast to a raw List.
     */
    public List getBIPRootFolders(RemoteSession session, RepositoryDef omr) throws ServiceException, RemoteException {
        try {
            // omr is sent second, after the session, matching the order of the lookup's Class
            // list.
            Object result = ref.invoke(this, getBIPRootFoldersMethod, new Object[] { session, omr }, 4904418612529111650L);
            return (List) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Takes only the session. The result is cast to a raw List.
     */
    public List getChannels(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getChannelsMethod, new Object[]{ session }, -8755873684681118618L);
            // Raw List cast. A null reply reaches the caller as null.
            return (List) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Sends a PhysicalTableDTO rather than a PhysicalTableInterface. The result is cast to Map.
     */
    public Map getColumnInfo(RemoteSession session, PhysicalTableDTO physicalTableDto) throws ServiceException, RemoteException {
        try {
            // The DTO travels as an ordinary element of the argument array. The handle names
            // PhysicalTableDTO as its parameter type.
            Object result = ref.invoke(this, getColumnInfoMethod, new Object[] { session, physicalTableDto }, -8879103370793835928L);
            return (Map) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Declares only RemoteException. Any other checked exception is wrapped.
     */
    public Map getConfiguration() throws RemoteException {
        try {
            // A method with no parameters passes null instead of an empty array.
            Object result = ref.invoke(this, getConfigurationMethod, null, -256551104315870809L);
            // The reply is cast to a raw Map, as in getAssignedDataSourceInfo. This wrapper
            // differs by taking no session and declaring no ServiceException.
            return (Map) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * The result must be a RepositoryDef array. An Object array holding RepositoryDef elements
     * would still fail the cast.
     */
    public RepositoryDef[] getEMRepositoryDefs(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getEMRepositoryDefsMethod, new Object[] { session }, -7592288440141941876L);
            // Example: a reply created as new RepositoryDef[0] passes the cast and yields an empty
            // array. A reply created as new Object[0] fails it even though it holds nothing.
            return (RepositoryDef[]) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Broadest overload, filtered by repository only. The result must be a MiningResults array.
     */
    public MiningResults[] getExistingMiningModels(RemoteSession session, RepositoryDef omr) throws ServiceException, RemoteException {
        try {
            // Repository-only form, with two elements: session and omr.
            Object result = ref.invoke(this, getExistingMiningModelsMethod, new Object[] { session, omr }, -3135674611412777851L);
            // Array cast as in getEMRepositoryDefs. The reply's component type must be
            // MiningResults or a subtype, and an array of a subtype passes because arrays are
            // covariant.
            return (MiningResults[]) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Adds the model group filter, and uses its own handle and hash.
     */
    public MiningResults[] getExistingMiningModels(RemoteSession session, RepositoryDef omr, EMModelGroup group) throws ServiceException, RemoteException {
        try {
            // A null group is sent as null in the third slot. The overload was chosen when the
            // caller compiled, so null does not fall back to the two-argument form.
            Object result = ref.invoke(this, getExistingMiningModelsByGroupMethod, new Object[] { session, omr, group }, -2081381932296708258L);
            return (MiningResults[]) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Adds a ModelTemplate as the fourth parameter. It differs from the project overload only in
     * that type.
     */
    public MiningResults[] getExistingMiningModels(RemoteSession session, RepositoryDef omr, EMModelGroup group, ModelTemplate template) throws ServiceException, RemoteException {
        try {
            // Example: getExistingMiningModels(session, omr, group, (ModelTemplate) null) compiles
            // to this wrapper and sends hash -3658536225697863905L. A bare null fourth argument
            // does not compile unless one of ModelTemplate and ProjectInterface extends the other.
            Object result = ref.invoke(this, getExistingMiningModelsByTemplateMethod, new Object[] { session, omr, group, template }, -3658536225697863905L);
            return (MiningResults[]) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Adds a ProjectInterface as the fourth parameter. It uses a separate handle and hash from the
     * template overload.
     */
    public MiningResults[] getExistingMiningModels(RemoteSession session, RepositoryDef omr, EMModelGroup group, ProjectInterface project) throws ServiceException, RemoteException {
        try {
            // Four elements in the order session, omr, group, project, matching the project
            // lookup's Class list.
            Object result = ref.invoke(this, getExistingMiningModelsByProjectMethod, new Object[] { session, omr, group, project }, 4939271875014893319L);
            return (MiningResults[]) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * The result must be an EMModelGroup array, or the cast fails.
     */
    public EMModelGroup[] getExistingModelGroups(RemoteSession session, RepositoryDef omr) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getExistingModelGroupsMethod, new Object[] { session, omr }, -1065777293617388610L);
            // Elements of this array have the type that the group, template and project forms of
            // getExistingMiningModels take as their third argument.
            return (EMModelGroup[]) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Takes no arguments and passes null to invoke.
     */
    public FolderTemplateManager getFolderTemplateManager() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getFolderTemplateManagerMethod, null, -5142118436478803698L);
            // A null reply passes the cast and reaches the caller as null.
            return (FolderTemplateManager) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Takes only the session. The result is cast to a raw List.
     */
    public List getIdentities(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getIdentitiesMethod, new Object[] { session }, -7383417601853105996L);
            // Raw List cast. Only the reply's class is checked, not its elements.
            return (List) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Takes only the session. The result is cast to a raw List.
     */
    public List getIdentityGroups(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getIdentityGroupsMethod, new Object[] { session }, 3416924813349575515L);
            // Same reply handling as getIdentities: a raw List cast, with null passed through.
            return (List) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Takes only the session. See the cast note on the return type below.
     */
    public ArrayList getLibAndTableInfo(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getLibAndTableInfoMethod, new Object[]{ session }, -5147804133500991736L);
            // The declared return type is ArrayList, not List. The server must return an ArrayList
            // or a subclass of it, and any other List implementation fails the cast with
            // ClassCastException.
            return (ArrayList) result;
        } catch(RuntimeException e) {
            // A ClassCastException from the ArrayList cast leaves through this clause unwrapped.
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Takes no arguments and passes null to invoke.
     */
    public LifecycleTemplateManager getLifecycleTemplateManager() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getLifecycleTemplateManagerMethod, null, 8730440916559373197L);
            // A null reply passes the cast unchanged.
            return (LifecycleTemplateManager) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Declares only RemoteException. Any other checked exception is wrapped.
     */
    public String getLocalClass() throws RemoteException {
        try {
            Object result = ref.invoke(this, getLocalClassMethod, null, -3495400774205801146L);
            // Cast to String. Unlike most wrappers here, this one declares no ServiceException, so
            // any checked exception from the server other than a RemoteException arrives wrapped.
            return (String) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Takes only the session. The result is cast to a raw List.
     */
    public List getMMRepositories(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getMMRepositoriesMethod, new Object[] { session }, 8890429131364191712L);
            // The raw cast checks only that the reply is a List, not what it holds.
            return (List) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * The method name is kept exactly as the interface spells it, because the lookup and the hash
     * depend on it.
     */
    public ModelTemplateManager getModelTemplateManger() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getModelTemplateMangerMethod, null, -867814645814782250L);
            // A null reply passes the cast unchanged.
            return (ModelTemplateManager) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Declares only RemoteException. Any other checked exception is wrapped.
     */
    public String getName() throws RemoteException {
        try {
            Object result = ref.invoke(this, getNameMethod, null, 6317137956467216454L);
            // Cast to String, as in getLocalClass. Both are RemoteApplication operations that
            // declare only RemoteException.
            return (String) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Takes only the session. The result is cast to a raw List.
     */
    public List getPersons(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getPersonsMethod, new Object[] { session }, 2929110983841035732L);
            // Raw List cast, handled like getIdentities and getIdentityGroups.
            return (List) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Table-only overload. It uses a different handle and hash from the overload that also takes a
     * scoring task.
     */
    public ExecutionResults getPhysicalTableData(RemoteSession session, PhysicalTableInterface physicalTable) throws ServiceException, RemoteException {
        try {
            // Example: getPhysicalTableData(session, table) sends hash -6566404905398924742L with
            // two elements. Adding a scoring task, even a null one cast to ScoringTaskInterface,
            // switches to the three-element overload below.
            Object result = ref.invoke(this, getPhysicalTableDataMethod, new Object[] { session, physicalTable }, -6566404905398924742L);
            return (ExecutionResults) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Adds the scoring task as the third argument. It uses its own handle and hash.
     */
    public ExecutionResults getPhysicalTableData(RemoteSession session, PhysicalTableInterface physicalTable, ScoringTaskInterface scoringTask) throws ServiceException, RemoteException {
        try {
            // Three elements: session, table, then the scoring task, matching the order of the
            // task lookup.
            Object result = ref.invoke(this, getPhysicalTableDataByTaskMethod, new Object[] { session, physicalTable, scoringTask }, 1077494404945805945L);
            return (ExecutionResults) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Declares PersistenceException as well as ServiceException, and both are rethrown before the
     * general clause. If either type were a subtype of the other, the subtype's clause would have
     * to stay first or the code would not compile.
     */
    public Map getPreferences(RemoteSession session) throws PersistenceException, ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getPreferencesMethod, new Object[] { session }, 9053271370130809213L);
            return (Map) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(PersistenceException e) {
            // PersistenceException is caught before ServiceException, so ServiceException cannot
            // be a subtype of it. The compiler still allows the reverse relation.
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            // Reached only by checked exceptions outside the three declared types.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * The result must be a RepositoryDef array, or the cast fails.
     */
    public RepositoryDef[] getPublishRepositoryDefs(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getPublishRepositoryDefsMethod, new Object[] { session }, 3921801969386706971L);
            // Same array cast as getEMRepositoryDefs. The reply's component type must be
            // RepositoryDef or a subtype.
            return (RepositoryDef[]) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Declares ApplicationException instead of ServiceException. A ServiceException from the
     * server would therefore arrive wrapped in UnexpectedException.
     */
    public Object getRemoteObject(Object rmiObject) throws ApplicationException, RemoteException {
        try {
            // The handle's parameter type is Object, so any value can go in this slot. A value
            // that cannot be marshalled makes invoke throw a RemoteException.
            Object result = ref.invoke(this, getRemoteObjectMethod, new Object[] { rmiObject }, -249624169428557423L);
            // Returned without a cast because the declared type is Object.
            return  result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ApplicationException e) {
            // ApplicationException is neither a RuntimeException nor a RemoteException, since this
            // clause follows both and would otherwise not compile.
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Takes no arguments and passes null to invoke.
     */
    public ReportTemplateManager getReportTemplateManager() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getReportTemplateManagerMethod, null, -5702552106179213964L);
            // Cast to ReportTemplateManager. A null reply passes.
            return (ReportTemplateManager) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Returns a raw List. The array form of repository definitions comes from getEMRepositoryDefs
     * and getPublishRepositoryDefs instead.
     */
    public List getRepositoryDefs(RemoteSession session) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getRepositoryDefsMethod, new Object[] { session }, 2042876655746340006L);
            // Raw List cast, in contrast to the array casts of the other two repository definition
            // wrappers.
            return (List) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Takes no arguments and passes null to invoke.
     */
    public SummaryInfo getSummaryInfo() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getSummaryInfoMethod, null, -1837625480382492081L);
            // A null reply passes the cast and reaches the caller as null.
            return (SummaryInfo) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Takes no arguments and passes null to invoke.
     */
    public UUIDInfo getUUIDInfo() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, getUUIDInfoMethod, null, -6476047210742580486L);
            // Cast to UUIDInfo. A null reply passes unchanged.
            return (UUIDInfo) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Declares only RemoteException. Any other checked exception from the server arrives wrapped
     * in UnexpectedException.
     */
    public String getUserName(RemoteSession session) throws RemoteException {
        try {
            Object result = ref.invoke(this, getUserNameMethod, new Object[] { session }, 3635062661996842369L);
            // Cast to String. ServiceException is not declared here, so if the server raised one
            // it would arrive inside UnexpectedException.
            return (String) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Sends the dataset as a ContentInterface. The result is cast to ExecutionResults.
     */
    public ExecutionResults openSasDataset(RemoteSession session, ContentInterface dataSet) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, openSasDatasetMethod, new Object[] { session, dataSet }, -7100007396380953308L);
            // The reply is cast to ExecutionResults, the same type returned by the execute
            // overloads and getPhysicalTableData.
            return (ExecutionResults) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * The argument order in the array must match the lookup: session, folder, channel, name,
     * properties, then the boxed flag.
     */
    public ExecutionStatus publish(RemoteSession session, MMFolderInterface project, ChannelInterface channel, String lcName, Map properties, boolean overwrite) throws ServiceException, RemoteException {
        // The folder form of publish returns ExecutionStatus, while the four project and model
        // forms return MetadataInterface.
        try {
            // The args array holds objects, so the primitive travels boxed. The lookup used
            // boolean.class rather than Boolean.class because getMethod matches parameter types
            // exactly. The interface must keep a primitive boolean here, or the static block
            // fails.
            Object result = ref.invoke(this, publishFolderMethod, new Object[] { session, project, channel, lcName, properties, new Boolean(overwrite) }, -8556390701833297794L);
            // A null reply passes the cast and reaches the caller as null.
            return (ExecutionStatus) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Publishes with only the project. It uses its own handle and hash, apart from the overload
     * that names a target repository and folder.
     */
    public MetadataInterface publish(RemoteSession session, ProjectInterface projectInterface) throws ServiceException, RemoteException {
        try {
            // Example: publish(session, project) sends two elements with hash
            // -7249358465010789753L. A bare null second argument does not compile unless
            // ProjectInterface and AnalyticalModelInterface are related by inheritance.
            Object result = ref.invoke(this, publishProjectMethod, new Object[] { session, projectInterface }, -7249358465010789753L);
            return (MetadataInterface) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Adds the target repository and folder after the project, in that order.
     */
    public MetadataInterface publish(RemoteSession session, ProjectInterface projectInterface, RepositoryDef publishRepository, FolderInterface publishFolder) throws ServiceException, RemoteException {
        try {
            // Four elements: session, project, target repository and target folder. Nothing on
            // this side checks that the last two are non-null.
            Object result = ref.invoke(this, publishProjectToFolderMethod, new Object[] { session, projectInterface, publishRepository, publishFolder }, -1321964948134017509L);
            return (MetadataInterface) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Publishes with only the model. It uses its own handle and hash.
     */
    public MetadataInterface publish(RemoteSession session, AnalyticalModelInterface modelInterface) throws ServiceException, RemoteException {
        try {
            // Model-only form. It sends hash 7893378410399759971L with the session and model.
            Object result = ref.invoke(this, publishModelMethod, new Object[] { session, modelInterface }, 7893378410399759971L);
            return (MetadataInterface) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }
    
    /**
     * Adds the target repository and folder after the model, in that order.
     */
    public MetadataInterface publish(RemoteSession session, AnalyticalModelInterface modelInterface, RepositoryDef publishRepository, FolderInterface publishFolder) throws ServiceException, RemoteException {
        try {
            // Four elements: session, model, target repository and target folder, in the same
            // positions as the project-to-folder wrapper.
            Object result = ref.invoke(this, publishModelToFolderMethod, new Object[] { session, modelInterface, publishRepository, publishFolder }, 2571953949571582644L);
            return (MetadataInterface) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Selects the repository by a String type. Nothing is returned.
     */
    public void removeRepositoryFromApplication(RemoteSession session, String type) throws ServiceException, RemoteException {
        try {
            // type is sent as given, including null. The stub does not check it against anything.
            ref.invoke(this, removeRepositoryFromApplicationMethod, new Object[] { session, type }, 4810743726392094265L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Declares PersistenceException as well as ServiceException, and both are rethrown before the
     * general clause, as in getPreferences.
     */
    public void setPreferences(RemoteSession session, Map preferences) throws PersistenceException, ServiceException, RemoteException {
        try {
            // The handle's parameter type is the raw Map interface, so the preferences may be of
            // any Map implementation.
            ref.invoke(this, setPreferencesMethod, new Object[] { session, preferences }, 5656895979237053284L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(PersistenceException e) {
            // Same order as getPreferences: PersistenceException is caught before
            // ServiceException.
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Mirrors assignInputDataSource, with the same argument layout and a different handle and
     * hash.
     */
    public void unassignInputDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Same three elements as assignInputDataSource, sent under the unassign handle and its
            // own hash.
            ref.invoke(this, unassignInputDataSourceMethod, new Object[] { session, physicalTable, modelName }, 1543917263021251182L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Mirrors assignOutputDataSource, with the same argument layout and a different handle and
     * hash.
     */
    public void unassignOutputDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Output counterpart. Only the handle and hash differ from assignOutputDataSource.
            ref.invoke(this, unassignOutputDataSourceMethod, new Object[] { session, physicalTable, modelName }, -9203253844701699777L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Mirrors assignProjectInputDataSource, with the same argument layout and a different handle
     * and hash.
     */
    public void unassignProjectInputDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Project-level input counterpart, with the usual session, table and name.
            ref.invoke(this, unassignProjectInputDataSourceMethod, new Object[] { session, physicalTable, modelName }, 5412894799591331833L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Mirrors assignProjectOutputDataSource, with the same argument layout and a different handle
     * and hash.
     */
    public void unassignProjectOutputDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Project-level output counterpart, sending hash -98730867251129305L.
            ref.invoke(this, unassignProjectOutputDataSourceMethod, new Object[] { session, physicalTable, modelName }, -98730867251129305L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Mirrors assignResultDataSource, with the same argument layout and a different handle and
     * hash.
     */
    public void unassignResultDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Result counterpart. A null table or name is sent as null.
            ref.invoke(this, unassignResultDataSourceMethod, new Object[] { session, physicalTable, modelName }, -5420639541579236105L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Mirrors assignTestDataSource, with the same argument layout and a different handle and hash.
     */
    public void unassignTestDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Test counterpart, with the same argument array as assignTestDataSource.
            ref.invoke(this, unassignTestDataSourceMethod, new Object[] { session, physicalTable, modelName }, 1247942741123913038L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Mirrors assignTrainDataSource, with the same argument layout and a different handle and
     * hash.
     */
    public void unassignTrainDataSource(RemoteSession session, PhysicalTableInterface physicalTable, String modelName) throws ServiceException, RemoteException {
        try {
            // Last of the unassign wrappers. Its hash is 8248502595230308564L.
            ref.invoke(this, unassignTrainDataSourceMethod, new Object[] { session, physicalTable, modelName }, 8248502595230308564L);
            return;        
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

    /**
     * Sends the ids list as given and returns the server's list. Element types are not checked on
     * either side of this call.
     */
    public List validateParticipants(RemoteSession session, List ids) throws ServiceException, RemoteException {
        try {
            // The ids list is the second element. A null list is sent as null.
            Object result = ref.invoke(this, validateParticipantsMethod, new Object[] { session, ids }, 3110800749035883503L);
            // Raw List cast, which checks only that the reply is a List.
            return (List) result;
        } catch(RuntimeException e) {
            throw e;
        } catch(RemoteException e) {
            throw e;
        } catch(ServiceException e) {
            throw e;
        } catch(Exception e) {
            // Like every wrapper in the class, this one wraps only the checked exceptions it does
            // not declare.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        } 
    }

}

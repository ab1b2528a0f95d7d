package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.FolderTemplateFactory;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.LifecycleTemplateFactory;
import com.ralnoro.analytics.modelmanager.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateFactory;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.RemoteModelManagement;
import com.ralnoro.analytics.modelmanager.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.core.AuditTrailManagerImpl;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DAVDataCache;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.dto.SASLibraryDTO;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.server.async.ErrorHandler;
import com.ralnoro.analytics.modelmanager.server.async.Notifier;
import com.ralnoro.analytics.modelmanager.server.async.ResultsHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.analytics.services.JPSUtility;
import com.ralnoro.analytics.services.tasksequence.CodeTask;
import com.ralnoro.analytics.services.tasksequence.NotificationTask;
import com.ralnoro.analytics.services.tasksequence.SasTaskSequence;
import com.ralnoro.apps.session.ConfigurationReadException;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteWorkspaceServer;
import com.ralnoro.apps.session.WorkspaceServer;
import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.RemoteApplicationImpl;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.apps.session.server.RemoteWorkspaceServerImpl;
import com.ralnoro.apps.session.server.RemoteWorkspaceSessionImpl;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.Factory;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryGroup;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.KeywordFilter;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRIdentityGroup;
import com.ralnoro.services.information.metadata.OMRPerson;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.Profile;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class RemoteModelManagementImpl extends RemoteApplicationImpl implements RemoteModelManagement {
    private static final long serialVersionUID = 1L;
    private static LoggerInterface _log = Logger.getLogger(RemoteModelManagementImpl.class.getName());
    public static final String MODEL_MANAGER = "SAS Model Manager";
    public static final String DEFAULT_REPOSITORY = "SASManagementRepository";
    public static final String PERSON = "Person";
    public static final String ROLE = "IdentityGroup";
    public static final String SOFTWARE_COMPONENT = "SoftwareComponent";

    /**
     * Path tokens for group and user principals. init overwrites both from the xythosgrouptoken
     * and xythosusertoken properties and copies them into MMFolder's static fields, so they are
     * process-wide and hold the values of the last init.
     */
    public static String XYTHOS_GROUP_TOKEN = "/xythoswfs/principals/groups/";
    public static String XYTHOS_USER_TOKEN = "/xythoswfs/principals/";
    static final String SMM_DATALIB = "SMMData";
    /**
     * Attribute name under which getWorkspaceSessionsForUser stores each RemoteSession's list of
     * open workspace sessions. That method spells out the same string instead of using this
     * constant, so the two must change together.
     */
    public static final String USER_WORKSPACE_SESSIONS_KEY = "com.ralnoro.analytics.modelmanager.server.USER_WORKSPACE_SESSIONS";
    /**
     * Repository groups of the information service. getRepositoryDefs(String) returns the
     * RepositoryDefs whose names the named group lists; the public getters pass these names as
     * literals.
     */
    private static final String DEFAULT_REPO_GROUP = "SASModelManagerRepoGroup";
    private static final String DEFAULT_REPO = "ModelManagerDefaultRepo";
    private static final String EMINER_REPO_GROUP = "EMinerRepoGroup";
    private static final String PUBLISH_REPO_GROUP = "PublishRepoGroup";

    /**
     * Names of the seven data-source groups. Each model repository gets its own group of each name
     * (see createDataSourceGroupsForRepository), so a name alone does not identify a group;
     * locateGroup uses the repository's Directory member as the second key.
     */
    private static final String IDS_GROUP_NAME = "MM_IDS";
    private static final String ODS_GROUP_NAME = "MM_ODS";
    private static final String RDS_GROUP_NAME = "MM_RDS";
    private static final String TDS_GROUP_NAME = "MM_TDS";
    private static final String NDS_GROUP_NAME = "MM_NDS";
    private static final String PIDS_GROUP_NAME = "MM_PIDS";
    private static final String PODS_GROUP_NAME = "MM_PODS";
    /**
     * Subfolder names under the application home. confFolder and extFolder start with the same
     * values. startInProcess always puts the audit trail in DEFAULT_LOG_FOLDER, and init does so
     * when no auditTrailFolder property is set.
     */
    private static final String DEFAULT_CONF_FOLDER = "conf";
    private static final String DEFAULT_LOG_FOLDER = "log";
    private static final String DEFAULT_EXT_FOLDER = "ext";
    private static final String REPORT_CODE_FOLDER = "SASCode";
    private static final String REPORT_TEMPLATES_FOLDER = "reportTemplates";
    /**
     * Profile namespace for every preference attribute; the profile methods below write the same
     * text as a literal.
     */
    private static final String PROFILE_NAMESPACE = "Analytics/ModelManager";
    private static final String MINING_FUNCTION = "MiningFunction";
    private static final String REPOSITORIES = "Repositories";
    private static final String MODELS = "Models";
    private static final String SERVICES = "Services";
    /**
     * Fallback values keyed by preference name. readProfileAttribute returns one when the profile
     * has no value, and verifyProfile writes all of them into a profile it had to create. Because
     * the map is static, every instance shares it.
     */
    private static final HashMap _profileDefaults = new HashMap();
    /**
     * Template managers that the getters hand out. init fills them through the load methods and
     * startInProcess through the managers' getInstance, so they are null until one of the two has
     * run.
     */
    private ReportTemplateManager _reportTemplateManager;
    private ModelTemplateFactory _modelTemplateFactory;
    private ModelTemplateManager _modelTemplateManager;
    private LifecycleTemplateManager _lifecycleTemplateManager;
    private FolderTemplateManager _folderTemplateManager;
    /**
     * Folder names relative to home; setHome and the path getters join home, one of these, and a
     * fixed subfolder with File.separator.
     */
    private String confFolder = "conf";
    private String extFolder = "ext";
    /**
     * Audit trail directory chosen by init: the auditTrailFolder property, or home + "/log" when
     * that property is missing or empty.
     */
    private String auditFolder = null;
    /**
     * Directories computed by setHome. Each template factory is built from its own directory plus
     * _extDirectory, so setHome must run before any load method, or the factories receive null.
     */
    private File _extDirectory;
    private File _reportTemplatesDirectory;
    private File _modelTemplatesDirectory;
    private File _lifecycleTemplatesDirectory;
    private File _folderTemplatesDirectory;
    /**
     * Application home folder; only setHome assigns it.
     */
    private String home;
    /**
     * Name of the logical workspace server that code runs on. It stays "" until startInProcess
     * sets it from the mm.workspace.server property, or init sets it from the
     * logicalWorkspaceServerName property. getRemoteWorkspaceServer needs an exact match, so with
     * "" it finds a server only if one has an empty name.
     */
    private String logicalWorkspaceServerName = "";
    private SessionContextInterface appSession;
    /**
     * Application user context that getRepository sets on first use; executeSynchronously builds
     * its task sequence and handlers with it.
     */
    private UserContextInterface appContext;

    /**
     * Exports the object over RMI on an anonymous port (0), using the SSL client and server socket
     * factories that SSLRMISocketFactories hands out for MMRepositoryImpl.
     */
    public RemoteModelManagementImpl() throws RemoteException {
        super(0, SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(MMRepositoryImpl.class), SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(MMRepositoryImpl.class));
    }

    /**
     * Returns the model repositories that the caller can reach and that have a root folder; the
     * private overload does the work with the session's user context.
     */
    public List getMMRepositories(RemoteSession rsession) throws RemoteException, ServiceException {
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        return this.getMMRepositories(ucontext, rsession);
    }

    /**
     * The session is not used. Every caller gets the same list: the RepositoryDefs named by the
     * model manager's repository group.
     */
    public List getRepositoryDefs(RemoteSession rsession) throws RemoteException, ServiceException {
        return this.getRepositoryDefs("SASModelManagerRepoGroup");
    }

    /**
     * Same filtering as getRepositoryDefs(String), for the EMinerRepoGroup group, returned as an
     * array; an empty group gives an empty array.
     */
    public RepositoryDef[] getEMRepositoryDefs(RemoteSession rsession) throws RemoteException, ServiceException {
        List repDefsList = this.getRepositoryDefs("EMinerRepoGroup");
        RepositoryDef[] repDefsArray = (RepositoryDef[])repDefsList.toArray(new RepositoryDef[0]);
        return repDefsArray;
    }

    public RepositoryDef[] getPublishRepositoryDefs(RemoteSession rsession) throws RemoteException, ServiceException {
        List repDefsList = this.getRepositoryDefs("PublishRepoGroup");
        RepositoryDef[] repDefsArray = (RepositoryDef[])repDefsList.toArray(new RepositoryDef[0]);
        return repDefsArray;
    }

    /**
     * Lists the root folders of the repository that repodef names, connected as the caller. A null
     * repodef returns an empty list without connecting.
     */
    public List getBIPRootFolders(RemoteSession rsession, RepositoryDef repodef) throws RemoteException, ServiceException {
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        InformationServiceInterface is = this.getInformationService();
        OMIRepositoryInterface rita = null;
        if (repodef != null) {
            try {
                rita = (OMIRepositoryInterface)is.connect(ucontext, repodef);
            }
            catch (ServiceException e) {
                // Tells a refused connection (root cause AuthorizationException) apart from any
                // other failure, so the client gets a warning rather than an error; both messages
                // carry the repository name.
                if (e.getRootException() instanceof AuthorizationException) {
                    throw new AuthorizationException(Message.format(RB.getResources(), "modelrepo.warning.failed.to.connect.fmt.txt", repodef.getName()));
                }
                throw new ServiceException(Message.format(RB.getResources(), "modelrepo.errors.failed.to.connect.fmt.txt", repodef.getName()));
            }
            // connect can also return null, which is treated like a refusal.
            if (rita == null) {
                throw new AuthorizationException(Message.format(RB.getResources(), "modelrepo.warning.failed.to.connect.fmt.txt", repodef.getName()));
            }
            if (rita instanceof OMIRepositoryInterface) {
                return rita.getRootFolders();
            }
            throw new ServiceException(Message.format(RB.getResources(), "rmmi.must.be.sas.repos.fmt.txt", repodef.getName()));
        }
        return new ArrayList();
    }

    /**
     * Makes a model repository usable. It makes sure the platform repository has the root folder
     * named by MODEL_MANAGER, registers repodef's name as a Directory under Repositories, connects
     * to that repository by name, and makes sure it has a root folder. Calling it again for a
     * repository that is already registered skips the creation steps and returns a new
     * MMRepositoryImpl for it.
     */
    public MMRepository addRepository(RemoteSession rsession, RepositoryDef repodef) throws RemoteException, ServiceException {
        String modelRepository = null;
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        InformationServiceInterface is = this.getInformationService();
        RepositoryInterface rita = this.locateAPRepository(ucontext);
        FolderInterface apFolder = rita.getRootFolder("SAS Model Manager");
        MMRepositoryImpl mmRoot = null;
        // Only a missing root folder is created, with its version extension, folder type and three
        // subfolders; an existing root folder is left as it is, even if a subfolder is missing.
        if (apFolder == null) {
            apFolder = rita.makeRootFolder("SAS Model Manager");
            apFolder.addExtension("Version", "2.1.0", "String");
            apFolder.setFolderType("BIP Folder");
            if (apFolder != null) {
                if (apFolder.getSubfolder("Repositories") == null) {
                    apFolder.makeSubfolder("Repositories");
                }
                if (apFolder.getSubfolder("Models") == null) {
                    apFolder.makeSubfolder("Models");
                }
                if (apFolder.getSubfolder("Services") == null) {
                    apFolder.makeSubfolder("Services");
                }
            }
            // update stores the new folder and its subfolders; refresh reloads it so later lookups
            // see them.
            apFolder.update();
            apFolder.refresh();
        }
        try {
            modelRepository = repodef.getName();
            FolderInterface mmItems = this.getRepoTree(ucontext);
            // getMMRepositories and locateMMRepository list this Directory entry. The data-source
            // groups are created only when the entry is new, with the Directory as their member.
            if (mmItems.getItem(modelRepository) == null) {
                MetadataInterface mmRepo = rita.newMetadata(null, modelRepository, "Directory");
                rita.addEntity(mmRepo);
                mmItems.addItem(mmRepo);
                mmItems.update();
                mmItems.refresh();
                this.createDataSourceGroupsForRepository(rsession, ucontext, modelRepository);
            }
            // Connects under the repository's own name rather than through repodef; a null result
            // means the caller may not use the repository.
            RepositoryInterface omiri = is.connectByName(ucontext, modelRepository);
            if (omiri == null) {
                String errorMsg = Message.format(RB.getResources(), "modelrepo.warning.failed.to.connect.fmt.txt", modelRepository);
                throw new AuthorizationException(errorMsg);
            }
            mmRoot = new MMRepositoryImpl(this, ucontext, omiri, modelRepository, repodef.getDescription(), rsession);
            // A repository without a Logs root folder is rejected as an incomplete install.
            FolderInterface logFolder = mmRoot.getRootFolder("Logs");
            if (logFolder == null) {
                throw new ServiceException(RB.getStringResource("rmmi.install.incomplete.txt"));
            }
            mmRoot.getLifecycleTemplateFolder();
            MMFolderInterface mmRootFolder = null;
            // Any failure while reading the root folder counts as the folder being absent, so a
            // fresh root is created.
            try {
                mmRootFolder = mmRoot.getRootFolder();
            }
            catch (Exception e) {
                mmRootFolder = null;
            }
            if (mmRootFolder == null) {
                FolderInterface root = mmRoot.createRootFolder();
                // The new root gets default versioning switched on through a storage-server
                // attribute; update and refresh store it and reload it.
                root.setAttribute("{http://www.xythos.com/namespaces/StorageServer}default-versioning", "true");
                root.update();
                root.refresh();
            }
            return mmRoot;
        }
        catch (ServiceException e) {
            _log.info(e.getStackTrace());
            throw e;
        }
    }

    /**
     * Unregisters a model repository by deleting its seven data-source groups and its Directory
     * entry. A name that is not registered does nothing; a name registered twice throws from
     * locateMMRepository.
     */
    public void removeRepositoryFromApplication(RemoteSession rsession, String repoName) throws RemoteException, ServiceException {
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        try {
            DirectoryInterface mmRepoFolder = this.locateMMRepository(ucontext, repoName);
            if (mmRepoFolder != null) {
                // Groups are found through their Directory member, so they are deleted while that
                // entry still exists.
                this.deleteDataSourceGroupsForRepository(rsession, ucontext, repoName);
                mmRepoFolder.delete();
                mmRepoFolder.update();
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Lists the mining results that carry a NodeID extension, in repoDef's repository or in the
     * platform repository when repoDef is null. When no repository is reached the result is an
     * empty array.
     */
    public MiningResults[] getExistingMiningModels(RemoteSession rsession, RepositoryDef repoDef) throws RemoteException, ServiceException {
        MiningResults[] results = null;
        try {
            ModelRepositoryImpl repo = this.getModelRepository(rsession, repoDef);
            if (repo != null) {
                StringBuffer xpathQuery = new StringBuffer("MiningResult");
                xpathQuery.append("[Extensions/*[@Name='NodeID']] ");
                results = repo.getMiningResults(xpathQuery.toString(), "", rsession.getUserid());
            } else {
                results = new MiningResults[]{};
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
        return results;
    }

    /**
     * Model groups of repoDef's repository, or of the platform repository when repoDef is null; an
     * empty array when no repository is reached.
     */
    public EMModelGroup[] getExistingModelGroups(RemoteSession rsession, RepositoryDef repoDef) throws RemoteException, ServiceException {
        EMModelGroup[] results = null;
        try {
            ModelRepositoryImpl repo = this.getModelRepository(rsession, repoDef);
            if (repo != null) {
                results = repo.getModelGroups();
            } else {
                results = new EMModelGroup[]{};
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
        return results;
    }

    /**
     * With no group, or a group whose name is empty, returns only the NodeID results that belong
     * to no group. Otherwise returns the results under a tree with that group's name.
     */
    public MiningResults[] getExistingMiningModels(RemoteSession rsession, RepositoryDef repoDef, EMModelGroup modelGroup) throws RemoteException, ServiceException {
        try {
            ModelRepositoryImpl repo = this.getModelRepository(rsession, repoDef);
            if (repo != null) {
                MiningResults[] results = null;
                if (modelGroup == null || modelGroup.getGroupName().length() <= 0) {
                    results = this.getExistingMiningModels(rsession, repoDef);
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < results.length; ++i) {
                        String groupName = results[i].getGroup();
                        // Keeps a result only when getGroup is null or empty; for results with
                        // groups "", null and "G1", the first two are kept.
                        if (groupName != null && groupName.length() >= 1) continue;
                        list.add(results[i]);
                    }
                    results = (MiningResults[])list.toArray(new MiningResults[0]);
                } else {
                    StringBuffer xpathQuery = new StringBuffer("MiningResult");
                    StringBuffer query = new StringBuffer("[Trees/*[@Name='").append(modelGroup.getGroupName()).append("']] ");
                    xpathQuery.append(query.toString());
                    results = repo.getMiningResults(xpathQuery.toString(), "", rsession.getUserid());
                }
                return results;
            }
            return new MiningResults[0];
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Same as the group overload, but narrowed to the template's mining function. A null template,
     * or one whose function is null or empty, adds no narrowing.
     */
    public MiningResults[] getExistingMiningModels(RemoteSession rsession, RepositoryDef repoDef, EMModelGroup group, ModelTemplate mt) throws RemoteException, ServiceException {
        String miningFunction = null;
        if (mt != null) {
            miningFunction = mt.getModelFunction();
        }
        try {
            ModelRepositoryImpl repo = this.getModelRepository(rsession, repoDef);
            if (repo != null) {
                MiningResults[] results = null;
                if (group == null || group.getGroupName().length() <= 0) {
                    // miningFunction is declared String, so this calls the private (RemoteSession,
                    // RepositoryDef, String) overload, not the public EMModelGroup one.
                    results = this.getExistingMiningModels(rsession, repoDef, miningFunction);
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < results.length; ++i) {
                        String groupName = results[i].getGroup();
                        if (groupName != null && groupName.length() >= 1) continue;
                        list.add(results[i]);
                    }
                    results = (MiningResults[])list.toArray(new MiningResults[0]);
                } else {
                    StringBuffer xpathQuery = new StringBuffer("MiningResult");
                    if (miningFunction != null && miningFunction.length() > 0) {
                        xpathQuery.append("[@");
                        xpathQuery.append("MiningFunction");
                        xpathQuery.append("='" + miningFunction + "']");
                    }
                    StringBuffer query = new StringBuffer("[Trees/*[@Name='").append(group.getGroupName()).append("']] ");
                    xpathQuery.append(query.toString());
                    results = repo.getMiningResults(xpathQuery.toString(), "", rsession.getUserid());
                }
                return results;
            }
            return new MiningResults[0];
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Wraps each workspace server of the session in a WorkspaceServer bound to the session's ID,
     * keeping their order.
     */
    public WorkspaceServer[] getWorkSpaceServers(RemoteSession rsession) throws RemoteException, ServiceException {
        try {
            RemoteWorkspaceServer[] bvass = rsession.getWorkspaceServers();
            ArrayList llist = new ArrayList(bvass.length);
            for (int i = 0; i < bvass.length; ++i) {
                llist.add(WorkspaceServer.getInstance(bvass[i], rsession.getID()));
            }
            return (WorkspaceServer[])llist.toArray(new WorkspaceServer[0]);
        }
        catch (PersistenceException e) {
            throw new ServiceException(e.getLocalizedMessage());
        }
        catch (PlatformException e) {
            throw new ServiceException(e.getLocalizedMessage());
        }
    }

    /**
     * Both getSummaryInfo and getUUIDInfo return process-wide singletons; loadModelTemplates gives
     * UUIDInfo the model functions.
     */
    public SummaryInfo getSummaryInfo() throws RemoteException, ServiceException {
        SummaryInfo result = SummaryInfoImpl.getInstance();
        return result;
    }

    public UUIDInfo getUUIDInfo() throws RemoteException, ServiceException {
        UUIDInfo result = UUIDInfoImpl.getInstance();
        return result;
    }

    /**
     * Builds, for every library of the platform repository, the lookup maps that execute and
     * generateDataMacroCode use. Element 0 maps each library name, and each "library.table", to
     * its entity key. Element 1 maps a library's repository id to a SASLibraryDTO holding its
     * tables keyed by table repository id. Both are TreeMaps, so keys come back sorted. A failure
     * on any one library stops the whole call.
     */
    public ArrayList getLibAndTableInfo(RemoteSession rsession) throws RemoteException, ServiceException {
        PhysicalTableInterface deReferencedPTI = null;
        AssociationList sasTableList = null;
        DatabaseSchema databaseSchema = null;
        AssociationList tables = null;
        Iterator tablesIter = null;
        ArrayList modelMgrLibTableInfo = new ArrayList();
        modelMgrLibTableInfo.add(0, new TreeMap());
        modelMgrLibTableInfo.add(1, new TreeMap());
        SASLibraryInterface[] sasLibrarys = this.getSASLibraries(rsession);
        // With no libraries, both maps are returned empty.
        if (sasLibrarys == null) {
            return modelMgrLibTableInfo;
        }
        for (int i = 0; i < sasLibrarys.length; ++i) {
            SASLibraryInterface sasLibraryInt = sasLibrarys[i];
            RepositoryInterface repos = sasLibraryInt.getRepository();
            List tableList = null;
            try {
                // Refreshes first, so the table list reflects the repository now and not the
                // cached object.
                sasLibraryInt.refresh();
                tableList = sasLibraryInt.getPhysicalTables();
                // A library with no tables of its own may lead to a database schema: the tables of
                // the first package using the library are added, if that package is a
                // DatabaseSchema.
                if (tableList.size() < 1) {
                    SASLibrary sl = (SASLibrary)sasLibraryInt.getRepositoryEntity();
                    sasTableList = sl.getUsingPackages();
                    Object physicalTable = null;
                    if (sasTableList.size() > 0 && (physicalTable = sasTableList.get(0)) != null && physicalTable instanceof DatabaseSchema) {
                        databaseSchema = (DatabaseSchema)physicalTable;
                        tables = databaseSchema.getTables();
                        if (tables != null) {
                            tablesIter = tables.iterator();
                            Factory factory = new Factory();
                            while (tablesIter.hasNext()) {
                                Object physicalTable2 = tablesIter.next();
                                if (!(physicalTable2 instanceof PhysicalTable)) continue;
                                // Factory turns the raw metadata object into the interface type
                                // used elsewhere; the table is given the library's repository so
                                // later calls on it go to the same repository.
                                MetadataInterface tableInt = factory.process((PhysicalTable)physicalTable2);
                                tableInt.setRepository(repos);
                                tableList.add(tableInt);
                            }
                        }
                    }
                }
            }
            catch (MdException e) {
                e.printStackTrace();
                throw new ServiceException(e.getLocalizedMessage());
            }
            catch (ServiceException e) {
                e.printStackTrace();
                throw e;
            }
            // For a library "Sales" with a table "Q1", element 0 gets "Sales" -> library key and
            // "Sales.Q1" -> table key. Libraries with the same name overwrite each other's
            // entries.
            String sasLibName = sasLibraryInt.getName();
            ((TreeMap)modelMgrLibTableInfo.get(0)).put(sasLibName, sasLibraryInt.getEntityKey());
            TreeMap tablesInLib = new TreeMap();
            Iterator iterator = tableList.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                // Only physical tables go into the maps; any other member of the list is skipped.
                if (!(obj instanceof PhysicalTableInterface)) continue;
                deReferencedPTI = (PhysicalTableInterface)obj;
                deReferencedPTI.refresh();
                PhysicalTableDTO modelMgrTable = new PhysicalTableDTO(deReferencedPTI.getName(), deReferencedPTI.getReposId(), deReferencedPTI, null);
                modelMgrTable.setParentLibId(sasLibraryInt.getReposId());
                modelMgrTable.setParentLibName(sasLibraryInt.getName());
                tablesInLib.put(deReferencedPTI.getReposId(), modelMgrTable);
                ((TreeMap)modelMgrLibTableInfo.get(0)).put(sasLibName + "." + deReferencedPTI.getName(), deReferencedPTI.getEntityKey());
            }
            // The DTO carries the libref and the statement that assigns it, so the client can
            // produce SAS code without another call; it is stored in element 1 under the library's
            // repository id.
            SASLibraryDTO modelMgrLib = new SASLibraryDTO(sasLibraryInt.getName(), sasLibraryInt.getReposId(), sasLibraryInt, tablesInLib);
            try {
                modelMgrLib.setLibRef(sasLibraryInt.getLibref());
                modelMgrLib.setLibStmt(sasLibraryInt.generateLibref());
            }
            catch (ServiceException e) {
                e.printStackTrace();
                throw e;
            }
            ((TreeMap)modelMgrLibTableInfo.get(1)).put(sasLibraryInt.getReposId(), modelMgrLib);
        }
        return modelMgrLibTableInfo;
    }

    /**
     * Maps each column name of the table to a ColumnDTO with its SAS type and length, sorted by
     * name; of two columns with the same name, the later one is kept. The table is refreshed
     * first, so the column list is current.
     */
    public Map getColumnInfo(RemoteSession rsession, PhysicalTableDTO modelMgrTable) throws RemoteException, ServiceException {
        List metaColumns = null;
        try {
            PhysicalTableInterface tableInt = modelMgrTable.getTheInterface();
            tableInt.refresh();
            metaColumns = tableInt.getColumns();
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
        ColumnInterface columnInterface = null;
        ColumnAttributes colAtt = null;
        TreeMap modelMgrColumns = new TreeMap();
        Iterator iterator = metaColumns.iterator();
        while (iterator.hasNext()) {
            columnInterface = (ColumnInterface)iterator.next();
            try {
                colAtt = columnInterface.getColumnAttributes();
            }
            catch (ServiceException e) {
                e.printStackTrace();
                throw e;
            }
            ColumnDTO modelMgrColumn = new ColumnDTO(columnInterface.getName(), columnInterface.getReposId(), colAtt.getSasColumnType(), colAtt.getSasColumnLength(), columnInterface);
            modelMgrColumns.put(columnInterface.getName(), modelMgrColumn);
        }
        return modelMgrColumns;
    }

    /**
     * Reports, for each model repository, which tables are assigned to each role. The map's key is
     * a repository name; its value is a list whose index j holds the table repository ids of group
     * modelMgrGroupNames[j]. Groups with no Directory member are skipped. A group with two
     * Directory members fails the call.
     */
    public Map getAssignedDataSourceInfo(RemoteSession rsession) throws RemoteException, ServiceException {
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        OMIRepositoryInterface omiri = null;
        DirectoryInterface repoFolder = null;
        HashMap datasources = new HashMap();
        try {
            GroupInterface sasGroup = null;
            // This order fixes the list indexes that callers read: 0 input, 1 output, 2 train
            // (NDS), 3 test, 4 result (RDS), 5 project input, 6 project output.
            String[] modelMgrGroupNames = new String[]{"MM_IDS", "MM_ODS", "MM_NDS", "MM_TDS", "MM_RDS", "MM_PIDS", "MM_PODS"};
            ArrayList ds = null;
            ArrayList dsTablePath = null;
            int fileRef = modelMgrGroupNames.length;
            for (int j = 0; j < fileRef; ++j) {
                Filter sasGroupFilter = new Filter("Name", 0, modelMgrGroupNames[j]);
                sasGroupFilter.setType("Group");
                List sasGroupList = ((RepositoryInterface)this.locateAPRepository(ucontext)).search(sasGroupFilter);
                Iterator groupIter = sasGroupList.iterator();
                while (groupIter.hasNext()) {
                    sasGroup = (GroupInterface)groupIter.next();
                    repoFolder = null;
                    dsTablePath = new ArrayList();
                    List members = sasGroup.getMembers();
                    Iterator memberIter = members.iterator();
                    MetadataInterface member = null;
                    while (memberIter.hasNext()) {
                        member = (MetadataInterface)memberIter.next();
                        if (member instanceof DirectoryInterface) {
                            // A group belongs to exactly one repository; a second Directory member
                            // aborts the call with a ServiceException.
                            if (repoFolder != null) {
                                throw new ServiceException("Only one MMRepository should be associated with a given group of " + modelMgrGroupNames[j] + " PhysicalTables.");
                            }
                            repoFolder = (DirectoryInterface)member;
                            continue;
                        }
                        // Members that are neither a Directory nor a physical table are ignored.
                        if (!(member instanceof PhysicalTableInterface)) continue;
                        dsTablePath.add(((PhysicalTableInterface)member).getReposId());
                    }
                    if (repoFolder != null) {
                        String repoName = repoFolder.getName();
                        ds = (ArrayList)datasources.get(repoName);
                        if (ds == null) {
                            ds = new ArrayList(fileRef);
                            datasources.put(repoName, ds);
                        }
                        // Pads with empty lists so the group's entry lands at index j. If
                        // repository R is first seen with MM_TDS (j=3), indexes 0 to 2 get empty
                        // lists and index 3 gets the tables.
                        while (ds.size() < j) {
                            ds.add(new ArrayList());
                        }
                        ds.add(j, dsTablePath);
                    }
                }
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
        return datasources;
    }

    /**
     * The assign and unassign methods differ only in the group: input MM_IDS, output MM_ODS, train
     * MM_NDS, test MM_TDS, result MM_RDS, project input MM_PIDS, project output MM_PODS.
     */
    public void assignInputDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.assignDataSource(rsession, tableInt, repoName, "MM_IDS");
    }

    public void assignOutputDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.assignDataSource(rsession, tableInt, repoName, "MM_ODS");
    }

    public void assignTrainDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.assignDataSource(rsession, tableInt, repoName, "MM_NDS");
    }

    public void assignTestDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.assignDataSource(rsession, tableInt, repoName, "MM_TDS");
    }

    public void assignResultDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.assignDataSource(rsession, tableInt, repoName, "MM_RDS");
    }

    public void assignProjectInputDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.assignDataSource(rsession, tableInt, repoName, "MM_PIDS");
    }

    public void assignProjectOutputDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.assignDataSource(rsession, tableInt, repoName, "MM_PODS");
    }

    /**
     * Removes the table from the role's group of repoName; unassignDataSource creates the
     * repository's groups first when that group is missing.
     */
    public void unassignInputDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.unassignDataSource(rsession, tableInt, repoName, "MM_IDS");
    }

    public void unassignOutputDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.unassignDataSource(rsession, tableInt, repoName, "MM_ODS");
    }

    public void unassignTrainDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.unassignDataSource(rsession, tableInt, repoName, "MM_NDS");
    }

    public void unassignTestDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.unassignDataSource(rsession, tableInt, repoName, "MM_TDS");
    }

    public void unassignResultDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.unassignDataSource(rsession, tableInt, repoName, "MM_RDS");
    }

    public void unassignProjectInputDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.unassignDataSource(rsession, tableInt, repoName, "MM_PIDS");
    }

    public void unassignProjectOutputDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName) throws RemoteException, ServiceException {
        this.unassignDataSource(rsession, tableInt, repoName, "MM_PODS");
    }

    /**
     * Returns the list of workspace sessions opened for this RemoteSession, kept as an attribute
     * of its RemoteSessionImpl and created on first use. execute and executeSynchronously add to
     * the list; sessionEnded closes and empties it. A null session, or one with no impl, gets a
     * fresh list that is not stored, so sessions added to it are never closed by sessionEnded.
     */
    public static List getWorkspaceSessionsForUser(RemoteSession rs) throws RemoteException {
        List rval;
        if (rs == null) {
            _log.debug("rsession was null - returning new list");
            return new ArrayList();
        }
        RemoteSessionImpl rsi = RemoteSessionImpl.getInstance(rs);
        if (rsi == null) {
            _log.debug("could not find associated session impl class - returning new list");
            return new ArrayList();
        }
        Object o = rsi.getAttribute("com.ralnoro.analytics.modelmanager.server.USER_WORKSPACE_SESSIONS");
        if (o == null) {
            rval = new ArrayList();
            rsi.setAttribute("com.ralnoro.analytics.modelmanager.server.USER_WORKSPACE_SESSIONS", rval);
        } else {
            rval = (List)o;
        }
        return rval;
    }

    /**
     * Picks the session's workspace server whose name equals logicalWorkspaceServerName; the first
     * match wins.
     */
    private RemoteWorkspaceServer getRemoteWorkspaceServer(RemoteSession rsession) throws RemoteException, ServiceException {
        RemoteWorkspaceServer bvas = null;
        try {
            RemoteWorkspaceServer[] bvass = rsession.getWorkspaceServers();
            for (int i = 0; i < bvass.length; ++i) {
                if (!this.logicalWorkspaceServerName.equals(bvass[i].getName())) continue;
                bvas = bvass[i];
                break;
            }
        }
        catch (PersistenceException e) {
            // A failure to list the servers is only logged, then reported below as the server not
            // being found.
            _log.info(e.getLocalizedMessage());
        }
        if (bvas == null) {
            throw new ServiceException(Message.format(RB.getResources(), "error.logical.server.not.found.txt", this.logicalWorkspaceServerName));
        }
        return bvas;
    }

    /**
     * Opens a workspace session for this application on the logical server. The caller adds it to
     * getWorkspaceSessionsForUser so it is closed when the session ends.
     */
    private RemoteWorkspaceSessionImpl getRemoteWorkspaceSessionImpl(RemoteSession rsession) throws RemoteException, ServiceException {
        RemoteWorkspaceSessionImpl rwsi = null;
        try {
            RemoteWorkspaceServer bvas = this.getRemoteWorkspaceServer(rsession);
            RemoteWorkspaceServerImpl wsai = RemoteWorkspaceServerImpl.getInstance(rsession, bvas);
            rwsi = wsai.connect(rsession, this);
        }
        catch (PlatformException e) {
            throw new ServiceException("Something is wrong here");
        }
        return rwsi;
    }

    /**
     * Runs a scoring task. It picks default input, output, performance, test and train tables,
     * turns them into SAS macro code, runs that code with the task's own code, and stores a
     * history line, the log, the listing and the code on the task.
     */
    public ExecutionResults execute(RemoteSession rsession, ScoringTaskInterface st) throws RemoteException, ServiceException {
        RemoteSessionImpl rsessionImpl = RemoteSessionImpl.getInstance(rsession);
        SessionContextInterface appSessionContext = rsessionImpl.getSessionContext();
        UserContextInterface userContext = appSessionContext.getUserContext();
        ProjectInterface project = ((MMFolderInterface)st).findParentProject();
        VersionInterface version = ((MMFolderInterface)st).findParentVersion();
        List modelList = st.getModels();
        String defaultTargetLibName = "";
        String defaultTargetTableName = "";
        String defaultPerformanceLibName = "";
        String defaultPerformanceTableName = "";
        String defaultTrainLibName = "";
        String defaultTrainTableName = "";
        String defaultTestLibName = "";
        String defaultTestTableName = "";
        String defaultInputLibName = "";
        String defaultInputTableName = "";
        String taskDirCode = null;
        String dataAndTaskCode = "";
        String scorecomDirStmt = "";
        // A single model supplies the defaults itself.
        if (modelList.size() == 1) {
            AnalyticalModelInterface model = (AnalyticalModelInterface)modelList.get(0);
            defaultInputTableName = model.getDefaultIDS(true);
            defaultTargetTableName = model.getDefaultODS(true);
            defaultPerformanceTableName = model.getDefaultRDS(true);
            defaultTestTableName = model.getDefaultTDS(true);
            defaultTrainTableName = model.getDefaultNDS(true);
        } else {
            // With several models, the task's version supplies the defaults when every model's
            // parent version has the same entity key as that version; otherwise the project
            // supplies them. An empty model list skips the loop and uses the version.
            boolean isInSameVersion = true;
            Iterator modelItr = modelList.iterator();
            while (modelItr.hasNext()) {
                AnalyticalModelInterface model = (AnalyticalModelInterface)modelItr.next();
                VersionInterface v = model.findParentVersion();
                if (version.getEntityKey().equals(v.getEntityKey())) continue;
                isInSameVersion = false;
                break;
            }
            if (isInSameVersion) {
                defaultInputTableName = version.getDefaultIDS(true);
                defaultTargetTableName = version.getDefaultODS(true);
                defaultPerformanceTableName = version.getDefaultRDS(true);
                defaultTestTableName = version.getDefaultTDS(true);
                defaultTrainTableName = version.getDefaultNDS(true);
            } else {
                defaultInputTableName = project.getDefaultIDS();
                defaultTargetTableName = project.getDefaultODS();
                defaultPerformanceTableName = project.getDefaultRDS();
                defaultTestTableName = project.getDefaultTDS();
                defaultTrainTableName = project.getDefaultNDS();
            }
        }
        StringBuffer allCode = new StringBuffer();
        // Element 0 of getLibAndTableInfo maps library names to entity keys, which
        // generateDataMacroCode needs.
        ArrayList modelMgrLibTableInfo = this.getLibAndTableInfo(rsession);
        TreeMap tableMap = (TreeMap)modelMgrLibTableInfo.get(0);
        // Each call yields the libname statement and two %let macros for one role, such as
        // _MM_InputDS and _MM_InputLib; an empty default table leaves both macros empty.
        String dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultInputTableName, "_MM_InputDS", "_MM_InputLib");
        allCode.append(dataUrlCode);
        dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultTargetTableName, "_MM_OutputDS", "_MM_OutputLib");
        allCode.append(dataUrlCode);
        dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultPerformanceTableName, "_MM_PerformanceDS", "_MM_PerformanceLib");
        allCode.append(dataUrlCode);
        dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultTestTableName, "_MM_TestDS", "_MM_TestLib");
        allCode.append(dataUrlCode);
        dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultTrainTableName, "_MM_TrainDS", "_MM_TrainLib");
        allCode.append(dataUrlCode);
        dataAndTaskCode = allCode.toString();
        // Code order: _MM_TaskDir set to the task's URL, then the data macros, then the task's own
        // code, which may refer to all of them.
        taskDirCode = new StringBuffer().append("\n%let _MM_TaskDir=").append(((MMFolderInterface)st).getEntityURL()).append(";\n").toString();
        allCode.delete(0, allCode.length());
        allCode.append(taskDirCode);
        allCode.append(dataAndTaskCode);
        allCode.append(st.generateCode());
        // For the run, the user macro built with flag false goes in front; execute(String) then
        // puts another such macro before everything.
        String pwmac = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()), false);
        ExecutionResults hses = this.execute(rsession, new StringBuffer().append(pwmac).append(allCode.toString()).toString());
        ((MMFolderInterface)st).addHistory(RB.getStringResource("execute.txt"), Message.format(RB.getResources(), "rmmi.execute.sas.code.fmt", ((MMFolderInterface)st).getName()));
        // The copy stored as taskCode.sas is built with flag true instead. It is written after the
        // run, together with taskCode.log and taskCode.lst.
        pwmac = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()), true);
        String hiddenCode = new StringBuffer().append(pwmac).append(allCode.toString()).toString();
        ((MMFolderInterface)st).addTextFile(new ReaderAdapter(new StringReader(hses.getSASLog())), "taskCode.log", true);
        ((MMFolderInterface)st).addTextFile(new ReaderAdapter(new StringReader(hses.getSASOutput())), "taskCode.lst", true);
        ((MMFolderInterface)st).addTextFile(new ReaderAdapter(new StringReader(hiddenCode)), "taskCode.sas", true);
        return hses;
    }

    /**
     * Runs a reporting task. It computes the five data macro snippets for each model and hands
     * them to the task before the task generates its code.
     */
    public ExecutionResults execute(RemoteSession rsession, ReportingTaskInterface rt) throws RemoteException, ServiceException {
        RemoteSessionImpl rsessionImpl = RemoteSessionImpl.getInstance(rsession);
        SessionContextInterface appSessionContext = rsessionImpl.getSessionContext();
        UserContextInterface userContext = appSessionContext.getUserContext();
        List models = rt.getModels();
        // One row per model in list order; columns 0 to 4 hold input, output, performance, test
        // and train.
        String[][] datasources = new String[models.size()][5];
        int index = 0;
        String defaultTargetLibName = "";
        String defaultTargetTableName = "";
        String defaultPerformanceLibName = "";
        String defaultPerformanceTableName = "";
        String defaultTrainLibName = "";
        String defaultTrainTableName = "";
        String defaultTestLibName = "";
        String defaultTestTableName = "";
        String defaultInputLibName = "";
        String defaultInputTableName = "";
        String dataUrlCode = "";
        ArrayList modelMgrLibTableInfo = this.getLibAndTableInfo(rsession);
        TreeMap tableMap = (TreeMap)modelMgrLibTableInfo.get(0);
        Iterator modelItr = models.iterator();
        while (modelItr.hasNext()) {
            AnalyticalModelInterface model = (AnalyticalModelInterface)modelItr.next();
            defaultInputTableName = model.getDefaultIDS(true);
            defaultTargetTableName = model.getDefaultODS(true);
            defaultPerformanceTableName = model.getDefaultRDS(true);
            defaultTestTableName = model.getDefaultTDS(true);
            defaultTrainTableName = model.getDefaultNDS(true);
            datasources[index][0] = dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultInputTableName, "_MM_InputDS", "_MM_InputLib");
            datasources[index][1] = dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultTargetTableName, "_MM_OutputDS", "_MM_OutputLib");
            datasources[index][2] = dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultPerformanceTableName, "_MM_PerformanceDS", "_MM_PerformanceLib");
            datasources[index][3] = dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultTestTableName, "_MM_TestDS", "_MM_TestLib");
            datasources[index][4] = dataUrlCode = this.generateDataMacroCode(rsession, tableMap, defaultTrainTableName, "_MM_TrainDS", "_MM_TrainLib");
            ++index;
        }
        // setDSInfo must come before generateCode, which reads these rows.
        rt.setDSInfo(datasources);
        StringBuffer allCode = new StringBuffer();
        allCode.append(rt.generateCode());
        String pwmac = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()), true);
        // Unlike the scoring task, this stores the code file before the run and the log and
        // listing after it.
        String hiddenCode = new StringBuffer().append(pwmac).append(allCode.toString()).toString();
        ((MMFolderInterface)rt).addTextFile(new ReaderAdapter(new StringReader(hiddenCode)), "taskCode.sas", true);
        pwmac = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()), false);
        ExecutionResults hses = this.execute(rsession, new StringBuffer().append(pwmac).append(allCode.toString()).toString());
        ((MMFolderInterface)rt).addHistory(RB.getStringResource("execute.txt"), Message.format(RB.getResources(), "rmmi.execute.sas.code.fmt", ((MMFolderInterface)rt).getName()));
        ((MMFolderInterface)rt).addTextFile(new ReaderAdapter(new StringReader(hses.getSASLog())), "taskCode.log", true);
        ((MMFolderInterface)rt).addTextFile(new ReaderAdapter(new StringReader(hses.getSASOutput())), "taskCode.lst", true);
        return hses;
    }

    /**
     * Runs SAS code in a workspace session opened for the caller and returns results bound to that
     * session. The code runs after a user macro built with flag false.
     */
    public ExecutionResults execute(RemoteSession rsession, String code) throws RemoteException, ServiceException {
        RemoteSessionImpl rsessionImpl = RemoteSessionImpl.getInstance(rsession);
        SessionContextInterface appSessionContext = rsessionImpl.getSessionContext();
        UserContextInterface userContext = appSessionContext.getUserContext();
        try {
            // synchronous execution through the task sequence is switched off
            boolean _useSync = false;
            if (_useSync) {
                RepositoryDef asd = null;
                Iterator iterator = this.getRepositoryDefs(rsession).iterator();
                while (iterator.hasNext()) {
                    asd = (RepositoryDef)iterator.next();
                    if (DEFAULT_REPO.equals(asd.getName())) break;
                    asd = null;
                }
                String userid = (String)userContext.getIdentityByDomain(asd.getDomain()).getUserIdentity();
                String pw = (String)userContext.getIdentityByDomain(asd.getDomain()).getCredential();
                return this.executeSynchronously(userid, pw, rsession, code);
            }
            RemoteWorkspaceSessionImpl rw = this.getRemoteWorkspaceSessionImpl(rsession);
            List sessions = RemoteModelManagementImpl.getWorkspaceSessionsForUser(rsession);
            // The session is recorded before submission, so sessionEnded closes it even when
            // submit fails.
            sessions.add(rw);
            String pwmac = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()), false);
            StringBuffer allCode = new StringBuffer();
            allCode.append(pwmac);
            allCode.append(code);
            rw.submit(allCode.toString());
            ExecutionResultsImpl er = new ExecutionResultsImpl(rw, "");
            _log.debug(new StringBuffer().append("The execution log is ").append(er.getSASLog()).toString());
            return er;
        }
        catch (PlatformException e) {
            throw new ServiceException(e.getLocalizedMessage());
        }
    }

    /**
     * Reads window placement, look and feel and MRU settings from the caller's profile, creating
     * the profile branch first if needed. Returns the keys WindowPlacement (a Rectangle),
     * LookAndFeel, MRUCapacity (an Integer) and MRU.
     */
    public Map getPreferences(RemoteSession rsession) throws RemoteException, ServiceException, PersistenceException {
        UserContextInterface ucontext = RemoteSessionImpl.getInstance(rsession).getSessionContext().getUserContext();
        this.verifyProfile(ucontext);
        ProfileInterface profile = ucontext.getProfile();
        String x = this.readProfileAttribute(profile, "Main_X");
        String y = this.readProfileAttribute(profile, "Main_Y");
        String width = this.readProfileAttribute(profile, "Main_width");
        String height = this.readProfileAttribute(profile, "Main_height");
        String LAF = this.readProfileAttribute(profile, "LookAndFeel");
        String mruCapacity = this.readProfileAttribute(profile, "MRUCapacity");
        String mru = this.readProfileAttribute(profile, "MRU");
        // Defaults used when a value is missing or not a number: x and y 0, size 790 x 700, MRU
        // capacity 5.
        int xInt = 0;
        int yInt = 0;
        int widthInt = 790;
        int heightInt = 700;
        int mruInt = 5;
        // One try block covers all five parses, so the first bad value keeps that field and every
        // later one at their defaults. With x "10", y "" and width "900", the result is x 10, y 0,
        // width 790.
        try {
            xInt = Integer.parseInt(x);
            yInt = Integer.parseInt(y);
            widthInt = Integer.parseInt(width);
            heightInt = Integer.parseInt(height);
            mruInt = Integer.parseInt(mruCapacity);
        }
        catch (Exception e) {
        }
        // A missing or unreadable LookAndFeel or MRU comes back as its default or "", never null.
        Rectangle wp = new Rectangle(xInt, yInt, widthInt, heightInt);
        HashMap rval = new HashMap(5);
        rval.put("WindowPlacement", wp);
        rval.put("LookAndFeel", LAF);
        rval.put("MRUCapacity", new Integer(mruInt));
        rval.put("MRU", mru);
        return rval;
    }

    /**
     * Writes preferences into the caller's profile and persists the namespace once at the end.
     * Only keys present in prefs are written; values other than WindowPlacement are stored as
     * toString text.
     */
    public void setPreferences(RemoteSession rsession, Map prefs) throws RemoteException, ServiceException, PersistenceException {
        UserContextInterface ucontext = RemoteSessionImpl.getInstance(rsession).getSessionContext().getUserContext();
        this.verifyProfile(ucontext);
        ProfileInterface profile = ucontext.getProfile();
        if (prefs.containsKey("WindowPlacement")) {
            // WindowPlacement must be a Rectangle; its double coordinates are truncated to int.
            Rectangle wp = (Rectangle)prefs.get("WindowPlacement");
            String x = Integer.toString((int)wp.getX());
            String y = Integer.toString((int)wp.getY());
            String width = Integer.toString((int)wp.getWidth());
            String height = Integer.toString((int)wp.getHeight());
            this.setProfileAttribute(profile, "Main_X", x);
            this.setProfileAttribute(profile, "Main_Y", y);
            this.setProfileAttribute(profile, "Main_height", height);
            this.setProfileAttribute(profile, "Main_width", width);
        }
        // A failed attribute write is logged and skipped, so persist still runs with the other
        // attributes.
        this.setProfileAttribute(profile, "LookAndFeel", prefs);
        this.setProfileAttribute(profile, "JScore", prefs);
        this.setProfileAttribute(profile, "CScore", prefs);
        this.setProfileAttribute(profile, "JavaPackageName", prefs);
        this.setProfileAttribute(profile, "MRUCapacity", prefs);
        this.setProfileAttribute(profile, "MRU", prefs);
        this.setProfileAttribute(profile, "PropertySheetView", prefs);
        this.setProfileAttribute(profile, "CodeNodeEditor.split.pane.state", prefs);
        this.setProfileAttribute(profile, "CodeNodeScoreCodeEditor.split.pane.state", prefs);
        profile.persist("Analytics/ModelManager", true);
    }

    /**
     * Publishes the project to the platform repository without filing it in a folder.
     */
    public MetadataInterface publish(RemoteSession rsession, ProjectInterface project) throws RemoteException, ServiceException {
        return this.publish(rsession, project, null, null);
    }

    /**
     * Publishes the champion model of the project's default scoring version as a MiningResult,
     * into repodef's repository or into the platform repository when repodef is null. When
     * omrFolder is given, the result is also filed there. All checks run before any connection.
     */
    public MetadataInterface publish(RemoteSession rsession, ProjectInterface project, RepositoryDef repodef, FolderInterface omrFolder) throws RemoteException, ServiceException {
        MetadataInterface omrMT = null;
        if (project == null) {
            throw new IllegalArgumentException(RB.getStringResource("rmmi.must.be.project.interface.txt"));
        }
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        InformationServiceInterface is = this.getInformationService();
        VersionInterface version = project.getDefaultScoringVersion();
        if (version == null) {
            String message = RB.getStringResource("publish.error.nodefaulttrack.txt");
            throw new InformationException(message);
        }
        AnalyticalModelInterface model = version.getChampionModel();
        if (model == null) {
            throw new InformationException(RB.getStringResource("publish.error.nodefaulttrack.txt"));
        }
        // Models whose score code type is "SAS Program", in any case, cannot be published this
        // way.
        if (model.getScoreCodeType().equalsIgnoreCase("SAS Program")) {
            throw new InformationException(RB.getStringResource("publish.info.sasprogrammodel.txt"));
        }
        RepositoryInterface omiri = null;
        if (repodef != null) {
            try {
                omiri = is.connect(ucontext, repodef);
            }
            catch (ServiceException e) {
                if (e.getRootException() instanceof AuthorizationException) {
                    throw new AuthorizationException(Message.format(RB.getResources(), "modelrepo.warning.failed.to.connect.fmt.txt", repodef.toString()));
                }
                throw new InformationException(Message.format(RB.getResources(), "modelrepo.errors.failed.to.connect.fmt.txt", repodef.toString()));
            }
            if (omiri == null) {
                throw new AuthorizationException(Message.format(RB.getResources(), "modelrepo.warning.failed.to.connect.fmt.txt", repodef.toString()));
            }
            // Only an OMI repository can hold the MiningResult; any other kind fails with a
            // message naming the repository.
            if (omiri instanceof OMIRepositoryInterface) {
                omrMT = this.publishMTToOMR(rsession, project, (OMIRepositoryInterface)omiri);
            } else {
                throw new InformationException(Message.format(RB.getResources(), "rmmi.must.be.sas.repos.fmt.txt", repodef.getName()));
            }
        } else {
            omrMT = this.publishMTToOMR(rsession, project, null);
        }
        // Filing in a folder adds a second history entry, with the name and URL of both the result
        // and the folder.
        if (omrFolder != null) {
            omrFolder.addItem(omrMT);
            omrFolder.update();
            omrFolder.refresh();
            String trackName = new StringBuffer().append(omrMT.getName()).append("(").append(omrMT.getEntityURL()).append(")").toString();
            String folderName = new StringBuffer().append(omrFolder.getName()).append("(").append(omrFolder.getEntityURL()).append(")").toString();
            String logMessage = Message.format(RB.getResources(), "publish.info.attachfolder.txt", trackName, folderName);
            project.addHistory(RB.getStringResource("publish.txt"), logMessage);
        }
        return omrMT;
    }

    /**
     * Publishes the model to the platform repository with no folder, calling publishToOMR
     * directly. The model publish methods, publishToOMR and publishMTToOMR are synchronized on
     * this object, so their repository lookups and updates do not interleave on one instance.
     */
    public synchronized MetadataInterface publish(RemoteSession session, AnalyticalModelInterface model) throws RemoteException, ServiceException {
        return this.publishToOMR(session, model, null);
    }

    /**
     * Model counterpart of the project publish: the same score-code-type check, connection rules
     * and folder filing, with the history line written on the model.
     */
    public synchronized MetadataInterface publish(RemoteSession session, AnalyticalModelInterface model, RepositoryDef repodef, FolderInterface omrFolder) throws RemoteException, ServiceException {
        MetadataInterface omrMT = null;
        SessionContextInterface scontext = this.getSessionContext(session);
        UserContextInterface ucontext = scontext.getUserContext();
        InformationServiceInterface is = this.getInformationService();
        RepositoryInterface omiri = null;
        if (model.getScoreCodeType().equalsIgnoreCase("SAS Program")) {
            throw new InformationException(RB.getStringResource("publish.info.sasprogrammodel.txt"));
        }
        if (repodef != null) {
            try {
                omiri = is.connect(ucontext, repodef);
            }
            catch (ServiceException e) {
                if (e.getRootException() instanceof AuthorizationException) {
                    throw new AuthorizationException(Message.format(RB.getResources(), "modelrepo.warning.failed.to.connect.fmt.txt", repodef.toString()));
                }
                throw new InformationException(Message.format(RB.getResources(), "modelrepo.errors.failed.to.connect.fmt.txt", repodef.toString()));
            }
            if (omiri == null) {
                throw new AuthorizationException(Message.format(RB.getResources(), "modelrepo.warning.failed.to.connect.fmt.txt", repodef.toString()));
            }
            if (omiri instanceof OMIRepositoryInterface) {
                omrMT = this.publishToOMR(session, model, (OMIRepositoryInterface)omiri);
            } else {
                throw new InformationException(Message.format(RB.getResources(), "rmmi.must.be.sas.repos.fmt.txt", repodef.getName()));
            }
        } else {
            omrMT = this.publishToOMR(session, model, null);
        }
        if (omrFolder != null) {
            omrFolder.addItem(omrMT);
            omrFolder.update();
            omrFolder.refresh();
            String trackName = new StringBuffer().append(omrMT.getName()).append("(").append(omrMT.getEntityURL()).append(")").toString();
            String folderName = new StringBuffer().append(omrFolder.getName()).append("(").append(omrFolder.getEntityURL()).append(")").toString();
            String logMessage = Message.format(RB.getResources(), "publish.info.attachfolder.txt", trackName, folderName);
            model.addHistory(RB.getStringResource("publish.txt"), logMessage);
        }
        return omrMT;
    }

    /**
     * Publishes through a channel by running SAS package code. A model is published directly, a
     * version through its champion, and a reporting task through its report link. The outcome is
     * written to mm's history in every case. Returns the status, which is null for a version with
     * no champion.
     */
    public ExecutionStatus publish(RemoteSession rsession, MMFolderInterface mm, ChannelInterface subscriptionMechanism, String subject, Map macros, boolean keepfiles) throws RemoteException, ServiceException {
        ExecutionStatus status = null;
        try {
            if (mm instanceof AnalyticalModelInterface) {
                status = this.publishModelUseSas(rsession, (AnalyticalModelInterface)mm, subscriptionMechanism, subject, macros, keepfiles);
            } else if (mm instanceof ReportingTaskInterface) {
                status = this.publishReportUseSas(rsession, (ReportingTaskInterface)mm, subscriptionMechanism, subject, macros, keepfiles);
            } else if (mm instanceof VersionInterface) {
                AnalyticalModelInterface model = ((VersionInterface)mm).getChampionModel();
                if (model != null) {
                    status = this.publishModelUseSas(rsession, model, subscriptionMechanism, subject, macros, keepfiles);
                }
            } else {
                // Any other folder type runs nothing and yields an error status carrying the
                // message.
                status = new ExecutionStatus(RB.getStringResource("publish.error.destination.txt"), true);
            }
            String actionText = "";
            // The success text is used only when a status exists and has no error, so a version
            // without a champion logs the error text.
            String logMessage = status != null && !status.hasError() ? Message.format(RB.getResources(), "publish.info.log.txt", mm.getName(), subscriptionMechanism.getName(), subscriptionMechanism.getEntityURL()) : Message.format(RB.getResources(), "publish.error.log.txt", mm.getName(), subscriptionMechanism.getName(), subscriptionMechanism.getEntityURL());
            mm.addHistory(RB.getStringResource("publish.txt"), logMessage);
        }
        catch (TransportException e) {
            throw new ServiceException(e.getLocalizedMessage());
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
        return status;
    }

    /**
     * These methods list every metadata object of one type in the platform repository; getOMRList
     * turns search failures into RemoteException.
     */
    public List getChannels(RemoteSession rsession) throws RemoteException, ServiceException {
        return this.getOMRList(rsession, "ITChannel");
    }

    public List getPersons(RemoteSession rsession) throws RemoteException {
        return this.getOMRList(rsession, "Person");
    }

    public List getIdentities(RemoteSession rsession) throws RemoteException {
        return this.getOMRList(rsession, "Identity");
    }

    public List getIdentityGroups(RemoteSession rsession) throws RemoteException {
        return this.getOMRList(rsession, "IdentityGroup");
    }

    public String getUserName(RemoteSession rsession) throws RemoteException {
        return rsession.getInfo().getUserName();
    }

    /**
     * Returns the names that match no person or identity group of the platform repository, in
     * input order, or null when every name matches.
     */
    public List validateParticipants(RemoteSession rsession, List namelist2Validate) throws RemoteException {
        ArrayList rval = new ArrayList();
        List persons = this.getPersons(rsession);
        List groups = this.getIdentityGroups(rsession);
        TreeSet personSet = new TreeSet();
        TreeSet groupSet = new TreeSet();
        Iterator iterator = persons.iterator();
        while (iterator.hasNext()) {
            OMRPerson person = (OMRPerson)iterator.next();
            personSet.add(person.getName());
        }
        iterator = groups.iterator();
        while (iterator.hasNext()) {
            OMRIdentityGroup group = (OMRIdentityGroup)iterator.next();
            // Group names are collected into personSet together with person names; that set
            // decides whether a name matches.
            personSet.add(group.getName());
        }
        String n = null;
        iterator = namelist2Validate.iterator();
        while (iterator.hasNext()) {
            n = (String)iterator.next();
            if (personSet.contains(n) || groupSet.contains(n)) continue;
            rval.add(n);
        }
        if (rval.size() < 1) {
            return null;
        }
        return rval;
    }

    /**
     * Creates a metadata object of the given type in the platform repository without storing it;
     * createDataSourceGroupsForRepository stores its groups with add().
     */
    public MetadataInterface createOMRObject(RemoteSession rsession, String name, String type) throws RemoteException, ServiceException {
        MetadataInterface rval = null;
        try {
            SessionContextInterface scontext = this.getSessionContext(rsession);
            UserContextInterface ucontext = scontext.getUserContext();
            RepositoryInterface omri = this.locateAPRepository(ucontext);
            rval = omri.newMetadata(null, name, type);
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
        return rval;
    }

    /**
     * Assigns the table's library in a workspace session and returns the results with the table
     * name set to "libref.table". Returns null when no SAS library leads to the table.
     */
    public ExecutionResults getPhysicalTableData(RemoteSession rsession, PhysicalTableInterface physicalTable) throws RemoteException, ServiceException {
        PhysicalTable table = null;
        RelationalSchema tablePackage = null;
        SASLibraryInterface sasLibraryInterface = null;
        RepositoryInterface repos = physicalTable.getRepository();
        try {
            table = (PhysicalTable)physicalTable.getRepositoryEntity();
            tablePackage = table.getTablePackage();
            Object pack = null;
            // A table sits either directly in a SAS library or in a database schema. For a schema,
            // the first SAS library among the packages using it is taken, converted by Factory and
            // given the table's repository.
            if (tablePackage instanceof SASLibrary) {
                sasLibraryInterface = physicalTable.getSchema();
            } else if (tablePackage instanceof DatabaseSchema) {
                AssociationList usingPackages = ((DatabaseSchema)tablePackage).getUsedByPackages();
                Iterator iterator = usingPackages.iterator();
                while (iterator.hasNext()) {
                    pack = iterator.next();
                    if (!(pack instanceof SASLibrary)) continue;
                    Factory factory = new Factory();
                    sasLibraryInterface = (SASLibraryInterface)factory.process(pack);
                    sasLibraryInterface.setRepository(repos);
                    break;
                }
            }
        }
        catch (MdException e) {
            throw new ServiceException(e.getLocalizedMessage());
        }
        if (sasLibraryInterface == null) {
            return null;
        }
        sasLibraryInterface.refresh();
        String baseLibCode = sasLibraryInterface.generateLibref();
        ExecutionResultsImpl eri = (ExecutionResultsImpl)this.execute(rsession, baseLibCode);
        String dataLibUrl = new StringBuffer().append(sasLibraryInterface.getLibref()).append(".").append(physicalTable.getName()).toString();
        eri.setTableLibname(dataLibUrl);
        return eri;
    }

    /**
     * For a scoring task, the library statement and output table name come from the task itself;
     * physicalTable is not read.
     */
    public ExecutionResults getPhysicalTableData(RemoteSession rsession, PhysicalTableInterface physicalTable, ScoringTaskInterface st) throws RemoteException, ServiceException {
        String baseLibCode = null;
        String dataLibUrl = null;
        baseLibCode = st.getMmTargetLibStmt();
        ExecutionResultsImpl eri = (ExecutionResultsImpl)this.execute(rsession, baseLibCode);
        dataLibUrl = st.getOutputDBTableName();
        eri.setTableLibname(dataLibUrl);
        return eri;
    }

    /**
     * Opens a data set file stored in the repository. It assigns the file's first parent folder as
     * the SMMData library over WebDAV and names the table after the file without its extension.
     */
    public ExecutionResults openSasDataset(RemoteSession rsession, ContentInterface smmFile) throws RemoteException, ServiceException {
        MMFolderInterface parent = (MMFolderInterface)smmFile.getParents().get(0);
        String code = Utility.getWebdavLibStatement(parent, SMM_DATALIB, true, true);
        ExecutionResultsImpl eri = (ExecutionResultsImpl)this.execute(rsession, code);
        String name = smmFile.getName();
        // 46 is the code of '.'. For example, "scores.sas7bdat" gives table SMMData.scores. A name
        // with no dot makes lastIndexOf return -1 and substring throw.
        int ext = name.lastIndexOf(46);
        name = name.substring(0, ext);
        eri.setTableLibname(new StringBuffer().append(SMM_DATALIB).append(".").append(name).toString());
        return eri;
    }

    /**
     * These getters return the managers set at startup; each is null before init or startInProcess
     * has run.
     */
    public FolderTemplateManager getFolderTemplateManager() throws RemoteException, ServiceException {
        return _folderTemplateManager;
    }

    public LifecycleTemplateManager getLifecycleTemplateManager() throws RemoteException, ServiceException {
        return _lifecycleTemplateManager;
    }

    public ModelTemplateManager getModelTemplateManger() throws RemoteException, ServiceException {
        return _modelTemplateManager;
    }

    public ReportTemplateManager getReportTemplateManager() throws RemoteException, ServiceException {
        return _reportTemplateManager;
    }

    /**
     * Narrows by the project's mining function through the private four-argument overload.
     */
    public MiningResults[] getExistingMiningModels(RemoteSession rsession, RepositoryDef repoDef, EMModelGroup group, ProjectInterface project) throws RemoteException, ServiceException {
        return this.getExistingMiningModels(rsession, repoDef, group, project.getModelFunction());
    }

    /**
     * Install paths, each ending in a separator so a file name can be appended. For home H this
     * gives H/ext/SASCode/; the other three build conf and reportTemplates paths the same way.
     */
    public String getUserDefinedReportCodeDirectoryPath() {
        return new StringBuffer().append(this.home).append(File.separator).append(this.extFolder).append(File.separator).append("SASCode").append(File.separator).toString();
    }

    String getUserDefinedReportTemplatesDirectoryPath() {
        return new StringBuffer().append(this.home).append(File.separator).append(this.extFolder).append(File.separator).append("reportTemplates").append(File.separator).toString();
    }

    String getReportCodeDirectoryPath() {
        return new StringBuffer().append(this.home).append(File.separator).append(this.confFolder).append(File.separator).append("SASCode").append(File.separator).toString();
    }

    String getReportTemplatesDirectoryPath() {
        return new StringBuffer().append(this.home).append(File.separator).append(this.confFolder).append(File.separator).append("reportTemplates").append(File.separator).toString();
    }

    /**
     * The server started in this process on the platform's services, with the application's home folder (its conf and
     * ext folders; its audit trail in log): its templates are those that the process's template managers hold.
     */
    public static RemoteModelManagementImpl startInProcess(String home) throws RemoteException, IOException {
        // setHome must run before the factory is built, because the factory uses the directories
        // it computes.
        RemoteModelManagementImpl server = new RemoteModelManagementImpl();
        server.setHome(home);
        server._modelTemplateFactory = new ModelTemplateFactory(server._modelTemplatesDirectory, server._extDirectory);
        // Unlike init, no templates are read here: the process's existing manager instances are
        // used as they are.
        server._modelTemplateManager = ModelTemplateManager.getInstance();
        server._lifecycleTemplateManager = LifecycleTemplateManager.getInstance();
        server._folderTemplateManager = FolderTemplateManager.getInstance();
        server._reportTemplateManager = ReportTemplateManager.getInstance();
        // The JVM property mm.workspace.server names the workspace server; it defaults to "Logical
        // Workspace Server".
        server.logicalWorkspaceServerName = System.getProperty("mm.workspace.server", "Logical Workspace Server");
        // Here the audit trail always goes to home/log; the auditTrailFolder property is not read.
        AuditTrailManagerImpl.getInstance().initialize(new File(home, DEFAULT_LOG_FOLDER).getPath());
        return server;
    }

    /**
     * Computes every template directory from home; each path ends with a separator.
     */
    private void setHome(String home) {
        this.home = home;
        this._extDirectory = new File(new StringBuffer().append(this.home).append(File.separator).append(this.extFolder).append(File.separator).toString());
        this._reportTemplatesDirectory = new File(new StringBuffer().append(this.home).append(File.separator).append(this.confFolder).append(File.separator).append("reportTemplates").append(File.separator).toString());
        // Model templates live in conf/modeltemplates, all lowercase, unlike the camel-case
        // lifecycleTemplates and folderTemplates.
        this._modelTemplatesDirectory = new File(new StringBuffer().append(this.home).append(File.separator).append(this.confFolder).append(File.separator).append("modeltemplates").append(File.separator).toString());
        this._lifecycleTemplatesDirectory = new File(new StringBuffer().append(this.home).append(File.separator).append(this.confFolder).append(File.separator).append("lifecycleTemplates").append(File.separator).toString());
        this._folderTemplatesDirectory = new File(new StringBuffer().append(this.home).append(File.separator).append(this.confFolder).append(File.separator).append("folderTemplates").append(File.separator).toString());
    }

    /**
     * Startup under the application server. It reads the home from the registry and the tokens
     * from the properties, and loads the four template kinds. It then signs in with the server's
     * stored credential to start the audit trail, validate lifecycle templates, connect the
     * default model repository and load the process-wide DAV cache.
     */
    protected void init() throws PersistenceException, RemoteException {
        this.setHome((String)this.getRegistryEntry().getApplicationHome());
        // The tokens are static and copied into MMFolder, so every instance and every folder
        // object sees the values set by the last init.
        XYTHOS_GROUP_TOKEN = (String)this.getProperties().get("xythosgrouptoken");
        XYTHOS_USER_TOKEN = (String)this.getProperties().get("xythosusertoken");
        MMFolder.XYTHOS_GROUP_TOKEN = XYTHOS_GROUP_TOKEN;
        MMFolder.XYTHOS_USER_TOKEN = XYTHOS_USER_TOKEN;
        // Lifecycle templates must be loaded before validateLifecycles below; any load failure
        // throws ConfigurationReadException.
        this.loadModelTemplates();
        this.loadLifecycleTemplates();
        this.loadFolderTemplates();
        this.loadReportTemplates();
        RemoteSession session = null;
        try {
            // The credential comes from an object that the application server holds under that
            // key; its user also signs the audit trail entry.
            PFSCredential pfsi = (PFSCredential)AppServerImpl.getInstance().getObject("laitnederCSFP");
            String user = pfsi.getUserId();
            String pass = pfsi.getPassword();
            this.auditFolder = (String)this.getProperties().get("auditTrailFolder");
            // A missing or empty auditTrailFolder property falls back to home + "/log".
            if (this.auditFolder == null || "".equals(this.auditFolder)) {
                this.auditFolder = new StringBuffer().append(this.home).append("/").append(DEFAULT_LOG_FOLDER).toString();
            }
            AuditTrailManagerImpl ay = AuditTrailManagerImpl.getInstance();
            ay.initialize(this.auditFolder);
            ay.addEntry(RB.getStringResource("rmmi.audit.trail.initialize.txt"), user, "", RB.getStringResource("rmmi.audit.trail.log.initialize.txt"));
            HashMap credentials = new HashMap();
            credentials.put("user", user);
            credentials.put("password", pass);
            // A session opened with the stored user and password. Every step below runs as that
            // user, and the finally block closes the session.
            session = AppServerImpl.getInstance().newSession(credentials).getSession();
            _log.info("Validating lifecycle templates.");
            this._lifecycleTemplateManager.validateLifecycles(this, session);
            _log.info("Finished validating lifecycle templates.");
            // Connects to the default model repository, adding it first if it is not registered;
            // connectToRepository throws RuntimeException when it cannot.
            MMRepository repo = this.connectToRepository("ModelManagerDefaultRepo", session);
            // Starts the process-wide cache from that repository's root folder.
            this.loadDAVDataCache(repo);
            UUIDInfo info = this.getUUIDInfo();
            SummaryInfo sInfo = this.getSummaryInfo();
            this._lifecycleTemplateManager.updateDAVTemplates(repo);
            // The property, when present, replaces the workspace server name; otherwise the name
            // stays "" for this instance.
            String serverName = (String)this.getProperties().get("logicalWorkspaceServerName");
            if (serverName != null) {
                this.logicalWorkspaceServerName = serverName;
            }
            _log.info("ModelManager is loaded successfully.");
        }
        catch (TemplateFactoryException e) {
            // Checked failures during startup become RuntimeException, so init fails as a whole.
            throw new RuntimeException(e);
        }
        catch (PlatformException e) {
            throw new RuntimeException(e);
        }
        catch (ServiceException e) {
            throw new RuntimeException(e);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        finally {
            // The startup session is closed on every path, including failures.
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Closes every workspace session opened for the ending RemoteSession, then clears the list. A
     * session that fails to close is logged, and the remaining ones are still closed.
     */
    protected void sessionEnded(RemoteSessionImpl rsi) throws RemoteException {
        List workspaceSessions = RemoteModelManagementImpl.getWorkspaceSessionsForUser(rsi);
        if (workspaceSessions.size() > 0) {
            _log.debug(new StringBuffer().append("Closing open SAS sessions for user ").append(rsi).toString());
        }
        for (int i = 0; i < workspaceSessions.size(); ++i) {
            RemoteWorkspaceSessionImpl rw = (RemoteWorkspaceSessionImpl)workspaceSessions.get(i);
            try {
                rw.close();
                _log.debug("sas session closed.");
            }
            catch (Throwable th) {
                _log.error(th);
            }
        }
        workspaceSessions.clear();
    }

    ModelTemplateFactory getModelTemplateFactory() {
        return this._modelTemplateFactory;
    }

    /**
     * Runs code and returns only its log and error flag. results.close() is called before
     * returning, so nothing more is read from those results.
     */
    ExecutionStatus executeAndClose(RemoteSession rsession, String code) throws RemoteException, ServiceException {
        ExecutionResults results = this.execute(rsession, code);
        String log = results.getSASLog();
        _log.debug(log);
        boolean hasError = results.hasError();
        results.close();
        return new ExecutionStatus(log, hasError);
    }

    /**
     * Finds the model repository repoName among those the session's user reaches. If it is absent,
     * finds its RepositoryDef in the model manager's group and adds it with addRepository. Any
     * failure becomes a RuntimeException.
     */
    private MMRepository connectToRepository(String repoName, RemoteSession session) throws RemoteException, ServiceException {
        SessionContextInterface scontext = RemoteSessionImpl.getInstance(session).getSessionContext();
        MMRepository mmRepo = null;
        Iterator itr = this.getMMRepositories(scontext.getUserContext(), session).iterator();
        while (itr.hasNext()) {
            mmRepo = (MMRepository)itr.next();
            if (mmRepo instanceof MMRepository && repoName.equals(mmRepo.getName())) break;
            mmRepo = null;
        }
        if (mmRepo == null) {
            RepositoryDef repoDef = null;
            try {
                itr = this.getRepositoryDefs(session).iterator();
                while (itr.hasNext()) {
                    repoDef = (RepositoryDef)itr.next();
                    if (repoName.equals(repoDef.getName())) break;
                    repoDef = null;
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (repoDef == null) {
                throw new RuntimeException(Message.format(RB.getResources(), "rmmi.repo.def.does.not.exist.fmt.txt", repoName));
            }
            try {
                mmRepo = this.addRepository(session, repoDef);
            }
            catch (Exception e) {
                _log.error(e, e);
                throw new RuntimeException(e);
            }
            if (mmRepo == null) {
                throw new RuntimeException(Message.format(RB.getResources(), "rmmi.could.not.find.repo.fmt.txt", repoName));
            }
        }
        return mmRepo;
    }

    /**
     * Returns the information service's RepositoryDefs whose names the group defaultRepoGroup
     * lists, in the service's order. A missing group, or any failure while reading it, gives a
     * ServiceException saying the group is not defined.
     */
    private List getRepositoryDefs(String defaultRepoGroup) throws RemoteException, ServiceException {
        InformationServiceInterface info = this.getInformationService();
        List reposDefList = null;
        try {
            RepositoryGroup rg = info.getRepositoryGroup(defaultRepoGroup);
            if (rg == null) {
                throw new ServiceException(Message.format(RB.getResources(), "server.repositorygroupnotdefined.fmt.txt", defaultRepoGroup));
            }
            reposDefList = rg.getGroupNames();
        }
        catch (ServiceException e) {
            throw new ServiceException(Message.format(RB.getResources(), "server.repositorygroupnotdefined.fmt.txt", defaultRepoGroup));
        }
        ArrayList list = new ArrayList();
        RepositoryDef rd = null;
        Iterator iterator = reposDefList.iterator();
        StringBuffer underscore = new StringBuffer();
        while (iterator.hasNext()) {
            underscore.append((String)iterator.next());
            underscore.append(" ");
        }
        String defsList = underscore.toString();
        iterator = info.getReposDefs().iterator();
        while (iterator.hasNext()) {
            rd = (RepositoryDef)iterator.next();
            if (!reposDefList.contains(rd.getName())) continue;
            list.add(rd);
        }
        return list;
    }

    /**
     * Builds an MMRepositoryImpl for each Directory under Repositories. It reuses a connection the
     * user already has when the information-service name matches, and connects by name otherwise.
     * Repositories that cannot be connected, or whose root folder is missing or fails to load, are
     * left out. No Repositories folder gives an empty list.
     */
    private List getMMRepositories(UserContextInterface scontext, RemoteSession rsession) throws RemoteException, ServiceException {
        InformationServiceInterface is = this.getInformationService();
        List rval = null;
        try {
            rval = new ArrayList();
            MMRepositoryImpl mmRoot = null;
            RepositoryInterface omiri = null;
            MetadataInterface metaData = null;
            boolean isConnected = false;
            Iterator itr = null;
            List connectedOMIRepositories = scontext.getRepositories();
            FolderInterface apFolder = this.getRepoTree(scontext);
            MetadataInterface mmRepo = null;
            if (apFolder != null) {
                List repositoryList = apFolder.getItemsByType("Directory");
                itr = repositoryList.iterator();
                while (itr.hasNext()) {
                    mmRepo = (DirectoryInterface)itr.next();
                    String mmRepoName = ((DirectoryInterface)mmRepo).getName();
                    isConnected = false;
                    Iterator itrpos = connectedOMIRepositories.iterator();
                    while (itrpos.hasNext()) {
                        omiri = (RepositoryInterface)itrpos.next();
                        if (!omiri.getISName().equals(mmRepoName)) continue;
                        isConnected = true;
                        break;
                    }
                    if (!isConnected) {
                        omiri = is.connectByName(scontext, mmRepoName);
                        if (omiri == null) {
                            _log.info("Failed to connect to the repository " + mmRepoName + ".");
                            continue;
                        }
                        _log.info("Connection to the repository " + mmRepoName + " is successful.");
                    }
                    mmRoot = new MMRepositoryImpl(this, scontext, omiri, mmRepoName, "", rsession);
                    MMFolderInterface mmRootFolder = null;
                    try {
                        mmRootFolder = mmRoot.getRootFolder();
                    }
                    catch (Exception e) {
                        mmRootFolder = null;
                    }
                    if (mmRootFolder == null) continue;
                    rval.add(mmRoot);
                }
            }
            return rval;
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns the first OMI repository among the user's connections whose default repository id
     * equals this application's repository id, ignoring case, or null if there is none.
     */
    private OMIRepositoryInterface locateAPRepository(UserContextInterface ucontext) throws RemoteException {
        RepositoryInterface omiri = null;
        List connectedOMIRepositories = ucontext.getRepositories();
        Iterator itr = connectedOMIRepositories.iterator();
        while (itr.hasNext()) {
            omiri = (RepositoryInterface)itr.next();
            if (!(omiri instanceof OMIRepositoryInterface)) continue;
            OMIRepositoryInterface omiaprepo = (OMIRepositoryInterface)omiri;
            String defaultRepoId = omiaprepo.getDefaultRepositoryId();
            if (!super.getRepositoryId().equalsIgnoreCase(defaultRepoId)) continue;
            return omiaprepo;
        }
        return null;
    }

    /**
     * Returns the Directory under Repositories whose name equals name exactly, or null if there is
     * none; two with that name throw.
     */
    private DirectoryInterface locateMMRepository(UserContextInterface scontext, String name) throws RemoteException, ServiceException {
        DirectoryInterface rval = null;
        try {
            FolderInterface apFolder = this.getRepoTree(scontext);
            List foldersAndTracks = apFolder.getItemsByType("Directory");
            MetadataInterface candidate = null;
            for (int i = 0; i < foldersAndTracks.size(); ++i) {
                candidate = (MetadataInterface)foldersAndTracks.get(i);
                if (!name.equals(((DirectoryInterface)candidate).getName())) continue;
                if (rval != null) {
                    throw new ServiceException(new StringBuffer().append("More then one MMRepository with the name '").append(name).append("' was found").toString());
                }
                rval = (DirectoryInterface)candidate;
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
        return rval;
    }

    /**
     * Searches the platform repository for groups named groupName and returns the first one with a
     * Directory member named reposName, or null. This is how one repository's MM_IDS is told apart
     * from another's.
     */
    private GroupInterface locateGroup(UserContextInterface scontext, String reposName, String groupName) throws RemoteException, ServiceException {
        GroupInterface rval = null;
        GroupInterface group = null;
        DirectoryInterface repo = null;
        MetadataInterface member = null;
        try {
            Filter filter = new Filter("Name", 0, groupName);
            filter.setType("Group");
            List groups = ((RepositoryInterface)this.locateAPRepository(scontext)).search(filter);
            Iterator iter = groups.iterator();
            while (iter.hasNext()) {
                group = (GroupInterface)iter.next();
                Iterator memIter = group.getMembers().iterator();
                while (memIter.hasNext()) {
                    member = (MetadataInterface)memIter.next();
                    if (!(member instanceof DirectoryInterface) || !reposName.equals(((DirectoryInterface)member).getName())) continue;
                    rval = group;
                    break;
                }
                if (rval == null) continue;
                break;
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
        return rval;
    }

    private MiningResults[] getExistingMiningModels(RemoteSession rsession, RepositoryDef repoDef, String modelType) throws RemoteException, ServiceException {
        MiningResults[] results = null;
        try {
            ModelRepositoryImpl repo = this.getModelRepository(rsession, repoDef);
            if (repo != null) {
                StringBuffer xpathQuery = new StringBuffer("MiningResult");
                if (modelType != null && modelType.length() > 0) {
                    xpathQuery.append("[@");
                    xpathQuery.append("MiningFunction");
                    xpathQuery.append("='" + modelType + "']");
                }
                xpathQuery.append("[Extensions/*[@Name='NodeID']] ");
                results = repo.getMiningResults(xpathQuery.toString(), "", rsession.getUserid());
            } else {
                results = new MiningResults[]{};
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
        return results;
    }

    /**
     * Wraps ServiceException in RemoteException, which is why getPersons, getIdentities and
     * getIdentityGroups declare only RemoteException.
     */
    private List getOMRList(RemoteSession rsession, String typeName) throws RemoteException {
        List omrlist = null;
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        try {
            OMIRepositoryInterface omiri = this.locateAPRepository(ucontext);
            Filter filter = new Filter();
            filter.setType(typeName);
            return omiri.search(filter);
        }
        catch (ServiceException e) {
            throw new RemoteException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Returns the Repositories subfolder of the root folder named by MODEL_MANAGER, or null if
     * either folder is missing.
     */
    private FolderInterface getRepoTree(UserContextInterface scontext) throws RemoteException, ServiceException {
        RepositoryInterface apri = this.locateAPRepository(scontext);
        FolderInterface apFolder = apri.getRootFolder("SAS Model Manager");
        if (apFolder != null) {
            FolderInterface mmItems = apFolder.getSubfolder("Repositories");
            if (mmItems != null) {
                return mmItems;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the first object with that Id, or null when there is none or the search fails in any
     * way; the search time is logged at debug level.
     */
    private MetadataInterface getObjectByID(RepositoryInterface repository, String id) {
        try {
            Filter filter = new Filter("Id", 0, id);
            long startTime = System.currentTimeMillis();
            List ml = repository.search(filter);
            long endTime = System.currentTimeMillis();
            this.logTime(startTime, endTime, new StringBuffer().append(" to get an object that has ID being ").append(id).append(".").toString());
            if (ml.size() > 0) {
                return (MetadataInterface)ml.get(0);
            }
            return null;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first object matching a keyword filter built from the given keywords and type,
     * or null on no match or on any failure. The publish methods pass one GUID to find an earlier
     * MiningResult.
     */
    private MetadataInterface getObjectByKeywords(RepositoryInterface repository, String[] keywords, String type) {
        try {
            KeywordFilter filter = new KeywordFilter();
            if (type != null || type.length() > 1) {
                filter.setType(type);
            }
            if (keywords != null) {
                for (int i = 0; i < keywords.length; ++i) {
                    filter.addKeyword(keywords[i]);
                }
            }
            long startTime = System.currentTimeMillis();
            List mdList = repository.search(filter);
            StringBuffer keywordBuf = new StringBuffer();
            for (int i = 0; i < keywords.length; ++i) {
                keywordBuf.append(keywords[i]);
                keywordBuf.append(" ");
            }
            long endTime = System.currentTimeMillis();
            this.logTime(startTime, endTime, new StringBuffer().append(" to get objects that have the following keywords ").append(keywordBuf.toString()).append(".").toString());
            if (mdList.size() > 0) {
                return (MetadataInterface)mdList.get(0);
            }
            return null;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads report templates from conf/reportTemplates and ext into the singleton manager; any
     * failure is logged and rethrown as ConfigurationReadException.
     */
    private void loadReportTemplates() throws ConfigurationReadException {
        _log.info("loading ReportTemplates...");
        try {
            ReportTemplateFactory reportTemplateFactory = new ReportTemplateFactory(this._reportTemplatesDirectory, this._extDirectory);
            List templates = reportTemplateFactory.getTemplates();
            this._reportTemplateManager = ReportTemplateManager.getInstance();
            this._reportTemplateManager.initialize(templates);
        }
        catch (Throwable th) {
            _log.error(th);
            throw new ConfigurationReadException(th);
        }
        _log.info("finished loading ReportTemplates");
    }

    /**
     * Unlike the other loaders, this builds a new ModelTemplateManager and keeps its factory; the
     * functions of the loaded templates are handed to the UUIDInfo singleton.
     */
    private void loadModelTemplates() throws ConfigurationReadException {
        _log.info("loading ModelTemplates...");
        try {
            this._modelTemplateFactory = new ModelTemplateFactory(this._modelTemplatesDirectory, this._extDirectory);
            List templates = this._modelTemplateFactory.getTemplates();
            this._modelTemplateManager = new ModelTemplateManager(templates);
            UUIDInfoImpl.getInstance().setModelFunctions(this._modelTemplateManager.getFunctions());
        }
        catch (Throwable th) {
            _log.error(th);
            throw new ConfigurationReadException(th);
        }
        _log.info("finished loading ModelTemplates");
    }

    private void loadLifecycleTemplates() throws ConfigurationReadException {
        _log.info("loading LifecycleTemplates...");
        try {
            LifecycleTemplateFactory lifecycleTemplateFactory = new LifecycleTemplateFactory(this._lifecycleTemplatesDirectory, this._extDirectory);
            List templates = lifecycleTemplateFactory.getTemplates();
            this._lifecycleTemplateManager = LifecycleTemplateManager.getInstance();
            this._lifecycleTemplateManager.initialize(templates);
        }
        catch (Throwable th) {
            _log.error(th);
            throw new ConfigurationReadException(th);
        }
        _log.info("finished loading LifecycleTemplates");
    }

    private void loadFolderTemplates() throws ConfigurationReadException {
        _log.info("loading FolderTemplates...");
        try {
            FolderTemplateFactory folderTemplateFactory = new FolderTemplateFactory(this._folderTemplatesDirectory, this._extDirectory);
            List templates = folderTemplateFactory.getTemplates();
            this._folderTemplateManager = FolderTemplateManager.getInstance();
            this._folderTemplateManager.initialize(templates);
        }
        catch (Throwable th) {
            _log.error(th);
            throw new ConfigurationReadException(th);
        }
        _log.info("finished loading FolderTemplates");
    }

    /**
     * Starts the process-wide DAV cache at the repository's root folder; a ServiceException
     * becomes a RemoteException carrying its text.
     */
    private void loadDAVDataCache(MMRepository repository) throws RemoteException {
        _log.info("loading DAVDataCache...");
        try {
            DAVDataCache.getInstance().startup(repository.getRootFolder());
        }
        catch (ServiceException e) {
            throw new RemoteException(e.toString());
        }
        _log.info("finished loading DAVDataCache");
    }

    /**
     * Group-aware search narrowed by mining function, used by the template and project overloads.
     * Without a group it keeps only ungrouped NodeID results. With a group it puts the function
     * predicate, when one is given, before the tree predicate.
     */
    private MiningResults[] getExistingMiningModels(RemoteSession rsession, RepositoryDef repoDef, EMModelGroup modelGroup, String modelType) throws RemoteException, ServiceException {
        try {
            ModelRepositoryImpl repo = this.getModelRepository(rsession, repoDef);
            if (repo != null) {
                MiningResults[] results = null;
                if (modelGroup == null || modelGroup.getGroupName().length() <= 0) {
                    results = this.getExistingMiningModels(rsession, repoDef, modelType);
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < results.length; ++i) {
                        String groupName = results[i].getGroup();
                        if (groupName != null && groupName.length() >= 1) continue;
                        list.add(results[i]);
                    }
                    results = (MiningResults[])list.toArray(new MiningResults[0]);
                } else {
                    StringBuffer xpathQuery = new StringBuffer("MiningResult");
                    if (modelType != null && modelType.length() > 0) {
                        xpathQuery.append("[@");
                        xpathQuery.append("MiningFunction");
                        xpathQuery.append("='" + modelType + "']");
                    }
                    StringBuffer query = new StringBuffer("[Trees/*[@Name='").append(modelGroup.getGroupName()).append("']] ");
                    xpathQuery.append(query.toString());
                    results = repo.getMiningResults(xpathQuery.toString(), "", rsession.getUserid());
                }
                return results;
            }
            return new MiningResults[0];
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Failures are logged and swallowed, so a preference that cannot be written does not stop the
     * others.
     */
    private void setProfileAttribute(ProfileInterface profile, String key, String value) {
        try {
            profile.setAttribute("Analytics/ModelManager", key, value);
        }
        catch (Throwable th) {
            _log.error(th);
        }
    }

    /**
     * Copies the map's value for key, as toString text, only when the key is present.
     */
    private void setProfileAttribute(ProfileInterface profile, String key, Map map) {
        if (map.containsKey(key)) {
            this.setProfileAttribute(profile, key, map.get(key).toString());
        }
    }

    /**
     * Makes sure the profile has the Analytics subprofile and, under it, the application's
     * subprofile, creating each one that getProfile cannot return. When either was created, the
     * default preferences are written and the namespace is persisted. Returns true when nothing
     * had to be created; a failure to create or persist throws PersistenceException.
     */
    private boolean verifyProfile(UserContextInterface ucontext) throws RemoteException, PersistenceException {
        ProfileInterface topProfile = ucontext.getProfile();
        ProfileInterface analyticsProfile = null;
        ProfileInterface appBaseProfile = null;
        boolean modified = false;
        try {
            analyticsProfile = topProfile.getProfile("Analytics");
        }
        catch (ServiceException e) {
            modified = true;
            try {
                analyticsProfile = new Profile("Analytics");
                topProfile.createSubprofile(analyticsProfile);
                topProfile.addProfile("Analytics", analyticsProfile, true);
            }
            catch (Throwable th) {
                _log.error(th);
                throw new PersistenceException(th);
            }
        }
        try {
            appBaseProfile = analyticsProfile.getProfile("SAS Model Manager");
        }
        catch (ServiceException e) {
            modified = true;
            try {
                appBaseProfile = new Profile("SAS Model Manager");
                analyticsProfile.createSubprofile(appBaseProfile);
                analyticsProfile.addProfile("SAS Model Manager", appBaseProfile, true);
            }
            catch (Throwable th) {
                _log.error(th, th);
                throw new PersistenceException(th);
            }
        }
        if (modified) {
            Iterator iterator = _profileDefaults.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                this.setProfileAttribute(topProfile, key, (String)_profileDefaults.get(key));
            }
            try {
                topProfile.persist("Analytics/ModelManager", true);
            }
            catch (ServiceException e) {
                _log.error(e);
                throw new PersistenceException(e);
            }
        }
        return !modified;
    }

    /**
     * Resolution order: stored value, then _profileDefaults, then "". A read failure counts as no
     * stored value.
     */
    private String readProfileAttribute(ProfileInterface profile, String key) {
        String rval = null;
        try {
            rval = profile.getAttribute("Analytics/ModelManager", key);
        }
        catch (Throwable th) {
        }
        if (rval != null) {
            return rval;
        }
        if (_profileDefaults.containsKey(key)) {
            return (String)_profileDefaults.get(key);
        }
        return "";
    }

    /**
     * Builds a ModelRepositoryImpl over the IOMI connection of repoDef's repository, or of the
     * platform repository when repoDef is null. Returns null when no connection results. The
     * connection is cast to OMIRepositoryInterface without a check.
     */
    private ModelRepositoryImpl getModelRepository(RemoteSession rsession, RepositoryDef repoDef) throws RemoteException, ServiceException {
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        InformationServiceInterface is = this.getInformationService();
        RepositoryInterface ri = null;
        if (repoDef == null) {
            ri = this.locateAPRepository(ucontext);
        } else {
            ri = is.connect(ucontext, repoDef);
        }
        if (ri != null) {
            OMIRepositoryInterface omiri = (OMIRepositoryInterface)ri;
            IOMI iomi = omiri.getIOMI();
            String userid;
            String pw;
            // Credentials are the caller's primary identity for the platform repository, or the
            // identity for repoDef's domain otherwise.
            if (repoDef == null) {
                SimpleUserIdentity info = this.getUserInfo(ucontext.getIdentities());
                userid = (String)info.getPrincipal();
                pw = (String)info.getCredential();
            } else {
                userid = (String)ucontext.getIdentityByDomain(repoDef.getDomain()).getUserIdentity();
                pw = (String)ucontext.getIdentityByDomain(repoDef.getDomain()).getCredential();
            }
            // The repository id and name come from the OMI connection's default repository, not
            // from repoDef.
            String busItemRepos = omiri.getDefaultRepositoryId();
            String busItemString = omiri.getDefaultRepositoryName();
            ModelRepositoryImpl repo = new ModelRepositoryImpl(userid, pw, busItemString, iomi, null);
            repo.setRepoID(busItemRepos);
            return repo;
        }
        return null;
    }

    /**
     * Returns every SASLibrary object of the platform repository as the caller sees it, in search
     * order.
     */
    private SASLibraryInterface[] getSASLibraries(RemoteSession rsession) throws RemoteException, ServiceException {
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        List omrlist = null;
        try {
            OMIRepositoryInterface omiri = this.locateAPRepository(ucontext);
            Filter filter = new Filter();
            filter.setType("SASLibrary");
            omrlist = omiri.search(filter);
            ArrayList sasLibrarys = new ArrayList();
            Iterator omrlistIter = omrlist.iterator();
            while (omrlistIter.hasNext()) {
                Object omrObj = omrlistIter.next();
                sasLibrarys.add(omrObj);
            }
            return (SASLibraryInterface[])sasLibrarys.toArray(new SASLibraryInterface[0]);
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * For each of the seven group names, creates a group holding the repository's Directory unless
     * one already exists for this repository, so calling it again adds nothing. The Directory must
     * already be registered.
     */
    private void createDataSourceGroupsForRepository(RemoteSession rsession, UserContextInterface scontext, String repositoryName) throws RemoteException, ServiceException {
        try {
            GroupInterface tempMGI = null;
            GroupInterface apGroup = null;
            DirectoryInterface mmRepo = this.locateMMRepository(scontext, repositoryName);
            if (mmRepo == null) {
                throw new ServiceException(new StringBuffer().append("The MMRepository named ").append(repositoryName).append(" does not exist.").toString());
            }
            tempMGI = this.locateGroup(scontext, repositoryName, IDS_GROUP_NAME);
            if (tempMGI == null) {
                apGroup = (GroupInterface)this.createOMRObject(rsession, IDS_GROUP_NAME, "Group");
                apGroup.addMember(mmRepo);
                apGroup.add();
            }
            tempMGI = this.locateGroup(scontext, repositoryName, ODS_GROUP_NAME);
            if (tempMGI == null) {
                apGroup = (GroupInterface)this.createOMRObject(rsession, ODS_GROUP_NAME, "Group");
                apGroup.addMember(mmRepo);
                apGroup.add();
            }
            tempMGI = this.locateGroup(scontext, repositoryName, NDS_GROUP_NAME);
            if (tempMGI == null) {
                apGroup = (GroupInterface)this.createOMRObject(rsession, NDS_GROUP_NAME, "Group");
                apGroup.addMember(mmRepo);
                apGroup.add();
            }
            tempMGI = this.locateGroup(scontext, repositoryName, TDS_GROUP_NAME);
            if (tempMGI == null) {
                apGroup = (GroupInterface)this.createOMRObject(rsession, TDS_GROUP_NAME, "Group");
                apGroup.addMember(mmRepo);
                apGroup.add();
            }
            tempMGI = this.locateGroup(scontext, repositoryName, RDS_GROUP_NAME);
            if (tempMGI == null) {
                apGroup = (GroupInterface)this.createOMRObject(rsession, RDS_GROUP_NAME, "Group");
                apGroup.addMember(mmRepo);
                apGroup.add();
            }
            tempMGI = this.locateGroup(scontext, repositoryName, PIDS_GROUP_NAME);
            if (tempMGI == null) {
                apGroup = (GroupInterface)this.createOMRObject(rsession, PIDS_GROUP_NAME, "Group");
                apGroup.addMember(mmRepo);
                apGroup.add();
            }
            tempMGI = this.locateGroup(scontext, repositoryName, PODS_GROUP_NAME);
            if (tempMGI == null) {
                apGroup = (GroupInterface)this.createOMRObject(rsession, PODS_GROUP_NAME, "Group");
                apGroup.addMember(mmRepo);
                apGroup.add();
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private void deleteDataSourceGroupsForRepository(RemoteSession rsession, UserContextInterface scontext, String repositoryName) throws RemoteException, ServiceException {
        try {
            GroupInterface tempMGI_IDS = null;
            GroupInterface tempMGI_ODS = null;
            GroupInterface tempMGI_NDS = null;
            GroupInterface tempMGI_TDS = null;
            GroupInterface tempMGI_RDS = null;
            GroupInterface tempMGI_PIDS = null;
            GroupInterface tempMGI_PODS = null;
            // All seven groups are located before any is deleted; a group that is not found is
            // skipped.
            tempMGI_IDS = this.locateGroup(scontext, repositoryName, IDS_GROUP_NAME);
            tempMGI_ODS = this.locateGroup(scontext, repositoryName, ODS_GROUP_NAME);
            tempMGI_NDS = this.locateGroup(scontext, repositoryName, NDS_GROUP_NAME);
            tempMGI_TDS = this.locateGroup(scontext, repositoryName, TDS_GROUP_NAME);
            tempMGI_RDS = this.locateGroup(scontext, repositoryName, RDS_GROUP_NAME);
            tempMGI_PIDS = this.locateGroup(scontext, repositoryName, PIDS_GROUP_NAME);
            tempMGI_PODS = this.locateGroup(scontext, repositoryName, PODS_GROUP_NAME);
            if (tempMGI_IDS != null) {
                tempMGI_IDS.delete();
                tempMGI_IDS.update();
            }
            if (tempMGI_ODS != null) {
                tempMGI_ODS.delete();
                tempMGI_ODS.update();
            }
            if (tempMGI_NDS != null) {
                tempMGI_NDS.delete();
                tempMGI_NDS.update();
            }
            if (tempMGI_TDS != null) {
                tempMGI_TDS.delete();
                tempMGI_TDS.update();
            }
            if (tempMGI_RDS != null) {
                tempMGI_RDS.delete();
                tempMGI_RDS.update();
            }
            if (tempMGI_PIDS != null) {
                tempMGI_PIDS.delete();
                tempMGI_PIDS.update();
            }
            if (tempMGI_PODS != null) {
                tempMGI_PODS.delete();
                tempMGI_PODS.update();
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Adds the table to the role's group of repoName, creating the repository's groups first when
     * this one is missing. A table already in the group, compared by entity key, is not added
     * twice.
     */
    private void assignDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName, String groupName) throws RemoteException, ServiceException {
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        try {
            GroupInterface dataSourceGroup = this.locateGroup(ucontext, repoName, groupName);
            if (dataSourceGroup == null) {
                this.createDataSourceGroupsForRepository(rsession, ucontext, repoName);
                dataSourceGroup = this.locateGroup(ucontext, repoName, groupName);
            }
            boolean isAlreadyAssigned = false;
            Iterator iterator = dataSourceGroup.getMembers().iterator();
            while (iterator.hasNext()) {
                MetadataInterface member = (MetadataInterface)iterator.next();
                if (!tableInt.getEntityKey().equals(member.getEntityKey())) continue;
                isAlreadyAssigned = true;
                break;
            }
            if (!isAlreadyAssigned) {
                dataSourceGroup.addMember(tableInt);
                dataSourceGroup.add();
            }
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Removes the table from the role's group, creating the groups first when needed, then stores
     * and reloads the group.
     */
    private void unassignDataSource(RemoteSession rsession, PhysicalTableInterface tableInt, String repoName, String groupName) throws RemoteException, ServiceException {
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        try {
            GroupInterface dataSourceGroup = this.locateGroup(ucontext, repoName, groupName);
            if (dataSourceGroup == null) {
                this.createDataSourceGroupsForRepository(rsession, ucontext, repoName);
                dataSourceGroup = this.locateGroup(ucontext, repoName, groupName);
            }
            dataSourceGroup.removeMember(tableInt);
            dataSourceGroup.update();
            dataSourceGroup.refresh();
        }
        catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Runs code through a task sequence under a temporary user session and waits for it. It then
     * opens a workspace session and submits there only the generated prefix of the code. The
     * returned results carry the task's log and output, with an error flag taken from the log line
     * types.
     */
    private ExecutionResults executeSynchronously(String userid, String pw, RemoteSession rsession, String codeToExecute) throws RemoteException, ServiceException, PlatformException {
        String tempUserId = JPSUtility.newUserSession(userid, pw, "ModelManager");
        SasTaskSequence taskList = new SasTaskSequence(this.appContext, tempUserId);
        ResultsHandler results = new ResultsHandler(this.appContext, tempUserId);
        ErrorHandler err = new ErrorHandler();
        CodeTask codeTask = new CodeTask(this.appContext, tempUserId, codeToExecute, results, err);
        taskList.add(codeTask);
        Notifier notifier = new Notifier();
        NotificationTask notify = new NotificationTask(this.appContext, tempUserId, notifier);
        taskList.add(notify);
        try {
            // Polls every 200 ms until the notification task, queued after the code task, has run;
            // an interrupt ends the wait early and the results are read as they stand.
            while (!notifier.hasRun()) {
                synchronized (notifier) {
                    notifier.wait(200L);
                }
            }
        }
        catch (InterruptedException ignored) {
        }
        boolean hasError = false;
        // Any log line of type error sets hasError.
        LineType[] types = results.getLogLineTypes();
        for (int i = 0; i < types.length; ++i) {
            if (!types[i].equals(LineType.LineTypeError)) continue;
            hasError = true;
        }
        RemoteWorkspaceSessionImpl rw = this.getRemoteWorkspaceSessionImpl(rsession);
        List sessions = RemoteModelManagementImpl.getWorkspaceSessionsForUser(rsession);
        sessions.add(rw);
        // re-submit only the generated macro prefix so the session gets the same definitions
        int endMacroIndex = codeToExecute.indexOf("/* End of SMM Generated Code */\n");
        // Only the text before the end marker is resubmitted; a marker at index 0, or no marker,
        // resubmits nothing.
        if (endMacroIndex > 0) {
            String passwordMacro = codeToExecute.substring(0, endMacroIndex);
            rw.submit(passwordMacro);
        }
        ExecutionResultsImpl eri = new ExecutionResultsImpl(results.getLog(), results.getOuput(), "status", rw, "", hasError);
        // The temporary user session is released after the results are built.
        JPSUtility.releaseUserSession(this.appContext, tempUserId, "ModelManager");
        return eri;
    }

    /**
     * Fetches by entity key as the caller; a failure becomes a ServiceException naming the key.
     */
    private MetadataInterface getObjectByEntityKey(RemoteSession rsession, String entityKey) throws RemoteException, ServiceException {
        MetadataInterface result = null;
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        InformationServiceInterface is = this.getInformationService();
        try {
            result = is.fetchEntityByKey(ucontext, entityKey);
        }
        catch (ServiceException e) {
            e.printStackTrace();
            _log.debug(e.getLocalizedMessage());
            throw new ServiceException(Message.format(RB.getResources(), "rmmi.fetch.by.entity.key.failed.fmt.txt", entityKey));
        }
        return result;
    }

    /**
     * Creates or updates the MiningResult for a project in omiri, or in the platform repository
     * when omiri is null. An existing result is found by a keyword holding the project's GUID; a
     * new one is registered through OMSModelPublisher and then given that keyword. Afterwards the
     * user properties and publication properties are written as extensions.
     */
    private synchronized MetadataInterface publishMTToOMR(RemoteSession rsession, ProjectInterface project, OMIRepositoryInterface omiri) throws RemoteException, ServiceException {
        SessionContextInterface scontext = this.getSessionContext(rsession);
        String logMessage = null;
        UserContextInterface ucontext = scontext.getUserContext();
        String busItemRepos = "";
        // Both branches end with the target's default repository id, which registration needs.
        if (omiri == null || omiri == this.locateAPRepository(ucontext)) {
            if (omiri == null) {
                omiri = this.locateAPRepository(ucontext);
            }
            busItemRepos = omiri.getDefaultRepositoryId();
        } else {
            busItemRepos = omiri.getDefaultRepositoryId();
        }
        String[] keywords = new String[]{project.getGUID()};
        MetadataInterface omrMT = this.getObjectByKeywords(omiri, keywords, "MiningResult");
        if (omrMT != null) {
            try {
                MiningResult mr = (MiningResult)omrMT.getRepositoryEntity();
                TextStore ts = (TextStore)mr.getSourceCode();
                // An update replaces the stored source code with the project's score code and
                // copies algorithm, function and tool from the champion of the default scoring
                // version, writing "" for any that is null.
                ts.setStoredText(project.getScoreCodeAsString());
                VersionInterface version = project.getDefaultScoringVersion();
                if (version != null) {
                    AnalyticalModelInterface model = version.getChampionModel();
                    if (model != null) {
                        String algorithm = model.getModelAlgorithm();
                        String miningFunction = model.getModelFunction();
                        String tool = model.getModelTool();
                        if (algorithm != null) {
                            mr.setMiningAlgorithm(algorithm);
                        } else {
                            mr.setMiningAlgorithm("");
                        }
                        if (miningFunction != null) {
                            mr.setMiningFunction(miningFunction);
                        } else {
                            mr.setMiningFunction("");
                        }
                        if (tool != null) {
                            mr.setMiningTool(tool);
                        } else {
                            mr.setMiningTool("");
                        }
                    }
                }
                logMessage = Message.format(RB.getResources(), "publishomr.info.update.txt", mr.getName(), mr.getRepositoryID(), omiri.getHost());
                project.addHistory(RB.getStringResource("publish.txt"), logMessage);
                omrMT.setName(omrMT.getName());
                // Sets the EntityKey, EntityURL and BIPPath extensions to the project's current
                // values.
                this.updateFixedExtensions(omrMT, project);
                omrMT.update();
                omrMT.refresh();
            }
            catch (MdException e) {
                throw new ServiceException(e.getLocalizedMessage());
            }
        } else {
            // Registration returns the new object's id, which is looked up again to get its
            // metadata interface.
            String id = new OMSModelPublisher(omiri.getIOMI(), busItemRepos).register(rsession, project, null, new HashMap());
            omrMT = this.getObjectByID(omiri, id);
            if (omrMT != null) {
                // Cross-references both ways: the result gets the project's GUID, which the next
                // publish searches for, and the project gets the result's repository id.
                omrMT.addKeyword(project.getGUID());
                project.addKeyword(omrMT.getReposId());
                omrMT.update();
                omrMT.refresh();
                project.update();
                project.refresh();
            }
            // If the new object cannot be found, the history records the id instead of its URL.
            logMessage = Message.format(RB.getResources(), "publishomr.info.log.txt", project.getEntityKey(), omiri.getHost(), omrMT != null ? omrMT.getEntityURL() : id);
            project.addHistory(RB.getStringResource("publish.txt"), logMessage);
        }
        if (omrMT != null) {
            Map ua = project.getUserProperties();
            this.addOMRExtensions(omrMT, ua);
            String modelName = "";
            String revision = "";
            String modelUUID = "";
            String trackName = "";
            String projectName = "";
            VersionInterface version = project.getDefaultScoringVersion();
            if (version != null) {
                trackName = version.getName();
                AnalyticalModelInterface model = version.getChampionModel();
                if (model != null) {
                    MetadataInterface scoreCode = model.getScoreCode();
                    if (scoreCode != null) {
                        modelName = model.getName();
                        List previous = scoreCode.getPreviousVersionNames();
                        if (!previous.isEmpty()) {
                            // The revision is the last of the score code's previous version names,
                            // or "" when there are none.
                            revision = (String)previous.get(previous.size() - 1);
                        }
                        modelUUID = model.getGUID();
                    }
                }
            }
            // Fixed publication properties; for a project export the champion and default-version
            // flags are always Y. ModelName, ModelCodeRevision and ModelUUID stay "" when there is
            // no champion with score code.
            Map properties = project.getProperties();
            properties.put("ModelName", modelName);
            properties.put("ModelCodeRevision", revision);
            properties.put("ModelUUID", modelUUID);
            properties.put("ProjectName", project.getName());
            properties.put("ProjectUUID", project.getGUID());
            properties.put("VersionName", trackName);
            properties.put("ExportType", "project");
            properties.put("IsChampionModel", "Y");
            properties.put("IsFromDefaultVersion", "Y");
            this.addOMRProperties(omrMT, properties);
            omrMT.refresh();
        }
        return omrMT;
    }

    private synchronized MetadataInterface publishToOMR(RemoteSession rsession, AnalyticalModelInterface model, OMIRepositoryInterface omiri) throws RemoteException, ServiceException {
        MetadataInterface omrMT = null;
        SessionContextInterface scontext = this.getSessionContext(rsession);
        UserContextInterface ucontext = scontext.getUserContext();
        String busItemRepos = "";
        if (omiri == null || omiri == this.locateAPRepository(ucontext)) {
            if (omiri == null) {
                omiri = this.locateAPRepository(ucontext);
            }
            busItemRepos = omiri.getDefaultRepositoryId();
        } else {
            busItemRepos = omiri.getDefaultRepositoryId();
        }
        // Model counterpart of publishMTToOMR: the keyword is the model's GUID, the model's source
        // code is stored, and on registration only the result gets a keyword.
        String[] keywords = new String[]{model.getGUID()};
        omrMT = this.getObjectByKeywords(omiri, keywords, "MiningResult");
        if (omrMT != null) {
            try {
                MiningResult mr = (MiningResult)omrMT.getRepositoryEntity();
                TextStore ts = (TextStore)mr.getSourceCode();
                ts.setStoredText(model.getSourceCodeAsString());
                String logMessage = Message.format(RB.getResources(), "publishomr.info.update.txt", mr.getName(), mr.getRepositoryID(), omiri.getHost());
                model.addHistory(RB.getStringResource("publish.txt"), logMessage);
                omrMT.setName(omrMT.getName());
                this.updateFixedExtensions(omrMT, model);
                omrMT.update();
                omrMT.refresh();
            }
            catch (MdException e) {
                throw new ServiceException(e.getLocalizedMessage());
            }
        } else {
            String id = new OMSModelPublisher(omiri.getIOMI(), busItemRepos).register(rsession, model, null, new HashMap());
            omrMT = this.getObjectByID(omiri, id);
            if (omrMT != null) {
                omrMT.addKeyword(model.getGUID());
                omrMT.update();
            }
            String logMessage = Message.format(RB.getResources(), "publishomr.info.log.txt", model.getEntityKey(), omiri.getHost(), omrMT != null ? omrMT.getEntityURL() : id);
            model.addHistory(RB.getStringResource("publish.txt"), logMessage);
        }
        if (omrMT != null) {
            Map ua = model.getUserProperties();
            this.addOMRExtensions(omrMT, ua);
            String modelName = "";
            String revision = "";
            String modelUUID = "";
            String trackName = "";
            String projectName = "";
            ProjectInterface project = model.findParentProject();
            VersionInterface version = model.findParentVersion();
            if (version != null) {
                trackName = version.getName();
            }
            MetadataInterface scoreCode = model.getScoreCode();
            if (scoreCode != null) {
                List previous = scoreCode.getPreviousVersionNames();
                if (!previous.isEmpty()) {
                    revision = (String)previous.get(previous.size() - 1);
                }
            }
            Map properties = model.getProperties();
            properties.put("ModelName", model.getName());
            properties.put("ModelCodeRevision", revision);
            properties.put("ModelUUID", model.getGUID());
            if (project != null) {
                properties.put("ProjectName", project.getName());
                properties.put("ProjectUUID", project.getGUID());
            }
            properties.put("VersionName", trackName);
            properties.put("ExportType", "model");
            // IsFromDefaultVersion is Y when the project's default scoring version has the GUID of
            // the model's version, N otherwise, and is not set when the project or version is
            // missing.
            if (project != null && version != null) {
                VersionInterface trackDefault = project.getDefaultScoringVersion();
                if (trackDefault != null && trackDefault.getGUID().equals(version.getGUID())) {
                    properties.put("IsFromDefaultVersion", "Y");
                } else {
                    properties.put("IsFromDefaultVersion", "N");
                }
            }
            if (model.isChampion()) {
                properties.put("IsChampionModel", "Y");
            } else {
                properties.put("IsChampionModel", "N");
            }
            this.addOMRProperties(omrMT, properties);
            omrMT.refresh();
        }
        return omrMT;
    }

    /**
     * Sets the EntityKey, EntityURL and BIPPath extensions of metaData to tohash's values,
     * stopping once all three are found; missing ones are not created. metaData is updated even
     * when none was found.
     */
    private void updateFixedExtensions(MetadataInterface metaData, MetadataInterface tohash) throws ServiceException, RemoteException {
        List extensions = metaData.getExtensions();
        boolean isChanged = false;
        MetadataInterface extension = null;
        String name = null;
        boolean eKey = false;
        boolean eURL = false;
        boolean eBIPPath = false;
        Iterator iter = extensions.iterator();
        while (iter.hasNext() && (!eKey || !eURL || !eBIPPath)) {
            extension = (MetadataInterface)iter.next();
            name = extension.getName();
            if (name.equals("EntityKey")) {
                ((Extension)extension.getRepositoryEntity()).setValue(tohash.getEntityKey());
                eKey = true;
                continue;
            }
            if (name.equals("EntityURL")) {
                ((Extension)extension.getRepositoryEntity()).setValue(tohash.getEntityURL());
                eURL = true;
                continue;
            }
            if (!name.equals("BIPPath")) continue;
            ((Extension)extension.getRepositoryEntity()).setValue(tohash.getPathUrl().toString());
            eBIPPath = true;
        }
        metaData.update();
    }

    /**
     * Adjusts the property map before writing it: Function, Algorithm and Tool are dropped, and
     * Modeler is renamed Developer. Without a Modeler, Developer gets null, which addOMRExtensions
     * then skips. The map passed in is changed.
     */
    private void addOMRProperties(MetadataInterface omrMetaData, Map tohash) throws ServiceException, RemoteException {
        tohash.remove("Function");
        tohash.remove("Algorithm");
        tohash.remove("Tool");
        tohash.put("Developer", (String)tohash.get("Modeler"));
        tohash.remove("Modeler");
        this.addOMRExtensions(omrMetaData, tohash);
    }

    /**
     * Writes each map entry whose text value is non-empty as an extension: an existing extension
     * of that name gets the value, and any other entry is added with an empty type. A null map
     * only triggers the update.
     */
    private void addOMRExtensions(MetadataInterface omrMetaData, Map tohash) throws ServiceException, RemoteException {
        List alreadyAdded = omrMetaData.getExtensions();
        if (tohash != null) {
            for (String key : (Set<String>)tohash.keySet()) {
                Object arcane = tohash.get(key);
                String toAdd = "";
                if (arcane != null) {
                    if (arcane instanceof String) {
                        toAdd = (String)arcane;
                    } else {
                        toAdd = arcane.toString();
                    }
                }
                if (toAdd.length() < 1) continue;
                boolean modified = false;
                Iterator iter = alreadyAdded.iterator();
                while (iter.hasNext()) {
                    MetadataInterface extension = (MetadataInterface)iter.next();
                    String name = extension.getName();
                    if (!key.equals(name)) continue;
                    modified = true;
                    ((Extension)extension.getRepositoryEntity()).setValue(toAdd);
                    break;
                }
                if (modified) continue;
                omrMetaData.addExtension(key, toAdd, "");
            }
        }
        omrMetaData.update();
    }

    /**
     * Creates a Property with the name, description and default value in the root's object store
     * and adds it to the root's properties list; if that list cannot be read, the property is
     * created but not attached.
     */
    private void addOMRProperty(MetadataInterface omrMetaData, String name, String description, String defaultValue) throws ServiceException, RemoteException {
        Root root = (Root)omrMetaData.getRepositoryEntity();
        AssociationList resultList = null;
        try {
            resultList = (AssociationList) (Object) root.getProperties();
        }
        catch (MdException mdException) {
        }
        MdObjectStore iom = (MdObjectStore)root.getObjectStore();
        Property property = (Property)iom.getFactory().createComplexMetadataObject(iom, null, name, "Property", root.getRepositoryID());
        property.setDefaultValue(defaultValue);
        property.setDesc(description);
        if (resultList != null) {
            resultList.add(property);
        }
    }

    /**
     * Copies the root's properties into a new list; an MdException while reading leaves the list
     * empty or partial.
     */
    private List getOMRProperties(MetadataInterface omrMetaData) throws ServiceException, RemoteException {
        ArrayList rval = new ArrayList();
        Root root = (Root)omrMetaData.getRepositoryEntity();
        Factory factory = new Factory();
        try {
            AssociationList propertiesSet = (AssociationList) (Object) root.getProperties();
            for (Object propertyObj : propertiesSet) {
                rval.add(propertyObj);
            }
        }
        catch (MdException mdException) {
        }
        return rval;
    }

    /**
     * Generates one data _null_ step and runs it with executeAndClose. The step begins a package
     * described by the report's name and its name/value string, inserts the report URL as an HTML
     * reference, and publishes to the channel.
     */
    private ExecutionStatus publishReportUseSas(RemoteSession rsession, ReportingTaskInterface mmReport, ChannelInterface ci, String subject, Map macros, boolean keepPackageFiles) throws RemoteException, ServiceException {
        StringBuffer sasCode = new StringBuffer();
        sasCode.append("\ndata _null_;");
        sasCode.append("\nrc=0;");
        sasCode.append("\nlength desc $ 255;");
        sasCode.append("\nlength nameV $ 1024;");
        sasCode.append("\ndesc='");
        // cleanStringConstantForSAS prepares the name for use inside a single-quoted SAS constant.
        sasCode.append(Utility.cleanStringConstantForSAS(mmReport.getName(), '\''));
        sasCode.append("';");
        String nameV = null;
        nameV = this.getNameValues(rsession, macros, mmReport);
        sasCode.append("\nnameV ='");
        sasCode.append(Utility.cleanStringConstantForSAS(nameV, '\''));
        sasCode.append("';");
        sasCode.append("\nCall package_begin(pid, desc, nameV, rc);");
        sasCode.append(this.callError("Package init successful."));
        sasCode.append(this.insertRef(mmReport.getReportURL(), "Report Link."));
        sasCode.append(this.getChannelString(rsession, ci, subject));
        return this.executeAndClose(rsession, sasCode.toString());
    }

    /**
     * Builds SAS package code for a model: an optional post-code fileref, the model's pre-code,
     * then a data step. The step begins the package, inserts references to the input and output
     * variable files and the score code, optionally inserts the template's report files, and
     * publishes to the channel.
     */
    private ExecutionStatus publishModelUseSas(RemoteSession rsession, AnalyticalModelInterface mmModel, ChannelInterface ci, String subject, Map macros, boolean keepPackageFiles) throws RemoteException, ServiceException {
        StringBuffer sasCode = null;
        boolean has_smmpcode = false;
        String inputUrl = mmModel.getModelInputAsStream().getEntityURL();
        String outputUrl = mmModel.getModelOutputAsStream().getEntityURL();
        String scoreUrl = mmModel.getScoreCode().getEntityURL();
        String smmpcode_pre = null;
        String name = "smmpcode";
        String filename = "smmpostcode.sas";
        sasCode = new StringBuffer();
        ContentInterface ci2 = mmModel.getModelPostCodeAsStream();
        // When the model has post code, a statement defining fileref smmpcode for smmpostcode.sas
        // is emitted first, so the file can be inserted later in the step.
        if (ci2 != null) {
            has_smmpcode = true;
            String code = Utility.getUrlFileStatement(mmModel, name, filename, false, false);
            sasCode.append(code);
        }
        smmpcode_pre = mmModel.generatePreCode();
        if (smmpcode_pre != null) {
            sasCode.append(smmpcode_pre);
        }
        sasCode.append("\ndata _null_;");
        sasCode.append("\nrc=0;");
        sasCode.append("\ndesc='");
        sasCode.append(Utility.cleanStringConstantForSAS(mmModel.getName(), '\''));
        sasCode.append("';");
        String nameV = null;
        nameV = this.getNameValues(rsession, macros, mmModel);
        sasCode.append("\nnameV ='");
        sasCode.append(Utility.cleanStringConstantForSAS(nameV, '\''));
        sasCode.append("';");
        sasCode.append("\nCall package_begin(pid, desc, nameV, rc);");
        sasCode.append(this.callError("Package init successful."));
        sasCode.append(this.insertRef(inputUrl, "Url for inputvar.xml."));
        sasCode.append(this.insertRef(outputUrl, "Url for outputvar.xml."));
        sasCode.append(this.insertRef(scoreUrl, "Url for score.sas"));
        if (keepPackageFiles) {
            String modelTemplateName = mmModel.getModelTemplateName();
            ModelTemplate mt = this._modelTemplateManager.getModelTemplate(modelTemplateName);
            List fileList = mt.getAllFileList();
            for (FileDescriptor fd : (List<FileDescriptor>)fileList) {
                // A template file is inserted only if it is a report, exists in the model folder
                // and has a fileref longer than one character.
                if (!fd.isReport() || mmModel.getItem(fd.getName()) == null || fd.getFileref() == null || fd.getFileref().length() <= 1) continue;
                sasCode.append(this.insertFileRef(fd.getFileref(), fd.getName(), fd.getType(), "", ""));
            }
            if (has_smmpcode) {
                sasCode.append(this.insertFileRef("smmpcode", "smmpostcode.sas", "Text", "", ""));
            }
        }
        sasCode.append(this.getChannelString(rsession, ci, subject));
        return this.executeAndClose(rsession, sasCode.toString());
    }

    /**
     * Generates the channel part of the data step: variables for channel store, channel name,
     * user, password, sender address and subject, then the package_publish call and package_end.
     * The channel store URL is given this application's repository id.
     */
    private String getChannelString(RemoteSession rsession, ChannelInterface ci, String subject) throws ServiceException, RemoteException {
        String channelStore;
        StringBuffer sasCode = new StringBuffer();
        String url = ci.getEntityURL();
        String reposId = this.getRepositoryId();
        String channelName = ci.getName();
        SimpleUserIdentity info = this.getUserInfo(ci.getRepository().getUserContext().getIdentities());
        String emailAddress = "";
        IdentityInterface p = ci.getRepository().getUserContext().getPerson();
        if (p != null && p instanceof PersonInterface) {
            List emailAddresses = ((PersonInterface)p).getEmailAddresses();
            if (emailAddresses != null && emailAddresses.size() > 0) {
                emailAddress = (String)emailAddresses.get(0);
            }
        }
        String metauser = (String)info.getPrincipal();
        String metapass = (String)info.getCredential();
        // Everything from "reposid=" on is replaced: ".../x?reposid=A&y=1" with id B becomes
        // ".../x?reposid=B". A URL without "reposid=" is used as is.
        int reposIndex = url.indexOf("reposid=");
        if (reposIndex != -1) {
            channelStore = url.substring(0, reposIndex);
            channelStore = new StringBuffer().append(channelStore).append("reposid=").append(reposId).toString();
        } else {
            channelStore = url;
        }
        String parentURL = "";
        sasCode.append(new StringBuffer().append("\nchannelStore= \"").append(channelStore).append("\";").toString());
        sasCode.append(new StringBuffer().append("\nchannelName= \"").append(channelName).append("\";").toString());
        sasCode.append(new StringBuffer().append("\nparent_url=\"").append(parentURL).append("\";").toString());
        sasCode.append(new StringBuffer().append("\nuser = \"").append(metauser).append("\";").toString());
        // Options nosource keeps the password assignment out of the source echoed to the SAS log;
        // source is switched back on right after it.
        sasCode.append("\nOptions nosource;");
        sasCode.append(new StringBuffer().append("\npassword = \"").append(metapass).append("\";").toString());
        sasCode.append("\nOptions source;");
        sasCode.append(new StringBuffer().append("\nemailAddress=\"").append(emailAddress).append("\";").toString());
        sasCode.append(new StringBuffer().append("\nsubject=\"").append(Utility.cleanStringConstantForSAS(subject, '"')).append("\";").toString());
        // Transport 2 adds ARCHIVE_PATH and transport 3 adds PARENT_URL, each passed an empty
        // literal; other values add neither. With an email address, FROM and REPLYTO both get it.
        int transport = ci.getDeliveryTransport();
        if (transport == 2) {
            if (!emailAddress.equalsIgnoreCase("")) {
                sasCode.append("\nprop = \"channel_store,metauser,metapass, FROM, REPLYTO, SUBJECT, ARCHIVE_PATH\";");
                sasCode.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, emailAddress, emailAddress, subject,\"\",channelName);");
            } else {
                sasCode.append("\nprop = \"channel_store,metauser,metapass, SUBJECT, ARCHIVE_PATH\";");
                sasCode.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, subject,\"\",channelName);");
            }
        } else if (transport == 3) {
            if (!emailAddress.equalsIgnoreCase("")) {
                sasCode.append("\nprop = \"channel_store,metauser,metapass, FROM, REPLYTO, SUBJECT, PARENT_URL\";");
                sasCode.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, emailAddress, emailAddress, subject,\"\",channelName);");
            } else {
                sasCode.append("\nprop = \"channel_store,metauser,metapass, SUBJECT, PARENT_URL\";");
                sasCode.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, subject,\"\",channelName);");
            }
        } else if (!emailAddress.equalsIgnoreCase("")) {
            sasCode.append("\nprop = \"channel_store,metauser,metapass, FROM, REPLYTO, SUBJECT\";");
            sasCode.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, emailAddress, emailAddress, subject,channelName);");
        } else {
            sasCode.append("\nprop = \"channel_store,metauser,metapass, SUBJECT\";");
            sasCode.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, subject,channelName);");
        }
        sasCode.append("\nCall package_end(pid, rc);");
        sasCode.append("run;");
        return sasCode.toString();
    }

    /**
     * Builds the space-separated name/value string of a package. It holds the macros as key=value,
     * then model="name", then model metadata for analytical models, then user attributes as
     * key="value", then keywords as bare words. Macros {a:1} for model M give a string starting
     * 'a=1  model="M" '.
     */
    private String getNameValues(RemoteSession rsession, Map macros, MMFolderInterface mt) throws RemoteException, ServiceException {
        StringBuffer sbuffer = new StringBuffer();
        String value = null;
        if (macros != null) {
            for (String key : (Set<String>)macros.keySet()) {
                sbuffer.append(key);
                sbuffer.append("=");
                sbuffer.append(macros.get(key));
                sbuffer.append(" ");
            }
        }
        sbuffer.append(" ");
        sbuffer.append("model=\"");
        sbuffer.append(mt.getName());
        sbuffer.append("\" ");
        if (mt instanceof AnalyticalModelInterface) {
            AnalyticalModelInterface amt = (AnalyticalModelInterface)mt;
            sbuffer.append(new StringBuffer().append("Repository=\"").append(amt.getRepository().getUrl()).append("\" ").toString());
            sbuffer.append(new StringBuffer().append("VersionName=\"").append(amt.findParentVersion().getName()).append("\" ").toString());
            sbuffer.append(new StringBuffer().append("ModelName=\"").append(amt.getName()).append("\" ").toString());
            sbuffer.append(new StringBuffer().append("ProjectPath=\"").append(amt.findParentProject().getEntityURL()).append("\" ").toString());
            sbuffer.append(new StringBuffer().append("ProjectUUID=\"").append(amt.findParentProject().getGUID()).append("\" ").toString());
            sbuffer.append(new StringBuffer().append("ModelUUID=\"").append(amt.getGUID()).append("\" ").toString());
            sbuffer.append("ModelProductionTimestamp=\"\" ");
            sbuffer.append(new StringBuffer().append("IsChampionModel=\"").append(amt.isChampion()).append("\" ").toString());
            sbuffer.append(new StringBuffer().append("ModelTool=\"").append(amt.getModelTool()).append("\" ").toString());
            value = amt.getMMAttribute("Modeler");
            if (value != null) {
                sbuffer.append(new StringBuffer().append("Modeller=\"").append(value).append("\" ").toString());
            } else {
                sbuffer.append("Modeller=\"\" ");
            }
            sbuffer.append("Subject=\"\" ");
            sbuffer.append(new StringBuffer().append("ScoreCodeType=\"").append(amt.getScoreCodeType()).append("\" ").toString());
            sbuffer.append(new StringBuffer().append("MiningFunction=\"").append(amt.getModelFunction()).append("\" ").toString());
            sbuffer.append(new StringBuffer().append("Algorithm=\"").append(amt.getModelAlgorithm()).append("\" ").toString());
            if (amt instanceof PredictionModelInterface) {
                PredictionModelInterface pmt = (PredictionModelInterface)amt;
                Variable[] vs = pmt.getTarget();
                if (vs != null && vs.length > 0) {
                    sbuffer.append(new StringBuffer().append("TargetName=\"").append(vs[0].getName()).append("\" ").toString());
                }
            }
            sbuffer.append(new StringBuffer().append("WhoPublished=\"").append(rsession.getUserid()).append("\" ").toString());
            // WhenPublished is the current time as a SAS datetime number.
            double dt = SASDateTimeFormat.javaDateToSASDateTime(new Date(System.currentTimeMillis()).getTime());
            sbuffer.append(new StringBuffer().append("WhenPublished=\"").append(Double.toString(dt)).append("\" ").toString());
            Map projectVarMap = amt.getModelProjectVarMap();
            boolean first = true;
            // Only non-blank values join ModelProjectVarMap: {X:"Y", Z:""} gives
            // 'ModelProjectVarMap="X eq Y; " ', and nothing is written when all values are blank.
            if (projectVarMap != null) {
                for (String key : (Set<String>)projectVarMap.keySet()) {
                    value = (String)projectVarMap.get(key);
                    if (value == null || value.trim().length() <= 0) continue;
                    if (first) {
                        sbuffer.append("ModelProjectVarMap=\"");
                        first = false;
                    }
                    sbuffer.append(key);
                    sbuffer.append(" eq ");
                    sbuffer.append(value);
                    sbuffer.append("; ");
                }
                if (!first) {
                    sbuffer.append("\" ");
                }
            }
        }
        Map userAttributeMap = mt.getMMUserAttributes();
        for (String key : (Set<String>)userAttributeMap.keySet()) {
            sbuffer.append(key);
            sbuffer.append("=\"");
            sbuffer.append(userAttributeMap.get(key));
            sbuffer.append("\" ");
        }
        List keywordsList = mt.getKeywords();
        for (Object keyword : keywordsList) {
            sbuffer.append(keyword);
            sbuffer.append(" ");
        }
        return sbuffer.toString();
    }

    /**
     * Emits one insert_file call plus the rc check.
     * insertFileRef("smmpcode","smmpostcode.sas","Text","","") gives call insert_file(pid,
     * "fileref:smmpcode","Text","", "smmpostcode.sas","",rc);
     */
    private String insertFileRef(String fileRef, String name, String type, String package_url, String modelid) {
        StringBuffer sasCode = new StringBuffer();
        sasCode.append("\ncall insert_file(pid, \"fileref:");
        sasCode.append(fileRef);
        sasCode.append(new StringBuffer().append("\",\"").append(type).toString());
        sasCode.append(new StringBuffer().append("\",\"").append(package_url).toString());
        sasCode.append(new StringBuffer().append("\", \"").append(name).toString());
        sasCode.append(new StringBuffer().append("\",\"").append(modelid).toString());
        sasCode.append("\",rc);");
        sasCode.append(this.callError(new StringBuffer().append("File ").append(fileRef).append(" is inserted into the package.").toString()));
        return sasCode.toString();
    }

    /**
     * URL U and description D give call insert_ref(pid, "HTML", "U","D","", rc); followed by the
     * rc check.
     */
    private String insertRef(String url, String description) {
        StringBuffer sasCode = new StringBuffer();
        sasCode.append("\ncall insert_ref(pid, \"HTML\", \"");
        sasCode.append(url);
        sasCode.append("\",\"");
        sasCode.append(description);
        sasCode.append("\",\"\", rc);");
        sasCode.append(this.callError(new StringBuffer().append("Reference ").append(url).append(" is inserted into the package.").toString()));
        return sasCode.toString();
    }

    /**
     * Follows each package call: when rc is non-zero the step prints the system message and
     * aborts; otherwise it goes on to put msg in double quotes.
     */
    private String callError(String msg) {
        StringBuffer sasCode = new StringBuffer();
        sasCode.append("\nif rc ne 0 then do ");
        sasCode.append("\nmsg = sysmsg();");
        sasCode.append("\nput msg;");
        sasCode.append("\nABORT;");
        sasCode.append("\nend;");
        sasCode.append(new StringBuffer().append("\nput \"").append(msg).append("\";").toString());
        return sasCode.toString();
    }

    /**
     * Returns the first primary identity, or null when the list has none.
     */
    private SimpleUserIdentity getUserInfo(List identities) {
        Iterator itr = identities.iterator();
        while (itr.hasNext()) {
            SimpleUserIdentity info = (SimpleUserIdentity)itr.next();
            if (!info.isPrimary()) continue;
            return info;
        }
        return null;
    }

    /**
     * Logs the elapsed milliseconds in front of message, such as "It takes 12 to get an object
     * ...".
     */
    private void logTime(long begTime, long endTime, String message) {
        _log.debug(new StringBuffer().append("It takes ").append(endTime - begTime).append(message).toString());
    }

    /**
     * Produces the SAS code for one data role from a "LIBRARY.TABLE" name: the library's libname
     * statement and the two %let macros. The library is found by name in libTableInfo, then
     * fetched by entity key as the caller.
     */
    private String generateDataMacroCode(RemoteSession rsession, Map libTableInfo, String table, String dsMacroName, String libMacroName) throws RemoteException, ServiceException {
        StringBuffer buf = new StringBuffer();
        // No table: both macros are set empty, so task code that refers to them still finds them
        // defined.
        if (table == null || table.length() < 1) {
            buf.append(new StringBuffer().append("\n%let ").append(dsMacroName).append("=;\n").toString());
            buf.append(new StringBuffer().append("%let ").append(libMacroName).append("=;\n").toString());
            return buf.toString();
        }
        // Splits at the first dot (46 is '.'); a name with no dot yields "" and defines neither
        // macro.
        int index = table.indexOf(46);
        if (index == -1) {
            return buf.toString();
        }
        String libname = table.substring(0, index);
        table = table.substring(index + 1);
        String entityKey = (String)libTableInfo.get(libname);
        SASLibraryInterface sasli = (SASLibraryInterface)this.getObjectByEntityKey(rsession, entityKey);
        String libref = sasli.getLibref();
        buf.append(new StringBuffer().append("\n").append(sasli.generateLibref()).toString());
        // For "Sales.Q1" with libref SALES this gives %let _MM_InputDS=SALES.Q1; and %let
        // _MM_InputLib=SALES;. The table part may hold further dots.
        buf.append(new StringBuffer().append("%let ").append(dsMacroName).append("=").append(libref).append(".").append(table).append(";\n").toString());
        buf.append(new StringBuffer().append("%let ").append(libMacroName).append("=").append(libref).append(";\n").toString());
        return buf.toString();
    }

    /**
     * The table LIBRARY.TABLE (the library's name, a dot, the table's name) among the platform's libraries, or
     * LIBREF.TABLE:sas-library (the library by its libref, as the client's library tree names it). The
     * application's member that this overrides declares no checked exception: a failure comes as an unchecked one.
     */
    public PhysicalTableInterface getPhysicalTableInterface(String dataSource) {
        boolean byLibref = dataSource.endsWith(":sas-library");
        String name = byLibref ? dataSource.substring(0, dataSource.lastIndexOf(':')) : dataSource;
        // Splits at the last dot, so "A.B.C" gives library "A.B" and table "C"; the name must
        // contain a dot.
        int lastDot = name.lastIndexOf('.');
        String libname = name.substring(0, lastDot);
        String tableName = name.substring(lastDot + 1);
        try {
            SASLibraryInterface[] libraries = this.getSASLibraries();
            for (int i = 0; i < libraries.length; ++i) {
                // Matches on the libref when the suffix was given, otherwise on the library name,
                // with exact case.
                if (!(byLibref ? libraries[i].getLibref() : libraries[i].getName()).equals(libname)) continue;
                for (PhysicalTableInterface table : libraries[i].getTables()) {
                    if (table.getName().equals(tableName)) {
                        return table;
                    }
                }
            }
        }
        catch (ServiceException | RemoteException e) {
            // Lookup failures become IllegalStateException; a table that is not found gives
            // IllegalArgumentException below.
            throw new IllegalStateException(e.getLocalizedMessage(), e);
        }
        throw new IllegalArgumentException(Message.format(RB.getResources(), "rmmi.physicaltable.notfound.fmt.txt", dataSource));
    }

    /** The libraries of the platform's metadata repository, as the calling user reaches them. */
    public SASLibraryInterface[] getSASLibraries() throws RemoteException, ServiceException {
        Filter filter = new Filter();
        filter.setType("SASLibrary");
        // Uses the user context of getRepository's repository, so the first call also connects
        // that repository.
        List libraries = this.locateAPRepository(this.getRepository().getUserContext()).search(filter);
        return (SASLibraryInterface[])libraries.toArray(new SASLibraryInterface[0]);
    }

    /** The sessions of the platform's users (the signed-in user's through the user service). */
    public UserSessionFactory getUserSessionFactory() {
        return new UserSessionFactory(null, this.getUserService());
    }

    /** The text of a file of the installation's code directory (conf/SASCode). */
    public String loadFileFromAP(String name) throws ServiceException, RemoteException {
        try {
            // Reads the whole file and decodes it with the platform default charset; name is
            // relative to conf/SASCode.
            return new String(java.nio.file.Files.readAllBytes(new File(this.getReportCodeDirectoryPath() + name).toPath()));
        }
        catch (IOException e) {
            throw new ServiceException(e.getLocalizedMessage());
        }
    }

    /** The object of the platform's metadata repository with the id, or null. */
    public MetadataInterface getObjectByID(String id) throws RemoteException, ServiceException {
        // Null when nothing has that id or when the lookup fails.
        return this.getObjectByID(this.locateAPRepository(this.getRepository().getUserContext()), id);
    }

    /** The model repository ModelManagerDefaultRepo as the calling user (the application's user in this process) reaches it. */
    public synchronized MMRepositoryImpl getRepository() throws RemoteException {
        // Connects once per instance, synchronized on the instance. The field is set only after
        // every step has worked, so a failed attempt is retried on the next call. A missing root
        // folder is created.
        if (this.repository == null) {
            try {
                this.appContext = this.getApplicationUserContext();
                RepositoryInterface ri = this.getInformationService().connectByName(this.appContext, DEFAULT_REPO);
                if (ri == null) {
                    throw new ServiceException(Message.format(RB.getResources(), "modelrepo.warning.failed.to.connect.fmt.txt", DEFAULT_REPO));
                }
                MMRepositoryImpl repo = new MMRepositoryImpl(this, this.appContext, ri, DEFAULT_REPO, "", null);
                if (repo.getRootFolder() == null) {
                    repo.createRootFolder();
                }
                // The cache is process-wide, so the flag is guarded by the class lock and
                // getRepository loads the cache at most once across instances.
                synchronized (RemoteModelManagementImpl.class) {
                    if (!davDataCacheLoaded) {
                        this.loadDAVDataCache(repo);
                        davDataCacheLoaded = true;
                    }
                }
                this.repository = repo;
            }
            catch (ServiceException e) {
                throw new RemoteException(e.getLocalizedMessage(), e);
            }
        }
        return this.repository;
    }

    /**
     * An executor of code on the factory's workspace servers, with the model manager's settings, as the signed-in user
     * or, when the call carries no sign-on, as the server's own user (the user of its repository).
     */
    public Executor newExecutor(Configuration configuration, com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface workspaces, com.ralnoro.svcs.config.client.UrlGeneratorInterface urls) {
        // The executor's user sessions fall back to the application user context when no signed-in
        // user is found.
        Executor executor = new Executor() {
            UserSessionFactory getUserSessionFactory() {
                return new UserSessionFactory(null, getUserService()) {
                    @SuppressWarnings("unchecked")
                    public <T> T getLocalUser() {
                        try {
                            // super.getLocalUser() runs twice when a user exists; any failure,
                            // including one from getApplicationUserContext, becomes
                            // IllegalStateException.
                            return super.getLocalUser() != null ? super.<T>getLocalUser() : (T) getApplicationUserContext();
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                };
            }
        };
        // The configuration, workspace factory service and URL generator are set after
        // construction, before the executor is returned.
        executor.setConfiguration(configuration);
        executor.setWorkSpaceFactoryService(workspaces);
        executor.setUrlGenerator(urls);
        return executor;
    }

    /**
     * Cached default model repository, set by getRepository.
     */
    private MMRepositoryImpl repository;
    /** The cache of the repository's tree is made once in the process. */
    private static boolean davDataCacheLoaded;
}

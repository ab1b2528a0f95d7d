/*
 * Serves the server-side operations that remote clients call. It resolves a per-caller user
 * context from the thread's security context, looks up and connects to metadata repositories, and
 * generates SAS code for scoring, reporting, channel publishing and database function publishing.
 * It runs that code in a workspace session and stores the resulting log, listing and code back on
 * the task objects. Publishing to folders registers or updates MiningResult metadata objects,
 * keeping their columns and extensions in line with the project or model. init() pulls the
 * configuration templates from a DAV folder into a local temporary directory and loads them into
 * singleton template managers; uploads and deletions reload them. Per-caller user contexts and
 * repositories are cached in maps keyed by the security-context key, and each map is cleared once
 * it holds more than 50 entries.
 */
package com.ralnoro.analytics.modelmanager.server;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.ServerDef;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.text.Message;
import java.io.File;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.score.LogList;
import com.ralnoro.metadata.IdentityGroup;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.OMRIdentityGroup;
import com.ralnoro.services.information.metadata.OMRPerson;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import java.io.IOException;
import java.math.BigInteger;
import java.util.TreeSet;
import com.ralnoro.analytics.modelmanager.client.ExportedModel;
import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.dto.SASLibraryDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.server.teradata.CheckDatabaseInfo;
import com.ralnoro.analytics.modelmanager.server.teradata.GetCounter;
import com.ralnoro.analytics.modelmanager.server.teradata.ValidateUDFName;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.InformationServicesNavigationModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmiImpl;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.server.teradata.UpdateService;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.information.Factory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.ralnoro.analytics.modelmanager.core.AuditTrailManagerImpl;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.util.DAVUtility;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.entities.GUID;
import com.ralnoro.framework.commons.util.BuildInfo;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import java.io.ByteArrayInputStream;
import org.w3c.dom.Document;
import com.ralnoro.analytics.modelmanager.core.DAVDataCache;
import com.ralnoro.analytics.modelmanager.FolderTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplateFactory;
import com.ralnoro.analytics.modelmanager.ModelTemplateFactory;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.RepositoryGroup;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.KeywordFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.metadata.remote.AnalyticColumn;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.util.UsageVersion;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.user.SimpleUserIdentity;
import java.util.Date;
import java.util.Set;
import com.ralnoro.services.information.metadata.ColumnInterface;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;

/**
 *
 * The <code>RemoteModelManagementImpl</code> class contains the bulk of the
 * server methods called by clients.
 *
 */
public class RemoteModelManagementImpl  {

	private static final long serialVersionUID = 2L;

	/**
	 * The bundle name is the package of this class plus ".Resources", so the message bundle is
	 * looked up beside this class in the server package; every getRBString call below passes it.
	 */
	private static final String className = RemoteModelManagementImpl.class.getName();
	private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	/**
	 * Shared by all instances; it records debug traces of cache sizes and the errors that
	 * executeWithSession, init and the template loaders catch.
	 */
	private static Logger logger = Logger.getLogger(RemoteModelManagementImpl.className);


	/**
	 * Name of application
	 */
	public static final String MODEL_MANAGER = "SAS Model Manager";

	/**
	 * Name of the default repository, <code>SASManagementRepository</code>
	 */
	public static final String DEFAULT_REPOSITORY = "SASManagementRepository";

	/**
	 * <code>Person</code>
	 */
	public static final String PERSON = "Person";

	/**
	 * <code>IdentityGroup</code>
	 */
	public static final String ROLE = "IdentityGroup";

	/**
	 * <code>SoftwareComponent</code>
	 */
	public static final String SOFTWARE_COMPONENT = "SoftwareComponent";

	/**
	 *
	 * <code>MiningResults</code>
	 *
	 */
	public static final String MININGRESULTS = "MiningResults";

	/**
	 *
	 * <code>SMMData</code> SAS library used to store transient data
	 *
	 */
	final static String SMM_DATALIB = "SMMData";

	/**
	 * <code>false</code>
	 */
	private static boolean initialized = false;

	/**
	 * Key for the workspace sessions of each user.
	 */
	public static final String USER_WORKSPACE_SESSIONS_KEY = "com.ralnoro.analytics.modelmanager.server.USER_WORKSPACE_SESSIONS";

	public static final String DEFAULT_REPO = "ModelManagerDefaultRepo";
	public static final String TEMPLATE_CONFIG_HOME = "SBIP://"+DEFAULT_REPO+"/ConfigTemplates";
	public static final String TEMPLATE_EXT_FOLDER = TEMPLATE_CONFIG_HOME+"/ext";
	public static final String TEMPLATE_EXT_SASCODE_FOLDER = TEMPLATE_EXT_FOLDER+"/SASCode";

	/**
	 * <code>SASModelManagerRepoGroup</code>
	 */
	private static final String DEFAULT_REPO_GROUP = "SASModelManagerRepoGroup"; //RepoGroup

	/**
	 * <code>EMinerRepoGroup</code>
	 */
	private static final String EMINER_REPO_GROUP = "EMinerRepoGroup";

	/**
	 * <code>PublishRepoGroup</code>
	 */
	private static final String PUBLISH_REPO_GROUP = "PublishRepoGroup";
	/**
	 * <code>Analytics/ModelManager</code>
	 */
	private static final String PROFILE_NAMESPACE = "Analytics/ModelManager"; //Profile term
	/**
	 * Software component for the mid-tier
	 */
	private static final String SOFTWARE_COMPONENT_NAME = "Model Manager Mid-Tier 3.1";
	/**
	 * Service Component for Java Services
	 */
	private static final String JSVCS_SOFTWARE_COMPONENT_NAME = "Model Manager JavaSvcs 3.1";
	/**
	 * Service Component for Workflow
	 */
	private static final String WORKFLOW_SOFTWARE_COMPONENT_NAME = "Model Manager Workflow 3.1";
	/**
	 * <code>Repositories</code>
	 */
	private static final String REPOSITORIES_NAME = "Repositories"; //Profile word for group of repositories

	/**
	 * Input dataset shortcut name<code> MM_IDS</code>
	 */
	private static final String IDS_GROUP_NAME = "MM_IDS";
	/**
	 * Output dataset shortcut name<code> MM_ODS</code>
	 */
	private static final String ODS_GROUP_NAME = "MM_ODS";
	/**
	 * Model Performance dataset shortcut name<code> MM_RDS</code>
	 */
	private static final String RDS_GROUP_NAME = "MM_RDS";
	/**
	 * Test Dataset shortcut name<code> MM_TDS</code>
	 */
	private static final String TDS_GROUP_NAME = "MM_TDS";
	/**
	 * Training Dataset shortcut name<code> MM_NDS</code>
	 */
	private static final String NDS_GROUP_NAME = "MM_NDS";
	/**
	 * Publish Database IDS shortcut name <code> MM_PIDS</code>
	 */
	private static final String PIDS_GROUP_NAME = "MM_PIDS";
	/**
	 * Publish database ODS shortcut name<code> MM_PODS</code>
	 */
	private static final String PODS_GROUP_NAME = "MM_PODS";
	/**
	 * ModelName in metadata.
	 */
	private static final String EXTENSION_MODEL_NAME = "ModelName";
	/**
	 * Model Revision in metadata.
	 */
	private static final String EXTENSION_MODEL_REVISION = "ModelCodeRevision";
	/**
	 * Export Type in metadata.
	 */
	private static final String EXTENSION_EXPORT_TYPE = "ExportType";
	/**
	 * Model UUID in metadata.
	 */
	private static final String EXTENSION_MODEL_UUID = "ModelUUID";
	/**
	 * Project UUID in metadata.
	 */
	private static final String EXTENSION_PROJECT_UUID = "ProjectUUID";
	/**
	 * Project name in metadata.
	 */
	private static final String EXTENSION_PROJECT_NAME = "ProjectName";
	/**
	 * Version name in metadata.
	 */
	private static final String EXTENSION_VERSION_NAME = "VersionName";
	/**
	 * Is Champion Model in metadata.
	 */
	private static final String EXTENSION_ISCHAMPION = "IsChampionModel";
	/**
	 * Is From Default Version in metadata.
	 */
	private static final String EXTENSION_ISFROMDEFAULTVERSION = "IsFromDefaultVersion";
	/**
	 * ScoreTable in metadata.
	 */
	private static final String EXTENSION_SCORETABLE = "ScoreTable";
	/**
	 * ProjectEnabled in metadata.
	 */
	private static final String EXTENSION_PROJECTENABLED = "ProjectEnabled";
	/**
	 * Champion Model Ratio in metadata.
	 */
	private static final String EXTENSION_CHAMPIONMODELRATIO = "ChampionModelRatio";
	/**
	 * TrainTable in metadata.
	 */
	private static final String EXTENSION_TRAINTABLE = "TrainTable";
	/**
	 * String to identify a project export
	 */
	private static final String EXTENSION_PROJECT_EXPORT = "project";
	/**
	 * String to identify a model export
	 */
	private static final String EXTENSION_MODEL_EXPORT = "model";

	/**
	 * 
	 * Constants for function name validation results
	 */
	private static final int ValidateFunctionName = 0;
	/**
	 * These values match what validateUDFName returns, where they appear as literals: 0 unique, 1
	 * clash inside the application, 2 clash in the database, 3 SQL error while connecting, -1 any
	 * other connection error.
	 */
	private static final int DuplicateModelManagementName = 1;
	private static final int DuplicateTeradataFunctionName = 2;
	private static final int ValidateTeradataConnectionError = 3;
	private static final int ValidateFunctionNameError = -1;

	/**
	 * Each template manager is a singleton assigned by the matching load method during init() or a
	 * reload, so these fields are null until then; _modelTemplateManager can also be injected
	 * through setModelTemplateManager.
	 */
	private ReportTemplateManager _reportTemplateManager; //Methods for report definitions
	private ModelTemplateManager _modelTemplateManager; //Methods for model definitions
	private LifecycleTemplateManager _lifecycleTemplateManager;
	private FolderTemplateManager _folderTemplateManager;
	/**
	 * Set by init() from the App.AuditTrailDir setting, falling back to the user.home system
	 * property, and handed to the audit trail manager.
	 */
	private String auditFolder = null; //Audit folder location

	/**
	 * Assigned in init() as the local config directory plus SASCode and a trailing separator;
	 * loadFileFromAP appends a bare file name to it, so the trailing separator is required.
	 */
	private String _sascodeDirPath; //Directory where sas code is stored on the server
	/**
	 * These File handles point into the local temporary copy of the DAV template folders; the
	 * template factories read from them, and _extDirectory holds the user extensions that every
	 * template kind shares.
	 */
	private File _extDirectory;
	private File _reportTemplatesDirectory;
	private File _modelTemplatesDirectory;
	private File _lifecycleTemplatesDirectory;
	private File _folderTemplatesDirectory;
	/**
	 * Cache for getInDatabaseSupport: the database names found in the license-check log, filled on
	 * the first call and reused while databaseschecked is true.
	 */
	private List<String> databases = new ArrayList<String>();
	private boolean databaseschecked = false;
	/**
	 * Static, so every instance shares it; init() stores the absolute local template path here and
	 * getLocalMMConfigFolder exposes it, returning null before init().
	 */
	static private String localMMConfigFolder;
	/**
	 * Name of the subdirectory created under java.io.tmpdir that receives the templates downloaded
	 * from DAV.
	 */
	static private String TMPCONFIG = "_mm_config";
	/**
	 * The services below are injected through setters; getLocalUserContext passes the session
	 * services, the local user service and _securedUser to SecurityContextHelper, so all of them
	 * must be set before any user-facing call.
	 */
	private InformationServiceInterface _localInfoService;
	private UserServiceInterface _localUserService;
	private UserServiceInterface _remoteUserService;
	private SessionServiceInterface _localSessionService;
	private SessionServiceInterface _remoteSessionService;

	private UserContextInterface _securedUser;

	/**
	 * Used by executeWithSession to open a new workspace, by the logical server name read from
	 * configuration, for each run.
	 */
	private WorkspaceFactoryServiceInterface _workSpaceFactory;

	/**
	 * Used only by login() to obtain the service account's security context.
	 */
	private AuthenticationServiceInterface authenticationService;

	/**
	 * Supplies secure.userid and secure.password, which login() and moveFilesFromDavToLocal use as
	 * credentials and which init() also writes to the audit trail as the initializing user.
	 */
	private Properties environmentProperties;

	/**
	 * Source of the Java-services settings (logical workspace server name, audit folder and
	 * dashboard values) and of the workflow application registration.
	 */
	private ConfigurationServiceInterface configService;

	/**
	 * Caches one MMRepositoryImpl per security-context key; getRepository clears the whole map
	 * once it holds more than 50 entries, before adding a new one.
	 */
	private Map<String, MMRepositoryInterface> repoMap = new HashMap<String, MMRepositoryInterface>();

	/**
	 * Caches the user context per security-context key; getLocalUserContext explains the size
	 * rule.
	 */
	private HashMap<String, UserContextInterface> localUserContextMap = new HashMap<String, UserContextInterface>();

	/**
	 * environmentProperties must hold the service credentials before init(), login() or any DAV
	 * download runs.
	 */
	public void setEnvironmentProperties(Properties enviromentProps) {
		this.environmentProperties = enviromentProps;
	}

	public void setConfigurationService(ConfigurationServiceInterface c) {
		this.configService = c;
	}

	/**
	 * loadModelTemplates replaces whatever is injected here with the singleton manager during
	 * init() and on reloads.
	 */
	public final void setModelTemplateManager(ModelTemplateManager modelTemplateManager) {
		this._modelTemplateManager = modelTemplateManager;
	}

	/**
	 * Construct a RemoteModelManagementImpl instance.
	 */
	public RemoteModelManagementImpl() {
	}

	/**
	 * Construct a RemoteModelManagementImpl instance for a secured user.
	 *
	 * @param securedUser Secure context for the user
	 * @param localInfoService Information service for the user
	 *
	 */
	public RemoteModelManagementImpl(UserContextInterface securedUser, InformationServiceInterface localInfoService) {
		// Only these two fields are set here; the remaining services still have to be injected
		// through the setters before use.
		this._securedUser = securedUser;
		this._localInfoService = localInfoService;
	}

	//Repository methods

	/**
	 * Get all the model repositories that a user is authorized to read.
	 *
	 *
	 * @return List of model repositories
	 * @throws ServiceException Server exception
	 * @throws IllegalStateException Invalid state situation
	 * @throws RemoteException service, marshalling exceptions
	 */
	public List getMMRepositories() throws ServiceException, IllegalStateException, RemoteException {
		// The list holds a single element, the cached default repository, because
		// getMMRepositories(userContext) adds exactly getRepository() and nothing else.
		UserContextInterface userContext = getLocalUserContext();
		return getMMRepositories(userContext);
	}

	/**
	 * Get all of the repositories that are under the <code>SASModelManagerRepoGroup</code> 
	 * . This is the repository group that registered by SAS Model Manager. <br> <br> This are the
	 * only repositories that are valid to be used when storing model, project,
	 * or versions with SAS Model Manager.
	 *
	 *
	 * @return List of RepositoryDef
	 * @throws ServiceException Server exception, Repository group is not setup
	 * in metadata
	 * @throws RemoteException service, marshalling exceptions
	 */
	public List getRepositoryDefs() throws ServiceException, RemoteException {
		// getRepositoryDefs fails with the not-defined message when the group is missing;
		// otherwise it keeps only the repository definitions whose names occur in the group's
		// member names.
		return getRepositoryDefs(DEFAULT_REPO_GROUP);
	}

	/**
	 * Get all of the repositories that are under the <code>EMinerRepoGroup</code>
	 * . This is the repository group that registered by SAS Enterprise Miner. <br> <br> These are the
	 * only repositories that exist SAS Enterprise Miner nodes.
	 *
	 *
	 * @return RepositoryDef array
	 * @throws ServiceException Server exception, Repository group is not setup
	 * in metadata
	 * @throws RemoteException service, marshalling exceptions
	 */
	public RepositoryDef[] getEMRepositoryDefs() throws ServiceException, RemoteException {
		List list = getRepositoryDefs(EMINER_REPO_GROUP);
		// The lookup returns a raw List; passing a zero-length array lets toArray allocate a
		// RepositoryDef array of the right size.
		return (RepositoryDef[]) (RepositoryDef[]) list.toArray(new RepositoryDef[0]);
	}

	/**
	 * Get all of the repositories that are under the <code>PublishRepoGroup</code>
	 * . This is the repository group that registered by SAS Model Manager. <br> <br>These are the
	 * only repositories that exist SAS Model Manager nodes are allowed to.
	 *
	 *
	 * @return RepositoryDef array
	 * @throws ServiceException Server exception, Repository group is not setup
	 * in metadata
	 * @throws RemoteException service, marshalling exceptions
	 */
	public RepositoryDef[] getPublishRepositoryDefs() throws ServiceException, RemoteException {
		// Same lookup as getEMRepositoryDefs, run against the publish repository group.
		List list = getRepositoryDefs(PUBLISH_REPO_GROUP);
		return (RepositoryDef[]) (RepositoryDef[]) list.toArray(new RepositoryDef[0]);
	}

	/**
	 * Get top level folders for passed in repository
	 *
	 *
	 * @param repoDef Specified repository
	 * @return List of Top level folders
	 * @throws RemoteException service, marshalling exceptions
	 * @throws ServiceException Server exception
	 */
	public List getBIPRootFolders(RepositoryDef repoDef) throws ServiceException, RemoteException {
		// A null repoDef skips the connection entirely and yields an empty list.
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();
		OMIRepositoryInterface repo = null;
		
		if (repoDef != null) {

			try {

				// Connection failures are split by root cause: an AuthorizationException root
				// becomes an AuthorizationException with the warning text, anything else a
				// ServiceException with the error text, both naming the repository.
				repo = (OMIRepositoryInterface) info.connect(userContext, repoDef);

			} catch (ServiceException e) {
				if (e.getRootException() instanceof AuthorizationException) {
					throw new AuthorizationException(Message.format((String) ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), repoDef.getName()));
				} else {
					throw new ServiceException(Message.format((String) ResourceBundleHandler.getRBString("modelrepo.errors.failed.to.connect.fmt.txt", resourceBundleName), repoDef.getName()));
				}

			}
			
			// A null connection is reported the same way as an authorization failure.
			if (repo == null)
				throw new AuthorizationException(Message.format((String) ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), repoDef.getName()));

			if (!(repo instanceof OMIRepositoryInterface))
				throw new ServiceException(Message.format((String) ResourceBundleHandler.getRBString("rmmi.must.be.sas.repos.fmt.txt", resourceBundleName), repoDef.getName()));
			                                                                                                        
			
			// Root folders are read from the repository connected with the caller's user context.
			return (repo).getRootFolders();
		}
		return new ArrayList();
	}

	/**
	 *
	 * Check to see if a <code> Model Mining Results</code> already exists in a
	 * repository
	 *
	 * @param sbip for model mining results
	 * @return If mining model exists returns <code> Model Mining Results</code>
	 * otherwise <code>null</code>
	 * @throws ServiceException Server error
	 * @throws RemoteException on error
	 */
	public MiningResults getExistingMiningModel(String sbip) throws ServiceException, RemoteException {

		// The path is resolved first only to test that it exists and to take its repository id;
		// the mining results are then fetched by that id through a ModelRepositoryImpl for the AP
		// server (null ServerDef) and the repository named in the path.
		UserContextInterface userContext = getLocalUserContext();

		InformationServiceInterface infoService = getInformationService();
		MetadataInterface miningObj = infoService.getObjectByPath(userContext, new PathUrl(sbip));

		if (miningObj != null) {
			String repoID = miningObj.getReposId();
			ModelRepositoryImpl modelRepo = getModelRepository((ServerDef) null, sbip);
			return (MiningResults) modelRepo.getMiningResultsByID(repoID);
		}
		// A path that resolves to nothing yields null rather than an exception.
		return null;
	}

	/**
	 * Return a model folder (or subfolder) given the folders SBIP path
	 *
	 * @param sbip metadata SBIP for folder
	 * @return Folder interface for folder
	 * @throws ServiceException Server exception
	 * @throws RemoteException service, marshalling exceptions
	 */
	public FolderInterface getFolder(String sbip) throws ServiceException, RemoteException {
		// The resolved object is cast without a type check, so a path naming a non-folder raises
		// ClassCastException, while a path that resolves to nothing returns null.
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();

		PathUrl pathUrl = new PathUrl(sbip);
		MetadataInterface parentFolder = info.getObjectByPath(userContext, pathUrl);

		return (FolderInterface) parentFolder;
	}

	/**
	 * Unlike getFolder, the resolved object is returned without a cast, so any metadata type can
	 * be fetched by path.
	 */
	public MetadataInterface getMetadata(String sbip) throws RemoteException, ServiceException {
		// resolve the object to rehydrate it.
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();

		PathUrl pathUrl = new PathUrl(sbip);
		return info.getObjectByPath(userContext, pathUrl);
	}

	/**
	 * Retrieve an array of EMModelGroups based on the repository definition.
	 *
	 * Note - This may need to be optimized as it will pull all groups even if
	 * they are empty.
	 *
	 * @param repoDef Model Repository Id to query.
	 *
	 * @return Array of EMModelGroups representing existing Model Groups in a
	 * repository.
	 *
	 * @throws ServiceException exception if we were unable to query the
	 * repository
	 * @throws RemoteException service, marshalling exceptions
	 */
	public EMModelGroup[] getExistingModelGroups(RepositoryDef repoDef) throws ServiceException, RemoteException {
		try {
			// A null repoDef makes getModelRepository use the AP repository; a null result, for
			// example when the caller has no identity for that domain, yields an empty array.
			ModelRepositoryImpl modelRepo = getModelRepository(repoDef);

			if (modelRepo != null) {
				EMModelGroup[] mGroups = modelRepo.getModelGroups();
				return mGroups;
			}
			return new EMModelGroup[0];
		} catch (ServiceException e) {
			e.printStackTrace();
			throw e;
		}
	}

	//Execution methods

	/**
	 * Executes a scoring task.
	 *
	 * @param task Scoring task to run
	 * @return Execution results
	 * @throws ServiceException Server exception
	 * @throws RemoteException service, marshalling exceptions
	 */
	public ExecutionResultsImpl execute(ScoringTaskInterface task) throws ServiceException, RemoteException {
		// The output data-set map must be non-empty before anything else is read; an unmapped task
		// fails with IllegalStateException, and nothing is executed or recorded.
		Map<String, String> outputMap = task.getOutputDSMap();
		if (outputMap == null || outputMap.isEmpty()) {
			throw new IllegalStateException(RB.getStringResource("scoring.not.mapped.txt"));
		}
		UserContextInterface userContext = getLocalUserContext();

		// Parent project and version supply the fallback default tables when the task scores more
		// than one model.
		ProjectInterface parentProject = ((MMFolderInterface) task).findParentProject();
		VersionInterface parentVersion = ((MMFolderInterface) task).findParentVersion();

		List<AnalyticalModelInterface> models = task.getModels();

		String ids = "";
		String ods = "";
		String rds = "";
		String tds = "";
		String nds = "";
		// Default tables come from one of three places: a single model's own defaults, the
		// version's defaults when every model shares the task's parent version, or else the
		// project's defaults. For an empty model list the loop never runs, so the version's
		// defaults are used.
		if (models.size() == 1) {
			AnalyticalModelInterface model = models.get(0);
			ids = model.getDefaultScoringTaskInputTable(true);
			ods = model.getDefaultScoringTaskOutputTable(true);
			rds = model.getDefaultPerformanceTable(true);
			tds = model.getDefaultTestTable(true);
			nds = model.getDefaultTrainTable(true);
		} else {


			boolean tryToGetFromVersion = true;

			for (Iterator<AnalyticalModelInterface> iter = models.iterator(); iter.hasNext();) {
				AnalyticalModelInterface model = iter.next();
				VersionInterface parent = model.findParentVersion();
				// Versions are compared by entity key; the first model from another version stops
				// the scan and switches to the project defaults.
				if (!parentVersion.getEntityKey().equals(parent.getEntityKey())) {
					tryToGetFromVersion = false;
					break;
				}
			}

			if (tryToGetFromVersion) {
				ids = parentVersion.getDefaultIDS(true);
				ods = parentVersion.getDefaultODS(true);
				rds = parentVersion.getDefaultRDS(true);
				tds = parentVersion.getDefaultTDS(true);
				nds = parentVersion.getDefaultNDS(true);
			} else {
				ids = parentProject.getDefaultIDS();
				ods = parentProject.getDefaultODS();
				rds = parentProject.getDefaultRDS();
				tds = parentProject.getDefaultTDS();
				nds = parentProject.getDefaultNDS();
			}

		}
		StringBuffer buf = new StringBuffer();
		// The multicast values come from system properties; when one is unset, Java string
		// concatenation writes the word null into the macro.
		buf.append("%let _MM_MulticastAddress=" + getMulticastAddress() + ";\n");
		buf.append("%let _MM_MulticastPort=" + getMulticastPort() + ";\n");
		buf.append("%let _MM_ModelID=%str(" + task.getModelId() + ");\n");
		// Each call emits a LIBNAME statement plus a data-set macro and a library macro; an empty
		// table name produces empty macro assignments instead, as generateDataMacroCode shows.
		buf.append(generateDataMacroCode(ids, "_MM_InputDS", "_MM_InputLib"));
		buf.append(generateDataMacroCode(ods, "_MM_OutputDS", "_MM_OutputLib"));
		buf.append(generateDataMacroCode(rds, "_MM_PerformanceDS", "_MM_PerformanceLib"));
		buf.append(generateDataMacroCode(tds, "_MM_TestDS", "_MM_TestLib"));
		buf.append(generateDataMacroCode(nds, "_MM_TrainDS", "_MM_TrainLib"));

		ScoringTaskType scType = task.getScoringTaskExecutionType();
		String scIDS = task.getInputDSName();
		// The task's explicit library name wins; when it is blank, the library name is taken from
		// the PhysicalTable metadata object whose id is the input data-source key.
		String tempLibName = task.getInputLibraryName();
		if (tempLibName == null || tempLibName.length() < 1) {
			String inputDSKey = task.getInputDSKey();
			tempLibName = retrieveDatasourceLibname(inputDSKey);

		}

		String scODS = task.getOutputDSName();
		// Production tasks redefine _MM_InputDS and _MM_OutputDS after the defaults above, and a
		// later %let replaces an earlier one, so the task's own tables take effect. The null
		// library macro suppresses a second library assignment.
		if (scType == ScoringTaskType.PRODUCTION) {
			buf.append(generateDataMacroCode(tempLibName + "." + scIDS, "_MM_InputDS", null));
			tempLibName = task.getOutputLibraryName();
			if (tempLibName == null || tempLibName.length() < 1) {
				String outputDSKey = task.getOutputDSKey();
				tempLibName = retrieveDatasourceLibname(outputDSKey);
			}
			buf.append(generateDataMacroCode(tempLibName + "." + scODS, "_MM_OutputDS", null));

		} else {
			// Non-production runs read only the first obs rows of the input: a library with libref
			// L, data set cust and obs 100 give %let _MM_InputDS=L.cust(obs=100); the output is
			// written to the task's DAV folder through the SMMDavT library.
			String obs = task.getNumberOfObs();
			SASLibraryInterface lib = getSASLibraryInterface(tempLibName + "." + scIDS);
			String libref = lib.getLibref();
			buf.append("\n" + lib.generateLibref());
			buf.append("%let _MM_InputDS=" + libref + "." + scIDS + "(obs=" + obs + ");\n");

			buf.append(Utility.getWebdavLibStatement(task, "SMMDavT", true, false));
			// SAS macro variable names are case-insensitive, so _MM_OutputDs here replaces the
			// _MM_OutputDS value set above.
			buf.append("%let _MM_OutputDs=SMMDavT." + scODS + ";\n");

		}


		// The code built so far is taken out and the buffer rebuilt, so that the task-directory
		// macro comes first, then the generated macros, then the task's own code.
		String prePreCode = buf.toString();
		// the task directory macro is placed ahead of the rest of the generated code
		String taskPath = "\n%let _MM_TaskDir=%nrstr(" + ((MMFolderInterface) task).getEntityURL() + ");\n";

		buf.delete(0, buf.length());
		buf.append(taskPath);
		buf.append(prePreCode);

		buf.append(task.generateCode());
		

		// The executable copy carries the real credentials macro (false); the copy stored
		// afterwards uses the masked form (true), so taskCode.sas does not hold the password.
		String withPassword = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()), false);

		String code = withPassword + buf.toString();

		// execute opens a new workspace session and closes it before returning, so these results
		// carry only the log and listing text and the error flags.
		ExecutionResultsImpl executionResults = execute(code, true);
		// hist on task and generate file
		((MMFolderInterface) task).addHistory(ResourceBundleHandler.getRBString("execute.txt", resourceBundleName), com.ralnoro.text.Message.format((String) ResourceBundleHandler.getRBString("rmmi.execute.sas.code.fmt", resourceBundleName), ((MMFolderInterface) task).getName()));

		// regenerate the code without the password before storing it
		withPassword = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()), true);
		code = withPassword + buf.toString();

		// Log and listing are stored only when non-empty, while the masked code is stored on every
		// run.
		String sasLog = executionResults.getSASLog();
		String sasList = executionResults.getSASOutput();
		if (sasLog != null && sasLog.length() > 0) {
			((MMFolderInterface) task).addTextFile(new ReaderAdapter(new StringReader(executionResults.getSASLog())), "taskCode.log", true);
		}
		if (sasList != null && sasList.length() > 0) {
			((MMFolderInterface) task).addTextFile(new ReaderAdapter(new StringReader(executionResults.getSASOutput())), "taskCode.lst", true);
		}
		((MMFolderInterface) task).addTextFile(new ReaderAdapter(new StringReader(code)), "taskCode.sas", true);

		return executionResults;
	}


	public ExecutionResultsImpl execute(ReportingTaskInterface task) throws ServiceException,RemoteException {
		//save generated code in task
		//execute the code
		//save log
		//save output if any
		UserContextInterface userContext = getLocalUserContext();
		// One row per model with five columns in a fixed order: input, output, performance, test
		// and train macro code, matching the macro names passed to generateDataMacroCode.
		List models = task.getModels();	
		int modelsSize = models.size();
		String [][] dsInfo = new String[modelsSize][5];
		
		String ids = "";
		String ods = "";
		String rds = "";
		String tds = "";
		String nds = "";
		int ndx = 0;
		Iterator iter = models.iterator();
		while (iter.hasNext()){
			com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface model = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)iter.next();
			ids = model.getDefaultScoringTaskInputTable(true);
			ods = model.getDefaultScoringTaskOutputTable(true);
			rds = model.getDefaultPerformanceTable(true);
			tds = model.getDefaultTestTable(true);
			nds = model.getDefaultTrainTable(true);
			
			dsInfo[ndx][0] = generateDataMacroCode(ids, "_MM_InputDS", "_MM_InputLib");
			dsInfo[ndx][1] = generateDataMacroCode(ods, "_MM_OutputDS", "_MM_OutputLib");
			dsInfo[ndx][2] = generateDataMacroCode(rds, "_MM_PerformanceDS", "_MM_PerformanceLib");
			dsInfo[ndx][3] = generateDataMacroCode(tds, "_MM_TestDS", "_MM_TestLib");
			dsInfo[ndx][4] = generateDataMacroCode(nds, "_MM_TrainDS", "_MM_TrainLib");
			ndx++;
		}
		
		// The task reads dsInfo when it generates its code, so it has to be set before
		// generateCode is called.
		task.setDSInfo(dsInfo);
		StringBuffer buf = new StringBuffer();
		buf.append(task.generateCode());
	// for the stored version, replace password with bogus password
		String code = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()),true) + buf.toString();
		((MMFolderInterface)task).addTextFile(new ReaderAdapter(new StringReader(code)),"taskCode.sas", true);
	// send executable version w/actual password
		code = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()),false)+buf.toString();
		ExecutionResultsImpl executionResults =  execute(code, true);
// for record keeping purposes, show the command, and store the log and list if not null
		((MMFolderInterface)task).addHistory(RB.getStringResource("execute.txt"), Message.format(RB.getResources(), "rmmi.execute.sas.code.fmt", ((MMFolderInterface) task).getName()));
		String sasLog = executionResults.getSASLog();
		String sasList = executionResults.getSASOutput();
		
		if (sasLog != null && sasLog.length() > 0 ){
			((MMFolderInterface)task).addTextFile(new ReaderAdapter(new StringReader(executionResults.getSASLog())),"taskCode.log",true);
		}
		if (sasList != null && sasList.length() > 0 ){
			((MMFolderInterface)task).addTextFile(new ReaderAdapter(new StringReader(executionResults.getSASOutput())),"taskCode.lst",true);
		}

		return executionResults;
	}

	public String getUserDisplayName() throws ServiceException,RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		// Uses the display name of the person tied to the cached user context; getUserPersonName
		// below returns that identity's name instead.
		return userContext.getPerson().getDisplayName();
	}

	public String getUserPersonName() throws ServiceException,RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		IdentityInterface identity = userContext.getPerson();
		return identity.getName();
	}

	/**
	 * Execute SAS code in a new SAS Workspace session and close the session afterwards.
	 * @param code String containing the SAS code
	 * @param isListingNeeded boolean true to request the listing results
	 * @return ExecutionResults from the execution
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public ExecutionResultsImpl execute(
		String code,boolean isListingNeeded) throws ServiceException,RemoteException
	{
		// The session opened by executeWithSession is closed once log and listing are captured in
		// the results; callers that need the workspace afterwards call executeWithSession
		// directly.
		ExecutionResultsImpl results = executeWithSession(code, isListingNeeded);
		results.closeSession();
		return results;
	}

	public ExecutionResultsImpl executeWithSession(String code, boolean isListingNeeded) throws ServiceException,RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		// like execute, but the workspace session stays open in the results
		String withPassword = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()),false);
		
		String sasLog = "";
		String sasOut= "";
		boolean sasHasError = false;
		boolean workspaceHasError = false;
		StringBuffer buf = new StringBuffer();
		buf.append(withPassword);
		buf.append(code);
					
		WorkspaceServiceInterface workspace  = null;
		LanguageServiceInterface languageService = null;
		
		try
		{

			// A new workspace is created for each call, by the logical name read from
			// configuration; getLogicalWorkspaceServerName throws RuntimeException when that
			// setting is missing, and the Throwable catch below handles that like any other
			// failure.
			workspace = _workSpaceFactory.newWorkspaceByLogicalName(getLogicalWorkspaceServerName());	
			languageService = workspace.getLanguageService(null);

			// Submit the code
			SubmitType submit = new SubmitType();
			submit.setSourceLine(buf.toString());
			languageService.submit(submit);

			// Get the LOG
			
			FlushLinesInputType flushLinesRequest = new FlushLinesInputType();
			// Requesting Integer.MAX_VALUE lines asks for the whole log in a single flush; the
			// same request object is reused for the listing.
			flushLinesRequest.setNumLinesRequested(BigInteger.valueOf(Integer.MAX_VALUE));
			
			LinesResponseType linesResponse = null;
			linesResponse =
				languageService.flushLogLines(flushLinesRequest);
					
			LogList log = new LogList(linesResponse);	
			sasLog = log.getLogText();
			// sasHasError reflects errors found in the SAS log, while workspaceHasError marks a
			// failure to reach or drive the workspace; the results keep both separately.
			sasHasError = log.containsErrors();	
			
			// Get the LIST
					
			linesResponse =
				languageService.flushListLines(flushLinesRequest);
			
	
			LogList list = new LogList(linesResponse);
			sasOut = list.getLogText();
									
		}
		catch (GeneralServiceExceptionHolder e)
		{
			workspaceHasError = true;
			logger.error("",e);
		}
		catch (IllegalArgumentExceptionHolder e)
		{
			workspaceHasError = true;
			logger.error("",e);
		}
		catch (MissingIdentityForDomainException e)
		{
			workspaceHasError = true;
			logger.error("",e);
		}
		catch (ConnectionExceptionHolder e)
		{
			workspaceHasError = true;
			logger.error("",e);
		}
		catch (Throwable t)
		{
			// Because of this catch, every failure, runtime errors included, is logged and turned
			// into workspaceHasError instead of propagating; log and listing stay empty strings
			// for whatever was not read.
			workspaceHasError = true;
			logger.error("",t);
		}
		// The results are built even after a failure, with a workspace or language service that
		// may be null, so callers have to check the error flags before using the session.
		ExecutionResultsImpl results = 
			new ExecutionResultsImpl(workspace, languageService, sasLog, sasOut, sasHasError, workspaceHasError);	

		return results;
	}

	/**
	 * Retrieve OMR using its ID property
	 * @param id the universal unique identifier
	 * @return MetadataInterface corresponding to the specific object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MetadataInterface getObjectByID(String id) throws RemoteException, ServiceException{
		
		UserContextInterface userContext = getLocalUserContext();
		// Searches the server named METASERVER by Id and returns the first match; an empty or null
		// result raises RuntimeException rather than returning null.
		ServerInterface server = locateAPServer(userContext);
		
		Filter filter = new Filter("Id",0,id);
		List<MetadataInterface> list = server.search(filter);
		if (list != null && list.size() >= 1){
			return list.get(0);
		}
		throw new RuntimeException("The object was not found!");
	}

	/**
	 * Publishes a project without a repository definition or parent folder.
	 * @param task the task to publish
	 * @throws com.ralnoro.services.ServiceException if something goes wrong
	 * @throws RemoteException a remote exception
	 * @return the new metadata interface
	 */
	public com.ralnoro.services.information.metadata.MetadataInterface publish(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface task) throws com.ralnoro.services.ServiceException, RemoteException{
		
		// Delegates with no repository definition and no parent folder.
		return publish(task, null, null);
	}

	/**
	 * Copy an object from a repository and place in a bip path
	 * @param task
	 * @param repoDef
	 * @param bipParent
	 * @return MetadataInterface
	 * @throws com.ralnoro.services.ServiceException
	 * @throws RemoteException
	 */
	public com.ralnoro.services.information.metadata.MetadataInterface publish(final ProjectInterface task,
																		final RepositoryDef repoDef,
																		final FolderInterface bipParent) throws com.ralnoro.services.ServiceException, RemoteException{
		
		MetadataInterface obj = null;
		
		if (task == null){
			throw new IllegalArgumentException(ResourceBundleHandler.getRBString("rmmi.must.be.project.interface.txt",resourceBundleName));
		}
		UserContextInterface userContext = getLocalUserContext();
		final InformationServiceInterface info = getInformationService();
		
		PathUrl folderUrl = bipParent.getPathUrl();
		String target = "SBIP://"+folderUrl.getRepository()+folderUrl.getDisplayPath(); 

		String targetSBIP = target+"/"+task.getName()+"("+"MiningResults"+")";
		// Only the default scoring version's champion is published; without a default version
		// InformationException is thrown, and a champion whose score code type is SAS Program is
		// rejected.
		VersionInterface track = task.getDefaultScoringVersion();

		if (track == null){
			String msg = ResourceBundleHandler.getRBString("publish.error.nodefaulttrack.txt",resourceBundleName);
			throw new InformationException(msg);
		}
		com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface model = track.getChampionModel();	
		
		if (model.getScoreCodeType().equalsIgnoreCase("SAS Program")){
			throw new InformationException(ResourceBundleHandler.getRBString("publish.info.sasprogrammodel.txt",resourceBundleName));
		}
		
		RepositoryInterface repo = null;
		// With a repository definition, the project is registered there after the same connection
		// checks as getBIPRootFolders; without one, it goes to the parent folder's repository.
		if (repoDef != null){
			try {
				repo = info.connect(userContext, repoDef);
			} catch (ServiceException e) {
				if (e.getRootException() instanceof com.ralnoro.analytics.modelmanager.core.AuthorizationException){
					throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt",resourceBundleName),
							repoDef.toString()));
				}
				throw new InformationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.errors.failed.to.connect.fmt.txt", resourceBundleName),
																repoDef.toString()));
			}
		
			if (repo == null){
				throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt",resourceBundleName),
						repoDef.toString()));
			}
			
			if (!(repo instanceof OMIRepositoryInterface)){
				throw new InformationException(Message.format(ResourceBundleHandler.getRBString("rmmi.must.be.sas.repos.fmt.txt",resourceBundleName),repoDef.getName()));
			}
			// false selects the score code rather than the UDF code for the mining result.
			obj = publishMTToOMR(task,(OMIRepositoryInterface) repo,false,targetSBIP);
		}else{
			obj = publishMTToOMR(task,(OMIRepositoryInterface) bipParent.getRepository(),false,targetSBIP);
		}		
		// after success, attach to the appropriate bip folder
		
		if (bipParent != null){
			
			String name = task.getName();
			String type = obj.getType();
			
			try {
				// The object is attached only when the folder has no item with the same name and
				// type; on failure the pending changes on the folder's server are discarded before
				// the exception is rethrown.
				if (!bipParent.hasDuplicate(name, type)){
					bipParent.addItem(obj);
					bipParent.update();
					bipParent.refresh();
				}
				
			} catch (ServiceException e) {
				bipParent.getRepository().getServer().clearPendingChanges(true);	
				throw e;
				
			} 
			
			// write out history that the task was published
			String msg = Message.format(ResourceBundleHandler.getRBString("publish.info.attachfolder.txt",resourceBundleName),obj.getName(), targetSBIP);	
			task.addHistory(ResourceBundleHandler.getRBString("publish.txt",resourceBundleName), msg);
		}

		return obj;
	}

	/**
	 * Copy an object from a repository and place in a bip path
	 * @param model
	 * @param repoDef
	 * @param bipParent
	 * @return MetadataInterface
	 * @throws com.ralnoro.services.ServiceException
	 * @throws RemoteException
	 */
	synchronized public com.ralnoro.services.information.metadata.MetadataInterface publish(final com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface model,
																						final RepositoryDef repoDef,
																						final FolderInterface bipParent) throws com.ralnoro.services.ServiceException, RemoteException{
		// An empty sbip is passed on, so publishToOMR finds no slash and leaves the mining result
		// name empty.
		return publish(model,repoDef,bipParent,"");
	}

	/**
	 * Publish a model, a reporting task or a version's champion model to a channel
	 * and record the outcome in the object's history.
	 * @param publishObject an object to be published if applicable
	 * @param channel
	 * @return ExecutionStatus the final status information.
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws ModelValidationException
	 * @throws IOException 
	 */
	public com.ralnoro.analytics.modelmanager.ExecutionStatus publish(
		MMFolderInterface publishObject, ChannelInterface channel, String desc, Map nameValues, boolean content) throws ServiceException,RemoteException, ModelValidationException, IOException 
	{
		com.ralnoro.analytics.modelmanager.ExecutionStatus status = null;
		try 
		{
			// Dispatch by runtime type: models and reporting tasks are published directly, a
			// version publishes its champion, and anything else produces an error status without
			// running any code.
			if (publishObject instanceof AnalyticalModelInterface){
				status = publishModelUseSas((AnalyticalModelInterface) publishObject, channel, desc, nameValues, content);
			}else if (publishObject instanceof ReportingTaskInterface){
				status = publishReportUseSas((ReportingTaskInterface) publishObject, channel, desc, nameValues, content);
			}else if (publishObject instanceof VersionInterface){
				AnalyticalModelInterface model = ((VersionInterface) publishObject).getChampionModel();
				// A version without a champion leaves status null, which is then recorded as a
				// failed publish and returned as null.
				if (model != null){
					status = publishModelUseSas(model, channel, desc, nameValues, content);
				}
			}else 
				status  = new ExecutionStatus(ResourceBundleHandler.getRBString("publish.error.destination.txt",resourceBundleName),true);

			// The history entry records success or failure for every dispatch, with the object's
			// name and the channel's name and URL.
			String msg = "";
			if (status == null || status.hasError()){
				msg = Message.format(ResourceBundleHandler.getRBString("publish.error.log.txt",resourceBundleName),publishObject.getName(),channel.getName(),channel.getEntityURL());
			}else{
				msg = Message.format(ResourceBundleHandler.getRBString("publish.info.log.txt",resourceBundleName),publishObject.getName(),channel.getName(),channel.getEntityURL());			
			}
			publishObject.addHistory(ResourceBundleHandler.getRBString("publish.txt",resourceBundleName),msg);

			return status;
		} catch (TransportException e) {
			throw new ServiceException(e.getLocalizedMessage());
		}catch (ServiceException e) 
		{
			e.printStackTrace();
			throw e;
		}
	}

	public List<ChannelInterface> getChannels() throws ServiceException ,RemoteException{
		UserContextInterface userContext = getLocalUserContext();	
		try 
		{		
			// ITChannel objects are searched in the AP repository; a ServiceException is printed
			// and yields an empty list instead of propagating.
			OMIRepositoryInterface infoRepo = locateAPRepository(userContext);
			Filter filter = new Filter();
			filter.setType("ITChannel");

			List<ChannelInterface> rtnVal = infoRepo.search(filter);

			return rtnVal;
		} catch (ServiceException e) {
			e.printStackTrace();
			return new ArrayList<ChannelInterface>();
		}
	}

	/**
	 * getPersons returns the Person objects of the metadata repository
	 * @return List containing only the Person objects.
	 */
	@SuppressWarnings({
			"unchecked"
	})
	public List<PersonInterface> getPersons() throws RemoteException,com.ralnoro.services.ServiceException {
		// getOMRList searches the AP repository by type; the cast to the element type is
		// unchecked.
		return (List<PersonInterface>) getOMRList("Person");
	}

	/**
	 * return the members of the mdlmgrlcparticipantusage group
	 * @return {@link List} of {@link IdentityInterface} objects
	 */
	@SuppressWarnings({
			"unchecked","rawtypes"
	})
	public List<? extends IdentityInterface> getParticipants() throws com.ralnoro.services.ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
 		// The participants group must exist exactly once by name; zero or several matches both
 		// raise ServiceException reporting the count.
 		Filter filter = new Filter("Name", 0, "mdlmgrlcparticipantusage");
 		filter.setType("IdentityGroup");
 		RepositoryInterface repo = locateAPRepository(userContext);
 		List groups = repo.search(filter);
 		if (groups.size() != 1){
 			throw new com.ralnoro.services.ServiceException(Message.format(ResourceBundleHandler.getRBString("rmmi.more.than.one.group.fmt.txt",resourceBundleName),"mdlmgrlcparticipantusage", groups.size()));
 		}
 		
 		IdentityGroupInterface role = (IdentityGroupInterface)groups.get(0);
 		List<IdentityInterface> members = role.getMembers();
 		return members;
	}

	public List<String> getModelAlgorithms() throws RemoteException, ServiceException {
		return UUIDInfoImpl.getInstance().getModelAlgorithms();
	}

	public List<String> filterParticipantsOnType(List<String> participants, String type) throws com.ralnoro.services.ServiceException, RemoteException{
		
		// Keeps the participants who belong to the approver group when type is Approvers,
		// otherwise to the assignee group. Results follow the group's member order: participants
		// [a, b, c] with members [c, a] give [c, a]. When none match, the original list is
		// returned unchanged.
		UserContextInterface userContext = getLocalUserContext();
 		Filter filter = new Filter("Name", 0, "Approvers".equals(type) ? "mdlmgrlcapproverusage" : "mdlmgrlcassigneeusage");
 		filter.setType("IdentityGroup");
 		RepositoryInterface repo = locateAPRepository(userContext);
 		List groups = repo.search(filter);
 		if (groups.size() != 1){
 			throw new com.ralnoro.services.ServiceException(Message.format(ResourceBundleHandler.getRBString("rmmi.more.than.one.group.fmt.txt",resourceBundleName),"Approvers".equals(type) ? "mdlmgrlcapproverusage" : "mdlmgrlcassigneeusage", groups.size()));
 		}
 		
 		List<String> rtnVal = new ArrayList<String>();
 		IdentityGroupInterface role = (IdentityGroupInterface)groups.get(0);
 		List<IdentityInterface> members = role.getMembers();
 		for (IdentityInterface identity: members){
 			// The break stops at the first equal participant, so repeated names in participants
 			// add one copy per matching member.
 			for (String name : participants){
 				if (name.equals(identity.getName())){
 					rtnVal.add(name);
 					break;
 				}
 			}
 		}
 		
 		if (rtnVal.isEmpty()){
 			return participants;
 		}
		
		return rtnVal;
	}

	/**
	 * getIdentityGroups returns the IdentityGroup objects of the metadata repository.
	 * @return List of IdentityGroup objects.
	 * @throws RemoteException
	 * @throws com.ralnoro.services.ServiceException if something goes wrong
	 */
	@SuppressWarnings({
			"unchecked"
	})
	public List<IdentityGroup> getIdentityGroups() throws RemoteException, com.ralnoro.services.ServiceException {
		
 		// Same search as getPersons with type IdentityGroup; the caller's element type is not
 		// checked.
 		return (List<IdentityGroup>) getOMRList("IdentityGroup");
 		
	}

	public String getUserName() {
		return "";
	}

	/**
	 * take a list of names and try to find a corresponding user
	 * in the SAS repository
	 * @param names
	 * @throws RemoteException
	 * @return list of names that are not found in the repository
	 */
	public List<String> validateParticipants(List names) throws RemoteException
	{
		// Person names and identity-group names are pooled into one sorted set, and each requested
		// name missing from it is returned; when every name is found the result is null, not an
		// empty list.
		ArrayList<String> rtnVal = new ArrayList<String>();
		
		List persons = null;
		List identityGroups = null;
		
		try {
			persons = getPersons();
			identityGroups = getIdentityGroups();
		} catch (com.ralnoro.services.ServiceException e) {
			throw new RemoteException(e.getLocalizedMessage(), e);
		}
		
		TreeSet pSorted = new TreeSet();
		TreeSet igSorted = new TreeSet();
		
		Iterator iter = persons.iterator();
		while (iter.hasNext())
		{
			// Each element is cast to the concrete person or identity-group class, so a search
			// returning another implementation raises ClassCastException.
			OMRPerson person = (OMRPerson) iter.next();
			pSorted.add(person.getName());
		}
		
		iter = identityGroups.iterator();
		while (iter.hasNext())
		{
			OMRIdentityGroup identityGroup = (OMRIdentityGroup) iter.next();
			pSorted.add(identityGroup.getName());
		}
		
		String pName = null;
		iter = names.iterator();
		while (iter.hasNext())
		{
			pName = (String) iter.next();
			if (pSorted.contains(pName))
				;
			else if (igSorted.contains(pName))
				;
			else
				rtnVal.add(pName);
		}
		
		if (rtnVal.size() < 1)
			return null;
		else
			return rtnVal;
	}

	public com.ralnoro.services.information.metadata.MetadataInterface createOMRObject(String name, String type) throws com.ralnoro.services.ServiceException,RemoteException {
		
		try {
			// Type names are compared ignoring case; Column and PhysicalTable are created through
			// the information service, and any other type through the repository's newMetadata
			// with no parent.
			if ("Column".equalsIgnoreCase(type)){
				return createColumn(name);
			}else if ("PhysicalTable".equalsIgnoreCase(type)){
				PhysicalTableInterface pti = createPhysicalTable(name);
				PhysicalTableAttributes pta = pti.getPhysicalTableAttributes();
				// A table that already has a SAS table name is returned as created; otherwise its
				// name doubles as the SAS table name and the table is added to the AP repository
				// and saved.
				if (null != pta.getSasTableName() && !"".equals(pta.getSasTableName()))
					return pti;
				else{
					pta.setSasTableName(name);
					pti.setPhysicalTableAttributes(pta);
					getOMIRepository().addEntity(pti);
					pti.update();
				}
				return pti;
			}else{
				OMIRepositoryInterface repos = getOMIRepository();
				return repos.newMetadata(null, name, type);
			}
		}catch (com.ralnoro.services.ServiceException e) {
			e.printStackTrace();
			throw e;
		} 
	}

	public String[] getPhysicalTableData(PhysicalTableInterface table) throws com.ralnoro.services.ServiceException,RemoteException {

		// A table with no associated library, neither a SAS library schema nor a database schema
		// used by one, yields null.
		SASLibraryInterface sasLib = getSASLibraryInterface(table);
		if (sasLib == null)
			return null;
		else
		{
			// Refreshed first so that the LIBNAME statement reflects current metadata.
			sasLib.refresh();
			String code = sasLib.generateLibref();

			//then check to see if the user explicitly provided a dataset name.  
			//if not, use the name of the physical table.
			String sasTableName = table.getPhysicalTableAttributes().getSasTableName();
			String tableName = ""; 
			// The SAS table name is preferred over the metadata name: libref MYLIB with SAS name
			// SCORES gives MYLIB.SCORES. The result pairs the LIBNAME code with that two-level
			// name.
			if (sasTableName != null && !sasTableName.isEmpty())
				tableName = sasLib.getLibref() + "." + sasTableName;
			else
				tableName = sasLib.getLibref() + "." + table.getName();
			
			return new String[]{code, tableName};
		}
	}

	public String[] getScoringTaskTableData(ScoringTaskInterface task)
			throws ServiceException, RemoteException {

		UserContextInterface user = getLocalUserContext();
		ExecutionResultsImpl results = null;
		String code = null;
		// Production tasks reach the output table through its library, with null macro names so
		// only the LIBNAME statement is produced; other tasks use the DAV library SMMDavT over the
		// task folder.
		if (task.getScoringTaskExecutionType() == ScoringTaskType.PRODUCTION) {
			String outputLibName = task.getOutputLibraryName();
			if (outputLibName == null || outputLibName.length() < 1) {
				String outputDSKey = task.getOutputDSKey();
				outputLibName = retrieveDatasourceLibname(outputDSKey);
			}
			code = generateDataMacroCode(outputLibName + "."
					+ task.getOutputDSName(), null, null);
		} else {
			code = Utility.getWebdavLibStatement(task, "SMMDavT", true, true);
		}
		// The second element is the task's database table name, taken as is and not derived from
		// the code above.
		String tableName = task.getOutputDBTableName();

		return new String[] { code, tableName };
	}

	public PhysicalTableInterface getPhysicalTableInterface(String dataSource)
			throws RemoteException, ServiceException {
		// Splits at the last dot: Sales Lib.Scores gives library Sales Lib and table Scores. A
		// name without a dot makes substring throw StringIndexOutOfBoundsException, and both names
		// are matched exactly, case included.
		int lastDot = dataSource.lastIndexOf('.');
		String libname = dataSource.substring(0, lastDot);
		String tableName = dataSource.substring(lastDot + 1);
		SASLibraryInterface[] libraries = getSASLibraries();
		for (SASLibraryInterface lib : libraries) {
			if (lib.getName().equals(libname)) {
				List<MetadataInterface> tables = SASLibraryDTO
						.getPhysicalTables(lib);
				for (MetadataInterface t : tables) {
					if (t.getName().equals(tableName)) {
						return (PhysicalTableInterface) t;
					}
				}
			}
		}
		throw new ServiceException(Message.format(RB.getResources(),
				"rmmi.physicaltable.notfound.fmt.txt", dataSource));
	}

	public String[] openSasDataset(ContentInterface table)
			throws ServiceException, RemoteException {
		// The DAV library is defined over the table's first parent, which is cast to this
		// application's folder type.
		String libStmt = Utility.getWebdavLibStatement(
				(MMFolderInterface) table.getParents().get(0), "SMMData",
				true, true);
		String tableFullName = table.getName();
		// The file extension is removed: scores.sas7bdat becomes SMMData.scores; a name without a
		// dot throws StringIndexOutOfBoundsException.
		String tableName = "SMMData."
				+ tableFullName.substring(0, tableFullName.lastIndexOf('.'));
		return new String[] { libStmt, tableName };
	}

	public FolderTemplateManager getFolderTemplateManager()
			throws ServiceException {
		// applyResources is invoked on each call before the shared instance is returned; the
		// report getter does the same, while the lifecycle and model getters return theirs as is.
		// All are null before init().
		_folderTemplateManager.applyResources();
		return _folderTemplateManager;
	}

	public LifecycleTemplateManager getLifecycleTemplateManager()
			throws ServiceException {
		return _lifecycleTemplateManager;
	}

	public ModelTemplateManager getModelTemplateManager()
			throws ServiceException {
		return _modelTemplateManager;
	}

	public ReportTemplateManager getReportTemplateManager()
			throws ServiceException {
		_reportTemplateManager.applyResources();
		return _reportTemplateManager;
	}

	public List<String> getDatabaseSchemaNames(String user, String password,
			String databaseName, String server, String dbType)
			throws ServiceException {
		CheckDatabaseInfo dbInfo = null;
		try {
			// The helper opens its database connection in the constructor, so connection errors
			// surface here; the finally block closes it whenever construction succeeded.
			dbInfo = new CheckDatabaseInfo(user, password, databaseName,
					server, dbType);
			return dbInfo.getSchemaNames();
		} catch (java.sql.SQLException e) {
			// SQLState 08S01 maps to the unknown-host message and 08001 to the unknown-port
			// message; other states pass the driver's message through.
			String sqlState = e.getSQLState();
			String msg = ResourceBundleHandler.getRBString(
					"publish_udf_unknownhost.txt", resourceBundleName);
			if ("08S01".equals(sqlState))
				throw new ServiceException(msg);
			else if ("08001".equals(sqlState)) {
				msg = ResourceBundleHandler.getRBString(
						"publish_udf_unknownport.txt", resourceBundleName);
				throw new ServiceException(msg);
			} else {
				throw new ServiceException(e.getMessage());
			}
		} catch (Throwable t) {
			// Any other failure, runtime errors included, is logged and wrapped in
			// RuntimeException.
			logger.error("getDBPrefixCounter() failed", t);
			throw new RuntimeException(t);
		} finally {
			if (dbInfo != null)
				dbInfo.close();
		}
	}

	/**
	 * Checks the UDF name built from the project prefix and the user input
	 * for uniqueness, both within Model Management and in the database.
	 * 
	 * Return values:
	 * 0 - uniqueness confirmed
	 * 1 - Model Management-wide uniqueness check failed
	 * 2 - database uniqueness check failed
	 * 3 - connecting to the database raised an SQLException
	 * -1 - any other error while connecting
	 **/
	public int validateUDFName(String projectUUID, String udfName_in,
			String prefix, String user, String password, String databaseName,
			String server, String dbType) throws ServiceException,
			RemoteException {

		int validateReturnCode = -1;

		// The project supplies only its name, used by the application-wide uniqueness check.
		ProjectInterface task = (ProjectInterface) getOBjectByUUID(projectUUID);
		String projectName = task.getName();
		// The database check uses the prefixed name, while the application check uses the raw
		// input: prefix p_ and input score check p_score in the database but score within the
		// application.
		String constructedFuncName = prefix + udfName_in;
		ValidateUDFName valid = null;

		try {
			// Connection failures return before any check: SQLException gives 3 and any other
			// exception -1.
			valid = new ValidateUDFName(user, password, databaseName, server,
					dbType);
		} catch (java.sql.SQLException e) {
			if (valid != null)
				valid.close();
			return 3;
		} catch (Exception e) {
			if (valid != null)
				valid.close();
			return -1;
		}

		// The application check runs first, so a name clashing in both places yields 1, and the
		// database is queried only when the application check passes.
		boolean modelManagementDup = valid.doModelManagementUniqueness(
				udfName_in, projectName, dbType);
		if (!modelManagementDup) {
			boolean dup = valid.doValidation(constructedFuncName, dbType, user);
			if (!dup) {
				validateReturnCode = 0;
			} else {
				validateReturnCode = 2;
			}
		} else {
			validateReturnCode = 1;
		}

		valid.close();

		return validateReturnCode;
	}

	public String getDBPrefixCounter(String user, String password,
			String databaseName, String server, String dbType)
			throws ServiceException, RemoteException {
		String prefixCounter = null;
		GetCounter getCounter = null;
		try {

			// GetCounter connects in its constructor; driver-loading errors (class not found,
			// instantiation, access) become ServiceException with their messages, and SQL errors
			// use the same SQLState mapping as getDatabaseSchemaNames.
			getCounter = new GetCounter(user, password, databaseName, server,
					dbType);
			prefixCounter = getCounter.run(dbType);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new ServiceException(e.getLocalizedMessage());
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new ServiceException(e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new ServiceException(e.getLocalizedMessage());
		} catch (java.sql.SQLException e) {
			String sqlState = e.getSQLState();
			String msg = ResourceBundleHandler.getRBString(
					"publish_udf_unknownhost.txt", resourceBundleName);
			if ("08S01".equals(sqlState))
				throw new ServiceException(msg);
			else if ("08001".equals(sqlState)) {
				msg = ResourceBundleHandler.getRBString(
						"publish_udf_unknownport.txt", resourceBundleName);
				throw new ServiceException(msg);
			} else {
				throw new ServiceException(e.getMessage());
			}
		} finally {
			// Closed in finally whenever construction succeeded, even when run failed.
			if (getCounter != null)
				getCounter.close();
		}
		return prefixCounter;
	}

	public ExportedProject[] getExistingMiningResults(String host, String port,
			String folderPath, long time) throws ServiceException,
			RemoteException {

		InformationServiceInterface info = getInformationService();
		List serverList = info.getServerDefs();
		Iterator iterator = serverList.iterator();
		// The Java millisecond time is converted to a SAS datetime so that it can be compared with
		// MetadataUpdated in the search expression.
		double sasDate = SASDateTimeFormat.javaDateToSASDateTime(time);

		ServerDef serverDef = null;
		while (iterator != null && iterator.hasNext()) {
			ServerDef candidate = (ServerDef) iterator.next();
			// Host and port must both match, ignoring case; when no server definition matches, an
			// empty array is returned.
			if (candidate.getHost().equalsIgnoreCase(host)
					&& candidate.getPort().equalsIgnoreCase(port)) {
				serverDef = candidate;
				break;
			}
		}
		if (serverDef == null)
			return new ExportedProject[0];

		try {
			ModelRepositoryImpl modelRepo = getModelRepository(serverDef, "");
			if (modelRepo == null)
				return new ExportedProject[0];

			MiningResults[] tempMiningresults = null;

			// A null folder path skips the search and also ends in an empty array.
			if (folderPath != null) {
				StringBuffer buf = new StringBuffer(
						"MiningResult[@MetadataUpdated GT '");
				buf.append(Double.toString(sasDate));
				buf.append("']");

				String strTobesplit = folderPath;
				// A leading slash is dropped first, so /A/B and A/B split into the same segments.
				if (folderPath.startsWith("/"))
					strTobesplit = folderPath.substring(1);

				String[] folderNames = strTobesplit.split("/");
				int len = folderNames.length;
				// The deepest segment is added only when its trimmed length exceeds one character.
				if (folderNames[len - 1].trim().length() > 1) {
					String quoted = quoteSearchValue(folderNames[len - 1]);
					// A segment containing both kinds of quotation mark cannot be quoted, so the
					// search is abandoned with an empty result.
					if (quoted == null)
						return new ExportedProject[0];
					buf.append("[Trees/*[@Name=");
					buf.append(quoted);
					buf.append("]");
				}
				for (int i = 0; len > 1 && i < len - 1; i++) {
					String quoted = quoteSearchValue(folderNames[len - 2 - i]);
					if (quoted == null)
						return new ExportedProject[0];
					buf.append("/ParentTree/*[@Name=");
					buf.append(quoted);
					buf.append("]");
				}
				buf.append("/SoftwareComponents/*[@Name='BIP Service']]");
				tempMiningresults = modelRepo.getMiningResults(
						buf.toString(), "", getUserID());

				// Only results whose ExportType extension is project survive the conversion.
				return getExportedProject(tempMiningresults);
			}
		} catch (ServiceException e) {
			e.printStackTrace();
			throw e;
		}
		return new ExportedProject[0];
	}

	public ServerInterface[] getEMServerDefs() throws ServiceException,
			RemoteException {

		// The single element is the caller's authentication server, which is why callers read
		// index 0.
		UserContextInterface userContext = getLocalUserContext();
		ServerInterface authServer = userContext.getAuthServer();
		return new ServerInterface[] { authServer };
	}

	/*
	 * Wraps a value in quotation marks for a metadata search expression,
	 * using a delimiter that does not occur in the value. Returns null if
	 * the value contains both kinds of quotation marks.
	 */
	private static String quoteSearchValue(String value) {
		// A value such as it's contains an apostrophe and is wrapped in double quotes; plain names
		// get single quotes; a value holding both quote kinds gives null.
		if (value.indexOf('\'') < 0)
			return "'" + value + "'";
		if (value.indexOf('"') < 0)
			return "\"" + value + "\"";
		return null;
	}

	public String[] getEMServerDefs1() throws ServiceException,
			RemoteException {

		UserContextInterface userContext = getLocalUserContext();
		ServerInterface authServer = userContext.getAuthServer();
		// Returns only the host name of the authentication server.
		return new String[] { authServer.getHost() };
	}

	public FolderInterface getHomeFolder() throws ServiceException,
			RemoteException {
		// The template limits which associations are loaded with the home folder: keywords and
		// responsible parties of transformations and classifier maps, and the persons of
		// responsible parties.
		final String LOAD_ROOT_FOLDER_TEMPLATE = "<Templates>\n"
				+ "  <Transformation>\n" + "    <Keywords/>\n"
				+ "    <ResponsibleParties/>\n" + "  </Transformation>\n"
				+ "  <ClassifierMap>\n" + "    <Keywords/>\n"
				+ "    <ResponsibleParties/>\n" + "  </ClassifierMap>\n"
				+ "  <ResponsibleParty>\n" + "    <Persons/>\n"
				+ "  </ResponsibleParty>\n" + "</Templates>";

		Filter rval = new Filter();
		rval.setOMRTemplate(LOAD_ROOT_FOLDER_TEMPLATE);

		// Uses the caller's authentication server and its MYFOLDER home folder; the null first
		// argument is passed through to getHomeFolder unchanged.
		ServerInterface server = getEMServerDefs()[0];
		return server.getHomeFolder(null, UserFolderType.MYFOLDER, rval);
	}

	public ServerInterface[] getPublishServerDefs() throws ServiceException,
			RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		return new ServerInterface[] { userContext.getAuthServer() };
	}

	public synchronized MetadataInterface publish(AnalyticalModelInterface model,
			String sbip) throws ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();
		String folderName = "";

		String tempSbip = "";
		int j = 0;
		if (sbip.indexOf('/') > 0) {
			int i = sbip.lastIndexOf('/');
			j = sbip.lastIndexOf('(');
			tempSbip = sbip.substring(0, i);// the folder path
			// a folder directly under the root keeps a trailing slash
			if (tempSbip.substring("SBIP://".length()).indexOf('/') < 0)
				tempSbip += "/";
			folderName = tempSbip + "(Folder)";
		}
		if (j != -1)
			sbip = sbip.substring(0, j) + "(" + "MiningResults" + ")";
		else
			sbip = sbip + "(" + "MiningResults" + ")";
		PathUrl pathUrl = new PathUrl(folderName);

		MetadataInterface parentFolder = info.getObjectByPath(userContext,
				pathUrl);

		// A path that does not resolve to a folder returns null without publishing.
		if (parentFolder instanceof FolderInterface) {
			try {
				return publish(model, null, (FolderInterface) parentFolder, sbip);
			} catch (ServiceException e) {
				// InformationException passes through untouched; any other ServiceException is
				// reported as an AuthorizationException carrying the root cause's localized
				// message.
				if (((Object) e) instanceof InformationException) {
					throw e;
				}
				throw new AuthorizationException(e.getRootException()
						.getLocalizedMessage());
			}
		}
		return null;
	}

	public synchronized MetadataInterface publish(ProjectInterface task, String sbip)
			throws ServiceException, RemoteException {
		MetadataInterface obj = null;
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();
		PathUrl pathUrl = new PathUrl(sbip);

		MetadataInterface parentFolder = info.getObjectByPath(userContext,
				pathUrl);

		// Unlike the model variant, a path that is not a folder raises ServiceException here
		// instead of returning null.
		if (parentFolder instanceof FolderInterface) {
			try {
				return publish(task, null, (FolderInterface) parentFolder);
			} catch (ServiceException e) {
				if (((Object) e) instanceof InformationException) {
					throw e;
				}
				throw new AuthorizationException(e.getRootException()
						.getLocalizedMessage());
			}
		} else
			throw new ServiceException(ResourceBundleHandler.getRBString(
					"rmmi.must.be.folder.txt", resourceBundleName));
	}

	/*
	 * Check whether the entered name already exists in the folder specified for
	 * publishing
	 */
	public boolean miningResultExist(String name, String sbip)
			throws ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();
		PathUrl pathUrl = new PathUrl(sbip);

		MetadataInterface parentFolder = info.getObjectByPath(userContext,
				pathUrl);
		MetadataInterface miningResult = null;
		// The name is looked up among the folder's items of type MiningResults; a missing or
		// non-folder path simply yields false.
		if (parentFolder != null && parentFolder instanceof FolderInterface) {
			FolderInterface parent = (FolderInterface) parentFolder;
			miningResult = parent.getItemByType(name, "MiningResults");
		}
		return miningResult != null;
	}

	public RemoteFileServiceModelRmi getRFSInformationServiceModel()
			throws ServiceException, RemoteException {

		// The return values are not used; the first call caches a user context for the caller's
		// security key before the navigation model is built.
		getLocalUserContext();
		getInformationService();
		// The navigation model is rooted at the caller's authentication server.
		ServerInterface[] servers = getEMServerDefs();
		InformationServicesNavigationModelRmi rmi = new InformationServicesNavigationModelRmi(
				servers[0]);
		return new RemoteFileServiceModelRmiImpl(rmi);
	}

	public RemoteFileServiceModelRmi getRemoteFileServiceModel()
			throws RemoteException, ServiceException {
		return null;
	}

	public ExportedProject getCurrentProjectInfo(ProjectInterface task,
			String udf_protected, String validated) throws IllegalStateException,
			ServiceException, RemoteException {
		ExportedProject currentPjr = null;
		ExportedModel model = null;
		String modelID = "";
		String exportType = "";
		String version = "";
		String modelName = "";
		String revision = "";
		String scoreTable = "";
		String projectEnabled = "";
		String ratio = "";

		String miningFunction = "";
		String miningAlgorithm = "";
		String traintable = "";

		Map outputVariables = new HashMap();

		// Builds an export record for the default version's champion: identity, revision, mining
		// function and algorithm, the training table from the TrainDS project property and the
		// score table from the DbmsTable user property. Null values become empty strings and the
		// model role is fixed as M.
		Map projectProperties = task.getProperties();
		Map userProperties = task.getUserProperties();

		VersionInterface defVersion = task.getDefaultScoringVersion();
		// The default scoring version must exist; a project without one fails here with
		// NullPointerException.
		version = defVersion.getName();
		if (version == null)
			version = "";

		traintable = (String) projectProperties.get("TrainDS");
		if (traintable == null)
			traintable = "";

		scoreTable = (String) userProperties.get("DbmsTable");
		if (scoreTable == null)
			scoreTable = "";

		int iRatio = 100;
		if (ratio != null && ratio.length() > 0)
			iRatio = Integer.getInteger(ratio).intValue();

		Variable[] vars = task.getProjectOutputVars();

		// Output variables are keyed by name, so a repeated name keeps the type of the later
		// variable.
		for (Variable var : vars) {
			outputVariables.put(var.getName(), var.getType());
		}
		AnalyticalModelInterface championModel = task
				.getDefaultScoringVersion().getChampionModel();
		modelID = championModel.getGUID();
		if (modelID == null)
			modelID = "";

		modelName = championModel.getName();
		if (modelName == null)
			modelName = "";

		MetadataInterface scoreCode = championModel.getScoreCode();
		if (scoreCode != null) {
			List<String> versionNames = scoreCode.getPreviousVersionNames();
			// The revision is the last of the score code's previous version names; it stays
			// empty when there are none.
			if (!versionNames.isEmpty())
				revision = (String) versionNames.get(versionNames.size() - 1);
		}

		miningFunction = championModel.getModelFunction();
		if (miningFunction == null)
			miningFunction = "";

		miningAlgorithm = championModel.getModelAlgorithm();
		if (miningAlgorithm == null)
			miningAlgorithm = "";

		// The protection and validation flags come straight from the caller; publishUDF passes its
		// isProtected value and T or F for validation.
		model = new ExportedModel(modelID, modelName, revision, version, "M",
				miningFunction, miningAlgorithm, traintable, udf_protected,
				validated);
		currentPjr = new ExportedProject(task.getName(), task.getDescription(),
				task.getGUID(), scoreTable, projectEnabled, iRatio);
		currentPjr.setExportedModel(model);
		currentPjr.setOutputVariables(outputVariables);
		return currentPjr;
	}

	public UserServiceInterface getRemoteUserService() {
		return _remoteUserService;
	}

	public void setRemoteUserService(UserServiceInterface userService) {
		this._remoteUserService = userService;
	}

	public AuthenticationServiceInterface getauthenticationService() {
		return authenticationService;
	}

	public void setauthenticationService(
			AuthenticationServiceInterface service) {
		this.authenticationService = service;
	}

	public WorkspaceFactoryServiceInterface getWorkSpaceFactoryService() {
		return _workSpaceFactory;
	}

	public void setWorkSpaceFactoryService(
			WorkspaceFactoryServiceInterface spaceFactory) {
		this._workSpaceFactory = spaceFactory;
	}

	public void setLocalInfoService(
			InformationServiceInterface localInfoService) {
		this._localInfoService = localInfoService;
	}

	public InformationServiceInterface getLocalInfoService() {
		return _localInfoService;
	}

	public void setLocalUserService(UserServiceInterface localUserService) {
		this._localUserService = localUserService;
	}

	public UserServiceInterface getLocalUserService() {
		return _localUserService;
	}

	public void setLocalSessionService(
			SessionServiceInterface localSessionService) {
		this._localSessionService = localSessionService;
	}

	public SessionServiceInterface getLocalSessionService() {
		return _localSessionService;
	}

	public void setRemoteSessionService(
			SessionServiceInterface remoteSessionService) {
		this._remoteSessionService = remoteSessionService;
	}

	public SessionServiceInterface getRemoteSessionService() {
		return _remoteSessionService;
	}

	public void setSecuredUser(UserContextInterface securedUser) {
		// getLocalUserContext and getNewUserContext read these services and the secured user each
		// time they build a context, so a change affects only contexts not yet cached.
		this._securedUser = securedUser;
	}

	public UserContextInterface getSecuredUser() {
		return _securedUser;
	}

	/**
	 * To publish scoring function to a database.
	 * 
	 * @param projectUUID
	 *            the project id.
	 * @param modelUUID
	 *            the model id.
	 * @param dbType
	 *            the database type.
	 * @param dbParameters
	 *            the publish parameters.
	 * @return the log of the published function.
	 * @throws ServiceException
	 *             the MM exception.
	 * @throws RemoteException
	 *             the rpc exception.
	 * @throws UDFPublishException
	 *             if publishing fails.
	 */
	public synchronized String publishUDF(String projectUUID, String modelUUID,
			String dbType, Map dbParameters) throws RemoteException,
			ServiceException, UDFPublishException {

		// Project and model are fetched by UUID from the default repository. The method builds a
		// SAS program of macro assignments, file references and the UdfPublish.sas driver, runs
		// it, stores its log and listing on the project and then reads the publish return code
		// from the log.
		ProjectInterface task = (ProjectInterface) getOBjectByUUID(projectUUID);
		String macroValidateFlag = "N";
		String macroKeepUDFFlag = "N";
		String macroVerboseFlag = "N";
		String protectedFlag = "Y";
		String functionName_in = "";
		String guiPrefix = "";
		String size = "100";
		String server = "";
		String user = "";
		String databaseName = "";
		String password = "";
		String isModel = "";
		String serverUserID = "";
		String ftpTimeout = "";
		String initWaitTime = "";
		String mmserver = "";
		String compileDB = "";
		String jazlibDB = "";
		String schema = "";

		// Each value is taken from dbParameters, replacing the initial values above; an absent key
		// yields null.
		macroValidateFlag = (String) dbParameters.get("validate");
		macroKeepUDFFlag = (String) dbParameters.get("keep");
		protectedFlag = (String) dbParameters.get("isProtected");
		macroVerboseFlag = (String) dbParameters.get("verbose");
		functionName_in = (String) dbParameters.get("functionName_in");
		guiPrefix = (String) dbParameters.get("guiPrefix");
		isModel = (String) dbParameters.get("isModel");

		// The sample size is read only when validation is requested; otherwise the default 100
		// stays.
		if (macroValidateFlag.equalsIgnoreCase("Y"))
			size = dbParameters.get("size").toString();

		server = (String) dbParameters.get("server");
		// extra codes to process server and port in right format
		int ic = server.indexOf(":");
		if (ic > 0) {
			mmserver = server.substring(0, ic);
		} else {
			mmserver = server;
		}
		user = (String) dbParameters.get("user");
		password = (String) dbParameters.get("password");
		databaseName = (String) dbParameters.get("databaseName");

		// Extra parameters depend on the database type, compared ignoring case; for other types
		// they stay empty strings and are emitted as empty macros.
		if (dbType.equalsIgnoreCase("DB2")) {
			serverUserID = (String) dbParameters.get("serverUserID");
			initWaitTime = (String) dbParameters.get("initWaitTime");
			ftpTimeout = (String) dbParameters.get("ftpTimeout");
		} else if (dbType.equalsIgnoreCase("Netezza")) {
			serverUserID = (String) dbParameters.get("serverUserID");
			compileDB = (String) dbParameters.get("compileDB");
			jazlibDB = (String) dbParameters.get("jazlibDB");
		} else if (dbType.equalsIgnoreCase("Greenplum")) {
			schema = (String) dbParameters.get("schema");
		}

		if (task == null) {
			throw new IllegalArgumentException(RB
					.getStringResource("rmmi.must.be.project.interface.txt"));
		}

		AnalyticalModelInterface model = (AnalyticalModelInterface) getOBjectByUUID(modelUUID);

		if (model.getScoreCodeType().equalsIgnoreCase("SAS Program")) {
			throw new InformationException(RB
					.getStringResource("publish.info.sasprogrammodel.txt"));
		}

		StringBuffer buf = new StringBuffer();

		String functionName = functionName_in;
		Map<String, String> userAttrs = task.getMMUserAttributes();
		userAttrs = null;
		String prefix = guiPrefix;
		String udfName = prefix + functionName;
		String udfName4Database = prefix + functionName;

		// Build the SAS expression that concatenates the output variables.
		StringBuffer buf1 = new StringBuffer(quoteMacroText(functionName));
		buf1.append(" = ");
		Variable[] outVar = task.getProjectOutputVars();
		if (outVar != null) {
			for (int i = 0; i < outVar.length; i++) {
				if (outVar[i].getType().equalsIgnoreCase("N")) {
					buf1.append("'");
					buf1.append(outVar[i].getName());
					buf1.append("=' || strip(");
					buf1.append(outVar[i].getName());
					buf1.append(")");
					if (i < outVar.length - 1) {
						buf1.append("|| ';' ||");
					}
				} else {
					buf1.append("'");
					buf1.append(outVar[i].getName());
					buf1.append("=' || '\"' || strip(");
					buf1.append(outVar[i].getName());
					buf1.append(") ||'\"'");
					if (i < outVar.length - 1) {
						buf1.append("|| ';' ||");
					}
				}
			}
		}

		// Every caller value goes through quoteMacroText, so percent signs, parentheses and quotes
		// in parameters are taken literally by the macro processor.
		buf.append("%GLOBAL INDCONN;\n");
		buf.append("%let _MM_AutoValidate=" + quoteMacroText(macroValidateFlag));
		buf.append(";\n");
		buf.append("%let _MM_KeepUdfOnFailure=" + quoteMacroText(macroKeepUDFFlag));
		buf.append(";\n");
		buf.append("%let _MM_NumObns4Validation=" + quoteMacroText(size));
		buf.append(";\n");
		buf.append("%let _MM_PrintVerbose=" + quoteMacroText(macroVerboseFlag));
		buf.append(";\n");
		buf.append("%let _MM_Protected=" + quoteMacroText(protectedFlag));
		buf.append(";\n");
		buf.append("%let UdfName=" + quoteMacroText(functionName));
		buf.append(";\n");
		// Underscores are removed for the prefix macro: p_ becomes p, while udfName keeps the
		// underscore.
		buf.append("%let prefix=" + quoteMacroText(prefix.replace("_", "")));
		buf.append(";\n");
		buf.append("%let UdfSasCode =" + "%STR(" + buf1.toString());
		buf.append(";);\n");
		buf.append("%let Server =" + quoteMacroText(mmserver));
		buf.append(";\n");
		buf.append("%let User =" + quoteMacroText(user));
		buf.append(";\n");
		// options nosource around the password assignment keeps that statement out of the echoed
		// SAS log.
		buf.append("options nosource;\n");
		buf.append("%let Password =" + quoteMacroText(password));
		buf.append(";\n");
		buf.append("options source;\n");
		buf.append("%let Database=" + quoteMacroText(databaseName));
		buf.append(";\n");
		buf.append("%let Schema=" + quoteMacroText(schema));
		buf.append(";\n");
		buf.append("%let dbType=" + quoteMacroText(dbType));
		buf.append(";\n");
		buf.append("%let mm_serverUserID=" + quoteMacroText(serverUserID));
		buf.append(";\n");
		buf.append("%let mm_initwait=" + quoteMacroText(initWaitTime));
		buf.append(";\n");
		buf.append("%let mm_ftptimeout=" + quoteMacroText(ftpTimeout));
		buf.append(";\n");
		buf.append("%let mm_compileDB=" + quoteMacroText(compileDB));
		buf.append(";\n");
		buf.append("%let mm_jazlibDB=" + quoteMacroText(jazlibDB));
		buf.append(";\n");
		// add scoring training data code if exists.
		String trainds = model.getDefaultTrainTable(true);
		if (trainds != null && trainds.length() > 0) {
			buf.append(generateDataMacroCode(trainds, "_MM_TrainDS",
					"_MM_TrainLib"));
			buf.append("\n");
		} else {
			buf.append("%let _MM_TrainDS =");
			buf.append(";\n");
		}

		VersionInterface defaultVersion = task.getDefaultScoringVersion();
		if (defaultVersion != null) {
			buf.append("%let ResourceUrl =%NRSTR( ");
			buf.append(defaultVersion.getResourceFolder().getEntityURL());
			buf.append(");\n");
		}
		// When isModel is Y, inputvar.xml comes from the model, otherwise from the project;
		// outputvar.xml always comes from the project.
		if (isModel.equalsIgnoreCase("Y")) {
			buf.append(Utility.getUrlFileStatement(model, "inXml",
					"inputvar.xml", false, false));
		} else {
			buf.append(Utility.getUrlFileStatement(task, "inXml",
					"inputvar.xml", false, false));
		}
		buf.append(Utility.getUrlFileStatement(task, "outXml", "outputvar.xml",
				false, false));
		buf.append(Utility.getUrlFileStatement(model, "score", "score.sas",
				false, false));
		// The post-code file reference is emitted only when the model has a post-code item.
		if (model.getModelPostCodeAsStream() != null) {
			buf.append(Utility.getUrlFileStatement(model, "postcode",
					"smmpostcode.sas", false, false));
		}
		
		buf.append(Utility.getWebdavFileStatement(task, "tranXml", "Score.xml",
			false, false));
		// UDFCode points at a DAV file in the project named after the prefixed function, such as
		// p_score.sas.
		buf.append(Utility.getWebdavFileStatement(task, "UDFCode", udfName
					+ ".sas", false, false));

		// The driver program is read from the local SASCode directory that init() populates, so
		// publishing depends on a prior successful init().
		buf.append(loadFileFromAP("UdfPublish.sas"));

		// Keep the password out of the debug log.
		logger.debug("Generated Code = " + buf.toString().replace(
				"%let Password =" + quoteMacroText(password) + ";", "%let Password =****;"));
		// execute closes the session before returning; listing and log are saved on the project
		// when non-null.
		ExecutionResults results = execute(buf.toString(), true);
		String output = results.getSASOutput();

		// Save listing and log to metadata
		if (output != null) {
		((MMFolderInterface) task).addTextFile(
					new ReaderAdapter(new StringReader(output)),
					"ScoringFunction.lst", true);
		}

		String log = results.getSASLog();
		if (log != null) {
			((MMFolderInterface) task).addTextFile(
					new ReaderAdapter(new StringReader(log)),
					"ScoringFunction.log", true);
		}

		// Extract the publish return code from the log
		String rc = "";
		// Each match is a single digit after PUBERRCODE=; the loop keeps the last match, so a log
		// with PUBERRCODE=0 and later PUBERRCODE=3 yields 3.
		String regExpression = "\\bPUBERRCODE=\\d";
		Pattern pattern = Pattern.compile(regExpression);
		Matcher matcher = pattern.matcher(log);
		while(matcher.find()){
		  String match = matcher.group();
		  rc = match.replace("PUBERRCODE=","");
		}
		String msgError = "";
		String msg = "";
		String returnCodeMsg = "";
		
		// When the log holds no code, the error message is prepared here and rc becomes 6, whose
		// case below leaves that message in place.
		if (rc == null || rc.equals("")){
			returnCodeMsg = RB.getStringResource("publish.returncode.missing.txt");
  		    msgError = Message.format(RB.getResources(),"publish.error.teradata.txt",
  		    		task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
			rc = "6"; //default to unknown error
		}
		
		// Codes 1 to 5 each pick their own message, 0 prepares the success message, 6 keeps
		// whatever was prepared above, and 7 to 9 get the invalid-code message.
		int returnInt = Integer.parseInt(rc);
		switch (returnInt) {
		   case 0:
		   	   returnCodeMsg = RB.getStringResource("publish.returncode.0.txt");
			   msg = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 1:
			   returnCodeMsg = RB.getStringResource("publish.returncode.1.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 2:
			   returnCodeMsg = RB.getStringResource("publish.returncode.2.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 3:
			   returnCodeMsg = RB.getStringResource("publish.returncode.3.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 4:
			   returnCodeMsg = RB.getStringResource("publish.returncode.4.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 5:
			   returnCodeMsg = RB.getStringResource("publish.returncode.5.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;

		   case 6:
			   break; //default return code for unknown error.
		   default:
			   returnCodeMsg = RB.getStringResource("publish.returncode.invalid.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		}

		// Any return code other than 0 is a failed publish.
		if (returnInt > 0 || rc.equals("")){
			task.addHistory(RB.getStringResource("publish.txt"), msgError);
			StringBuffer sbuffer = new StringBuffer();
    		sbuffer.append("-------------------------------------------------------------------------");
    		sbuffer.append(returnCodeMsg);
    		sbuffer.append("-------------------------------------------------------------------------");
    		sbuffer.append(log);
    		throw new UDFPublishException(sbuffer.toString());
    	} else {
			// save function name in the metadata.
    	    userAttrs = new HashMap<String, String>();
		    userAttrs.put("ScoringFunctionName", functionName);
		    task.setMMUserAttributes(userAttrs);
		    userAttrs.put("ScoringFunctionPrefix", prefix);
		    task.setMMUserAttributes(userAttrs);
		
		    task.update();

		    StringBuffer sbuffer = new StringBuffer();
		    sbuffer.append("-------------------------------------------------------------------------");
		    sbuffer.append(returnCodeMsg);
		    sbuffer.append("-------------------------------------------------------------------------");
		    sbuffer.append(log);
		    log = sbuffer.toString();
		
		    // The validated flag in the export record is F only when the validate parameter is
		    // exactly N; any other value counts as validated.
		    String isValidated = "T";
		    if (macroValidateFlag.equals("N")) {
			isValidated = "F";
		    }
		    ExportedProject currentProject = getCurrentProjectInfo(task, protectedFlag, isValidated);
		    // UpdateService receives the prefixed database name and the full server string, then
		    // runs its post-publish step against the project.
		    UpdateService udfProcess = new UpdateService(udfName4Database,
						currentProject, true, dbType, user, password,
						databaseName, server);
				udfProcess.postUDFProcess(dbType, task);
		
		    task.addHistory (RB.getStringResource("publish.txt"), msg);
    	
		    return log; //for success return code of 0
		}
	}

	/**
	 * Wraps a value in %NRSTR so that it is taken literally by the SAS macro
	 * processor, marking percent signs, parentheses and quotes with '%'.
	 */
	private static String quoteMacroText(String value) {
		// String.valueOf turns null into the text null. Example: a(b)'c becomes %NRSTR(a%(b%)%'c).
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("%NRSTR(");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') {
				sb.append('%');
			}
			sb.append(c);
		}
		sb.append(')');
		return sb.toString();
	}

	/**
	 * Get user role
	 * @return String the name of the user role.
	 * @throws ServiceException
	 *             the exceptions.
	 * @throws RemoteException
	 *             the exceptions.
	 */
	public String getMMUserRole() throws ServiceException, RemoteException {
		// Membership includes nested groups through getAllGroups. The admin group returns at once;
		// the advanced group outranks the users group in either order, so [mdlmgrusers,
		// mdlmgradvusers] and [mdlmgradvusers, mdlmgrusers] both yield mdlmgradvusers. With none
		// of the three the result is the empty string.
		String rtnVal = ""; // return group, default target group name.
		// highest authority group name first.
		// get current user.
		UserContextInterface userContext = getLocalUserContext();
		PersonInterface person = (PersonInterface) userContext.getPerson();
		List<? extends IdentityGroupInterface> groups = getAllGroups(person);
		for (IdentityGroupInterface group : groups) {
			String groupName = group.getName();
			if ("mdlmgradminusers".equals(groupName)) {
				return "mdlmgradminusers";
			} else if ("mdlmgradvusers".equals(groupName)) {
				rtnVal = "mdlmgradvusers";
			} else if ("mdlmgrusers".equals(groupName)
					&& !rtnVal.equals("mdlmgradvusers")) {
				rtnVal = "mdlmgrusers";
			}
		}
		return rtnVal;
	}

	/**
	 * Save user dashboard work directory. Deprecated.
	 * 
	 * @param strPath
	 *            the user specified work directory.
	 * @throws ServiceException
	 *             the API exception.
	 * @throws RemoteException
	 *             the rpc exceptions.
	 */
	@Deprecated
	public synchronized void setDashboardWorkDir(String strPath)
			throws RemoteException, ServiceException {
		String strPathForSave;
		strPathForSave = strPath.replaceAll("\\\\", "\\\\\\\\") + "\n";
		strPathForSave = Utility.escape(strPathForSave);

	}

	public String getLogicalWorkspaceServerName() {
		
		// The setting is read from the Java-services configuration on each call; a missing
		// settings group or an empty value raises RuntimeException naming the property.
		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) 
			throw new RuntimeException(Message.format(RB
				.getResources(), "rmmi.property.not.found.fmt.txt",
				"App.LogicalWorkspaceServerName",
				"Model Manager JavaSvcs 3.1"));
		 
		String rtnVal = props.getProperty("App.LogicalWorkspaceServerName");
		if (rtnVal == null || rtnVal.length() <= 0) {
			throw new RuntimeException(Message.format(RB
					.getResources(), "rmmi.property.not.found.fmt.txt",
					"App.LogicalWorkspaceServerName",
					"Model Manager JavaSvcs 3.1"));
			
		}
		return rtnVal;
	}

	/**
	 * Return user dashboard work directory.
	 * 
	 * @return String the string to store user work directory.
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public String getDashboardWorkDir() throws RemoteException,
			ServiceException {

		// A missing settings group or an empty value gives the empty string, not null.
		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) 
			return "";

		String val = props.getProperty("App.DashboardDir");
		if (val == null || val.length() < 1)
			return "";
		else
			return val;
	}

	public String[] getDashboardStyle() throws RemoteException,
			ServiceException {

		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) {
			return (new String[0]);
		}

		String val = props.getProperty("App.DashboardReportStyles");
		if (val == null || val.length() < 1)
			return (new String[0]);
		else {
			// The value is split on commas without trimming: "a, b" gives "a" and " b"; a missing
			// setting gives an empty array.
			String delims = "[,]";
			String[] temp = val.split(delims);
			return temp;
		}
	}

	public String[] getReportFormat() throws RemoteException, ServiceException {

		// Same rules as getDashboardStyle, applied to the report formats setting.
		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) {
			return (new String[0]);
		}

		String val = props.getProperty("App.DashboardReportFormats");
		if (val == null || val.length() < 1)
			return (new String[0]);
		else {
			String delims = "[,]";
			String[] temp = val.split(delims);
			return temp;
		}
	}

	public int getTableObsLimitation() throws RemoteException, ServiceException {

		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) 
			return 0;
		

		String val = props.getProperty("App.TableObsLimitation");
		if (val == null || val.length() < 1)
			return 0;
		else {
			// Values rejected by Utility.checkPositiveInteger give 0, like missing ones.
			if (Utility.checkPositiveInteger(val)) {
				return Integer.valueOf(val);
			} else {
				return 0;
			}
		}
	}

	public boolean getDashboardIndicatorOverride() throws RemoteException,
		ServiceException {

		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) {
			return false;
		}

		 
		String val = props.getProperty("App.DashboardIndicatorOverride");
		if (val == null || val.length() < 1)
			return false;
		else {
			// Boolean.valueOf is true only for true in any letter case; any other text gives
			// false.
			return Boolean.valueOf(val).booleanValue();
		}
	}

	public List<String> getInDatabaseSupport() throws ServiceException, RemoteException {
		// The license check runs at most once per instance: the flag is set even when the SAS file
		// was empty or nothing matched, and later calls return the same list.
		if (!databaseschecked) {
			String strSASCode;
			strSASCode = loadFileFromAP("checkLicenseForInDatabase.sas");
			if (strSASCode != null && strSASCode.length() != 0) {
				ExecutionStatus status = executeAndClose(strSASCode);
				
				String saslog = status.getSasLog();
				// The pattern tries \r before \n, so a \r\n pair splits into two pieces with an
				// empty string between them; empty pieces never match.
				String[] splitStr= saslog.split("\r|\n|\r\n");
				String temp = "";
				for(String line : splitStr) {
					temp = line.trim();
					// A line must equal one of the listed NAME_DBSP=1 forms after trimming, and
					// the text before the first underscore is kept, so each listed line adds its
					// NAME.
					if( temp.equals("Teradata_DBSP=1") || temp.equals("Netezza_DBSP=1") ||
							temp.equals("DB2_DBSP=1") || temp.equals("Alster_DBSP=1") ||
							temp.equals("Neoview_DBSP=1") || temp.equals("Greenplum_DBSP=1")) {
						int index = temp.indexOf('_');
						temp = temp.substring(0, index);
						databases.add(temp);
					}
					
				}
			}
			databaseschecked = true;
		}
		return databases;
		
	}

	public SASLibraryInterface getSASLibraryInterface(String dataSource)
			throws RemoteException, ServiceException {
		// disassemble libname
		int lastDot = dataSource.lastIndexOf('.');
		String libname = dataSource.substring(0, lastDot);
		
		SASLibraryInterface[] libraries = getSASLibraries();
		for (SASLibraryInterface lib : libraries) {
			if (lib.getName().equals(libname)) {
				return lib;
			}
		}
		throw new ServiceException(Message.format(RB
				.getResources(), "rmmi.library.notfound.fmt.txt", libname));
	}

	/**
	 * Get the associated SASLibrary object of input data source.
	 */
	public SASLibraryInterface getSASLibraryInterface(PhysicalTableInterface table)
			throws RemoteException, ServiceException {
		SASLibraryInterface sasLib = null;
		RepositoryInterface repository = table.getRepository();

		try {
			// A table in a SAS library schema returns that library directly. A table in a database
			// schema returns the first SAS library that uses the schema, converted by the Factory
			// and bound to the table's repository. Any other package yields null.
			PhysicalTable pt = (PhysicalTable) table.getRepositoryEntity();

			RelationalSchema rSchema = pt.getTablePackage();
			if (rSchema instanceof SASLibrary) {
				sasLib = (SASLibraryInterface) table.getSchema();
			} else if (rSchema instanceof DatabaseSchema) {
				DatabaseSchema dsSchema = (DatabaseSchema) rSchema;
				AssociationList list = dsSchema.getUsedByPackages();
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					Object obj = (Object) iterator.next();
					if (obj instanceof SASLibrary) {
						Factory factory = Factory.getInstance();
						SASLibraryInterface sLib = (SASLibraryInterface) factory
								.process(obj);
						sLib.setRepository(repository);
						sasLib = sLib;
						break;
					}
				}

			}
		} catch (MdException e) {
			throw new ServiceException(e.getLocalizedMessage());
		}
		return sasLib;
	}

    public MMRepositoryImpl getRepository() throws RemoteException {
        
        try {
            
            
            InformationServiceInterface info = getLocalInfoService();
            
            RepositoryInterface ri= null;
            UserContextInterface userContext = null;
            
            boolean alreadyConnected = false;
            userContext = getLocalUserContext();
            // The cache key is the thread's security-context key, so each logged-on session reuses
            // one repository object across calls.
            String key = SecurityContextHolder.getSecurityContext().getKey();
            if ( repoMap.get(key) != null ) {
                return (MMRepositoryImpl) repoMap.get(key);
            }
            
            // More than 50 cached repositories clears the whole map before the new one is added,
            // so the map never holds more than 51 entries.
            if ( repoMap.size() > 50) { //this helps making sure the map doesn't get unbounded.
                repoMap.clear();
            }
            // An already open connection to the default repository is reused; only when the user
            // context has none is a new connection made by name.
            List<RepositoryInterface> connectedRepoList =  userContext.getRepositories();
            for (RepositoryInterface conectedRi : connectedRepoList){
                if (conectedRi.getISName().equals("ModelManagerDefaultRepo")){
                    alreadyConnected =true;
                    ri = conectedRi;
                    break;
                }
            }

            
            if (!alreadyConnected ){
                ri = info.connectByName(userContext, "ModelManagerDefaultRepo");
            }
            
            
            // The foundation repository is attached after construction, and the repository is
            // cached only after that succeeds.
            MMRepositoryImpl rtnVal = new MMRepositoryImpl(this, userContext, ri, "ModelManagerDefaultRepo",
                    "", null, getInformationService(), getModelTemplateManager() );
            rtnVal.setFoundationRepository(getFoundationRepository());
            logger.debug ("repository map size is " + repoMap.size() );
            logger.debug ("repository was added by " + userContext.getPerson().getDisplayName() );
            repoMap.put(key, rtnVal);
            return rtnVal;
        }
        catch (Exception e) {
            logger.error("RemoteModelManagementImpl: getRepository() failed.", e);
            throw new RuntimeException(e);
        }
    }

    public RepositoryInterface getFoundationRepository() throws ServiceException, RemoteException {
        UserContextInterface userContext = getLocalUserContext();
        return userContext.getAuthServer().getFoundationRepository();
    }

    /**
     * Uploads a template file to the server. An existing file is reused only when overwrite is set.
     * 
     * @param file file to be uploaded
     * @param fileName name of file
     * @param templateType type of template
     * @param overwrite whether an existing template with the same name may be replaced
     */
    public void uploadTemplate(byte[] file, String fileName, String templateType, boolean overwrite) throws ServiceException, ConfigurationReadException, DAVException, TemplateFactoryException, RemoteException, XMLParseException {
        // The file name is validated before any folder lookup, so names with path parts are
        // rejected at once.
        checkTemplateFileName(fileName);
        FolderInterface targetFolder = getTemplatesExtFolder();

        // sas file uploads go to the SASCode extension folder without parsing; every other type is
        // parsed as XML and checked for duplicate names, and a file that fails to parse throws
        // before anything is stored.
        if ("sas file".equals(templateType)) {
            targetFolder = getExtensionSasFolder();
        }
        else {
            Document doc = XML.parse(new ByteArrayInputStream(file));
            validateTemplate(doc, fileName, templateType, overwrite);
        }

        // addFileToFolder reuses an existing content item only when overwrite is set; the uploaded
        // bytes then replace its content.
        ContentInterface content = addFileToFolder(targetFolder, fileName, overwrite);
        
        content.setContentFromBytes(file);
        content.update();
        content.refresh();
        targetFolder.refresh();
                
        // Refreshes the local ext copy from DAV and then reloads the manager for this type, so the
        // new template is usable at once; for sas file only the ext copy is refreshed.
        reloadTemplates(templateType);
    }

    /**
     * Deletes template from the server
     * @param templateID id of the template to be deleted
     */
    public void deleteTemplate(String templateID)
            throws ServiceException, RemoteException, ConfigurationReadException, DAVException {
        
        // The id is resolved through the default repository and must name a content item; its
        // parent folder is refreshed after deletion, and then all three template kinds are
        // reloaded.
        ContentInterface template =  (ContentInterface) getRepository().getObject(templateID);
        FolderInterface folder =  template.getParent();
        template.delete();
        folder.refresh();
        
        reloadTemplates();
    }

    public static String getLocalMMConfigFolder() {
        return localMMConfigFolder;
    }

    public static String getMulticastAddress()  {
        
        // Read from the system properties on each call; null when unset.
        return System.getProperty("multicast.address");
    }

    public static String  getMulticastPort() {
        return System.getProperty("multicast.port") ;
    }

    public List<ContentInterface> getTemplates() throws RemoteException, ServiceException {
        
        // Collects content from the lifecycle, model, report and ext subfolders in that order,
        // keeping only items whose names end in .xml.
        List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();
        FolderInterface folder = getTemplatesConfigFolder();
        
        FolderInterface lifecycleTemplateFolder = folder.getSubfolder("lifecycleTemplates");
        List<ContentInterface> lifecycleTemplates = getContentInFolder(lifecycleTemplateFolder, "xml");
        
        
        FolderInterface modelTemplateFolder = folder.getSubfolder("modelTemplates");
        List<ContentInterface> modelTemplates = getContentInFolder(modelTemplateFolder, "xml");

        FolderInterface reportTemplateFolder = folder.getSubfolder("reportTemplates");
        List<ContentInterface> reportTemplates = getContentInFolder(reportTemplateFolder, "xml");
     
        FolderInterface extFolder = folder.getSubfolder("ext");
        List<ContentInterface> userTemplates= getContentInFolder(extFolder, "xml");
  
        rtnVal.addAll(lifecycleTemplates);
        rtnVal.addAll(modelTemplates);
        rtnVal.addAll(reportTemplates);
        rtnVal.addAll(userTemplates);
        
        return rtnVal;
        
    }

    public List<ContentInterface> getSasFiles() throws RemoteException, ServiceException {
        
        FolderInterface extentionSasFolder = getExtensionSasFolder();
        
        // Only content whose name ends in .sas is returned.
        return getContentInFolder(extentionSasFolder, "sas");
    }

    public boolean isInitialized() {
        // initialized is static, so once any instance completes init(), every instance reports
        // true and skips init().
        return initialized;
    }

    public List<IdentityGroupInterface> getAllGroups() throws ServiceException, RemoteException {

        UserContextInterface userContext;

        userContext = getLocalUserContext();

        PersonInterface person = (PersonInterface) userContext.getPerson();
        // The list includes nested group memberships; getAllGroups(IdentityInterface) walks them.
        return getAllGroups(person);
    }

    public List<AuthenticationEntry>  getAuthenticationEntries( AuthenticationFilter filter) throws RemoteException,
        ServiceException {
    
        List<AuthenticationEntry> rtnVal = new ArrayList<AuthenticationEntry>();
        // The full list is built under the service account. With a non-blank name, entries must
        // match the type and contain the name in their account, case-sensitively; otherwise only
        // the type is compared. filter must be non-null.
        List<AuthenticationEntry> allEntries = getAuthenticationEntries();
        
        if (null != filter.getName()  && filter.getName().trim().length() > 0) {
            for (AuthenticationEntry entry:allEntries) {
                if (entry.getType().equals(filter.getType())) {
                    if (entry.getAccount().contains(filter.getName())) {
                        rtnVal.add(entry);
                    }
                }
            }
        }
        else {
            for (AuthenticationEntry entry:allEntries) {
                if (entry.getType().equals(filter.getType())) {
                    rtnVal.add(entry);
                }
            }
        }
        return rtnVal;
    }

    public BuildInfoDTO getBuildInfo() {
        // Any exception while reading build information yields null.
        try {
            BuildInfo buildInfo = new BuildInfo();
            return BuildInfoDTO.getBuildDTOfromBuildInfo(buildInfo);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public FolderTemplate getUserDefinedPropertyTemplate() {
        File userDefinedPropertyFile = null;
        // _extDirectory is set by init(); when no UserDefinedProperties.xml is present, null is
        // passed to makeComponent.
        for (File file : _extDirectory.listFiles()) {
            if ("UserDefinedProperties.xml".equals(file.getName())) {
                userDefinedPropertyFile = file;
                break;
            }
        }
        
        return FolderTemplate.makeComponent(userDefinedPropertyFile);
    }

    /**
     * moves templates and sas files from server to a local directory
     * 
     * @throws ConfigurationReadException
     */
    public synchronized void init() 
        throws Exception, RemoteException, ConfigurationReadException {

        // The caller's security context is saved here because login() replaces it with the service
        // user's context. It is put back near the end, or in the catch below if setup fails.
        SecurityContext securityContext =
            SecurityContextHolder.getSecurityContext();
        // The early return comes after the context is saved but before login, so a repeated call
        // leaves the caller's security context untouched.
        if (initialized) {
            return;
        }
        
        // From here on the thread runs as the service account; both the success path and the catch
        // restore the saved context.
        login();
        try {
            auditFolder = null;
            // The audit folder is the App.AuditTrailDir setting when present and non-empty,
            // otherwise the user.home system property.
            Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
            if( props != null && !props.isEmpty() ) {
                auditFolder = props.getProperty("App.AuditTrailDir");
            } 
            
            //above have failed, use system property
            if( auditFolder == null || auditFolder.length() < 1 ) {
                auditFolder = System.getProperty("user.home");
            }
            logger.debug("auditTrailFolder is now at " + auditFolder);
            
            //initialize the audit trail manager
            AuditTrailManagerImpl atManager = AuditTrailManagerImpl.getInstance();
            atManager.initialize(auditFolder);
            String userid = (String)environmentProperties.get("secure.userid");
            atManager.addEntry(ResourceBundleHandler.getRBString("rmmi.audit.trail.initialize.txt",
                    resourceBundleName), userid, "", ResourceBundleHandler.getRBString("rmmi.audit.trail.log.initialize.txt",
                            resourceBundleName));

            // All template directories live under the local temporary copy; its path is published
            // as the static config folder and as the mdlmgrinstallconf system property.
            String mdlmgrConfig = getLocalTemplateDir().getAbsolutePath();
            String mdlmgrInstallConf = mdlmgrConfig;
            setLocalMMConfigFolder(mdlmgrConfig);
            System.setProperty("mdlmgrinstallconf", mdlmgrConfig);
            String extDirPath = mdlmgrConfig + File.separator + "ext" + File.separator;
            String folderTemplatesDirPath =
                mdlmgrInstallConf + File.separator +  "folderTemplates" + File.separator;
            String lifecyceTemplateDirPath =
                mdlmgrInstallConf + File.separator +  "lifecycleTemplates" + File.separator;
            String modelTemplatesDirPath =
                mdlmgrInstallConf + File.separator +  "modelTemplates" + File.separator;
            String reportTemplatesDirPath =
                mdlmgrInstallConf + File.separator +  "reportTemplates" + File.separator;
            _sascodeDirPath =
                mdlmgrInstallConf + File.separator +  "SASCode" + File.separator;
            
            _extDirectory = new File(extDirPath);
            _folderTemplatesDirectory = new File(folderTemplatesDirPath);
            _lifecycleTemplatesDirectory = new File(lifecyceTemplateDirPath);
            _modelTemplatesDirectory = new File(modelTemplatesDirPath);
            _reportTemplatesDirectory = new File(reportTemplatesDirPath);
            
            // getRepository runs under the service account's security key here, so the service's
            // repository entry is the one cached.
            MMRepositoryImpl repo = getRepository();
            
            //place a guid on the root folder in the repository
            try {
                FolderInterface mmroot = null;
                mmroot = repo.getRootFolder();
                String guid = mmroot.getGUID();
                // The root folder gets a GUID and the versionable attribute only when it has no
                // GUID, so reruns leave an existing GUID untouched.
                if ( guid == null) {
                    mmroot.setGUID(GUID.newGUID());
                    mmroot.setAttribute("{http://www.jcp.org/jcr/1.0}enforce-versionable", "true");
                    mmroot.update();
                    mmroot.refresh();
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            } 
            
            //place a guid on the lifecycle folder in the repository
            try {
                // The lifecycle template folder may be absent, in which case this step is skipped.
                TemplateInterface dir = repo.getLifecycleTemplateFolder();
                if (dir != null) {
                    String guid = dir.getGUID();
                    if ( guid == null) {
                        dir.setGUID(GUID.newGUID());
                        dir.update();
                        dir.refresh();
                    }
                }
            }
            catch (ServiceException e) {
                throw new RuntimeException(e);
            }
            // The local copy is cleared and refilled from the repository's ConfigTemplates URL, so
            // local files are replaced by the current DAV content.
            deleteFolder(getLocalTemplateDir().getPath());

            String configTemplatesDir = repo.getTemplatesFolderUrl();
            moveFilesFromDavToLocal(getLocalTemplateDir(), configTemplatesDir);
            
            // Model templates load before the repository receives the manager; lifecycle templates
            // load next and their failure is only logged, while failures in folder or report
            // templates or the DAV cache abort init().
            loadModelTemplates();
            repo.setModelTemplateManager(getModelTemplateManager());
            
            try {
                loadLifecycleTemplates();
            }
            catch (Exception e) {
                logger.error("Loading lifecycle templates failed. " +
                        "Some of the templates are not loaded.", e);
            }
            loadFolderTemplates();
            loadReportTemplates();
            // The DAV data cache starts from the repository's root folder.
            loadDAVDataCache(repo);
            UUIDInfoImpl.getInstance();
            SummaryInfoImpl.getInstance();
            
            // Lifecycle templates are written back to DAV from the manager once everything is
            // loaded; the caller's context is restored before initialized is set.
            _lifecycleTemplateManager.updateDAVTemplates(repo);
            SecurityContextHolder.setSecurityContext(securityContext);
            
            
           
            initialized = true;
        }
        catch (Exception e) {
            // On failure the flag stays false, so a later call retries the whole sequence.
            SecurityContextHolder.setSecurityContext(securityContext);
            
            logger.error("mmapi failed to initialize in init()", e);
            throw new RuntimeException(e);
        }
    }

    private List<AuthenticationEntry> getAuthenticationEntries() throws RemoteException,
        ServiceException  {
        
        // The caller's context is saved because login replaces it, and the finally block restores
        // it after the search; a failed login is only logged, and the search then runs under
        // whatever context the thread holds.
        SecurityContext securityContext =
            SecurityContextHolder.getSecurityContext();
        try {
            //log in the mmapi user it needs to search all.  
            login();
        }
        catch(AuthenticationException ae) {
            logger.error("login failed during fetching authentication entries", ae);
        }
        
        List<AuthenticationEntry> rtnVal = new ArrayList<AuthenticationEntry>();
        try {
        List<PersonInterface> personList = getOMRList("Person");
        List<IdentityGroupInterface> groupList = getOMRList("IdentityGroup");
        
        for(PersonInterface person:personList) {
            AuthenticationEntry entry = new AuthenticationEntry();
            entry.setDisplayName(person.getDisplayName());
            entry.setAccount(person.getName());
            entry.setType(AuthenticationEntry.AuthenticationType.User);
            rtnVal.add(entry);
        }
        
        for(IdentityGroupInterface group:groupList) {
            AuthenticationEntry entry = new AuthenticationEntry();
            entry.setAccount(group.getName());
            entry.setDisplayName(group.getDisplayName());
            
            // Groups that are roles get the Role type, all other identity groups the Group type;
            // persons always get User.
            if (group instanceof RoleInterface) {
                entry.setType(AuthenticationEntry.AuthenticationType.Role);
            }
            else {
                entry.setType(AuthenticationEntry.AuthenticationType.Group);
            }
            rtnVal.add(entry);
        }
        
        }
        finally {
        SecurityContextHolder.setSecurityContext(securityContext);
        }
        
        return rtnVal;
    }

    private List<ContentInterface> getContentInFolder (FolderInterface folder, String extension) 
        throws ServiceException, RemoteException{
        // Only direct children that are content items and whose name ends with a dot plus the
        // extension are returned: extension xml matches a.xml but not a.xml.bak.
        List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();
        
        List<MetadataInterface> children = folder.getChildren();

        for (MetadataInterface metadata:children) {
            if (metadata instanceof ContentInterface) {
                if (metadata.getName().endsWith("."+extension)) {
                    ContentInterface template =  (ContentInterface) metadata;
                    rtnVal.add(template);
                }
            }
        }
        return rtnVal;
    }

    private void validateTemplate (Document doc, String fileName, String templateType, boolean overwrite) throws XMLParseException, 
        TemplateFactoryException, RemoteException, ServiceException {

        // Only lifecycle and model templates are checked; other types pass. Lifecycle names are
        // compared with the lifecycle templates in the repository, model names with the loaded
        // model templates, and a same-name clash throws only when overwrite is false.
        if ("lifecycle template".equals(templateType)) {
            LifecycleTemplate lifecycleTemplate = new LifecycleTemplate(doc.getDocumentElement());
            String name = lifecycleTemplate.getName();
            
            //check DAV for duplicates
            List<LifecycleInterface> lifecycleList = getRepository().getLifecycleTemplates();
            for (LifecycleInterface lifecycle:lifecycleList) {
                if ( lifecycle.getName().equals(name) && !overwrite) {
                    String message =
                        Message.format(ResourceBundleHandler.getRBString("duplicate.lifecycletemplate.name.fmt.txt", resourceBundleName),
                                            name);
                    throw new TemplateFactoryException(message);
                }
            }
            
        }
        else if ("model template".equals(templateType)) {
            ModelTemplate modelTemplate = new ModelTemplate(doc.getDocumentElement());
            String name = modelTemplate.getName();
            List<ModelTemplate> modelTemplates = getModelTemplateManager().getModelTemplates();

            for (ModelTemplate template:modelTemplates) {
                if ( template.getName().equals(name) && !overwrite) {
                    String message =
                        Message.format(ResourceBundleHandler.getRBString("duplicate.modeltemplate.name.fmt.txt", resourceBundleName),
                                            name);
                    throw new TemplateFactoryException(message);
                }
            }
            
        }
    }

    /**
     * add a file to the given folder, checking for any file with the same name.
     * 
     * @param folder
     * @param fileName
     * @param overwrite
     * @return ContentInterface
     * @throws ServiceException, RemoteException
     */
    private ContentInterface addFileToFolder(FolderInterface folder,
                                             String fileName, boolean overwrite)
        throws ServiceException, RemoteException {

        ContentInterface content = null;
        // A same-name child is returned for reuse only when overwrite is true, and if that child
        // is not a content item ItemAlreadyExistsException is thrown. Without overwrite the loop
        // never matches, and a new Content item is added even beside one of the same name.
        List<MetadataInterface> children = folder.getChildren();
        for (MetadataInterface metadata:children) {
            if (fileName.equals(metadata.getName()) && overwrite) {
                if (metadata instanceof ContentInterface) {
                    return (ContentInterface) metadata;
                } else {
                    throw new ItemAlreadyExistsException("A file with same name exists.");
                }
            }
        }
        
        if (content == null) {
            content =
                (ContentInterface)folder.addNewItem(fileName, "Content");
        }
        
        return content;
    }

    private static void checkTemplateFileName(String fileName) {
        // Rejects null or empty names, any slash or backslash, . and .., and names that
        // File.getName would shorten, so dir/a.xml fails while a.xml passes.
        if (fileName == null || fileName.length() == 0
                || fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0
                || ".".equals(fileName) || "..".equals(fileName)
                || !fileName.equals(new File(fileName).getName())) {
            throw new IllegalArgumentException("Invalid template file name: " + fileName);
        }
    }

    private void reloadTemplates(String templateType) throws RemoteException,
        ServiceException, ConfigurationReadException, DAVException {

        //just delete the "ext" folder in current info dir.. retrieve all files to it

        File extFolder = new File(getLocalTemplateDir().getPath() + File.separator + "ext");
        deleteFolder(extFolder.getPath());
        MMRepositoryImpl repo = getRepository();
        String configTemplatesExtUrl = repo.getTemplatesExtFolderUrl();
        moveFilesFromDavToLocal(extFolder, configTemplatesExtUrl);

        if ("lifecycle template".equals(templateType)) {

            loadLifecycleTemplates(); //this needs to be done first, then updated in DAV resources
            _lifecycleTemplateManager.updateDAVTemplates(getRepository());
        }
        else if ("model template".equals(templateType))  {

            loadModelTemplates();
        }
        else if ("ReportTemplate".equals(templateType)) {
            loadReportTemplates();
        }
    }

    private void login() throws AuthenticationException{


        // The service credentials come from the environment properties, and the new security
        // context replaces the thread's current one, so callers save and restore it as init() and
        // getAuthenticationEntries do.
        String user = (String)environmentProperties.get("secure.userid");
        String pwd = (String)environmentProperties.get("secure.password");

        SecurityContext context = authenticationService.logon(user,pwd);
        SecurityContextHolder.setSecurityContext(context);   
    }

    private static void setLocalMMConfigFolder(String folder) {
        localMMConfigFolder = folder;
    }

    private FolderInterface getTemplatesConfigFolder() throws RemoteException {
        
        // Fixed SBIP ids matching TEMPLATE_CONFIG_HOME and its ext and SASCode subfolders, with
        // the (Folder) suffix; all three getters resolve them through the cached default
        // repository.
        String configHomeId = "SBIP://ModelManagerDefaultRepo/ConfigTemplates(Folder)";
        
        return (FolderInterface) getRepository().getObject(configHomeId);
    }

    private FolderInterface getTemplatesExtFolder() throws RemoteException {
        
        String configHomeId = "SBIP://ModelManagerDefaultRepo/ConfigTemplates/ext(Folder)";
        
        return (FolderInterface) getRepository().getObject(configHomeId);
    }

    private FolderInterface getExtensionSasFolder() throws RemoteException{
        
        String extensionSasFolderId = "SBIP://ModelManagerDefaultRepo/ConfigTemplates/ext/SASCode(Folder)";
        
        return (FolderInterface) getRepository().getObject(extensionSasFolderId);
    }

    private File getLocalTemplateDir() {
        // Created on each call if missing; mkdir's result is ignored, so an existing directory is
        // simply returned.
        String tmpDirName = System.getProperty("java.io.tmpdir");
        File configRoot = new File(new File(tmpDirName),TMPCONFIG);
        configRoot.mkdir();
        
        return configRoot;
    }

    private void moveFilesFromDavToLocal(File configRoot, String configUrl)
        throws ConfigurationReadException, DAVException, RemoteException {

        String user = (String)environmentProperties.get("secure.userid");
        String pwd = (String)environmentProperties.get("secure.password");

        // Downloads with the service credentials; a null or empty URL raises
        // ConfigurationReadException instead of reading anything.
        if (configUrl != null && configUrl.length() >= 1) {
            DAVResource resource =
                new DAVResource( configUrl, user, pwd);
            DAVUtility.moveFilesToLocal(resource, configRoot);
        } else {
            throw new ConfigurationReadException("The location of the ConfigTemplates URL in DAV was not able to be determined.");
        }
    }

    private SessionContextInterface getSessionContext() {
        // Returns null when the remote session service raises RemoteException.
        SecurityContext remoteSecurityContext =  SecurityContextHolder.getSecurityContext();


        try {
            SessionContextInterface remoteSessionContext =
                _remoteSessionService.getSessionContext(_securedUser, remoteSecurityContext.getKey());
            return remoteSessionContext;
        }
        catch (RemoteException e) {
            return null;
        }
    }

    private synchronized UserContextInterface getLocalUserContext() throws ServiceException, RemoteException {

        // Clears out the map once more than 50 user contexts are cached.
        String key = SecurityContextHolder.getSecurityContext().getKey();
        if (localUserContextMap.get(key) != null)
            return localUserContextMap.get(key);

        // The check runs before the new entry is added, so the map holds up to 51 entries. When
        // the next new key arrives, all 51 are dropped from the map. They are not destroyed,
        // since contexts returned earlier may still be in use.
        if (localUserContextMap.size() > 50) {
            localUserContextMap.clear();
        }

        SecurityContextHelper securityContextHelper = new SecurityContextHelper(getRemoteSessionService(),
                getLocalSessionService(), getLocalUserService(), getSecuredUser(), false);
        UserContextInterface rtnVal = securityContextHelper.getLocalUserContext();
        localUserContextMap.put(key, rtnVal);

        return rtnVal;
    }

    private UserContextInterface getNewUserContext() throws ServiceException, RemoteException {

        // Built the same way as in getLocalUserContext but never cached, so every call yields a
        // fresh user context; the OMR publishing code uses it.
        SecurityContextHelper securityContextHelper = new SecurityContextHelper(getRemoteSessionService(),
                getLocalSessionService(), getLocalUserService(), getSecuredUser(), false);
        UserContextInterface rtnVal = securityContextHelper.getLocalUserContext();

        return rtnVal;
    }

    private ConnectionInterface createConnection() throws Exception {
        // The workspace server is found by PublicType and the configured logical name on the
        // authentication server; when it is absent, IllegalStateException is raised. The
        // connection uses the user context of that server's repository.
        LogicalServerInterface serverSO = findServer();
        if (serverSO == null) {
            throw new IllegalStateException("Server \"" + getLogicalWorkspaceServerName() + "\" not found");
        }
        PlatformConnectionFactoryConfiguration cxf_config = new PlatformConnectionFactoryConfiguration(serverSO);
        PlatformConnectionFactoryInterface cxf = PlatformConnectionFactoryManager
                .getPlatformConnectionFactory(cxf_config);
        return cxf.getConnection(serverSO.getRepository().getServer().getUserContext(), -1L);
    }

    private LogicalServerInterface findServer() throws Exception {
        // The first match is used; no match yields null.
        Filter filter = new Filter("PublicType", 0, "LogicalServer.Workspace");
        filter.setName(getLogicalWorkspaceServerName());
        ServerInterface[] servers = getEMServerDefs();
        List<LogicalServerInterface> list = servers[0].search(filter);
        return ((list.isEmpty()) ? null : (list.get(0)));
    }

    /**
     * Retrieves information about a model template.
     * 
     * @param templateName Model template name.
     * 
     * @return Model template information.
     * 
     * @throws ServiceException If an exception occurs within the server processing framework.
     */
    public ModelTemplate getModelTemplate(String templateName) throws ServiceException {

        return getModelTemplateManager().getModelTemplate(templateName);
    }

    /**
     * Returns the workflow URL.
     * 
     * @return URL
     */
    public String getMMWorkflowURL() {
        // The workflow URL comes from the configuration service's registration for the workflow
        // component.
        ApplicationRegistration appReg = configService.getRegistration("Model Manager Workflow 3.1");
        return appReg.getUrl();
    }

    private InformationServiceInterface getInformationService() {
        return _localInfoService;
    }

    private String getUserID() {
        return null;
    }

    private String getReportCodeDirectoryPath() {
        return _sascodeDirPath;
    }

    private ExecutionStatus executeAndClose(String code) throws ServiceException, RemoteException {
        // No listing is requested; only the log and the SAS error flag are kept, and execute has
        // already closed the session.
        ExecutionResults results = execute(code, false);
        String log = results.getSASLog();
        boolean hasError = results.hasSASError();
        return new ExecutionStatus(log, hasError);
    }

    private List getRepositoryDefs(String group) throws ServiceException, RemoteException {
        RepositoryDef repoDef = null;
        InformationServiceInterface info = getInformationService();
        List repoNameList;
        // A missing group and a failing lookup are reported with the same not-defined message, and
        // the original cause is not kept.
        try {
            RepositoryGroup repoGroup = info.getRepositoryGroup(group);
            if (repoGroup == null)
                throw new ServiceException(Message.format(ResourceBundleHandler.getRBString(
                        "server.repositorygroupnotdefined.fmt.txt", resourceBundleName), group));
            repoNameList = repoGroup.getGroupNames();
        } catch (ServiceException e) {
            throw new ServiceException(Message.format(ResourceBundleHandler.getRBString(
                    "server.repositorygroupnotdefined.fmt.txt", resourceBundleName), group));
        }
        List repoList = new ArrayList();

        Iterator iterator = repoNameList.iterator();
        // Member names are joined with spaces, and each repository definition is kept when its
        // name occurs in that string: members Models and Archive give "Models Archive ", which
        // keeps a repository named Models.
        StringBuffer nameBuf = new StringBuffer();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            nameBuf.append(name);
            nameBuf.append(" ");
        }

        String names = nameBuf.toString();

        List repoTemp = info.getReposDefs();
        iterator = repoTemp.iterator();
        while (iterator.hasNext()) {
            repoDef = (RepositoryDef) iterator.next();
            if (names.indexOf(repoDef.getName()) != -1)
                repoList.add(repoDef);
        }

        return repoList;
    }

    private List<MMRepositoryImpl> getMMRepositories(UserContextInterface userContext) throws ServiceException,
            RemoteException {
        List<MMRepositoryImpl> rtnVal = new ArrayList<MMRepositoryImpl>();
        rtnVal.add(getRepository());
        return rtnVal;
    }

    private OMIRepositoryInterface locateAPRepository(UserContextInterface userContext) throws RemoteException {

        // The AP repository is the connected OMI repository whose default id equals the foundation
        // repository id, compared ignoring case; when none matches, null is returned.
        List repoList = userContext.getRepositories();
        Iterator iterator = repoList.iterator();
        while (iterator.hasNext()) {
            RepositoryInterface repo = (RepositoryInterface) iterator.next();
            if (repo instanceof OMIRepositoryInterface
                    && getRepositoryId().equalsIgnoreCase(((OMIRepositoryInterface) repo).getDefaultRepositoryId())) {
                return (OMIRepositoryInterface) repo;

            }
        }
        return null;
    }

    private ServerInterface locateAPServer(UserContextInterface userContext) throws RemoteException {

        // Servers are matched by the name METASERVER, ignoring case; when none matches, null is
        // returned.
        List repoList = userContext.getServers();
        Iterator iterator = repoList.iterator();
        while (iterator.hasNext()) {
            ServerInterface server = (ServerInterface) iterator.next();
            if (server.getName().equalsIgnoreCase("METASERVER")) {
                return server;
            }
        }
        return null;
    }

    private DirectoryInterface locateMMRepository(UserContextInterface userContext, String repoName)
            throws ServiceException, RemoteException {
        DirectoryInterface rtnVal = null;

        try {
            List members;
            MetadataInterface mi = null;

            // Directories are taken from the Repositories software tree; a second directory with
            // the same name raises ServiceException, and when none matches, null is returned.
            members = getRepoTree(userContext).getItemsByType("Directory");
            for (int k = 0; k < members.size(); k++) {
                mi = (MetadataInterface) members.get(k);
                if (repoName.equals(((DirectoryInterface) mi).getName())) {
                    if (rtnVal != null)
                        throw new ServiceException("More then one MMRepositoryInterface with the name '" + repoName
                                + "' was found");
                    else
                        rtnVal = (DirectoryInterface) mi;
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }

        return rtnVal;
    }

    private GroupInterface locateGroup(UserContextInterface userContext, String repoName, String dataSourceType)
            throws ServiceException, RemoteException {
        GroupInterface rtnVal = null;
        List members = null;
        Iterator memberIter = null;

        try {
            // Returns the first group of that name whose members include a directory named
            // repoName; other groups are skipped, and null is returned when none qualifies.
            Filter filter = new Filter("Name", 0, dataSourceType);
            filter.setType("Group");

            RepositoryInterface repo = locateAPRepository(userContext);
            List groups = repo.search(filter);

            for (Iterator groupIter = groups.iterator(); groupIter.hasNext();) {
                rtnVal = (GroupInterface) groupIter.next();
                members = rtnVal.getMembers();
                for (memberIter = members.iterator(); memberIter.hasNext();) {
                    MetadataInterface mi = (MetadataInterface) memberIter.next();
                    if (mi instanceof DirectoryInterface) {
                        if (repoName.equals(((DirectoryInterface) mi).getName())) {
                            return rtnVal;
                        }
                    }
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }

        return null;
    }

    /**
     * A ServiceException from the search is passed on to the caller.
     */
    private List getOMRList(String type) throws RemoteException, ServiceException {
        UserContextInterface userContext = getLocalUserContext();

        try {
            OMIRepositoryInterface infoRepo = locateAPRepository(userContext);
            Filter filter = new Filter();
            filter.setType(type);
            List list = infoRepo.search(filter);
            return list;

        } catch (ServiceException e) {
            throw e;
        }
    }

    private FolderInterface getRepoTree(UserContextInterface userContext) throws ServiceException, RemoteException {
        // The Repositories tree under the mid-tier software component is required; when it is
        // absent, ServiceException is raised with the incomplete-installation message.
        SoftwareComponentInterface comp = getApplicationObject(userContext);
        Iterator iter = comp.getSoftwareTrees().iterator();
        while (iter.hasNext()) {
            FolderInterface tree = (FolderInterface) iter.next();
            if ("Repositories".equals(tree.getName())) {
                return tree;
            }
        }

        throw new ServiceException(ResourceBundleHandler.getRBString("rmmi.install.incomplete.repo.txt",
                resourceBundleName));
    }

    private SoftwareComponentInterface getApplicationObject(UserContextInterface userContext) throws ServiceException,
            RemoteException {
        SoftwareComponentInterface component = null;

        try {
            // Without an AP repository the caller gets an AuthorizationException naming the
            // foundation repository; then exactly one component with the fixed name must exist,
            // and zero or several raise ServiceException.
            RepositoryInterface repo = locateAPRepository(userContext);
            if (null == repo) {
                String repoId = getRepositoryId();

                throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString(
                        "modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), repoId + ":Foundation"));
            }

            Filter filter = new Filter("Name", 0, "Model Manager Mid-Tier 3.1");
            filter.setType("SoftwareComponent");
            List objs = repo.search(filter);

            int size;

            if (null == objs || (size = objs.size()) < 1)
                throw new ServiceException("The SoftwareComponent named 'Model Manager Mid-Tier 3.1' was not found.");

            if (size != 1)
                throw new ServiceException(
                        "More then one SoftwareComponent named 'Model Manager Mid-Tier 3.1' was not found when only one should exist.");

            component = (SoftwareComponentInterface) objs.get(0);

        } catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }

        return component;
    }

    private MetadataInterface getObjectByID(RepositoryInterface repo, String id) {
        // Any failure, a failed search included, yields null rather than an exception.
        try {
            Filter filter = new Filter("Id", 0, id);
            List list = repo.search(filter);

            if (list.size() <= 0)
                return null;

            return (MetadataInterface) list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private MetadataInterface getObjectByKeywords(RepositoryInterface repo, String[] keywords, String type) {
        try {

            // The type is applied only when longer than one character; the first hit is returned,
            // and any failure yields null.
            KeywordFilter filter = new KeywordFilter();
            if ((type != null) && (type.length() > 1)) {
                filter.setType(type);
            }

            if (keywords != null) {
                for (String keyword : keywords) {
                    filter.addKeyword(keyword);
                }
            }

            List<MetadataInterface> list = repo.search(filter);
            StringBuffer buf = new StringBuffer();
            for (String keyword : keywords) {
                buf.append(keyword);
                buf.append(" ");
            }

            if (list.size() <= 0)
                return null;

            MetadataInterface extension = list.get(0);

            return extension;
        } catch (Exception e) {
            return null;
        }
    }

    private void loadReportTemplates() throws ConfigurationReadException {
        // Each loader builds its factory over the built-in folder plus the shared ext folder and
        // hands the templates to the singleton manager; any Throwable becomes
        // ConfigurationReadException.
        logger.info("loading ReportTemplates...");
        try {

            ReportTemplateFactory factory = new ReportTemplateFactory(_reportTemplatesDirectory, _extDirectory);
            List templates = factory.getTemplates();
            _reportTemplateManager = ReportTemplateManager.getInstance();
            _reportTemplateManager.initialize(templates);
        } catch (Throwable t) {
            logger.error(t);
            throw new ConfigurationReadException(t);
        }
        logger.info("finished loading ReportTemplates");
    }

    private void loadModelTemplates() throws ConfigurationReadException {
        logger.info("loading ModelTemplates...");
        try {
            ModelTemplateFactory factory = new ModelTemplateFactory(_modelTemplatesDirectory, _extDirectory);
            List<ModelTemplate> templates = factory.getTemplates();

            _modelTemplateManager = ModelTemplateManager.getInstance();
            _modelTemplateManager.initialModelTemplateManager(templates, factory);
            // The functions of the loaded model templates are copied into the UUID info singleton.
            UUIDInfoImpl.getInstance().setModelFunctions(_modelTemplateManager.getFunctions());

        } catch (Throwable t) {
            logger.error(t);
            throw new ConfigurationReadException(t);
        }
        logger.info("finished loading ModelTemplates");

    }

    private void loadLifecycleTemplates() throws ConfigurationReadException {
        logger.info("loading LifecycleTemplates...");
        try {

            LifecycleTemplateFactory factory = new LifecycleTemplateFactory(_lifecycleTemplatesDirectory,
                    _extDirectory);
            List templates = factory.getTemplates();

            _lifecycleTemplateManager = LifecycleTemplateManager.getInstance();
            // The lifecycle manager receives this instance along with the templates.
            _lifecycleTemplateManager.initialize(templates, this);
        } catch (Throwable t) {
            logger.error(t);
            throw new ConfigurationReadException(t);
        }
        logger.info("finished loading LifecycleTemplates");
    }

    private void loadFolderTemplates() throws ConfigurationReadException {
        logger.info("loading FolderTemplates...");
        try {
            FolderTemplateFactory factory = new FolderTemplateFactory(_folderTemplatesDirectory, _extDirectory);
            List templates = factory.getTemplates();
            _folderTemplateManager = FolderTemplateManager.getInstance();
            _folderTemplateManager.initialize(templates);
        } catch (Throwable t) {
            logger.error(t);
            throw new ConfigurationReadException(t);
        }
        logger.info("finished loading FolderTemplates");
    }

    private void loadDAVDataCache(MMRepositoryImpl repo) throws RemoteException {
        logger.info("loading DAVDataCache...");
        try {
            // ServiceException from the startup is converted to RemoteException with its text.
            DAVDataCache cache = DAVDataCache.getInstance();
            cache.startup(repo.getRootFolder());
        } catch (ServiceException e) {
            throw new RemoteException(e.toString());
        }
        logger.info("finished loading DAVDataCache");
    }

    /**
     * Sets the specified attribute in the Model Manager area of the profile, logging any failure.
     * 
     * @param profile Profile to modify
     * @param attrname Attribute name
     * @param value Attribute value
     */
    private void setProfileAttribute(ProfileInterface profile, String attrname, String value) {
        try {
            // Attributes go under the Analytics/ModelManager namespace; any failure is logged and
            // swallowed.
            profile.setAttribute("Analytics/ModelManager", attrname, value);
        } catch (Throwable t) {
            logger.error(t);
        }
    }

    /**
     * Sets the specified profile attribute from the preferences, if they contain it.
     * 
     * @param profile <code>ProfileInterface</code> to modify
     * @param attrname Attribute name
     * @param preferences <code>Map</code> containing valid preferences
     */
    private void setProfileAttribute(ProfileInterface profile, String attrname, Map preferences) {

        // The value is converted with toString, so a key mapped to null throws
        // NullPointerException here.
        if (preferences.containsKey(attrname)) {
            String value = preferences.get(attrname).toString();
            setProfileAttribute(profile, attrname, value);
        }
    }

    private ModelRepositoryImpl getModelRepository(RepositoryDef repoDef) throws ServiceException, RemoteException {
        UserContextInterface userContext = getLocalUserContext();
        InformationServiceInterface info = getInformationService();
        RepositoryInterface infoRepo = null;

        // A null repoDef uses the AP repository, otherwise a fresh connection; a missing
        // repository or a missing identity for the domain yields null. The result is built from
        // that identity's user and credential and the repository's default id and name.
        if (repoDef == null) {
            infoRepo = locateAPRepository(userContext);
        } else {
            infoRepo = info.connect(userContext, repoDef);
        }
        if (infoRepo != null) {
            OMIRepositoryInterface omiRepo = (OMIRepositoryInterface) infoRepo;
            IOMI iomi = getIOMI(userContext);
            UserIdentityInterface userInterface = userContext.getIdentityByDomain(
                    (repoDef != null) ? repoDef.getDomain() : infoRepo.getServer().getDomain());
            if (userInterface == null)
                return null;
            String user = (String) userInterface.getUserIdentity();
            String password = (String) userInterface.getCredential();
            String repoID = omiRepo.getDefaultRepositoryId();
            String repoName = omiRepo.getDefaultRepositoryName();
            ModelRepositoryImpl modelRepo = new ModelRepositoryImpl(user, password, repoName, iomi, null);
            modelRepo.setRepoID(repoID);

            return modelRepo;
        } else
            return null;
    }

    private ModelRepositoryImpl getModelRepository(ServerDef serverDef, String sbip) throws ServiceException,
            RemoteException {
        UserContextInterface userContext = getLocalUserContext();
        InformationServiceInterface info = getInformationService();
        ServerInterface server = null;

        // A null ServerDef picks the METASERVER server, otherwise a fresh connection; the
        // repository is then chosen from the sbip path.
        if (serverDef == null) {
            server = locateAPServer(userContext);
        } else {
            server = info.connect(userContext, serverDef);
        }
        if (server != null) {
            IOMI iomi = getIOMI(userContext);
            UserIdentityInterface userInterface = userContext.getIdentityByDomain(server.getDomain());
            if (userInterface == null)
                return null;

            String user = (String) userInterface.getUserIdentity();
            String password = (String) userInterface.getCredential();

            OMIRepositoryInterface omiRepo = getOMIRepositoryBySbipPath(server, sbip);
            String repoID = omiRepo.getDefaultRepositoryId();
            String repoName = omiRepo.getDefaultRepositoryName();
            ModelRepositoryImpl modelRepo = new ModelRepositoryImpl(user, password, repoName, iomi, null);
            modelRepo.setRepoID(repoID);

            return modelRepo;
        } else
            return null;
    }

    private OMIRepositoryInterface getOMIRepositoryBySbipPath(ServerInterface server, String sbip)
            throws ServiceException, RemoteException {
        OMIRepositoryInterface omiRepo = null;
        List list = server.getRepositoryNames();
        Iterator iterator = list.iterator();
        String name = null;
        boolean isFounddationRepository = true;
        while (iterator.hasNext()) {
            name = (String) iterator.next();
            if (sbip.indexOf(name) > 0) {
                isFounddationRepository = false;
                break;
            }
        }

        if (isFounddationRepository)
            omiRepo = (OMIRepositoryInterface) server.getFoundationRepository();
        else
            omiRepo = (OMIRepositoryInterface) server.getRepository(name);

        return omiRepo;
    }

    private IOMI getIOMI(UserContextInterface userContext) throws ServiceException, RemoteException {
        // The authentication server is cast to OMIServer, and the IOMI handle comes from its
        // metadata factory connection.
        OMIServer omiServer = (OMIServer) userContext.getAuthServer();
        return omiServer.getMdFactory().getConnection().getCMRHandle();
    }

	/**
	 * Returns every SASLibrary found on the AP server. On ServiceException the trace is printed
	 * and the exception is rethrown.
	 */
	public SASLibraryInterface[] getSASLibraries() throws ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		SASLibraryInterface[] sl = null;
		try {
			ServerInterface server = locateAPServer(userContext);
			Filter filter = new Filter();
			filter.setType("SASLibrary");
			List libList = server.search(filter);
			ArrayList saslibs = new ArrayList();

			Iterator iterator1 = libList.iterator();
			while (iterator1.hasNext())
				saslibs.add(iterator1.next());

			sl = (SASLibraryInterface[]) saslibs.toArray(new SASLibraryInterface[0]);
		} catch (ServiceException e) {
			e.printStackTrace();
			throw e;
		}
		return sl;
	}

	private void createDataSourceGroupsForRepository(UserContextInterface userContext, String repoName)
			throws ServiceException, RemoteException {
		try {
			// The repository directory must exist; then each of the seven data-source groups
			// (input, output, train, test, performance and the two publish groups) is created and
			// linked to it only when locateGroup finds none, so reruns add nothing twice.
			DirectoryInterface di = locateMMRepository(userContext, repoName);
			if (di == null) {
				throw new ServiceException("The MMRepositoryInterface named " + repoName + " does not exist.");
			}

			if (locateGroup(userContext, repoName, "MM_IDS") == null) {
				GroupInterface gi = createGroup("MM_IDS");
				gi.addMember(di);
				gi.add();
			}

			if (locateGroup(userContext, repoName, "MM_ODS") == null) {
				GroupInterface gi = createGroup("MM_ODS");
				gi.addMember(di);
				gi.add();
			}

			if (locateGroup(userContext, repoName, "MM_NDS") == null) {
				GroupInterface gi = createGroup("MM_NDS");
				gi.addMember(di);
				gi.add();
			}

			if (locateGroup(userContext, repoName, "MM_TDS") == null) {
				GroupInterface gi = createGroup("MM_TDS");
				gi.addMember(di);
				gi.add();
			}

			if (locateGroup(userContext, repoName, "MM_RDS") == null) {
				GroupInterface gi = createGroup("MM_RDS");
				gi.addMember(di);
				gi.add();
			}
			if (locateGroup(userContext, repoName, "MM_PIDS") == null) {
				GroupInterface gi = createGroup("MM_PIDS");
				gi.addMember(di);
				gi.add();
			}
			if (locateGroup(userContext, repoName, "MM_PODS") == null) {
				GroupInterface gi = createGroup("MM_PODS");
				gi.addMember(di);
				gi.add();
			}
		} catch (ServiceException e) {
			e.printStackTrace();
			throw e;
		}
	}

	private MetadataInterface getObjectByEntityKey(String entityKey) throws ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();

		try {
			// Failures are printed, logged at debug level and replaced by a ServiceException
			// naming the entity key.
			return info.fetchEntityByKey(userContext, entityKey);
		} catch (ServiceException e) {
			e.printStackTrace();
			logger.debug(e.getLocalizedMessage());
			throw new ServiceException(Message.format(ResourceBundleHandler
					.getRBString("rmmi.fetch.by.entity.key.failed.fmt.txt", resourceBundleName), entityKey));
		}
	}

	private synchronized MetadataInterface publishMTToOMR(ProjectInterface task, OMIRepositoryInterface repo,
			boolean udf, String sbip) throws ServiceException, RemoteException {
		// A fresh, uncached user context is used. The target defaults to the AP repository, and
		// either way its default repository id is the registration target.
		UserContextInterface userContext = getNewUserContext();
		InformationServiceInterface info = getInformationService();
		String targetRepoID = "";

		if ((repo == null) || (repo == locateAPRepository(userContext))) {
			if (repo == null)
				repo = locateAPRepository(userContext);

			targetRepoID = repo.getDefaultRepositoryId();
		} else {
			targetRepoID = repo.getDefaultRepositoryId();
		}

		boolean needToCreateUdf = false;
		MetadataInterface regTask = null;
		// An existing mining result at sbip is updated in place; otherwise a new one is
		// registered.
		regTask = info.getObjectByPath(userContext, new PathUrl(sbip));

		if (regTask != null) {
			try {
				MiningResult result = (MiningResult) regTask.getRepositoryEntity();

				// delete the input and output variables and create new ones
				deleteAndUpdateMiningResultColumn(task, regTask);

				result.getSourceCodeType();
				TextStore code = (TextStore) result.getSourceCode();
				String newCode = "";

				// udf selects the project's UDF code, otherwise its score code, as the new stored
				// source text.
				if (udf) {
					newCode = task.getUDFCodeAsString();
				} else {
					newCode = task.getScoreCodeAsString();
				}

				code.setStoredText(newCode);
				// Mining algorithm, function, tool and source code type are copied from the
				// default version's champion, with null written as empty strings; without a
				// champion they keep their previous values.
				VersionInterface defaultVersion = task.getDefaultScoringVersion();

				if (defaultVersion != null) {
					AnalyticalModelInterface model = defaultVersion.getChampionModel();

					if (model != null) {
						String algorithm = model.getModelAlgorithm();
						String function = model.getModelFunction();
						String tool = model.getModelTool();
						String scoreType = model.getScoreCodeType();

						if (algorithm != null) {
							result.setMiningAlgorithm(algorithm);
						} else {
							result.setMiningAlgorithm("");
						}

						if (function != null) {
							result.setMiningFunction(function);
						} else {
							result.setMiningFunction("");
						}

						if (tool != null) {
							result.setMiningTool(tool);
						} else {
							result.setMiningTool("");
						}

						if (scoreType != null) {
							result.setSourceCodeType(scoreType);
						} else {
							result.setSourceCodeType("");
						}
					}
				}

				String msg = Message.format(ResourceBundleHandler.getRBString("publishomr.info.update.txt",
						resourceBundleName), result.getName(), sbip, repo.getHost());
				task.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);

				regTask.setName(regTask.getName());
				result.setModelKey(task.getGUID());
				// updateFixedExtensions refreshes the EntityKey, EntityURL and BIPPath extensions
				// before the object is saved.
				updateFixedExtensions(regTask, task);

				regTask.update();
				regTask.refresh();
			} catch (MdException e) {
				throw new ServiceException(e.getLocalizedMessage());
			}
		} else {
			// New results are registered through OMSModelPublisher in the target repository and
			// then reloaded by the returned id.
			OMSModelPublisher publisher = new OMSModelPublisher(getIOMI(userContext), targetRepoID);
			String resultID = "";
			if (udf) {
				resultID = publisher.register(task, null, new HashMap(), true);
			} else {
				resultID = publisher.register(task, null, new HashMap(), false);
			}

			regTask = getObjectByID(repo, resultID);

			if (regTask != null) {
				MiningResult result = (MiningResult) regTask.getRepositoryEntity();

				if (!udf) {
					result.setSourceCodeType("Data Step");
				} else {
					result.setSourceCodeType("Udf");
				}

				result.setPublicType("MiningResults");

				UsageVersion usageVersion = new UsageVersion(1, 0);
				result.setUsageVersion(usageVersion.encode());

				// associate model with Analytical Model
				result.setModelKey(task.getGUID());
				
				// UDF registrations get Udf appended to their name and to the keyword; the project
				// receives the result's repository id as a keyword, so each side names the other.
				if (udf){
					String mrName = result.getName();
					result.setName(mrName + "Udf");
					regTask.addKeyword(task.getGUID()+ "Udf");
				} else {
					regTask.addKeyword(task.getGUID());
				}
				task.addKeyword(regTask.getReposId());
				regTask.update();
				regTask.refresh();
				task.update();
				task.refresh();
			}

			String msg = Message.format(ResourceBundleHandler.getRBString("publishomr.info.log.txt", resourceBundleName),
					task.getEntityKey(), repo.getHost(), sbip);
			task.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);
		}

		// trainTable stays null unless the champion has score code.
		String trainTable = null;

		if (regTask != null) {
			// User properties are written as extensions first; the fixed properties below then go
			// through addOMRProperties, which strips Function, Algorithm and Tool and renames
			// Modeler to Developer.
			addOMRExtensions(regTask, task.getUserProperties());

			String championModelName = "";
			String modelCodeRevision = "";
			String championModelKey = "";
			String versionName = "";
			String projectName = "";
			VersionInterface version = task.getDefaultScoringVersion();

			if (version != null) {
				versionName = version.getName();

				AnalyticalModelInterface model = version.getChampionModel();

				if (model != null) {
					MMContentInterface scoreCode = model.getScoreCode();

					if (scoreCode != null) {
						championModelName = model.getName();

						List versionNames = scoreCode.getPreviousVersionNames();

						// A score code with no previous versions has its version number increased
						// once so that a revision name exists; the last previous version name
						// becomes ModelCodeRevision.
						if (versionNames.size() == 0) {
							scoreCode.increaseVersionNumber();

							versionNames = scoreCode.getPreviousVersionNames();
						}

						modelCodeRevision = (String) versionNames.get(versionNames.size() - 1);

						championModelKey = model.getGUID();

						trainTable = model.getDefaultTrainTable(true);
					}
				}
			}

			// These keys match the EXTENSION_ constants; project exports are always marked as the
			// champion from the default version.
			Map propMap = task.getProperties();
			propMap.put("ModelName", championModelName);
			propMap.put("ModelCodeRevision", modelCodeRevision);
			propMap.put("ModelUUID", championModelKey);
			propMap.put("ProjectName", task.getName());
			propMap.put("ProjectUUID", task.getGUID());
			propMap.put("VersionName", versionName);
			propMap.put("ExportType", "project");
			propMap.put("IsChampionModel", "Y");
			propMap.put("IsFromDefaultVersion", "Y");

			if (trainTable != null) {
				propMap.put("TrainTable", trainTable);
			} else {
				propMap.put("TrainTable", "");
			}

			addOMRProperties(regTask, propMap);

			regTask.refresh();
		}

		return regTask;
	}

	private synchronized MetadataInterface publishToOMR(AnalyticalModelInterface model, OMIRepositoryInterface repo,
			String sbip) throws ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();

		String modelName = "";
		String tempSbip = "";
		if (sbip.indexOf('/') > 0) {
			int i = sbip.lastIndexOf('/');
			int j = sbip.lastIndexOf('(');

			tempSbip = sbip.substring(i + 1, j);
			modelName = tempSbip;
		}

		String targetRepoID = "";

		if ((repo == null) || (repo == locateAPRepository(userContext))) {
			if (repo == null)
				repo = locateAPRepository(userContext);

			targetRepoID = repo.getDefaultRepositoryId();
		} else {
			targetRepoID = repo.getDefaultRepositoryId();
		}

		// An existing object at sbip is updated with the model's source code and attributes;
		// otherwise the model is registered and then named after the path.
		MetadataInterface regModel = info.getObjectByPath(userContext, new PathUrl(sbip));

		if (regModel != null) {
			try {
				MiningResult result = (MiningResult) regModel.getRepositoryEntity();

				TextStore code = (TextStore) result.getSourceCode();
				String newCode = model.getSourceCodeAsString();
				code.setStoredText(newCode);

				String msg = Message.format(ResourceBundleHandler.getRBString("publishomr.info.update.txt",
						resourceBundleName), result.getName(), sbip, repo.getHost());
				model.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);

				// The object is renamed to the name taken from sbip.
				regModel.setName(modelName);
				result.setModelKey(model.getGUID());

				String algorithm = model.getModelAlgorithm();
				String function = model.getModelFunction();
				String tool = model.getModelTool();
				String scoreType = model.getScoreCodeType();

				if (algorithm != null) {
					result.setMiningAlgorithm(algorithm);
				} else {
					result.setMiningAlgorithm("");
				}

				if (function != null) {
					result.setMiningFunction(function);
				} else {
					result.setMiningFunction("");
				}

				if (tool != null) {
					result.setMiningTool(tool);
				} else {
					result.setMiningTool("");
				}

				if (scoreType != null) {
					result.setSourceCodeType(scoreType);
				} else {
					result.setSourceCodeType("");
				}

				updateFixedExtensions(regModel, model);

				regModel.update();
				regModel.refresh();
			} catch (MdException e) {
				throw new ServiceException(e.getLocalizedMessage());
			}
		} else {
			OMSModelPublisher publisher = new OMSModelPublisher(getIOMI(userContext), targetRepoID);
			String resultID = publisher.register(model, null, new HashMap(), false);

			regModel = getObjectByID(repo, resultID);

			if (regModel != null) {
				MiningResult result = (MiningResult) regModel.getRepositoryEntity();

				// This source code type is replaced further down by the model's own score code
				// type, or the empty string when that is null.
				result.setSourceCodeType("Data Step");

				result.setPublicType("MiningResults");

				UsageVersion usageVersion = new UsageVersion(1, 0);
				result.setUsageVersion(usageVersion.encode());

				// associate model with Analytical Model
				result.setModelKey(model.getGUID());
				result.setName(modelName);

				String algorithm = model.getModelAlgorithm();
				String function = model.getModelFunction();
				String tool = model.getModelTool();
				String scoreCodeType = model.getScoreCodeType();

				if (algorithm != null) {
					result.setMiningAlgorithm(algorithm);
				} else {
					result.setMiningAlgorithm("");
				}

				if (function != null) {
					result.setMiningFunction(function);
				} else {
					result.setMiningFunction("");
				}

				if (tool != null) {
					result.setMiningTool(tool);
				} else {
					result.setMiningTool("");
				}

				if (scoreCodeType != null) {
					result.setSourceCodeType(scoreCodeType);
				} else {
					result.setSourceCodeType("");
				}

				// Only the model GUID is added as a keyword here; unlike the project path, the
				// model receives no keyword back.
				regModel.addKeyword(model.getGUID());

				regModel.update();
			}

			String msg = Message.format(ResourceBundleHandler.getRBString("publishomr.info.log.txt", resourceBundleName),
					model.getEntityKey(), repo.getHost(), sbip);
			model.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);
		}

		if (regModel != null) {
			addOMRExtensions(regModel, model.getUserProperties());

			String championModelName = "";
			String modelCodeRevision = "";
			String championModelKey = "";
			String versionName = "";
			String projectName = "";
			ProjectInterface project = model.findParentProject();
			VersionInterface version = model.findParentVersion();

			if (version != null) {
				versionName = version.getName();
			}

			// As for projects, a score code without previous versions gets one version increase so
			// that a revision exists.
			MMContentInterface scoreCode = model.getScoreCode();

			if (scoreCode != null) {
				List versionNames = scoreCode.getPreviousVersionNames();

				if (versionNames.size() == 0) {
					scoreCode.increaseVersionNumber();

					versionNames = scoreCode.getPreviousVersionNames();
				}

				modelCodeRevision = (String) versionNames.get(versionNames.size() - 1);
			}

			// IsFromDefaultVersion is written only when both project and version are found, by
			// comparing the version GUID with the project's default version GUID.
			Map propMap = model.getProperties();
			propMap.put("ModelName", model.getName());
			propMap.put("ModelCodeRevision", modelCodeRevision);
			propMap.put("ModelUUID", model.getGUID());
			if (project != null) {
				propMap.put("ProjectName", project.getName());
				propMap.put("ProjectUUID", project.getGUID());
			}

			propMap.put("VersionName", versionName);
			propMap.put("ExportType", "model");

			if ((project != null) && (version != null)) {
				VersionInterface defaultVersion = project.getDefaultScoringVersion();

				if ((defaultVersion != null) && (defaultVersion.getGUID().equals(version.getGUID()))) {
					propMap.put("IsFromDefaultVersion", "Y");
				} else {
					propMap.put("IsFromDefaultVersion", "N");
				}
			}

			if (model.isChampion()) {
				propMap.put("IsChampionModel", "Y");
			} else {
				propMap.put("IsChampionModel", "N");
			}

			addOMRProperties(regModel, propMap);

			regModel.refresh();
		}

		return regModel;
	}

	private synchronized void deleteProjectInputOrOutputVariable(RelationalTable relationTable,
            MetadataInterface registerTask) {
        try {
            UserContextInterface userContext = getLocalUserContext();
            OMIServer omiServer = (OMIServer) userContext.getAuthServer();
            MdObjectStore store = omiServer.getObjectStore();
            AssociationList columns = relationTable.getColumns();
            Column column = null;
            // delete every Column of the table together with its AnalyticColumns
            AnalyticColumn analyticColumn = null;

            // Iterating from the last index down keeps the remaining indices valid if deletions
            // remove entries from the association lists.
            for (int j = columns.size() - 1; j >= 0; j--) {
                column = (Column) columns.get(j);
                AssociationList analyticColumns = column.getAnalyticColumns();
                for (int k = analyticColumns.size() - 1; k >= 0; k--) {
                    // delete old AnalyticColumn
                    analyticColumn = (AnalyticColumn) analyticColumns.get(k);
                    if (analyticColumn != null)
                        analyticColumn.delete();
                }
                // delete old Column
                column.delete();
            }

            // The object store is disposed after the deletions, and then the registered task is
            // updated.
            store.dispose();

            registerTask.update();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized void updateProjectInputOrOutputVariable(Variable[] projectVariables,
            RelationalTable relationTable) {
        try {
            UserContextInterface userContext = getLocalUserContext();
            OMIServer omiServer = (OMIServer) userContext.getAuthServer();
            MdFactory factory = omiServer.getMdFactory();
            MdObjectStore store = omiServer.getObjectStore();

            String reposFQID = relationTable.getFQID();
            // The short repository id is the FQID before its first dot, so A1.B2 gives A1; new
            // objects are created in that repository.
            String shortReposID = reposFQID.substring(0, reposFQID.indexOf("."));

            Variable variable = null;
            String variableName = null;
            String variableLevel = null;
            Column column = null;
            AnalyticColumn analyticColumn = null;
            // Each variable becomes a Column with its name, SAS name and description, plus one
            // AnalyticColumn carrying its measurement level; updateMetadataAll saves each column
            // as it is built.
            for (int i = 0; i < projectVariables.length; i++) {
                variable = projectVariables[i];
                variableName = variable.getName();
                variableLevel = variable.getMeasurement();

                // create new column
                column = (Column) factory.createComplexMetadataObject(store, null, variableName, "Column",
                        shortReposID);
                column.setColumnName(variableName);
                column.setSASColumnName(variableName);
                column.setDesc(variable.getDescription());
                column.setTable(relationTable);
                relationTable.getColumns().add(column);
                // create new AnalyticColumn
                analyticColumn = (AnalyticColumn) factory.createComplexMetadataObject(store, null, variableName,
                        "AnalyticColumn", shortReposID);
                analyticColumn.setName(variableName);
                analyticColumn.setLevel(variableLevel);
                column.getAnalyticColumns().add(analyticColumn);
                column.updateMetadataAll();
            }
            store.dispose();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized Map<String, Variable> createDifferentMap(Variable[] projectVariables) {
        Map<String, Variable> differentMap = new HashMap<String, Variable>();
        Variable variable = null;
        String variableName = null;
        // Keyed by variable name, so with duplicate names the later variable wins.
        for (int i = 0; i < projectVariables.length; i++) {
            variable = projectVariables[i];
            variableName = variable.getName();
            differentMap.put(variableName, variable);
        }
        return differentMap;
    }

    private synchronized void deleteAndUpdateMiningResultColumn(ProjectInterface task, MetadataInterface registerTask) {
        try {
            UserContextInterface userContext = getNewUserContext();
            OMIServer omiServer = (OMIServer) userContext.getAuthServer();
            MdFactory factory = omiServer.getMdFactory();
            MdObjectStore store = omiServer.getObjectStore();
            MiningResult result = (MiningResult) registerTask.getRepositoryEntity();

            // Input variables reconcile the mining result's source tables and output variables its
            // target tables; each table gets a fresh map because deleteMiningResultColumn removes
            // entries from it.
            AssociationList allRelationTable = result.getTransformationSources();
            Map<String, Variable> differentMap = null;
            RelationalTable relationTable = null;
            for (int i = 0; i < allRelationTable.size(); i++) {
                relationTable = (RelationalTable) allRelationTable.get(i);
                // create Different map for all Input
                differentMap = createDifferentMap(task.getProjectInputVars());
                // delete the different Column in Input RelationalTable
                deleteMiningResultColumn(relationTable, registerTask, differentMap);

                // add the new Column and AnalyticColumn in relationTable
                int mapSize = differentMap.size();
                if (mapSize > 0) {
                    addProjectVariable(relationTable, differentMap, factory, store);
                }
            }

            allRelationTable = result.getTransformationTargets();

            for (int j = 0; j < allRelationTable.size(); j++) {
                relationTable = (RelationalTable) allRelationTable.get(j);
                // create Different map for all Output
                differentMap = createDifferentMap(task.getProjectOutputVars());
                // delete the different Column in Output RelationalTable
                deleteMiningResultColumn(relationTable, registerTask, differentMap);
                // add the new Column and AnalyticColumn in relationTable
                int mapSize = differentMap.size();
                if (mapSize > 0) {
                    addProjectVariable(relationTable, differentMap, factory, store);
                }
            }
            store.dispose();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized void deleteMiningResultColumn(RelationalTable relationTable, MetadataInterface registerTask, Map<String, Variable> differentMap)
    {
        try
        {
            AssociationList columns = relationTable.getColumns();

            Column column = null;
            String comumnName = null;
            AnalyticColumn analyticColumn = null;
            Set<String> differentSet = differentMap.keySet();
            // Example: columns [A, B] with wanted variables [B, C] delete A with its analytic
            // columns, keep B, and leave only C in the map for addProjectVariable. keySet is a
            // live view, so removing from it also removes from the map.
            for (int j = columns.size() - 1; j >= 0; j--)
            {
                column = (Column) columns.get(j);
                comumnName = column.getColumnName();
                if (differentSet.contains(comumnName))
                {
                    differentSet.remove(comumnName);
                    differentMap.remove(comumnName);
                }
                else
                {
                    AssociationList analyticColumns = column.getAnalyticColumns();
                    for (int k = analyticColumns.size() - 1; k >= 0; k--)
                    {
                        analyticColumn = (AnalyticColumn) analyticColumns.get(k);
                        if (analyticColumn != null)
                        {
                            analyticColumn.delete();
                        }
                    }
                    column.delete();
                }
            }
            registerTask.update();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

    }

    private synchronized void addProjectVariable(RelationalTable relationTable, Map<String, Variable> differentMap, MdFactory factory, MdObjectStore store)
    {
        try
        {
            // Every variable left in the map becomes a new Column and AnalyticColumn in the
            // table's repository, saved with updateMetadataAll.
            Set<String> differentSet = differentMap.keySet();
            Iterator<String> iterator = differentSet.iterator();

            String variableLevel = null;
            String reposFQID = relationTable.getFQID();
            String shortReposID = reposFQID.substring(0, reposFQID.indexOf("."));

            Variable variable = null;
            String variableName = null;

            Column column = null;
            AnalyticColumn analyticColumn = null;
            while (iterator.hasNext())
            {
                variableName = iterator.next();
                variable = differentMap.get(variableName);
                variableLevel = variable.getMeasurement();

                column = (Column) factory.createComplexMetadataObject(store, null, variableName, "Column", shortReposID);

                column.setColumnName(variableName);
                column.setSASColumnName(variableName);
                column.setDesc(variable.getDescription());

                column.setTable(relationTable);
                relationTable.getColumns().add(column);

                analyticColumn = (AnalyticColumn) factory.createComplexMetadataObject(store, null, variableName, "AnalyticColumn", shortReposID);
                analyticColumn.setName(variableName);
                analyticColumn.setLevel(variableLevel);

                column.getAnalyticColumns().add(analyticColumn);
                column.updateMetadataAll();
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

    }

    private void updateFixedExtensions(MetadataInterface regModel, MetadataInterface model) throws ServiceException, RemoteException

    {
        List extension = regModel.getExtensions();
        Iterator iterator = extension.iterator();
        boolean found1 = false;
        boolean found2 = false;
        boolean found3 = false;

        // The scan stops once all three extensions are found; missing ones are not created, only
        // existing values are overwritten.
        while (iterator.hasNext() && (!found1 || !found2 || !found3))
        {
            MetadataInterface o = (MetadataInterface) iterator.next();
            String name = o.getName();
            if (name.equals("EntityKey"))
            {
                Extension extObj = (Extension) o.getRepositoryEntity();
                extObj.setValue(model.getEntityKey());
                found1 = true;
            }
            else if (name.equals("EntityURL"))
            {
                Extension extObj = (Extension) o.getRepositoryEntity();
                extObj.setValue(model.getEntityURL());
                found2 = true;
            }
            else if (name.equals("BIPPath"))
            {
                Extension extObj = (Extension) o.getRepositoryEntity();
                extObj.setValue(model.getPathUrl().toString());
                found3 = true;
            }
        }

        regModel.update();
    }

    private void addOMRProperties(MetadataInterface regModel, Map props) throws ServiceException, RemoteException

    {

        // Function, Algorithm and Tool are removed from the map itself, and Modeler is renamed
        // Developer; a missing Modeler puts a null Developer, which addOMRExtensions then skips as
        // empty.
        props.remove("Function");

        props.remove("Algorithm");

        props.remove("Tool");

        String modeler = (String) props.get("Modeler");
        props.put("Developer", modeler);
        props.remove("Modeler");

        addOMRExtensions(regModel, props);
    }

    private void addOMRExtensions(MetadataInterface regModel, Map userProps) throws ServiceException, RemoteException

    {

        // The extension list is read once, before the loop, and each key updates the first
        // extension with its name or adds a new one.
        List extension = regModel.getExtensions();

        Iterator extIterator = null;

        if (userProps != null)
        {
            Set keys = userProps.keySet();

            Iterator iterator = keys.iterator();

            while (iterator.hasNext())
            {
                String key = (String) iterator.next();
                Object o = userProps.get(key);
                // Non-string values are stored as their toString text; null or empty values are
                // skipped, so they neither create nor clear an extension.
                String value = "";
                if (o != null)
                {
                    if (o instanceof String)
                    {
                        value = (String) o;
                    }
                    else
                    {
                        value = o.toString();

                    }

                }
                if (value.length() < 1)
                {
                    continue;

                }

                // Adding user properties

                boolean found = false;

                extIterator = extension.iterator();

                while (extIterator.hasNext())
                {
                    MetadataInterface tempExt = (MetadataInterface) extIterator.next();

                    if (key.equals(tempExt.getName()))
                    {

                        found = true;

                        Extension extObj = (Extension) tempExt.getRepositoryEntity();

                        extObj.setValue(value);

                        break;

                    }

                }

                if (!found)
                {
                    regModel.addExtension(key, value, "");
                }

            }

        }

        // need to call update to save updates into repository

        regModel.update();

    }

    private void addOMRProperty(MetadataInterface obj, String name, String desc, String value) throws ServiceException, RemoteException

    {
        // When reading the property list fails, the new Property is still created but is not
        // attached to the object.
        Root cm = (Root) obj.getRepositoryEntity();

        AssociationList propList = null;
        try
        {
            propList = cm.getProperties();
        }
        catch (MdException e)
        {

        }

        MdObjectStore store = (MdObjectStore) cm.getObjectStore();

        MdFactory factory = store.getFactory();

        Property prop = (Property) factory.createComplexMetadataObject(store, null, name, "Property", cm.getRepositoryID());

        prop.setDefaultValue(value);

        prop.setDesc(desc);

        if (propList != null)
        {
            propList.add(prop);
        }
    }

    private List getOMRProperties(MetadataInterface obj) throws ServiceException, RemoteException

    {
        List results = new ArrayList();

        // Property objects are returned as raw repository entities; a metadata error ends the
        // collection and returns what was gathered so far.
        Root cm = (Root) obj.getRepositoryEntity();

        Factory.getInstance();
        try
        {
            AssociationList propertyList = cm.getProperties();

            Iterator propIt = propertyList.iterator();

            while (propIt.hasNext())
            {
                Object o = propIt.next();
                results.add(o);
            }
        }
        catch (MdException ex)
        {

        }

        return results;

    }

    private ExecutionStatus publishReportUseSas(ReportingTaskInterface report, ChannelInterface channel, String desc, Map nameValues, boolean content) throws ServiceException, RemoteException

    {
        // Builds one DATA step: begin a package described by the report name and the name/value
        // text, add the report URL as an HTML reference, then publish to the channel and end the
        // package. Single quotes are cleaned for the quoted SAS constants.
        StringBuffer buf = new StringBuffer();
        // initiate package
        buf.append("\ndata _null_;");
        buf.append("\nrc=0;");
        buf.append("\nlength desc $ 255;");
        buf.append("\nlength nameV $ 1024;");
        buf.append("\ndesc='");
        buf.append(Utility.cleanStringConstantForSAS(report.getName(),'\''));
        buf.append("';");
        buf.append("\nnameV ='");
        String nvs = Utility.cleanStringConstantForSAS(getNameValues(nameValues, report),'\''); 
        buf.append(nvs);
        buf.append("';");
        buf.append("\nCall package_begin(pid, desc, nameV, rc);");
        buf.append(callError("Package init successful."));

        String reportUrl = report.getReportURL();

        buf.append(insertRef(reportUrl, "Report Link."));

        buf.append(getChannelString(channel, desc));

        String code = buf.toString();

        return executeAndClose(code);
    }

    private ExecutionStatus publishModelUseSas(AnalyticalModelInterface model, ChannelInterface channel, String desc, Map nameValues, boolean content) throws ServiceException, RemoteException, ModelValidationException, IOException

    {
        // Incomplete models are rejected before any code is built.
        if (!model.isComplete())
        {
            throw new IllegalArgumentException("You should make sure model is complete before calling this method.");
        }

        String inputUrl = model.getModelInputAsStream().getEntityURL();

        String outputUrl = model.getModelOutputAsStream().getEntityURL();

        String scoreUrl = model.getScoreCode().getEntityURL();

        StringBuffer buf = new StringBuffer();

        // prepare post code and precode
        ContentInterface postCode = model.getModelPostCodeAsStream();

        boolean needInsertPostCode = false;

        // The post-code fileref is defined ahead of the DATA step, so it can be inserted into the
        // package later when content is requested.
        if (postCode != null)
        {
            needInsertPostCode = true;

            buf.append(Utility.getUrlFileStatement(model, "smmpcode", "smmpostcode.sas", false, false));

        }

        String modelPrecode = null;
        String libName = model.getLibRef();
        String pmmlModelTemplateName= model.getModelTemplateName();
        // A model with a libref generates its own precode; otherwise the precode comes from its
        // model template's libref and file references.
        if (null != libName && libName.trim().length() > 0)
        {
             modelPrecode = model.generatePreCode();
        }
        else
        {
            modelPrecode = generatePMMLmodelPreCode(pmmlModelTemplateName, model);
        }

        if (modelPrecode != null)
        {
            buf.append(modelPrecode);
        }

        // initiate package
        buf.append("\ndata _null_;");
        buf.append("\nrc=0;");
        buf.append("\ndesc='");
        buf.append(Utility.cleanStringConstantForSAS(model.getName(),'\'')); 
        buf.append("';");
        buf.append("\nnameV ='");
        String nvs = Utility.cleanStringConstantForSAS(getNameValues(nameValues, model),'\''); 
        buf.append(nvs);
        buf.append("';");
        buf.append("\nCall package_begin(pid, desc, nameV, rc);");
        buf.append(callError("Package init successful."));

        // insert url
        buf.append(insertRef(inputUrl, "Url for inputvar.xml."));

        buf.append(insertRef(outputUrl, "Url for outputvar.xml."));

        buf.append(insertRef(scoreUrl, "Url for score.sas"));

        // With content requested, each report file of the model template is added as a file
        // reference when the model holds that item and the template gives a fileref longer than
        // one character.
        if (content)
        {
            String templateName = model.getModelTemplateName();
            ModelTemplate template = _modelTemplateManager.getModelTemplate(templateName);

            List fileList = template.getAllFileList();

            Iterator iterator = fileList.iterator();

            while (iterator.hasNext())
            {
                FileDescriptor fd = (FileDescriptor) iterator.next();
                if (!fd.isReport())
                {
                    continue;
                }
                // check if the item is in the model or not
                if (model.getItem(fd.getName()) == null)
                {
                    continue;
                }

                if (fd.getFileref() == null || fd.getFileref().length() <= 1)
                {

                    continue;
                }

                buf.append(insertFileRef(fd.getFileref(), fd.getName(), fd.getType(), "", ""));

            }

            if (needInsertPostCode)
            {
                buf.append(insertFileRef("smmpcode", "smmpostcode.sas", "Text", "", ""));

            }

        }

        buf.append(getChannelString(channel, desc));

        String code = buf.toString();

        return executeAndClose(code);
    }

    private String getChannelString(ChannelInterface channel, String subject) throws ServiceException, RemoteException

    {
        StringBuffer buf = new StringBuffer();
        // Credentials come from the primary identity of the channel repository's user context, and
        // the sender address from that person's first e-mail address, when there is one.
        String channelStore = channel.getEntityURL();
        String repoID = getRepositoryId();
        String channelName = channel.getName();
        SimpleUserIdentity userIdentity = getUserInfo(channel.getRepository().getUserContext().getIdentities());

        String emailAddress = "";

        IdentityInterface pi = channel.getRepository().getUserContext().getPerson();

        if (pi != null && pi instanceof PersonInterface)
        {
            List emailList = ((PersonInterface) pi).getEmailAddresses();

            if (emailList != null && emailList.size() > 0)
            {
                emailAddress = (String) emailList.get(0);
            }
        }

        String user = (String) userIdentity.getPrincipal();
        String pw = (String) userIdentity.getCredential();

        // Everything after reposid= is replaced by the current foundation repository id:
        // x?reposid=A&y=1 becomes x?reposid=R. URLs without reposid= are kept unchanged.
        int index = channelStore.indexOf("reposid=");

        if (index != -1)
        {
            String first = channelStore.substring(0, index);
            channelStore = first + "reposid=" + repoID;

        }
        // Each value is cleaned for a double-quoted SAS constant, and the password statement is
        // wrapped in options nosource so it is not echoed.
        buf.append("\nchannelStore= \"" + quotedForSAS(channelStore) + "\";");
        buf.append("\nchannelName= \"" + quotedForSAS(channelName) + "\";");
        buf.append("\nparent_url=\"\";");
        buf.append("\nuser = \"" + quotedForSAS(user) + "\";");
        buf.append("\nOptions nosource;");
        buf.append("\npassword = \"" + quotedForSAS(pw) + "\";");
        buf.append("\nOptions source;");
        buf.append("\nemailAddress=\"" + quotedForSAS(emailAddress) + "\";");
        buf.append("\nsubject=\"" + quotedForSAS(subject) + "\";");

        int transport = channel.getDeliveryTransport();

        // The delivery transport selects the property list: value 2 adds ARCHIVE_PATH, value 3
        // adds PARENT_URL, and any other value adds neither. In each case FROM and REPLYTO appear
        // only when an e-mail address is known, and both take that address.
        if (transport == 2)
        {

            if (!emailAddress.equalsIgnoreCase(""))
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, FROM, REPLYTO, SUBJECT, ARCHIVE_PATH\";");
                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, " + "emailAddress, emailAddress, subject," + "\"\",channelName);");
            }
            else
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, SUBJECT, ARCHIVE_PATH\";");
                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, subject,\"\",channelName);");

            }

        }
        else if (transport == 3)
        {

            if (!emailAddress.equalsIgnoreCase(""))
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, FROM, REPLYTO, SUBJECT, PARENT_URL\";");

                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, " + "emailAddress, emailAddress, subject,\"\",channelName);");
            }
            else
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, SUBJECT, PARENT_URL\";");

                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, subject,\"\",channelName);");
            }

        }
        else
        {

            if (!emailAddress.equalsIgnoreCase(""))
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, FROM, REPLYTO, SUBJECT\";");
                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, " + "emailAddress, emailAddress, subject,channelName);");
            }
            else
            {
                buf.append("\nprop = \"channel_store,metauser,metapass, SUBJECT\";");
                buf.append("\nCall package_publish(pid, \"TO_SUBSCRIBERS\", rc, prop,channelStore, user, password, subject,channelName);");
            }

        }
        // A failed publish writes the system message to the log without aborting, so package_end
        // still runs.
        buf.append("\nif rc ne 0 then do;");
        buf.append("\nmsg = sysmsg();");
        buf.append("\nput msg;");
        buf.append("\nend;");
        buf.append("\nCall package_end(pid, rc);");
        buf.append("run;");

        return buf.toString();
    }

    private String quotedForSAS(String value)
    {
        // A null value becomes the text null before it is cleaned for a double-quoted constant.
        return Utility.cleanStringConstantForSAS(String.valueOf((Object) value), '"');
    }

    private String getRepositoryId()
    {
        try
        {
            // Any failure is printed and null is returned instead of an id.
            UserContextInterface userContext = getLocalUserContext();

            return ((OMIRepositoryInterface) userContext.getAuthServer().getFoundationRepository()).getDefaultRepositoryId();
        }
        catch (ServiceException e)
        {
            e.printStackTrace();
        }
        catch (RemoteException e1)
        {
            e1.printStackTrace();
        }
        return null;

    }

    private String getNameValues(Map nameValues, MMFolderInterface model) throws ServiceException, RemoteException
    {
        // Builds space-separated pairs: the caller's name/values unquoted, then model="name", then
        // for analytical models the repository, version, project, ids, tool, modeller, score type,
        // function, algorithm, first target, publisher and SAS-datetime publish time, followed by
        // quoted user attributes and bare keywords.
        StringBuffer buf = new StringBuffer();

        Set keys = null;
        Iterator iterator = null;

        if (nameValues != null)
        {
            keys = nameValues.keySet();
            iterator = keys.iterator();

            while (iterator.hasNext())
            {
                String key = (String) iterator.next();
                buf.append(key);
                buf.append("=");
                buf.append(nameValues.get(key));
                buf.append(" ");

            }

        }
        buf.append(" ");
        buf.append("model=\"");
        buf.append(model.getName());
        buf.append("\" ");

        if (model instanceof AnalyticalModelInterface)
        {

            AnalyticalModelInterface model1 = (AnalyticalModelInterface) model;

            buf.append("Repository=\"" + model1.getRepository().getUrl() + "\" ");

            buf.append("VersionName=\"" + model1.findParentVersion().getName() + "\" ");

            buf.append("ModelName=\"" + model1.getName() + "\" ");

            buf.append("ProjectPath=\"" + model1.findParentProject().getEntityURL() + "\" ");

            buf.append("ProjectUUID=\"" + model1.findParentProject().getGUID() + "\" ");

            buf.append("ModelUUID=\"" + model1.getGUID() + "\" ");

            buf.append("ModelProductionTimestamp=\"" + "\" ");

            buf.append("IsChampionModel=\"" + model1.isChampion() + "\" ");

            buf.append("ModelTool=\"" + model1.getModelTool() + "\" ");

            String modeler = model1.getMMAttribute("Modeler");
            if (modeler != null)
            {
                buf.append("Modeller=\"" + modeler + "\" ");
            }
            else
            {
                buf.append("Modeller=\"" + "\" ");

            }

            buf.append("Subject=\"" + "\" ");

            buf.append("ScoreCodeType=\"" + model1.getScoreCodeType() + "\" ");

            buf.append("MiningFunction=\"" + model1.getModelFunction() + "\" ");

            buf.append("Algorithm=\"" + model1.getModelAlgorithm() + "\" ");

            if (model1 instanceof PredictionModelInterface)
            {

                Variable targets[] = ((PredictionModelInterface) model1).getTarget();

                if (targets != null && targets.length > 0)
                {
                    buf.append("TargetName=\"" + targets[0].getName() + "\" ");
                }

            }

            buf.append("WhoPublished=\"" + getUserID() + "\" ");

            Date date = new Date(System.currentTimeMillis());

            double sasDate = SASDateTimeFormat.javaDateToSASDateTime(date.getTime());

            buf.append("WhenPublished=\"" + Double.toString(sasDate) + "\" ");

            Map varMap = model1.getModelProjectVarMap();

            boolean needMap = true;

            // Only mappings with a non-blank value are listed, as ModelProjectVarMap="a eq x; b eq
            // y; "; the quote opens at the first such mapping and is closed only if one was
            // written.
            if (varMap != null)
            {
                Set keySet = varMap.keySet();

                Iterator iterator1 = keySet.iterator();

                while (iterator1.hasNext())
                {
                    String key = (String) iterator1.next();
                    String value = (String) varMap.get(key);

                    if (value != null && value.trim().length() > 0)
                    {
                        if (needMap)
                        {
                            buf.append("ModelProjectVarMap=\"");
                            needMap = false;
                        }

                        buf.append(key);
                        buf.append(" eq ");
                        buf.append(value);
                        buf.append("; ");

                    }

                }

                if (!needMap)
                {
                    buf.append("\" ");
                }

            }

        }

        Map userAttrs = model.getMMUserAttributes();
        keys = userAttrs.keySet();
        iterator = keys.iterator();

        while (iterator.hasNext())
        {
            String key = (String) iterator.next();
            buf.append(key);
            buf.append("=\"");
            buf.append(userAttrs.get(key));
            buf.append("\" ");

        }

        List list = model.getKeywords();
        iterator = list.iterator();

        while (iterator.hasNext())
        {
            buf.append(iterator.next());
            buf.append(" ");

        }

        return buf.toString();
    }

    private String insertFileRef(String ref, String desc, String filetype, String mimetype, String nameValues)
    {
        StringBuffer buf = new StringBuffer();
        // Ref smmpcode, desc smmpostcode.sas and type Text give call insert_file(pid,
        // "fileref:smmpcode","Text","", "smmpostcode.sas","",rc); followed by the rc check from
        // callError.
        buf.append("\ncall insert_file(pid, \"fileref:");
        buf.append(ref);
        buf.append("\",\"" + filetype);
        buf.append("\",\"" + mimetype);
        buf.append("\", \"" + desc);
        buf.append("\",\"" + nameValues);
        buf.append("\",rc);");
        buf.append(callError("File " + ref + " is inserted into the package."));

        return buf.toString();

    }

    private String insertRef(String ref, String desc)
    {
        StringBuffer buf = new StringBuffer();
        // The URL is wrapped in %nrstr so ampersands and percent signs in it are not resolved by
        // the macro processor.
        buf.append("\ncall insert_ref(pid, \"HTML\", \"");
        buf.append("%nrstr(");
        buf.append(ref);
        buf.append(")");
        buf.append("\",\"");
        buf.append(desc);
        buf.append("\",\"\", rc);");
        buf.append(callError("Reference " + ref + " is inserted into the package."));

        return buf.toString();

    }

  // SAS code that aborts when the preceding call set a non-zero rc, otherwise prints the success text
  private String callError(String success)
  {
    StringBuffer buf = new StringBuffer();
    buf.append("\nif rc ne 0 then do ");
    buf.append("\nmsg = sysmsg();");
    buf.append("\nput msg;");

    buf.append("\nABORT;");
    buf.append("\nend;");
    buf.append("\nput '" + success + "';");
    return buf.toString();
  }

  private SimpleUserIdentity getUserInfo(List identList)
  {
    // The first identity flagged primary is returned, and null when there is none; every element
    // is cast to SimpleUserIdentity.
    Iterator it = identList.iterator();
    while (it.hasNext()) {
      SimpleUserIdentity ident = (SimpleUserIdentity)it.next();
      if (ident.isPrimary()) {
        return ident;
      }
    }
    return null;
  }

  private void logTime(long start, long end, String text)
  {
    logger.debug("It takes " + (end - start) + text);
  }

  private String generateDataMacroCode(String dataFullName, String dataMacro, String libMacro)
    throws ServiceException, RemoteException
  {
    StringBuffer buf = new StringBuffer();

    // Example: Sales.cust with _MM_InputDS and _MM_InputLib, where library Sales has libref S,
    // gives the library's LIBNAME code, then %let _MM_InputDS=S.cust; and %let _MM_InputLib=S;. An
    // empty name gives empty assignments for both macros.
    if ((dataFullName == null) || (dataFullName.length() < 1))
    {
      buf.append(new StringBuilder().append("\n%let ").append(dataMacro).append("=;\n").toString());
      buf.append(new StringBuilder().append("%let ").append(libMacro).append("=;\n").toString());
    }
    else
    {
      // 46 is the character code of the dot, so this finds the last dot; a name without one
      // produces no code at all.
      int dotIndex = dataFullName.lastIndexOf(46);
      if (dotIndex == -1) {
        return buf.toString();
      }
      String libPart = dataFullName.substring(0, dotIndex);
      String dataset = dataFullName.substring(dotIndex + 1);
      SASLibraryInterface lib = getSASLibraryInterface(dataFullName);
      String libref = lib.getLibref();
      buf.append("\n" + lib.generateLibref());
      // A null or empty macro name suppresses its assignment, which lets callers ask for the
      // LIBNAME statement alone.
      if ((dataMacro != null) && (dataMacro.length() > 0)) {
        buf.append(new StringBuilder().append("%let ").append(dataMacro).append("=").append(libref).append(".").append(dataset).append(";\n").toString());
      }
      if ((libMacro != null) && (libMacro.length() > 0))
        buf.append(new StringBuilder().append("%let ").append(libMacro).append("=").append(libref).append(";\n").toString());
    }
    return buf.toString();
  }

  private MetadataInterface getOBjectByUUID(String uuid)
    throws ServiceException, RemoteException
  {
    // Resolved through the caller's cached default repository.
    return getRepository().getObjectByUUID(uuid);
  }

  // Builds the function name from the last segment of the project's GUID
  private String getProjectUDFName(ProjectInterface proj) throws RemoteException {
    // GUID 1234-abcd gives pabcd; a GUID without dashes is used whole.
    String temp = proj.getGUID();
    int lastDash = temp.lastIndexOf("-");
    String temp1 = temp.substring(lastDash + 1);
    return "p" + temp1;
  }

  private String loadFileFromAP(String name) throws ServiceException, RemoteException
  {
    StringBuffer buf = new StringBuffer();
    // Files are read from the local SASCode directory set by init(), in the platform default
    // charset; any IOException becomes ServiceException with its message.
    String reportFoldercodePath = getReportCodeDirectoryPath();
    String reportFileName = new StringBuilder().append(reportFoldercodePath).append(name).toString();
    try {
      FileInputStream fp = new FileInputStream(reportFileName);

      Reader reader = new InputStreamReader(fp);
      int len = 0;
      char[] charBuf = new char[1024];

      while ((len = reader.read(charBuf)) != -1) {
        buf.append(charBuf, 0, len);
      }
      fp.close();
    } catch (IOException e) {
      throw new ServiceException(e.getLocalizedMessage());
    }
    return buf.toString();
  }

  private ExportedProject[] getExportedProject(MiningResults[] tempMiningresults) {
    List project = new ArrayList();

    Map extension = null;
    String modelID = "";
    ExportedModel model = null;
    String modelName = "";
    String modelRevision = "";
    String modelAlgorithm = "";
    String modelMiningFun = "";
    String modelIsChampion = "";
    String modelTrainTable = "";
    String modelTableName = "";
    String projectEnabled = "";
    String exportType = "";
    String version = "";
    String ratio = "";
    int iRatio = -1;
    modelIsChampion = "M";
    String modelRole = "M";
    // Each mining result becomes a project export whose model fields come from its extensions,
    // missing ones as empty strings. The role is L when IsChampionModel is present and not Y,
    // otherwise M. The ratio defaults to 100, and non-numeric text throws NumberFormatException.
    // Only project exports are kept.
    for (int i = 0; i < tempMiningresults.length; i++) {
      extension = tempMiningresults[i].getExtensions();
      exportType = (String)extension.get("ExportType");
      if (exportType == null) {
        exportType = "";
      }
      version = (String)extension.get("VersionName");
      if (version == null) {
        version = "";
      }

      modelRevision = (String)extension.get("ModelCodeRevision");
      if (modelRevision == null) {
        modelRevision = "";
      }

      modelMiningFun = tempMiningresults[i].getMiningFunction();
      if (modelMiningFun == null) {
        modelMiningFun = "";
      }

      modelAlgorithm = tempMiningresults[i].getMiningAlgorithm();
      if (modelAlgorithm == null) {
        modelAlgorithm = "";
      }

      modelTrainTable = (String)extension.get("TrainTable");
      if (modelTrainTable == null) {
        modelTrainTable = "";
      }

      modelTableName = (String)extension.get("ScoreTable");
      if (modelTableName == null) {
        modelTableName = "";
      }

      modelID = (String)extension.get("ModelUUID");
      if (modelID == null) {
        modelID = "";
      }

      modelName = (String)extension.get("ModelName");
      if (modelName == null) {
        modelName = "";
      }

      modelIsChampion = (String)extension.get("IsChampionModel");
      if ((modelIsChampion != null) && (!modelIsChampion.equals("Y")))
      {
        modelRole = "L";
      }
      else {
        modelRole = "M";
      }

      projectEnabled = (String)extension.get("ProjectEnabled");
      if (projectEnabled == null) {
        projectEnabled = "";
      }
      ratio = (String)extension.get("ChampionModelRatio");
      iRatio = 100;
      if ((ratio != null) && (ratio.length() > 0)) {
        iRatio = Integer.parseInt(ratio);
      }

      model = new ExportedModel(modelID, modelName, modelRevision, version, modelRole, modelMiningFun, modelAlgorithm, modelTrainTable, "Y", "T");

      String scoringAlgorithm = tempMiningresults[i].getName();
      String description = tempMiningresults[i].getDescription();
      String key = tempMiningresults[i].getKey();
      ExportedProject tempProj = new ExportedProject(scoringAlgorithm, description, key, modelTableName, projectEnabled, iRatio);
      tempProj.setExportedModel(model);
      // The extension map is emptied once the record has been built.
      extension.clear();
      if (exportType.equalsIgnoreCase("project")) {
        Map output = tempMiningresults[i].getModelOutput();
        tempProj.setOutputVariables(output);
        project.add(tempProj);
      }

    }

    ExportedProject[] exportedProject = new ExportedProject[project.size()];
    exportedProject = (ExportedProject[])project.toArray(exportedProject);
    return exportedProject;
  }

  private String retrieveDatasourceLibname(String repoId) throws ServiceException, RemoteException
  {
    // The key is a metadata id looked up in the AP repository, and the table's library name is
    // returned; an unknown id makes getObjectByID return null, which fails here with
    // NullPointerException.
    UserContextInterface userContext = getLocalUserContext();
    OMIRepositoryInterface infoRepo = locateAPRepository(userContext);

    PhysicalTableInterface table = (PhysicalTableInterface)getObjectByID(infoRepo, repoId);

    String libName = table.getLibrary().getName();

    return libName;
  }

  private synchronized MetadataInterface publish(AnalyticalModelInterface model, RepositoryDef repoDef, FolderInterface bipParent, String sbip)
    throws ServiceException, RemoteException
  {
    MetadataInterface obj = null;

    UserContextInterface userContext = getLocalUserContext();
    InformationServiceInterface info = getInformationService();
    RepositoryInterface repo = null;

    // SAS Program models are rejected before any connection. A repository definition is connected
    // and checked like in the project path; without one, the parent folder's repository is used.
    if (model.getScoreCodeType().equalsIgnoreCase("SAS Program")) {
      throw new InformationException(ResourceBundleHandler.getRBString("publish.info.sasprogrammodel.txt", resourceBundleName));
    }

    if (repoDef != null) {
      try {
        repo = info.connect(userContext, repoDef);
      } catch (ServiceException e) {
        if ((e.getRootException() instanceof AuthorizationException))
          throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), new Object[] { repoDef.toString() }));


        throw new InformationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.errors.failed.to.connect.fmt.txt", resourceBundleName), new Object[] { repoDef.toString() }));
      }

      if (repo == null) {
        throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), new Object[] { repoDef.toString() }));
      }

      if (!(repo instanceof OMIRepositoryInterface)) {
        throw new InformationException(Message.format(ResourceBundleHandler.getRBString("rmmi.must.be.sas.repos.fmt.txt", resourceBundleName), new Object[] { repoDef.getName() }));
      }

      obj = publishToOMR(model, (OMIRepositoryInterface)repo, sbip);

    }
    else
    {
      obj = publishToOMR(model, (OMIRepositoryInterface)bipParent.getRepository(), sbip);
    }

    if (bipParent != null) {
      try {
        // Unlike the project path, the folder is updated and refreshed even when a duplicate
        // exists; the object is added only when no MiningResults item has its name.
        if (!bipParent.hasDuplicate(obj.getName(), "MiningResults")) {
          bipParent.addItem(obj);
        }
        bipParent.update();
        bipParent.refresh();
      } catch (ServiceException e) {
        bipParent.getRepository().getServer().clearPendingChanges(true);
        throw e;
      }

      // The history names the parent folder, whereas the project path names the target SBIP.
      String msg = Message.format(ResourceBundleHandler.getRBString("publish.info.attachfolder.txt", resourceBundleName), new Object[] { obj.getName(), bipParent.getName() });
      model.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);
    }

    return obj;
  }

  private ColumnInterface createColumn(String name) throws ServiceException, RemoteException
  {
    OMIRepositoryInterface repos = getOMIRepository();
    // Columns, tables and groups are all created in the AP repository through the information
    // service's newMetadata, with no parent.
    ColumnInterface rtnVal = (ColumnInterface)createSmartObject(repos, name, "Column");

    return rtnVal;
  }

  private PhysicalTableInterface createPhysicalTable(String name) throws ServiceException, RemoteException
  {
    OMIRepositoryInterface repos = getOMIRepository();
    PhysicalTableInterface rtnVal = (PhysicalTableInterface)createSmartObject(repos, name, "PhysicalTable");

    return rtnVal;
  }

  private GroupInterface createGroup(String name) throws ServiceException, RemoteException
  {
    OMIRepositoryInterface repos = getOMIRepository();
    GroupInterface rtnVal = (GroupInterface)createSmartObject(repos, name, "Group");

    return rtnVal;
  }

  private MetadataInterface createSmartObject(OMIRepositoryInterface repos, String name, String smartObjType) throws ServiceException, RemoteException
  {
    InformationServiceInterface infoSrv = getInformationService();
    return infoSrv.newMetadata(null, name, repos, smartObjType);
  }

  private OMIRepositoryInterface getOMIRepository() throws ServiceException, RemoteException
  {
    UserContextInterface userContext = getLocalUserContext();
    OMIRepositoryInterface infoRepo = locateAPRepository(userContext);
    return infoRepo;
  }

  private UserContextInterface getUserContextInterfaceBySecurityContext(SecurityContext securityContext)
  {
    UserContextInterface userContext;
    try
    {
      userContext = null;
      // Returns null when the remote session service raises RemoteException.
      SessionContextInterface remoteSessionContext = getRemoteSessionService().getSessionContext(getSecuredUser(), securityContext.getKey());
      userContext = remoteSessionContext.getUserContext();
    } catch (RemoteException e) {
      userContext = null;
      e.printStackTrace();
    }
    return userContext;
  }

  private static void deleteFolder(String filepath)
  {
    // Deletes the directory's contents recursively; the directory itself is removed only when it
    // was already empty. Missing paths and plain files are ignored, and getLocalTemplateDir
    // recreates the directory when needed.
    File f = new File(filepath);
    if ((f.exists()) && (f.isDirectory())) {

      if (f.listFiles().length == 0) {
        f.delete();
      } else {
        File[] delFile = f.listFiles();
        int i = f.listFiles().length;
        for (int j = 0; j < i; j++) {
          if (delFile[j].isDirectory()) {
            deleteFolder(delFile[j].getAbsolutePath());
          }
          delFile[j].delete();
        }
      }
    }
  }

  private void initDatabaseSupport()
  {
    ExecutionStatus status = null;
    try {
      String sascode = loadFileFromAP("checkLicenseForInDatabase.sas");
      status = executeAndClose(sascode);
    } catch (ServiceException e) {
      logger.error(e.getLocalizedMessage());
    } catch (RemoteException e) {
      logger.error(e.getLocalizedMessage());
    }

    if (status == null) {
      return;
    }
    String saslog = status.getSasLog();
    String[] splitStr = saslog.split("\r|\n|\r\n");
    for (String line : splitStr)
      if (line.indexOf("_DBSP=") > 0)
        databases.add(line);
  }

  private List<IdentityGroupInterface> getAllGroups(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    // Direct groups are added without a visited check; each one's ancestors are then collected
    // recursively with the visited ids passed down, and those ids build up across direct groups,
    // so a group reached earlier is not expanded again below.
    List returnList = new ArrayList();
    List groups = identity.getIdentityGroups();
    List<String> groupIdList = new ArrayList();
    Iterator iter = groups.iterator();
    while (iter.hasNext()) {
      IdentityInterface group = (IdentityInterface)iter.next();
      returnList.add(group);
      groupIdList.add(group.getIdentifier());
      logger.debug(new StringBuilder().append("add group id : ").append(group.getIdentifier()).toString());
      List tempList = getAllGroups(group, groupIdList);
      Iterator iter2 = tempList.iterator();
      while (iter2.hasNext()) {
        IdentityInterface subgroup = (IdentityInterface)iter2.next();
        returnList.add(subgroup);
        groupIdList.add(subgroup.getIdentifier());
      }
    }

    return returnList;
  }

  private List<IdentityGroupInterface> getAllGroups(IdentityInterface identity, List<String> parentIdList)
    throws ServiceException, RemoteException
  {
    logger.debug(new StringBuilder().append("get subgroup id : ").append(identity.getIdentifier()).toString());
    List returnList = new ArrayList();
    List groups = identity.getIdentityGroups();
    List<String> groupIdList = new ArrayList();
    // The parent's visited ids are copied; ids added while expanding stay in this copy, so later
    // siblings here skip groups already returned, while the caller's list is left unchanged.
    groupIdList.addAll(parentIdList);
    Iterator iter = groups.iterator();
    while (iter.hasNext()) {
      IdentityInterface group = (IdentityInterface)iter.next();
      logger.debug(new StringBuilder().append("get subgroup group id : ").append(group.getIdentifier()).toString());
      // Skip groups already visited to avoid cycles in nested group membership
      if (groupIdList.contains(group.getIdentifier())) {
        logger.debug(new StringBuilder().append("Parent id list has this group continue : ").append(group.getName()).toString());
      }
      else
      {
        returnList.add(group);
        groupIdList.add(group.getIdentifier());
        List tempList = getAllGroups(group, groupIdList);
        Iterator iter2 = tempList.iterator();
        while (iter2.hasNext()) {
          IdentityInterface subgroup = (IdentityInterface)iter2.next();
          returnList.add(subgroup);
          groupIdList.add(subgroup.getIdentifier());
          logger.debug(new StringBuilder().append("add subgroup id : ").append(subgroup.getIdentifier()).toString());
        }
      }
    }

    return returnList;
  }

  private String generatePMMLmodelPreCode(String templateName, AnalyticalModelInterface model)
    throws RemoteException, ServiceException, ModelValidationException, IOException
  {
    StringBuffer buf = new StringBuffer();

    ModelTemplate modelTemplate = null;
    // The template's libref, when set, defines a DAV library over the model; each template file
    // reference is emitted when the model holds the named file and the ref is non-blank.
    modelTemplate = getModelTemplateByName(templateName);

    String libName = modelTemplate.getLibRef();
    if ((libName != null) && (libName.trim().length() > 0))
    {
      buf.append(Utility.getWebdavLibStatement(model, libName, false, false));
    }

    Map<String, String> fileRefs = null;
    if (modelTemplate != null) {
      fileRefs = modelTemplate.getFileRefs();
    }

    for (String fileRef : fileRefs.keySet()) {
      String fileName = fileRefs.get(fileRef);

      if ((model.getItem(fileName) == null) || (fileRef == null) || (fileRef.trim().length() <= 0))
        continue;
      buf.append(Utility.getUrlFileStatement(model, fileRef, fileName, false, false));
    }

    return buf.toString();
  }

  private ModelTemplate getModelTemplateByName(String modelTemplateName)
    throws RemoteException, ServiceException, IOException, ModelValidationException
  {
    ModelTemplate template = null;

    ModelTemplateManager modelTemplateManager = ModelTemplateManager.getInstance();

    // Names shorter than two characters, null included, fall back to the default template; a
    // template that cannot be found raises ModelValidationException.
    if ((modelTemplateName == null) || (modelTemplateName.length() < 2))
    {
      template = modelTemplateManager.getDefaultTemplate();
    }
    else {
      template = modelTemplateManager.getModelTemplate(modelTemplateName);

    }

    if (template == null) {
      throw new ModelValidationException(MessageFormat.format(ResourceBundleHandler.getRBString("mmrepo.model.template.nonexist.fmt.txt", resourceBundleName), new Object[] { modelTemplateName }));
    }

    return template;
  }

  private void reloadTemplates() throws RemoteException, ServiceException, ConfigurationReadException, DAVException
  {
    // All three kinds are reloaded, and each call first downloads the ext folder from DAV again.
    reloadTemplates("lifecycle template");
    reloadTemplates("model template");
    reloadTemplates("ReportTemplate");
  }
}

package com.ralnoro.analytics.modelmanager.server;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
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
import com.ralnoro.analytics.modelmanager.template.ModelTemplateManager;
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

/**
 *
 * The <code>RemoteModelManagementImpl</code> class contains the bulk of the
 * server methods called by clients.
 *
 */
public class RemoteModelManagementImpl  {

	private static final long serialVersionUID = 2L;

	private static final String className = RemoteModelManagementImpl.class.getName();
	private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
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
	private static final int DuplicateModelManagementName = 1;
	private static final int DuplicateTeradataFunctionName = 2;
	private static final int ValidateTeradataConnectionError = 3;
	private static final int ValidateFunctionNameError = -1;

	private ReportTemplateManager _reportTemplateManager; //Methods for report definitions
	private ModelTemplateManager _modelTemplateManager; //Methods for model definitions
	private LifecycleTemplateManager _lifecycleTemplateManager;
	private FolderTemplateManager _folderTemplateManager;
	private String auditFolder = null; //Audit folder location

	private String _sascodeDirPath; //Directory where sas code is stored on the server
	private File _extDirectory;
	private File _reportTemplatesDirectory;
	private File _modelTemplatesDirectory;
	private File _lifecycleTemplatesDirectory;
	private File _folderTemplatesDirectory;
	private List<String> databases = new ArrayList<String>();
	private boolean databaseschecked = false;
	static private String localMMConfigFolder;
	static private String TMPCONFIG = "_mm_config";
	private InformationServiceInterface _localInfoService;
	private UserServiceInterface _localUserService;
	private UserServiceInterface _remoteUserService;
	private SessionServiceInterface _localSessionService;
	private SessionServiceInterface _remoteSessionService;

	private UserContextInterface _securedUser;

	private WorkspaceFactoryServiceInterface _workSpaceFactory;

	private AuthenticationServiceInterface authenticationService;

	private Properties environmentProperties;

	private ConfigurationServiceInterface configService;

	private Map<String, MMRepositoryInterface> repoMap = new HashMap<String, MMRepositoryInterface>();

	private HashMap<String, UserContextInterface> localUserContextMap = new HashMap<String, UserContextInterface>();

	public void setEnvironmentProperties(Properties enviromentProps) {
		this.environmentProperties = enviromentProps;
	}

	public void setConfigurationService(ConfigurationServiceInterface c) {
		this.configService = c;
	}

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
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();
		OMIRepositoryInterface repo = null;
		
		if (repoDef != null) {

			try {

				repo = (OMIRepositoryInterface) info.connect(userContext, repoDef);

			} catch (ServiceException e) {
				if (e.getRootException() instanceof AuthorizationException) {
					throw new AuthorizationException(Message.format((String) ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), repoDef.getName()));
				} else {
					throw new ServiceException(Message.format((String) ResourceBundleHandler.getRBString("modelrepo.errors.failed.to.connect.fmt.txt", resourceBundleName), repoDef.getName()));
				}

			}
			
			if (repo == null)
				throw new AuthorizationException(Message.format((String) ResourceBundleHandler.getRBString("modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), repoDef.getName()));

			if (!(repo instanceof OMIRepositoryInterface))
				throw new ServiceException(Message.format((String) ResourceBundleHandler.getRBString("rmmi.must.be.sas.repos.fmt.txt", resourceBundleName), repoDef.getName()));
			                                                                                                        
			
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

		UserContextInterface userContext = getLocalUserContext();

		InformationServiceInterface infoService = getInformationService();
		MetadataInterface miningObj = infoService.getObjectByPath(userContext, new PathUrl(sbip));

		if (miningObj != null) {
			String repoID = miningObj.getReposId();
			ModelRepositoryImpl modelRepo = getModelRepository((ServerDef) null, sbip);
			return (MiningResults) modelRepo.getMiningResultsByID(repoID);
		}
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
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();

		PathUrl pathUrl = new PathUrl(sbip);
		MetadataInterface parentFolder = info.getObjectByPath(userContext, pathUrl);

		return (FolderInterface) parentFolder;
	}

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
		Map<String, String> outputMap = task.getOutputDSMap();
		if (outputMap == null || outputMap.isEmpty()) {
			throw new IllegalStateException(RB.getStringResource("scoring.not.mapped.txt"));
		}
		UserContextInterface userContext = getLocalUserContext();

		ProjectInterface parentProject = ((MMFolderInterface) task).findParentProject();
		VersionInterface parentVersion = ((MMFolderInterface) task).findParentVersion();

		List<AnalyticalModelInterface> models = task.getModels();

		String ids = "";
		String ods = "";
		String rds = "";
		String tds = "";
		String nds = "";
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
		buf.append("%let _MM_MulticastAddress=" + getMulticastAddress() + ";\n");
		buf.append("%let _MM_MulticastPort=" + getMulticastPort() + ";\n");
		buf.append("%let _MM_ModelID=%str(" + task.getModelId() + ");\n");
		buf.append(generateDataMacroCode(ids, "_MM_InputDS", "_MM_InputLib"));
		buf.append(generateDataMacroCode(ods, "_MM_OutputDS", "_MM_OutputLib"));
		buf.append(generateDataMacroCode(rds, "_MM_PerformanceDS", "_MM_PerformanceLib"));
		buf.append(generateDataMacroCode(tds, "_MM_TestDS", "_MM_TestLib"));
		buf.append(generateDataMacroCode(nds, "_MM_TrainDS", "_MM_TrainLib"));

		ScoringTaskType scType = task.getScoringTaskExecutionType();
		String scIDS = task.getInputDSName();
		String tempLibName = task.getInputLibraryName();
		if (tempLibName == null || tempLibName.length() < 1) {
			String inputDSKey = task.getInputDSKey();
			tempLibName = retrieveDatasourceLibname(inputDSKey);

		}

		String scODS = task.getOutputDSName();
		if (scType == ScoringTaskType.PRODUCTION) {
			buf.append(generateDataMacroCode(tempLibName + "." + scIDS, "_MM_InputDS", null));
			tempLibName = task.getOutputLibraryName();
			if (tempLibName == null || tempLibName.length() < 1) {
				String outputDSKey = task.getOutputDSKey();
				tempLibName = retrieveDatasourceLibname(outputDSKey);
			}
			buf.append(generateDataMacroCode(tempLibName + "." + scODS, "_MM_OutputDS", null));

		} else {
			String obs = task.getNumberOfObs();
			SASLibraryInterface lib = getSASLibraryInterface(tempLibName + "." + scIDS);
			String libref = lib.getLibref();
			buf.append("\n" + lib.generateLibref());
			buf.append("%let _MM_InputDS=" + libref + "." + scIDS + "(obs=" + obs + ");\n");

			buf.append(Utility.getWebdavLibStatement(task, "SMMDavT", true, false));
			buf.append("%let _MM_OutputDs=SMMDavT." + scODS + ";\n");

		}


		String prePreCode = buf.toString();
		// the task directory macro is placed ahead of the rest of the generated code
		String taskPath = "\n%let _MM_TaskDir=%nrstr(" + ((MMFolderInterface) task).getEntityURL() + ");\n";

		buf.delete(0, buf.length());
		buf.append(taskPath);
		buf.append(prePreCode);

		buf.append(task.generateCode());
		

		String withPassword = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()), false);

		String code = withPassword + buf.toString();

		ExecutionResultsImpl executionResults = execute(code, true);
		// hist on task and generate file
		((MMFolderInterface) task).addHistory(ResourceBundleHandler.getRBString("execute.txt", resourceBundleName), com.ralnoro.text.Message.format((String) ResourceBundleHandler.getRBString("rmmi.execute.sas.code.fmt", resourceBundleName), ((MMFolderInterface) task).getName()));

		// regenerate the code without the password before storing it
		withPassword = Utility.getUserPassMacro(Utility.getUserInfo(userContext.getIdentities()), true);
		code = withPassword + buf.toString();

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

}

package com.ralnoro.analytics.modelmanager.server;
import com.ralnoro.analytics.modelmanager.client.ExportedModel;
import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.dto.SASLibraryDTO;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.server.teradata.CheckDatabaseInfo;
import com.ralnoro.analytics.modelmanager.server.teradata.GetCounter;
import com.ralnoro.analytics.modelmanager.server.teradata.ValidateUDFName;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.template.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.ServerDef;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.InformationServicesNavigationModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmiImpl;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RemoteModelManagementImpl {

	public String[] getScoringTaskTableData(ScoringTaskInterface task)
			throws ServiceException, RemoteException {

		UserContextInterface user = getLocalUserContext();
		ExecutionResultsImpl results = null;
		String code = null;
		// Production tasks read their output from LIBNAME.DSNAME. When the task has no output
		// library name, it is resolved from the output data source key. Other task types use the
		// WebDAV libref SMMDavT.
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
		String tableName = task.getOutputDBTableName();

		// The element order is fixed: the code is at index 0 and the table name at index 1.
		return new String[] { code, tableName };
	}

	public PhysicalTableInterface getPhysicalTableInterface(String dataSource)
			throws RemoteException, ServiceException {
		// dataSource must be "LIBNAME.TABLE". "MYLIB.SCORES" gives libname MYLIB and table SCORES.
		// Without a dot, substring(0, -1) throws.
		int lastDot = dataSource.lastIndexOf('.');
		String libname = dataSource.substring(0, lastDot);
		String tableName = dataSource.substring(lastDot + 1);
		SASLibraryInterface[] libraries = getSASLibraries();
		for (SASLibraryInterface lib : libraries) {
			// Library and table names are matched case-sensitively. A table found under a matching
			// library is assumed to be a physical table.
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
		// Reached when no library and table pair matches.
		throw new ServiceException(Message.format(RB.getResources(),
				"rmmi.physicaltable.notfound.fmt.txt", dataSource));
	}

	public String[] openSasDataset(ContentInterface table)
			throws ServiceException, RemoteException {
		// The first parent of the content must be a Model Management folder.
		String libStmt = Utility.getWebdavLibStatement(
				(MMFolderInterface) table.getParents().get(0), "SMMData",
				true, true);
		// The content name must contain a dot. "scores.sas7bdat" gives "SMMData.scores", read
		// through the SMMData libref assigned by libStmt.
		String tableFullName = table.getName();
		String tableName = "SMMData."
				+ tableFullName.substring(0, tableFullName.lastIndexOf('.'));
		return new String[] { libStmt, tableName };
	}

	/**
	 * For a class name "a.b.RemoteModelManagementImpl" this gives "a.b.Resources".
	 */
	private static final String resourceBundleName = className.substring(0,
			className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);

	private ReportTemplateManager _reportTemplateManager;
	private ModelTemplateManager _modelTemplateManager;
	private LifecycleTemplateManager _lifecycleTemplateManager;
	private FolderTemplateManager _folderTemplateManager;

	private InformationServiceInterface _localInfoService;
	private UserServiceInterface _localUserService;

	private UserServiceInterface _remoteUserService;
	private SessionServiceInterface _localSessionService;
	private SessionServiceInterface _remoteSessionService;
	private UserContextInterface _securedUser;
	private WorkspaceFactoryServiceInterface _workSpaceFactory;
	private AuthenticationServiceInterface authenticationService;

	public FolderTemplateManager getFolderTemplateManager()
			throws ServiceException {
		// Resources are applied on every call before the manager is returned. The lifecycle and
		// model managers do not get this step.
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
			dbInfo = new CheckDatabaseInfo(user, password, databaseName,
					server, dbType);
			return dbInfo.getSchemaNames();
		} catch (java.sql.SQLException e) {
			String sqlState = e.getSQLState();
			String msg = ResourceBundleHandler.getRBString(
					"publish_udf_unknownhost.txt", resourceBundleName);
			// SQLState 08S01 maps to the unknown-host text and 08001 to the unknown-port text. Any
			// other state passes the driver's message through.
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

		ProjectInterface task = (ProjectInterface) getOBjectByUUID(projectUUID);
		String projectName = task.getName();
		// The Model Management check uses the bare input with the project name. The database check
		// uses the prefixed name, so prefix "P1_" and input "score" are checked as "P1_score".
		String constructedFuncName = prefix + udfName_in;
		ValidateUDFName valid = null;

		try {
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

		// The database is queried only when the Model Management check finds no duplicate.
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

		// The connection is closed on every path that reaches the checks.
		valid.close();

		return validateReturnCode;
	}

	public String getDBPrefixCounter(String user, String password,
			String databaseName, String server, String dbType)
			throws ServiceException, RemoteException {
		String prefixCounter = null;
		GetCounter getCounter = null;
		try {

			getCounter = new GetCounter(user, password, databaseName, server,
					dbType);
			prefixCounter = getCounter.run(dbType);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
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
		// The search compares against MetadataUpdated, which is a SAS datetime, so the Java time
		// in milliseconds is converted first.
		double sasDate = SASDateTimeFormat.javaDateToSASDateTime(time);

		ServerDef serverDef = null;
		// The first server definition whose host and port both match, ignoring case, is used. No
		// match gives an empty result.
		while (iterator != null && iterator.hasNext()) {
			ServerDef candidate = (ServerDef) iterator.next();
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

			// With a null folder path no search is run and the result is empty.
			if (folderPath != null) {
				StringBuffer buf = new StringBuffer(
						"MiningResult[@MetadataUpdated GT '");
				buf.append(Double.toString(sasDate));
				buf.append("']");

				String strTobesplit = folderPath;
				// A leading slash is stripped so the split does not produce an empty first
				// segment.
				if (folderPath.startsWith("/"))
					strTobesplit = folderPath.substring(1);

				String[] folderNames = strTobesplit.split("/");
				int len = folderNames.length;
				// The Trees filter is added only when the last segment, trimmed, is longer than
				// one character.
				if (folderNames[len - 1].trim().length() > 1) {
					String quoted = quoteSearchValue(folderNames[len - 1]);
					// A folder name holding both quote characters cannot be quoted, so the search
					// is not run and the result is empty.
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

				return getExportedProject(tempMiningresults);
			}
		} catch (ServiceException e) {
			// The trace is printed and the same exception is rethrown, so callers still see the
			// failure.
			e.printStackTrace();
			throw e;
		}
		return new ExportedProject[0];
	}

	public ServerInterface[] getEMServerDefs() throws ServiceException,
			RemoteException {

		// Returns a single-element array holding the user's authentication server. Callers index
		// [0].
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
		// Single quotes are preferred. Double quotes are used only when the value holds a single
		// quote.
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
		return new String[] { authServer.getHost() };
	}

	public FolderInterface getHomeFolder() throws ServiceException,
			RemoteException {
		// The OMR template names the associations loaded with the folder.
		final String LOAD_ROOT_FOLDER_TEMPLATE = "<Templates>\n"
				+ "  <Transformation>\n" + "    <Keywords/>\n"
				+ "    <ResponsibleParties/>\n" + "  </Transformation>\n"
				+ "  <ClassifierMap>\n" + "    <Keywords/>\n"
				+ "    <ResponsibleParties/>\n" + "  </ClassifierMap>\n"
				+ "  <ResponsibleParty>\n" + "    <Persons/>\n"
				+ "  </ResponsibleParty>\n" + "</Templates>";

		Filter rval = new Filter();
		rval.setOMRTemplate(LOAD_ROOT_FOLDER_TEMPLATE);

		ServerInterface server = getEMServerDefs()[0];
		// The home folder is the user's My Folder on the authentication server.
		return server.getHomeFolder(null, UserFolderType.MYFOLDER, rval);
	}

	public ServerInterface[] getPublishServerDefs() throws ServiceException,
			RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		return new ServerInterface[] { userContext.getAuthServer() };
	}

	/**
	 * Both publish overloads synchronize on this instance, so only one publish runs at a time per
	 * instance.
	 */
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
		// Any existing type suffix after the last "(" is replaced, so the item is always addressed
		// as MiningResults.
		if (j != -1)
			sbip = sbip.substring(0, j) + "(" + "MiningResults" + ")";
		else
			sbip = sbip + "(" + "MiningResults" + ")";
		PathUrl pathUrl = new PathUrl(folderName);

		MetadataInterface parentFolder = info.getObjectByPath(userContext,
				pathUrl);

		// If the path does not resolve to a folder, nothing is published and null is returned.
		if (parentFolder instanceof FolderInterface) {
			try {
				return publish(model, null, (FolderInterface) parentFolder, sbip);
			} catch (ServiceException e) {
				// InformationException passes through unchanged. Any other ServiceException from
				// publishing is reported as an AuthorizationException carrying the root cause's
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
		if (parentFolder != null && parentFolder instanceof FolderInterface) {
			FolderInterface parent = (FolderInterface) parentFolder;
			// Looks up the name among the folder's MiningResults items. A missing or non-folder
			// path gives false.
			miningResult = parent.getItemByType(name, "MiningResults");
		}
		return miningResult != null;
	}

	public RemoteFileServiceModelRmi getRFSInformationServiceModel()
			throws ServiceException, RemoteException {

		getLocalUserContext();
		getInformationService();
		ServerInterface[] servers = getEMServerDefs();
		// Navigation is rooted at the user's authentication server.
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

		Map projectProperties = task.getProperties();
		Map userProperties = task.getUserProperties();

		VersionInterface defVersion = task.getDefaultScoringVersion();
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

		// The map goes from variable name to type. A repeated name keeps the last type.
		for (Variable var : vars) {
			outputVariables.put(var.getName(), var.getType());
		}
		// The project must have a default scoring version with a champion model.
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
			// The revision is the last of the score code's previous version names, so that list
			// must not be empty.
			revision = (String) versionNames.get(versionNames.size() - 1);
		}

		miningFunction = championModel.getModelFunction();
		if (miningFunction == null)
			miningFunction = "";

		miningAlgorithm = championModel.getModelAlgorithm();
		if (miningAlgorithm == null)
			miningAlgorithm = "";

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
		this._securedUser = securedUser;
	}

	public UserContextInterface getSecuredUser() {
		return _securedUser;
	}
}

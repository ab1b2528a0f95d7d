package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.dto.HPPInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.server.AuthenticationEntry;
import com.ralnoro.analytics.modelmanager.server.AuthenticationFilter;
import com.ralnoro.analytics.modelmanager.server.ConfigurationReadException;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.FolderDTO;
import com.ralnoro.modelmanager.domain.IdentityDTO;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToSMRResultDTO;
import com.ralnoro.modelmanager.domain.RegisterPmmlModelLog;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.domain.TemplateDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.webdav.DAVException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model management service: whether the repository is initialised, the role of the users that the service
 * serves (the setting mm.user.role: mdlmgradminusers unless it says mdlmgradvusers or mdlmgrusers), the
 * participants of life cycles (mm.participants) and the folder templates. The in-memory model repository (see
 * MMRepositoryStore) takes the rest; the members that no client calls answer nothing.
 */
public class ModelManagementServiceImpl implements ModelManagementServiceInterface {

	protected final MMRepositoryStore store = MMRepositoryStore.getInstance();

	/** The folder templates that the service ships (templates/NAME.xml beside this class). */
	static final String[] FOLDER_TEMPLATES = { "General", "General_1" };

	private String workflowURL;

	/** The URL of the model manager's web application, which its host gives once it is started. */
	public void setMMWorkflowURL(String url) {
		this.workflowURL = url;
	}


	public FolderTemplateManager getFolderTemplateManager() throws ServiceException {
		FolderTemplateManager manager = FolderTemplateManager.getInstance();
		synchronized (manager) {
			if (manager.getTemplates().isEmpty()) {
				List<FolderTemplate> templates = new ArrayList<>();
				for (String name : FOLDER_TEMPLATES) {
					try (java.io.InputStream in = getClass().getResourceAsStream("templates/" + name + ".xml")) {
						templates.add(FolderTemplate.makeComponent(new String(org.apache.commons.io.IOUtils.toByteArray(in), java.nio.charset.StandardCharsets.UTF_8)));
					} catch (java.io.IOException e) {
						throw new ServiceException("Cannot read the folder template " + name, e);
					}
				}
				try {
					manager.initialize(templates);
				} catch (com.ralnoro.analytics.modelmanager.TemplateFactoryException e) {
					throw new ServiceException(e.getMessage(), e);
				}
			}
		}
		return manager;
	}

	public String getUserName() throws RemoteException {
		return null;
	}

	public List<RepositoryDef> getRepositoryDefs() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<AuthenticationEntry> getAuthenticationEntries(AuthenticationFilter filter) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public AuthenticationEntry getAuthenticationEntry(AuthenticationFilter filter) throws RemoteException, ServiceException {
		return null;
	}

	/** A task's job needs a workspace server to run its code; none runs here, so each job fails with a workspace error. */
	private static ExecutionLog noWorkspaceServer() {
		return new ExecutionLog("No workspace server here: the job was not run", true, true);
	}

	public ExecutionLog execute(String projectgroupid) throws RemoteException, ServiceException {
		return noWorkspaceServer();
	}

	public ExecutionLog executeReportingTask(String taskId) throws RemoteException, ServiceException {
		return noWorkspaceServer();
	}

	public boolean containsReportFiles(String projectgroupid) throws RemoteException, ServiceException {
		return false;
	}

	public ExecutionLog executeScoringTask(String taskId) throws RemoteException, ServiceException {
		return noWorkspaceServer();
	}

	public MmJobDTO getScoringJobCode(String jobID) throws RemoteException, ServiceException {
		return null;
	}

	public MmJobDTO updateScoringJobLog(String jobID, MmJobStatus status) throws RemoteException, ServiceException {
		return null;
	}

	public ExecutionLog executeAggregatedReportTask(String taskId) throws ServiceException, RemoteException {
		return noWorkspaceServer();
	}

	public MetadataDTO publish(String type, String name, RepositoryDef repository, String authHeaer, boolean overwrite) throws RemoteException, ServiceException {
		return null;
	}

	public MetadataDTO publish(MetadataDTO modelDTO) throws RemoteException, ServiceException {
		return null;
	}

	public MetadataDTO publish(MetadataDTO modelDTO, RepositoryDef repository, FolderDTO folderDTO) throws RemoteException, ServiceException {
		return null;
	}

	public MetadataDTO publish(MetadataDTO modelDTO, String folderPath) throws RemoteException, ServiceException {
		return null;
	}

	public List<MetadataDTO> publish(List<PublishModelToDatabaseDTO> models, String libName, String type) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<PublishSegmentModelToMetadataRepositoryDTO> retriveSegmengProjectChampionModels(String projectId, FilterInterface filterInterface) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public boolean checkSegmentModelsDuplicateMiningResult(String projectId, List<PublishSegmentModelToMetadataRepositoryDTO> models) throws RemoteException, ServiceException, MdException {
		return false;
	}

	public List<PublishSegmentModelToSMRResultDTO> publishSegmentModelToMetadataRepository(List<PublishSegmentModelToMetadataRepositoryDTO> models, String targetLocationUri) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public boolean miningResultExist(String projectId, String modelName) throws RemoteException, ServiceException {
		return false;
	}

	public ExecutionStatus publishModelToChannel(MetadataDTO sourceMdDTO, MetadataDTO filterTarget, String name, Map<String, String> parameters, boolean overwrite, String authHeader) throws RemoteException, ServiceException {
		return null;
	}

	public List<MMChannelDTO> getChannels() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<String> filterParticipantsOnType(List<String> participantNames, String typeOfParticipant) throws RemoteException, ServiceException {
		List<String> names = new ArrayList<>();
		for (IdentityDTO identity : store.getParticipants()) {
			if (participantNames.contains(identity.getName()) && identity.getType().equals(typeOfParticipant)) {
				names.add(identity.getName());
			}
		}
		return names;
	}

	public List<IdentityDTO> getParticipants() throws RemoteException, ServiceException {
		return store.getParticipants();
	}

	public List<String> getModelAlgorithms() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public RepositoryDef[] getPublishRepositoryDefs() throws RemoteException, ServiceException {
		return new RepositoryDef[0];
	}

	public List getBIPRootFolders(RepositoryDef rep) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	/** The model template of that name among those that the server holds (uploaded ones), or null. */
	public ModelTemplate getModelTemplate(String templateName) throws ServiceException {
		return ModelTemplateManager.getInstance().getModelTemplate(templateName);
	}

	/** The model templates of the function among those that the server holds ("any": all of them); the server holds no default template. */
	public List<ModelTemplate> getModelFunctionTemplates(String functionName) throws ServiceException {
		List<ModelTemplate> templates = new ArrayList<>(ModelTemplateManager.getInstance().getModelFunctionTemplates(functionName));
		templates.remove(null);
		return templates;
	}

	public ReportTemplate getReportTemplate(String templateName) throws RemoteException, ServiceException {
		return null;
	}

	public List<ReportTemplate> getReportTemplates() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<ReportTemplate> getReportTemplatesByProjectId(String projectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<String> getReportTemplateNames() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String publishUDF(String libName, String templateName, boolean createEEUdf, String col, Map<String, String> udfModelMap, boolean overWrite) throws RemoteException, ServiceException, UDFPublishException {
		return null;
	}

	public List<String> publishModelsToDatabase(String format, List<PublishModelToDatabaseDTO> models, boolean createEEUdf, String schemaName, Map<String, String> udfModelMap, boolean overWrite) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public int validateUDFName(String libName, String templateName, boolean createEEUdf, String col, String docDirectory, String resourceDir, String db2UDFPermission, String resourcePath, String udfName, String epName) throws RemoteException, ServiceException {
		return 0;
	}

	public int validateEPName(String libName, String templateName, String docDirectory, String resourceDir, String resourcePath, String epName) throws RemoteException, ServiceException {
		return 0;
	}

	public List<String> publishModelsToHadoop(String format, List<PublishModelToDatabaseDTO> models, PublishToHadoopDTO sasCodePublishInfo) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<String> checkModelNameUniquenessForEP(List<String> modelNames, IndbInfoDTO indbInfoDTO) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<String> checkModelNameWithHadoop(List<String> modelNames, PublishToHadoopDTO publishToHadoopDTO) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public Map<String, String> validatePublishModelNamesForEmbeddedProcess(List<String> modelNames, String documentType, String resourceDir, String resourcePath, String docDirectory, String udfName) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public Map<String, String> validatePublishModelNamesForUdf(String database, List<String> modelNames, List<String> modelIds, List<String> modelFunctionNames, String udfName, String model, String docDirectory, String resourceDir, String resourcePath) throws RemoteException, ServiceException, ClassNotFoundException {
		return new HashMap<>();
	}

	public List<String> getUdfDatabasePrefixCounterList(String udfName, String database, String docDirectory, String resourceDir, String resourcePath, int udfVersion) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String getDBPrefixCounter(String model, String prefix, String database, String tableName, String splitter) throws RemoteException, ServiceException {
		return null;
	}

	public List<String> getDatabaseSchemaNames(String libName, String docDirectory, String resourceDir, String resourcePath, String dataType) throws RemoteException, ServiceException, ClassNotFoundException {
		return new ArrayList<>();
	}

	public ResultsetInfo openSasDataset(String libName) throws RemoteException, ServiceException {
		return null;
	}

	public TableDTO getPhysicalTableDTO(String id) throws Exception {
		return null;
	}

	public Map<String, ColumnDTO> getColumns(String id) throws Exception {
		return new HashMap<>();
	}

	public DatasetDTO readLocalSasDataset(String libName, String dataSetName, String name_label, int startRow, int rowCount, boolean asc) throws ServiceException, RemoteException, SQLException {
		return null;
	}

	public ResultsetInfo getPhysicalTableData(String tableDTOId) throws RemoteException, ServiceException {
		return null;
	}

	public ResultsetInfo getScoringTaskData(String projectGroupId) throws RemoteException, ServiceException {
		return null;
	}

	public boolean ModelHaveSameFunctionNameWithProject(String modelName, String projectGroupId) throws RemoteException, ServiceException {
		return false;
	}

	public MetadataDTO importModelFromMetadataServer(String modelName, MetadataDTO folderMD, String projectGroupId) throws RemoteException, ServiceException {
		return null;
	}

	public boolean importModelFromMetadataServer(String modelName, String projectGroupId, String authHeader) throws RemoteException, ServiceException {
		return false;
	}

	public boolean checkPMMLModelHaveSameFunctionNameWithProject(byte[] documentContent, String projectGroupId) throws RemoteException, ServiceException {
		return false;
	}

	public RegisterPmmlModelLog addPMMLModel(String documentName, byte[] documentContent, String projectGroupId, String authHeader) throws RemoteException, ServiceException {
		return null;
	}

	public List<String> getModelFunctions() throws ServiceException {
		// the functions of the model templates that the server holds, and "any"
		return new ArrayList<>(ModelTemplateManager.getInstance().getModelFunctionNames());
	}

	public LibraryDTO getSASLibraryDTO(String libName) throws RemoteException, ServiceException {
		return null;
	}

	public String getLibrefStatement(String libName) {
		return null;
	}

	public List<LibraryDTO> getSASLibraryDTOs() throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public TableDTO createDataSource(String libName, String dsName, List<Object> columns) throws RemoteException, ServiceException {
		return null;
	}

	public void uploadTemplate(byte[] templateContent, String fileName, String templateType, String destFldPath, boolean overwrite) throws RemoteException, ServiceException, ConfigurationReadException, DAVException, TemplateFactoryException, XMLParseException, UnsupportedEncodingException {
		// a model template joins those that the server holds (its function becomes a model function); a life-cycle
		// template becomes a life cycle of the repository's template folder; a template of that name is replaced only
		// with overwrite; the other types are kept by no service here
		if ("LifecycleTemplate".equals(templateType)) {
			org.w3c.dom.Element template;
			try {
				template = com.ralnoro.apps.session.util.XML.parse(new java.io.ByteArrayInputStream(templateContent)).getDocumentElement();
			} catch (com.ralnoro.apps.session.util.XMLParseException e) {
				throw new ServiceException("Not a life-cycle template: " + fileName, e);
			}
			MMRepositoryStore.Item folder = store.getTemplateFolder();
			MMRepositoryStore.Item old = store.getChild(folder.id, template.getAttribute("name"));
			if (old != null && !overwrite) {
				throw new ServiceException("A life-cycle template named " + old.name + " exists");
			} else if (old != null) {
				store.remove(old.id);
			}
			MMRepositoryStore.Item lifecycle = store.create(folder.id, "Lifecycle", template.getAttribute("name"), template.getAttribute("description"));
			lifecycle.attributes.put("Version", template.getAttribute("version"));
			lifecycle.attributes.put("IsDefault", String.valueOf("true".equalsIgnoreCase(template.getAttribute("isDefault"))));
		} else if ("ModelTemplate".equals(templateType)) {
			ModelTemplate template;
			try {
				template = ModelTemplate.makeComponent(new String(templateContent, "UTF-8"));
			} catch (IllegalArgumentException e) {
				throw new ServiceException("Not a model template: " + fileName, e);
			}
			ModelTemplateManager manager = ModelTemplateManager.getInstance();
			synchronized (manager) {
				List<ModelTemplate> templates = new ArrayList<>(manager.getModelTemplates());
				ModelTemplate old = manager.getModelTemplate(template.getName());
				if (old != null && !overwrite) {
					throw new ServiceException("A model template named " + template.getName() + " exists");
				}
				templates.remove(old);
				templates.add(template);
				manager.initialModelTemplateManager(templates, null);
			}
		}
	}

	public SummaryDetail getSummaryDetail(String projectGroupId, boolean basicInfoOnly) throws ServiceException, RemoteException {
		short tracks = 0;
		short models = 0;
		short reports = 0;
		short tasks = 0;
		for (MMRepositoryStore.Item item : store.children(projectGroupId, false, true)) {
			if ("Version".equals(item.type)) {
				tracks++;
			} else if (MMRepositoryStore.isModel(item)) {
				models++;
			} else if ("ReportingTask".equals(item.type) || "AdHocReport".equals(item.type)) {
				reports++;
			} else if ("ScoringTask".equals(item.type)) {
				tasks++;
			}
		}
		Map inputVars = new HashMap<>();
		Map targetVars = new HashMap<>();
		MMRepositoryStore.Item project = store.findAncestor(projectGroupId, "Project");
		if (project != null) {
			for (Object var : (Object[]) project.properties.getOrDefault("inputVariables", new Object[0])) {
				inputVars.put(((com.ralnoro.analytics.modelmanager.metadata.Variable) var).getName(), ((com.ralnoro.analytics.modelmanager.metadata.Variable) var).getType());
			}
			for (Object var : (Object[]) project.properties.getOrDefault("outputVariables", new Object[0])) {
				targetVars.put(((com.ralnoro.analytics.modelmanager.metadata.Variable) var).getName(), ((com.ralnoro.analytics.modelmanager.metadata.Variable) var).getType());
			}
		}
		return new SummaryDetail(tracks, models, reports, tasks, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0,
				inputVars.size(), targetVars.size(), inputVars, targetVars);
	}

	public List<String> getInDatabaseSupport() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String getUserDisplayName() throws ServiceException, RemoteException {
		return System.getProperty("mm.user");
	}

	public String getUserPersonName() throws ServiceException, RemoteException {
		return System.getProperty("mm.user");
	}

	public String getMMWorkflowURL() {
		return workflowURL;
	}

	public String getCASLogonURL() {
		return null;
	}

	/** The in-memory repository is its own store: it keeps no cache to reload. */
	public void reloadMmCache() throws RemoteException {
	}

	public String getLogicalWorkspaceServerName() {
		return System.getProperty("mm.workspace.server", "Logical Workspace Server");
	}

	public String getDashboardWorkDir() throws RemoteException, ServiceException {
		// the dashboard's work directory on the server (setting mm.dashboard.dir; none by default)
		return System.getProperty("mm.dashboard.dir");
	}

	public String[] getDashboardStyle() throws RemoteException, ServiceException {
		return new String[0];
	}

	public boolean getDashboardIndicatorOverride() throws RemoteException, ServiceException {
		return false;
	}

	public String[] getReportFormat() throws RemoteException, ServiceException {
		return new String[0];
	}

	public int getTableObsLimitation() throws RemoteException, ServiceException {
		return 0;
	}

	public boolean isMetadatUsedWhenPublishScoring() throws RemoteException, ServiceException {
		return false;
	}

	public List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectGroupId, String publishType, String publishTarget, String userId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<MMHistoryDTO> getMMHistories(MMHistoryFilter mmHistoryFilter) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<TemplateDTO> getTemplates() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<TemplateDTO> getSasFiles() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<TemplateDTO> getAllXMLTemplateAndSasFiles() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public void validateXMLTemplate(String xmlContent) throws ServiceException, RemoteException, XMLParseException {
	}

	public MetadataDTO getHomeFolder() throws ServiceException, RemoteException {
		return null;
	}

	public String getMMUserRole() throws ServiceException, RemoteException {
		return System.getProperty("mm.user.role", "mdlmgradminusers");
	}

	public List<String> getMMUserCapabilities(String[] loginName) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public boolean isInitialized() {
		return store.isInitialized();
	}

	public BuildInfoDTO getBuildInfo() {
		return null;
	}

	public void deleteTemplate(String fldPath) throws ConfigurationReadException, ServiceException, RemoteException, DAVException {
	}

	public void init() {
		store.init();
	}

	public boolean checkDuplicateMiningResult(String miningResultName, String destinationPath) throws RemoteException, ServiceException, MdException {
		return false;
	}

	public boolean checkDuplicateMiningResult(String miningResultName, MetadataDTO folderMD) throws RemoteException, ServiceException, MdException {
		return false;
	}

	public IndbInfoDTO getDatabaseConfigurationInfo() {
		return null;
	}

	public HPPInfoDTO getHPPerformanceInfo() {
		return null;
	}

	public MetadataDTO getProjectByVersionUUID(String versionUUID) throws RemoteException, ServiceException {
		return null;
	}

	public boolean isHPDAInstalled() {
		return false;
	}

	public void testConnectivity(IndbInfoDTO indb) throws RemoteException, ServiceException {
	}

	public List<PublishResultDTO> deletePublishedModels(List<MMHistoryDTO> historyDTOs, IndbInfoDTO indbInfoDTO, boolean deleteTable) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<PublishResultDTO> deletePublishedModels(List<MMHistoryDTO> historyDTOs, Map<String, String> params) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public boolean deletePerformanceTableData(String dataLocationUri) throws RemoteException, ServiceException, AuthorizationException {
		return false;
	}

	public DatasetDTO readTableInLibrary(String dataLocationUri) {
		return null;
	}

	public void checkVariableNameLength(String metadataUri, boolean dbtype, String indb, List<String> tablenames) throws RemoteException, ServiceException {
	}
}

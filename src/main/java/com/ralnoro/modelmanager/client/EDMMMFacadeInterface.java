/*
 * Declares the contract for a model-management facade covering projects, project groups, folders,
 * models, versions, schedules, performance monitoring, scoring, reports, user-defined properties
 * and publishing, with most objects addressed by string ids. The interface keeps no state beyond
 * string constants, so any shared state or required call order belongs to implementations. Many
 * methods declare RemoteException and ServiceException. Others declare none, or SQLException,
 * IOException, DCMVersionsException or plain Exception, so callers must check each signature for
 * its failure contract. Several operations come in overloaded pairs where one form adds a version
 * id or changes the return type.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.dcm.versions.exception.DCMVersionsException;
import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;
import com.ralnoro.modelmanager.data.dto.SchedulingServersDTO;
import com.ralnoro.modelmanager.data.vo.AttachmentVO;
import com.ralnoro.modelmanager.data.vo.ScheduleSummaryVO;
import com.ralnoro.modelmanager.data.vo.ScheduleVO;
import com.ralnoro.modelmanager.domain.AggregatedReportDTO;
import com.ralnoro.modelmanager.domain.CreateMultiVersionUnderProjectGroupResultDTO;
import com.ralnoro.modelmanager.domain.DBKerberizeInfoDTO;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.FileAndBytesWrapper;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelUserDefinePropertyHistoryDTO;
import com.ralnoro.modelmanager.domain.PMExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultDTO;
import com.ralnoro.modelmanager.domain.PublishResultsDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToSMRResultDTO;
import com.ralnoro.modelmanager.domain.PublishToChannelDTO;
import com.ralnoro.modelmanager.domain.RiskModelPropertyParseResult;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.manager.dto.ChampionInfoDTO;
import com.ralnoro.modelmanager.manager.dto.GlobalKeywordDTO;
import com.ralnoro.modelmanager.manager.dto.ReportPropertyDTO;
import com.ralnoro.modelmanager.manager.dto.ReportTemplateDTO;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.services.ServiceException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The interface for the EDM Model Manager Facade.
 * 
 */
public interface EDMMMFacadeInterface {
	/**
	 * Interface fields are implicitly public, static and final, so these seven strings are
	 * compile-time constants that Java inlines into callers; changing a value therefore needs
	 * every caller recompiled, not just this interface.
	 */
	String PROJECCT_TAG = "PROJECT";
	String VERSION_TAG = "VERSION";
	String DOCUMENTS_TAG = "DOCUMENTS";
	String DOCATTRIBUTE_DOCID = "documentId";
	String DOCATTRIBUTE_DOCNAME = "documentName";
	String DOCATTRIBUTE_CLICKABLE = "clickable";
	String DOCATTRIBUTE_LABLE = "label";

	/**
	 * Declares no checked exceptions, unlike createProject and updateProject, so any failure can
	 * only reach a caller as an unchecked exception or through the returned value.
	 */
	ProjectDTO loadProject(String parentId);

	void setChampionModel(String modelID, String projectID, boolean indexCreationFlag) throws RemoteException, ServiceException;

	/**
	 * The only method here that declares PreconditionNotMeetException, so callers must handle it
	 * apart from service and remote failures; unlike setChampionModel, the index-creation flags
	 * arrive as a List of strings next to the id list rather than as one boolean.
	 */
	void setChallengerModels(String projectID, List<String> modelIds, List<String> indexCreationFlag) throws RemoteException, ServiceException, PreconditionNotMeetException;

	List<ProjectDTO> getProjectList(String subFolderId) throws ServiceException, RemoteException;

	List<MetadataDTO> getSubItems(String itemId, boolean recursive) throws ServiceException, RemoteException;

	List<InstanceInformationDTO> getWorkflowsForSubItems(String oid);

	List<ModelDTO> getModelList(String subFolderId);

	List<ModelDTO> getAllModels() throws ServiceException;

	Set<String> getAllUserPropertiesForModelInRepo();

	List<ModelDTO> getAllModelsForProject(String parentID) throws ServiceException;

	Map<String, String> getModelProjectVarMap(String modelId) throws RemoteException, ServiceException;

	void publishModel(String parentID, String modelID) throws RemoteException, ServiceException;

	MetadataDTO createProject(ProjectDTO project, String folderId) throws RemoteException, ServiceException;

	List<MMHistoryDTO> getPublishHistory(String projectID) throws RemoteException, ServiceException;

	List<MMHistoryDTO> getModelPublishHistory(String modelID) throws RemoteException, ServiceException;

	ProjectDTO updateProject(ProjectDTO project) throws RemoteException, ServiceException;

	void updateModel(ModelDTO model) throws RemoteException, ServiceException;

	void updateFolder(MMFolderDTO folder) throws RemoteException, ServiceException;

	MetadataDTO renameObject(MetadataDTO project1) throws RemoteException, ServiceException;

	/**
	 * Returns a String instead of void and declares no checked exceptions, so a caller can learn
	 * the outcome only from the returned text or an unchecked exception.
	 */
	String deleteObjectById(String objectId);

	/**
	 * isInitialized and initialize let a caller query state before initializing; the interface
	 * itself enforces no order between the two calls.
	 */
	boolean isInitialized() throws RemoteException, ServiceException;

	void initialize() throws RemoteException, ServiceException;

	MetadataDTO createFolder(MMFolderDTO folder, String parentId) throws RemoteException, ServiceException;

	List<String> getApplicationServerList() throws RemoteException, ServiceException;

	List<String> getSchedulingServerList() throws RemoteException, ServiceException;

	List<String> getBatchServerList() throws RemoteException, ServiceException;

	/**
	 * The SchedulingServersDTO returned here has the type that createPerformanceScheduler,
	 * createScoringScheduler and createRetrainScheduler each take, so one lookup can be passed to
	 * any of them.
	 */
	SchedulingServersDTO getSchedulingServers() throws RemoteException, ServiceException;

	/**
	 * Performance, scoring and retrain schedules each have a create, get-properties and delete
	 * method; create returns a ScheduleSummaryVO, while the get and delete calls take only a
	 * schedule id string.
	 */
	ScheduleSummaryVO createPerformanceScheduler(final PerformanceMonitorTaskDTO ep, String scheduleColor, SchedulingServersDTO servers, ScheduleVO scheduleDetails) throws RemoteException, ServiceException;

	ScheduleSummaryVO getScheduleProperties(String reportScheduleId) throws RemoteException, ServiceException;

	void deletePerformanceSchedule(String reportScheduleId) throws RemoteException, ServiceException;

	/**
	 * All task parameters arrive in one String, so the interface does not check their format at
	 * compile time; the result is a PMExecutionLog rather than a status flag.
	 */
	PMExecutionLog executePerformanceMonitorTask(final String parameters) throws RemoteException, ServiceException;

	/**
	 * The project-group forms of saving and executing a performance task declare no checked
	 * exceptions, unlike savePerformanceMonitorTask, and the execute form returns one
	 * PublishModelToDatabaseDTO per affected entry.
	 */
	void savePerformanceMonitorTaskForProjectGroup(String modelId, PerformanceMonitorTaskDTO task);

	List<PublishModelToDatabaseDTO> executePerformanceMonitorTaskForProjectGroup(String modelId, PerformanceMonitorTaskDTO task);
	
	void savePerformanceMonitorTask(PerformanceMonitorTaskDTO _task, String projectId) throws RemoteException, ServiceException;

	String validatePerformanceDatasource(PerformanceMonitorTaskDTO obj, String projectId) throws RemoteException, ServiceException;

	/**
	 * This and the next two scoring methods declare plain Exception, so callers must catch the
	 * broadest checked type; getVarsByDS and verifyEPPublishName do the same.
	 */
	List<ScoringTaskDTO> getScoringTasksList(String projectId) throws Exception;

	boolean checkOutputTableMapping(String projectId) throws Exception;

	ScoringTaskDTO getProjectScoringOutputVars(ScoringTaskDTO task) throws Exception;

	MetadataDTO createScoringTask(ScoringTaskDTO _task) throws Exception;

	boolean setOutputDataMap(String key, List<String> data, List<String> selValue) throws RemoteException, ServiceException;

	/**
	 * MMServiceException is written fully qualified here but is the same class imported above, so
	 * catching the imported name covers it.
	 */
	ScoringTaskDTO runScoringTask(ScoringTaskDTO _task) throws RemoteException, ServiceException, com.ralnoro.modelmanager.ws.client.MMServiceException;

	/**
	 * getPreCode and getPostCode have two-argument overloads taking a version id; the setters
	 * setPreCode and setPostCode take only an id and the code text.
	 */
	String getPreCode(String modelId) throws RemoteException, ServiceException;

	String getPostCode(String modelId) throws RemoteException, ServiceException;

	String getSASLog(String objectId) throws RemoteException, ServiceException;

	String getSASOutput(String objectId) throws RemoteException, ServiceException;

	/**
	 * Needs both the document object id and the document name to locate the text, and returns the
	 * whole content as one String.
	 */
	public String getTextFileAsString(String documentObjectId, String documentName) throws RemoteException, ServiceException;

	public MetadataDTO getmetadataDTO(String parentId) throws RemoteException, ServiceException;

	ScheduleSummaryVO createScoringScheduler(String scheduleColor, SchedulingServersDTO servers, ScheduleVO scheduleDetails) throws RemoteException, ServiceException;

	ScheduleSummaryVO getScoringScheduleProperties(String scoreScheduleId) throws RemoteException, ServiceException;

	void deleteScoringSchedule(String scoreScheduleId) throws RemoteException, ServiceException;

	ScheduleSummaryVO createRetrainScheduler(String scheduleColor, SchedulingServersDTO servers, ScheduleVO scheduleDetails) throws RemoteException, ServiceException;

	ScheduleSummaryVO getRetrainScheduleProperties(String retrainScheduleId) throws RemoteException, ServiceException;

	void deleteRetrainSchedule(String retrainScheduleId) throws RemoteException, ServiceException;

	List<AttachmentVO> findAttachments(String entityId, String contentType, String attachmentDescription) throws RemoteException, ServiceException;

	List<AggregatedReportDTO> getAggregatedReports(String projectID) throws RemoteException, ServiceException;

	/**
	 * Returns a loosely typed Map of String to Object, so callers must know each key and cast each
	 * value themselves; the compiler checks neither.
	 */
	Map<String, Object> createAggregatedReportDefinition(String reportName, String reportTemplate, String reportPath, String tmpFolderId, String targetFolderId, List<String> columns) throws RemoteException, ServiceException;

	String getAggregatedReportUrl(AggregatedReportDTO aggregatedReport) throws RemoteException, ServiceException;

	List<MetadataDTO> getAllItemsForWFTasks() throws ServiceException, RemoteException;

	void setPreCode(String id, String code) throws ServiceException, RemoteException;

	void setPostCode(String id, String code) throws ServiceException, RemoteException;

	List<Variable> getVarsByDS(String dataSetName) throws Exception;

	/**
	 * Takes the template twice, once as a plain String and once as a ReportTemplateDTO, with
	 * report properties as a separate list; the two template arguments are independent parameters.
	 */
	String createTrainSummaryReport(String projectId, List<String> selectedModels, String reportName, String targetFolderId, String template, String title, ReportTemplateDTO reportTemplate, List<ReportPropertyDTO> params) throws ServiceException, RemoteException;

	/**
	 * Retrieves the available list of dashboard report templates
	 * 
	 * @return List of dashboard report templates defined
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	List<String> getDashboardStyle() throws RemoteException, ServiceException;

	/**
	 * Like deleteObjectById, deletion reports its outcome as a returned String rather than void.
	 */
	public String deleteScoringTest(String scoringTaskId) throws RemoteException, ServiceException;

	public String getModelScoringCode(String targetFolderId) throws RemoteException, ServiceException;

	public void updateProjectGroup(ProjectGroupDTO projectGroup) throws RemoteException, ServiceException;

	public List<VersionDTO> loadVersionsByProjectID(String projectID) throws ServiceException, RemoteException;

	public boolean checkVersionFrozen(ProjectDTO project) throws ServiceException, RemoteException;

	/**
	 * The unqualified VersionDTO here and in loadVersionsByProjectID, saveVersion and the three
	 * versioned performance methods is the imported com.ralnoro.dcm.versions.dto class.
	 * loadProjectVersions, createProjectVersion and updateProjectVersion use
	 * com.ralnoro.modelmanager.domain.VersionDTO instead. The two share a simple name but are
	 * different types, so a result from one group cannot be passed to the other without
	 * conversion.
	 */
	List<VersionDTO> getVersions(Object object, String versionFolder);

	List<com.ralnoro.modelmanager.domain.VersionDTO> loadProjectVersions(String projectId) throws RemoteException, ServiceException;

	public com.ralnoro.modelmanager.domain.VersionDTO createProjectVersion(com.ralnoro.modelmanager.domain.VersionDTO version, String versionName) throws RemoteException, ServiceException;
	
	void updateProjectVersion(com.ralnoro.modelmanager.domain.VersionDTO version, String projectId) throws RemoteException, ServiceException;

	/**
	 * The only method declaring DCMVersionsException; it works on the imported dcm VersionDTO, not
	 * the domain VersionDTO used by createProjectVersion.
	 */
	public VersionDTO saveVersion(VersionDTO versionDTO) throws DCMVersionsException;
	
	public MetadataDTO getParent(String objectId) throws RemoteException, ServiceException;

	public List<LibraryDTO> listLibraries() throws RemoteException, ServiceException;
	
	/**
	 * Columns are a List of Object, so the element type is not checked at compile time; any value
	 * can be added to the list without a compiler error.
	 */
	public TableDTO createOutputTable(String libraryName, String tableName, List<Object> columns) throws RemoteException, ServiceException;
	/**
	 * The three import methods return a String and declare no checked exceptions; the EMSPK and
	 * PMML forms take raw bytes plus a separate content string and a target folder id.
	 */
	String importModelFromMetadataServer(String modelId, String mmRepoFolderId, String modelName);

	String importModelFromEMSPK(byte[] octets, String content, String modelName, String folderId);

	public String importModelFromPMML(byte[] octets, String content, String modelName, String folderId);
	
	String getComponentTemplateXMLFile(String name);

	/**
	 * Get Sbip path with the object UUID
	 * 
	 * @param objectUUID
	 *            - the UUID of the object.
	 * @return String - Sbip path
	 */
	

	public String getSbipPathfromUUID(String objectUUID);
	
	/**
	 * This and the two row-fetch methods add SQLException to the usual pair, so callers must also
	 * handle database errors.
	 */
	public DatasetDTO getPerformanceData(String type, String key) throws RemoteException, ServiceException, SQLException;

	
	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOFromVersion(String versionId) throws RemoteException, ServiceException;
	
	public PerformanceDataDTO getPerformanceDataDTOFromVersion(String versionId) throws RemoteException, ServiceException;
	
	/**
	 * offset and limit are plain ints, so the signature does not exclude negative or zero values;
	 * fetchDataVersionInRows adds a version id to read versioned data.
	 */
	DatasetDTO fetchDataInRows(String tableName, int offset, int limit) throws RemoteException, ServiceException, SQLException;
	
	DatasetDTO fetchDataVersionInRows(String type, int offset, int limit, String versionId) throws RemoteException, ServiceException, SQLException;
	
	/**
	 * Champion information can come from a version id here or from a project id through
	 * getProjectChampionModelInfoFromProject; both return ChampionInfoDTO.
	 */
	ChampionInfoDTO getProjectChampionModelInfoFromVersion(String versionId)throws RemoteException, ServiceException;

	/**
	 * Neither this nor getChampionAndChallengerModelAllType declares checked exceptions; the first
	 * is keyed by version id and the second by project id.
	 */
	List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String versionId);
	
	List<PublishModelToDatabaseDTO> getChampionAndChallengerModelAllType(String projectId);
	
	/**
	 * Get Indb Publish Location Config properties
	 * 
	 * @return an IndbInfoDTO with the in-database configuration
	 */
	IndbInfoDTO getDatabaseConfigurationInfo();

	/**
	 * Get Kerberization Config properties
	 * 
	 * @return a DBKerberizeInfoDTO object
	 */
	DBKerberizeInfoDTO getDatabaseKerberizeConfigInfo() throws RemoteException, ServiceException;

	/**
	 * The add and delete calls for user-defined properties all return a list of UserPropertyDTO,
	 * so a caller gets a list back from each change.
	 */
	public List<UserPropertyDTO> addUserDefinedProperties(String dmmId, Map<String, String> dmmObject) throws RemoteException, ServiceException;
	
	public List<UserPropertyDTO>  deleteUserDefinedProperties(String dmmId, List<String> propertyNames) throws RemoteException, ServiceException;

	public List<UserPropertyDTO>  deleteModelUserDefinedProperty(String dmmId, List<String> propertyUris) throws RemoteException, ServiceException;	
	
	/**
	 * Both validate methods return a RiskModelPropertyParseResult, one from an in-memory list and
	 * one from a file path, so callers can treat either result the same way.
	 */
	public RiskModelPropertyParseResult validateMultiModelUserDefineProperties(List<UserPropertyDTO> params) throws RemoteException, ServiceException ;
	
	public RiskModelPropertyParseResult validateBatchModelUserDefineProperties(String propertiesFilePath) throws RemoteException, ServiceException ;
	
	public List<ModelUserDefinePropertyHistoryDTO> retrieveModelUserDefinePropertyHistory(String folderUri, String projectId) throws RemoteException, ServiceException ;
	
	ChampionInfoDTO getProjectChampionModelInfoFromProject(String projectId) throws RemoteException, ServiceException ;
	
	/**
	 * Results come back grouped in a Map from String to lists of models, and the method declares
	 * no checked exceptions.
	 */
	Map<String, List<PublishModelToDatabaseDTO>> publishModelToMetadataServer(List<PublishModelToDatabaseDTO> models, String targetPath, boolean iter, String exeContext);
	
	/**
	 * Credentials, a token and the database config all travel as parameters on each call; it
	 * declares plain Exception, so callers must catch that broad type.
	 */
	Map<String, String> verifyEPPublishName(List<PublishModelToDatabaseDTO> models, String projectID, String dirPath, String userName, String password, String token, IndbInfoDTO dbConfig, boolean isVersionServer) throws Exception;
	
	/**
	 * override and overwrite are two separate boolean parameters next to each other, so callers
	 * must pass them in the declared order; swapping them still compiles.
	 */
	List<PublishModelToDatabaseDTO> publishModelsToDatabase(String publishIds, String parentID, String projectName, List<PublishModelToDatabaseDTO> models, boolean override, String token, Map<String, String> dbInfo, boolean overwrite);
	
	List<PublishModelToDatabaseDTO> publishModelsToHadoop(String versionId, List<PublishModelToDatabaseDTO> models, PublishToHadoopDTO hadoopInfo) throws RemoteException, ServiceException;

	/**
	 * The buildUdf flag is the only difference from getAllChampionAndChallengerModelList in the
	 * arguments.
	 */
	List<PublishModelToDatabaseDTO>  getAllChampionAndChallengerByVersion(String versionId, boolean buildUdf);
	
	/**
	 * Returns a raw Map, so callers get unchecked keys and values and must cast; like the other
	 * publish checks it declares no checked exceptions.
	 */
	Map verifyUDFPublishName(String projectID, List<PublishModelToDatabaseDTO> models, String serverName, String token, String filterName, String userName, String password);

	boolean verifyModelsOutput(List<ModelDTO> dmm) throws RemoteException, ServiceException;
	
	/**
	 * properties is a raw Map and files an array of FileAndBytesWrapper, so the compiler checks
	 * the types of neither the property keys nor their values.
	 */
	String addModel(ModelTemplate mtl, String name, String desc, String folderId, Map properties, FileAndBytesWrapper[] files);
	
	/**
	 * Overloads updateModel(ModelDTO); this form takes a model id and files, returns a list of
	 * MetadataDTO and declares no checked exceptions, so the overload chosen changes both the
	 * result and the error handling.
	 */
	List<MetadataDTO>  updateModel(String modelId, FileAndBytesWrapper[] files);
	
	List<PublishResultsDTO> getPublishResults(String name) throws RemoteException, ServiceException;

	PublishToChannelDTO  getPublishToChannelDTO(String id) throws RemoteException, ServiceException;

	List<PublishResultDTO> publishModelToChannel(PublishToChannelDTO publishOptions) throws RemoteException, ServiceException;
	
	public List<UserPropertyDTO>  addModelMultipleUserDefinedProperties(String dmmId, List<UserPropertyDTO> propertyMap) throws RemoteException, ServiceException;
	
	List<MetadataDTO> getReportsFromVersion(String projectPrefix) throws RemoteException, ServiceException;
	
	Map<String,List<ModelDTO>> getModelsForBothVersionAndProjectByVersionId(String versionFolder);
	
	/**
	 * Like createTrainSummaryReport, the template is passed both as the String template2 and as a
	 * ReportTemplateDTO.
	 */
	String createReport(List<MetadataDTO> modelIds, String reportName, String targetFolderId, String template2, ReportTemplateDTO template, String subTitle, String selectedSeries, List<ReportPropertyDTO> params);
	
	void verifyReport(ReportTemplateDTO template, List<MetadataDTO> modelIds) throws RemoteException, ServiceException;
	
	String executeAdHocReport(String reportName, String pageName);
	
	String createAdHocReport(List<MetadataDTO> modelIds, String reportName, String targetFolderId, String template, String subTitle);
	
	String getDashboardReporRoottURL() throws RemoteException, ServiceException;
	
	List<ProjectIndicatorsDTO>  queryAllProjectsIndicator(String projectId) throws RemoteException, ServiceException;

	/**
	 * isChampionOnly is typed as a String, not a boolean, so the compiler accepts any text for it.
	 */
	String deleteProjectIndicators(ProjectIndicatorsDTO projectIndicatorsDTO, String isChampionOnly) throws ServiceException, RemoteException;
	
	List<ReportTemplateDTO> getReportTemplatesByVersionId(String versionFolder);
	
	List<MetadataDTO> getDocumentFromVersion(String versionId) throws RemoteException,ServiceException;
	
	/**
	 * Declares IOException alongside ServiceException but not RemoteException, unlike most of its
	 * neighbours.
	 */
	String getDocumentFoldersFromProject(String projectID) throws ServiceException, IOException;
	
	public Set<String> getEncodingList();
	
	public List<String> getInDatabaseSupport();
	
	/**
	 * Groups the given models into a Map of String to lists, relative to the supplied version id.
	 */
	Map<String, List<PublishModelToDatabaseDTO>> checkModelUUIDExist(List<PublishModelToDatabaseDTO> models, String versionId);
	
	boolean checkModelExist(String modelUuid);
	
	boolean checkDefaultNDS(String nds);

	public DatasetDTO getControlData(String projectId) throws RemoteException, ServiceException;

	public TableDTO getTableMetadata(String metadataId) throws RemoteException, ServiceException ;
	
	Map<String, Object> getProjectGroupData(String type, String key, String parentId) throws RemoteException, ServiceException;
	
	public MetadataDTO createProjectGroup(ProjectGroupDTO project, String folderId) throws RemoteException, ServiceException;
	
	List<PublishSegmentModelToMetadataRepositoryDTO> getPortfolioModelsForPublishingToSMR(String modelPublishConfig) throws RemoteException, ServiceException;

	/**
	 * Takes the list returned by getPortfolioModelsForPublishingToSMR, so that list can be passed
	 * straight in with a target folder, and returns one result DTO per entry.
	 */
	List<PublishSegmentModelToSMRResultDTO> publishPortfoliToSMR(List<PublishSegmentModelToMetadataRepositoryDTO> modelPublishConfig, String targetFolder) throws RemoteException, ServiceException;

	List<PublishSegmentModelToMetadataRepositoryDTO> checkDuplicatedMiningResult(List<PublishSegmentModelToMetadataRepositoryDTO> models, String targetPath) throws RemoteException, ServiceException;
	
	void validateProjectGroupData(String projectGroupId, String projectGroupName, String description, String folderId) throws RemoteException, ServiceException;

	/**
	 * Returns a Map from String to a per-version result DTO, so a caller reads each entry's
	 * outcome from the map.
	 */
	public Map<String, CreateMultiVersionUnderProjectGroupResultDTO> createVersionForProjectGroup(String projectGroupId, String versionPrefix) throws RemoteException, ServiceException ;

	/**
	 * The file content arrives as a base64 string rather than bytes, with the file name passed
	 * separately.
	 */
	public MetadataDTO attachFormateFile(String datasourceUri, String fileName, String base64Str) throws ServiceException, RemoteException;
	
	public String getPreCode(String modelId, String versionId) throws RemoteException, ServiceException; 

	public String getPostCode(String modelId, String versionId)  throws RemoteException, ServiceException; 
	
	public ModelDTO getModelByUUID(String modelId) throws RemoteException, ServiceException;

	/**
	 * Version-scoped form of getModelByUUID; both declare the usual remote and service exceptions.
	 */
	public ModelDTO getModelVersionByUUID(String modelId, String versionId) throws RemoteException, ServiceException;
	
	List<GlobalKeywordDTO> getAllKeywords() throws RemoteException, ServiceException;
	
	void updateGlobalKeywords(List<GlobalKeywordDTO> keywords) throws RemoteException, ServiceException;

	/**
	 * Returns nothing and declares no checked exceptions, so a caller gets no return value and
	 * only an unchecked exception if the call fails.
	 */
	void deleteChildByName(String parentId, String childName);
	
	boolean hasIndicators(String projectID) throws ServiceException, RemoteException; 

}

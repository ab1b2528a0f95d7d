package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.domain.AggregatedReportDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultsDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The project service of the model manager: the model function, variables, default version and data sets of a
 * project of the in-memory model repository.
 */
public class ProjectDelegate extends MMFolderDelegate implements ProjectServiceInterface {

	/** Fills the DTO with the folder's metadata (see MetadataDelegate.fillInDTO) and its template and user properties. */
	public static void fillInDTO(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface folder, com.ralnoro.modelmanager.domain.MMFolderDTO dto) throws ServiceException, RemoteException {
		MetadataDelegate.fillInDTO(folder, dto);
		com.ralnoro.modelmanager.domain.MMFolderDTO from = new com.ralnoro.modelmanager.domain.MMFolderDTO(folder);
		dto.properties = from.properties;
		dto.userProperties = from.userProperties;
	}

	/**
	 * Fills the DTO with the project's folder (fillInDTO of an MMFolderInterface), state, purpose, function, default
	 * version (its name), roles, data sets, variables, lock, segment condition, start-up code and its champion and
	 * challenger models (their UUIDs).
	 */
	public static void fillInDTO(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface project, ProjectDTO dto) throws ServiceException, RemoteException {
		fillInDTO((com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface) project, dto);
		fillInShortDTO(project, dto);
		dto.setPurpose(project.getPurpose());
		dto.setDefaultChannel(project.getDefaultChannel());
		com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface defaultVersion = project.getDefaultScoringVersion();
		dto.setDefaultVersion(defaultVersion == null ? null : defaultVersion.getName());
		dto.setClassTargetVar(project.getMMAttribute("ClassTargetVar"));
		dto.setClassTargetEvent(project.getMMAttribute("ClassTargetEvent"));
		dto.setClassTargetEventValues(project.getMMAttribute("ClassTargetEventValues"));
		dto.setEventProbabilityRole(project.getMMAttribute("EventProbabilityRole"));
		dto.setPredictionRole(project.getMMAttribute("PredictionRole"));
		dto.setClassificationRole(project.getMMAttribute("ClassificationRole"));
		dto.setSegmentRole(project.getMMAttribute("SegmentRole"));
		dto.setScorecardRole(project.getMMAttribute("ScorecardRole"));
		dto.setInterestedParty(project.getMMAttribute("InterestedParty"));
		dto.setProjectInputDS(project.getMMAttribute("ProjectInputDS"));
		dto.setProjectOutputDS(project.getMMAttribute("ProjectOutputDS"));
		dto.setScoreInputDS(project.getMMAttribute("ScoreInputDS"));
		dto.setScoreOutputDS(project.getMMAttribute("ScoreOutputDS"));
		dto.setResponseDS(project.getMMAttribute("ResponseDS"));
		dto.setTestDS(project.getMMAttribute("TestDS"));
		dto.setTrainDS(project.getMMAttribute("TrainDS"));
		dto.setDbmsTable(project.getMMAttribute("DbmsTable"));
		dto.setScoringInputTable(project.getMMAttribute("ScoringInputTable"));
		dto.setTableKey(project.getMMAttribute("TableKey"));
		dto.setKeyType(project.getMMAttribute("KeyType"));
		dto.setPreCode(project.getMMAttribute("PreCode"));
		dto.setSegmentCondition(project.getMMAttribute("SegmentCondition"));
		dto.isLocked = Boolean.valueOf("1".equals(project.getMetadataLocked()));
		dto.setProjectInputVars(project.getProjectInputVars());
		dto.setProjectOutputVars(project.getProjectOutputVars());
		AnalyticalModelInterface champion = project.getChampionModel();
		dto.setChampionModelUuid(champion == null ? null : champion.getGUID());
		List<String> challengers = new ArrayList<String>();
		AnalyticalModelInterface challenger = project.getChallengerModel();
		if (challenger != null) {
			challengers.add(challenger.getGUID());
		}
		dto.setChallengerModelsUuid(challengers);
	}

	/** Fills the DTO with the project's metadata (see MetadataDelegate.fillInDTO), state and model function: what lists of projects show. */
	public static void fillInShortDTO(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface project, ProjectDTO dto) throws ServiceException, RemoteException {
		MetadataDelegate.fillInDTO(project, dto);
		dto.setState(project.getProjectState() == null ? null : project.getProjectState().toString());
		dto.setModelFunction(project.getModelFunction());
	}

	/**
	 * Fills the DTO with the project group's folder (fillInDTO of an MMFolderInterface), its name and description
	 * fields, its model function and the project output variables.
	 */
	public static void fillInProjectGroupDTO(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface projectGroup, com.ralnoro.modelmanager.domain.ProjectGroupDTO dto) throws ServiceException, RemoteException {
		MetadataDelegate.fillInDTO(projectGroup, dto);
		dto.name = projectGroup.getName();
		dto.description = projectGroup.getDescription();
		dto.modelFunction = projectGroup.getModelFunction();
		dto.outputVars = projectGroup.getProjectOutputVars();
	}

	public ProjectState getProjectState(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public boolean isActive(String projectID) throws RemoteException, ServiceException {
		return store.get(projectID).attributes.containsKey("DefaultVersion");
	}

	public boolean isInactive(String projectID) throws RemoteException, ServiceException {
		return false;
	}

	public boolean isRetired(String projectID) throws RemoteException, ServiceException {
		return false;
	}

	public void setStateToActive(String projectID) throws RemoteException, ServiceException {
	}

	public void setStateToInctive(String projectID) throws RemoteException, ServiceException {
	}

	public void setStateToRetired(String projectID) throws RemoteException, ServiceException {
	}

	public String getPurpose(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public void setPurpose(String projectID, String purpose) throws RemoteException, ServiceException {
	}

	public void setMetadataLocked(String projectID, boolean locked) throws RemoteException, ServiceException {
		store.get(projectID).attributes.put("MetadataLocked", locked ? "1" : "0");
	}

	public String getModelFunction(String projectID) throws RemoteException, ServiceException {
		return store.get(projectID).attributes.get("ModelFunction");
	}

	public String getDefaultChannel(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public String getTargetVariable(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public String getTargetEventValue(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public String getClassificationTargetValues(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public String getProjectIDS(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public String getProjectODS(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultIDS(String projectID) throws RemoteException, ServiceException {
		return store.get(projectID).attributes.get("DefaultIDS");
	}

	public String getDefaultODS(String projectID) throws RemoteException, ServiceException {
		return store.get(projectID).attributes.get("DefaultODS");
	}

	public String getDefaultRDS(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultTDS(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public String getDefaultNDS(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public VersionDTO getDefaultScoringVersion(String projectID) throws RemoteException, ServiceException {
		MMRepositoryStore.Item version = store.find(store.get(projectID).attributes.get("DefaultVersion"));
		return (VersionDTO) store.toDTO(version);
	}

	public PerformanceDataDTO getPerformanceDataDTO(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	/** Records the project's champion model (none when the model's id is null). */
	public void setChampionModel(String projectID, String modelID, boolean checkExists) throws RemoteException, ServiceException {
		if (modelID == null) {
			store.get(projectID).attributes.remove("ChampionModel");
		} else {
			store.get(projectID).attributes.put("ChampionModel", store.get(modelID).id);
		}
	}

	public ModelDTO getChampionModel(String projectID) throws RemoteException, ServiceException {
		String champion = store.get(projectID).attributes.get("ChampionModel");
		return champion == null ? null : (ModelDTO) store.toDTO(store.find(champion));
	}

	public void unsetChallengerModels(String projectID) throws RemoteException, ServiceException {
	}

	public void setDefaultScoringVersion(String projectID, String scoringVersionID) throws RemoteException, ServiceException {
		store.get(projectID).attributes.put("DefaultVersion", scoringVersionID);
	}

	/** Whether the project's champion model is an R model (its Tool property). */
	public boolean isRModelAsChampion(String projectID) throws RemoteException, ServiceException {
		MMRepositoryStore.Item champion = store.find(store.get(projectID).attributes.get("ChampionModel"));
		return champion != null && "R".equalsIgnoreCase(String.valueOf(champion.properties.get("Tool")));
	}

	public void unsetDefaultScoringVersion(String projectID, String versionID) throws RemoteException, ServiceException {
		store.get(projectID).attributes.remove("DefaultVersion", versionID);
	}

	public List<VersionDTO> getVersions(String projectID) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List<ScoringTaskDTO> getScoringTasks(String projectID) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List<JobLogInfoDTO> getAllJobLogInfoByProjectUUID(String projectUUID) throws MMServiceException {
		return new ArrayList<>();
	}

	public List<JobLogInfoDTO> getPerformanceJobLogInfoByProjectId(String projectUUID) throws MMServiceException, ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List<JobLogInfoDTO> getScoringTaskJobLogInfoByProjectId(String projectUUID) throws MMServiceException, ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List<JobLogInfoDTO> getRetrainJobLogInfoByProjectId(String projectUUID) throws MMServiceException, ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void updateAllJobLogByProjectId(String projectId) throws ServiceException, RemoteException {
	}

	public void updatePerformanceJobLogInfoByProjectId(String projectId) throws MMServiceException, ServiceException, RemoteException {
	}

	public void updateScoringTaskJobLogInfoByProjectId(String projectId) throws MMServiceException, ServiceException, RemoteException {
	}

	public void updateRetrainJobLogInfoByProjectId(String projectId) throws MMServiceException, ServiceException, RemoteException {
	}

	public ContentInterface addProjectInput(String projectID, InputStreamAdapter is) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addProjectOutput(String projectID, InputStreamAdapter is) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addProjectInputVars(String projectID, PhysicalTableInterface table) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface addProjectOutputVars(String projectID, PhysicalTableInterface table) throws RemoteException, ServiceException {
		return null;
	}

	public Variable[] getProjectInputVars(String projectID) throws RemoteException, ServiceException {
		Variable[] vars = (Variable[]) store.get(projectID).properties.get("inputVariables");
		return vars == null ? new Variable[0] : vars;
	}

	public Variable[] getProjectOutputVars(String projectID) throws RemoteException, ServiceException {
		Variable[] vars = (Variable[]) store.get(projectID).properties.get("outputVariables");
		return vars == null ? new Variable[0] : vars;
	}

	public Variable[] getProjectScoringOutputVars(String projectID) {
		return new Variable[0];
	}

	public ContentInterface getProjectInputAsStream(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface getProjectOutputAsStream(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public String getScoreCodeAsString(String projectID, AnalyticalModelInterface champion) throws RemoteException, ServiceException {
		return null;
	}

	public void setProjectRoleMap(String projectID, Map<String, String> roleMap) throws RemoteException, ServiceException {
	}

	public Map<String, String> getProjectRoleMap(String projectID) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public String getUDFCodeAsString(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public boolean hasPerformanceMonitorFolder(String projectId) throws RemoteException, ServiceException {
		return false;
	}

	public MetadataDTO getPerformanceMonitorFolder(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public ModelRetrainInterface getRetrainInterface(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public boolean hasRetrainFolder(String projectID) throws RemoteException, ServiceException {
		return false;
	}

	public MetadataDTO getRetrainFolder(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public void updateProjectDefinition(String projectID, Map<String, String> propertiesMap, List<Map<String, String>> inputVariableMapList, List<Map<String, String>> outputVariableMapList) throws RemoteException, ServiceException {
		MMRepositoryStore.Item project = store.get(projectID);
		project.attributes.putAll(propertiesMap);
		updateProjectInput(projectID, inputVariableMapList);
		updateProjectOutput(projectID, outputVariableMapList);
	}

	public void updateProjectInput(String projectID, List<Map<String, String>> inputVariableMapList) throws RemoteException, ServiceException {
		store.get(projectID).properties.put("inputVariables", Variable.getVariableList(inputVariableMapList).toArray(new Variable[0]));
	}

	public void updateProjectInputVarInArray(String projectID, Variable[] inputVars) throws RemoteException, ServiceException {
		store.get(projectID).properties.put("inputVariables", inputVars);
	}

	public void updateProjectOutput(String projectID, List<Map<String, String>> outputVariableMapList) throws RemoteException, ServiceException {
		store.get(projectID).properties.put("outputVariables", Variable.getVariableList(outputVariableMapList).toArray(new Variable[0]));
	}

	public void updateProejctOutputVarInArray(String projectID, Variable[] outputVars) throws RemoteException, ServiceException {
		store.get(projectID).properties.put("outputVariables", outputVars);
	}

	public String getMetadataLocked(String projectID) throws RemoteException, ServiceException {
		String locked = store.get(projectID).attributes.get("MetadataLocked");
		return locked == null ? "0" : locked;
	}

	public void setChallengerModels(String projectID, List<String> modelIDList, List<String> modelSourceLevelList) throws RemoteException, ServiceException, PreconditionNotMeetException {
	}

	public List<ModelDTO> getModels(String projectID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<ModelDTO> getChallengerModels(String projectID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<PublishModelToDatabaseDTO> getChampionAndChallengerModelAllType(String projectID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String projectID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String projectID, boolean modelFunction) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String projectID, boolean modelFunction, boolean scoreCodeOnly) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public PublishModelToDatabaseDTO getChampionModel(String projectID, boolean modelFunction) throws RemoteException, ServiceException {
		return null;
	}

	public List<PublishModelToDatabaseDTO> createEPPublishedModelSubFolder(List<PublishModelToDatabaseDTO> modelList, String folderName, String parentFolderUri) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<PublishModelToDatabaseDTO> createUdfPublishedModelSubFolder(List<PublishModelToDatabaseDTO> modelList, String folderName, String parentFolderUri) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public void createPublishedModelRootFolder(String projectID, String folderName, String parentFolderUri) throws RemoteException, ServiceException {
	}

	public String getStartupCode(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public void saveStartupCode(String projectID, String code) throws RemoteException, ServiceException {
	}

	public ExecutionLog runStartupCode(String projectID, String code) throws RemoteException, ServiceException {
		return null;
	}

	public Map<String, List<String>> getAvailableLibaryInfoByCode(String codeText) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public boolean isProjectTypeBinary(String projectUri, String rootFolderPath) throws RemoteException, ServiceException {
		return false;
	}

	public ProjectDTO getProjectDTOByProjectId(String projectID) throws RemoteException, ServiceException {
		return null;
	}

	public ProjectDTO getProjectDTOByProjectUUID(String projectUUID) throws RemoteException, ServiceException {
		return null;
	}

	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerByVersion(String versionId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public TaskExecutionDTO getControlTableData(String dataSetUri) {
		return null;
	}

	public Variable[] getProjectGroupInputVars(String projectUri) throws RemoteException, ServiceException {
		return new Variable[0];
	}

	public Variable[] getProjectGroupOutputVars(String projectUri) throws RemoteException, ServiceException {
		return new Variable[0];
	}

	public void addProjectGroupInputVariable(String projectUri, Variable variable) {
	}

	public void addProjectGroupOutputVariable(String projectUri, Variable variable) {
	}

	public List<MetadataDTO> getProjectParentFileList(String uri) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<AggregatedReportDTO> getAggregatedReports(String projectID) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List<PublishResultsDTO> getPublishResults(String projectID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public void updateProject(ProjectDTO project) throws RemoteException, ServiceException {
	}
}

/*
 * Serves the project service by resolving each project id through the model repository
 * (getProject) and forwarding to the project's own methods, or by building transfer objects from
 * it. The static fill methods copy a project's or project group's metadata, attributes and model
 * roles into DTOs. Champion and challenger changes work on a copy of the project's challenger GUID
 * list, which is edited and written back whole with setChallengerModels. The publishing lists
 * start from getChampionAndChallengerModelAllType, champion first, and are narrowed by model
 * function, score code or version. Job log and database publishing members throw; members that
 * need a workspace session either throw or, for startup code, only save it.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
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
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The project service of the model manager: the model function, variables, default version, champion and
 * challengers and data sets of a project of the model repository, each member forwarding to the project's own method.
 */
public class ProjectDelegate extends MMFolderDelegate implements ProjectServiceInterface {

	/** Fills the DTO with the folder's metadata (see MetadataDelegate.fillInDTO) and its template and user properties. */
	public static void fillInDTO(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface folder, com.ralnoro.modelmanager.domain.MMFolderDTO dto) throws ServiceException, RemoteException {
		// The base fill runs first. The properties come from a fresh MMFolderDTO built on the same
		// folder, and only its two property fields are copied, so the rest of the DTO keeps what
		// the base fill wrote.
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
		// The cast makes Java choose the MMFolderInterface overload. Without it, this call would
		// resolve to this same method and recurse without end.
		fillInDTO((com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface) project, dto);
		// fillInShortDTO runs the metadata fill again and adds the state and model function, so
		// these fields match what project lists show.
		fillInShortDTO(project, dto);
		dto.setPurpose(project.getPurpose());
		dto.setDefaultChannel(project.getDefaultChannel());
		com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface defaultVersion = project.getDefaultScoringVersion();
		// A project with no default scoring version gets a null version name.
		dto.setDefaultVersion(defaultVersion == null ? null : defaultVersion.getName());
		// Each attribute is read by name with getMMAttribute. updateProject writes back the names
		// from ClassTargetVar to TrainDS; DbmsTable through SegmentCondition are not among the
		// names it writes.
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
		// The lock counts as set only when the stored value is exactly "1"; any other value, null
		// included, gives false.
		dto.isLocked = Boolean.valueOf("1".equals(project.getMetadataLocked()));
		dto.setProjectInputVars(project.getProjectInputVars());
		dto.setProjectOutputVars(project.getProjectOutputVars());
		AnalyticalModelInterface champion = project.getChampionModel();
		dto.setChampionModelUuid(champion == null ? null : champion.getGUID());
		// The DTO's challengers are the project's list plus the model from getChallengerModel when
		// it is not already listed: [A, B] with challenger C gives [A, B, C], and with challenger
		// B it stays [A, B].
		List<String> challengers = getChallengerGUIDs(project);
		AnalyticalModelInterface challenger = project.getChallengerModel();
		if (challenger != null && !challengers.contains(challenger.getGUID())) {
			challengers.add(challenger.getGUID());
		}
		dto.setChallengerModelsUuid(challengers);
	}

	/** Fills the DTO with the project's metadata (see MetadataDelegate.fillInDTO), state and model function: what lists of projects show. */
	public static void fillInShortDTO(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface project, ProjectDTO dto) throws ServiceException, RemoteException {
		MetadataDelegate.fillInDTO(project, dto);
		// A project with no state gets a null state rather than the text of one.
		dto.setState(project.getProjectState() == null ? null : project.getProjectState().toString());
		dto.setModelFunction(project.getModelFunction());
	}

	/**
	 * Fills the DTO with the project group's folder (fillInDTO of an MMFolderInterface), its name and description
	 * fields, its model function and the project output variables.
	 */
	public static void fillInProjectGroupDTO(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface projectGroup, com.ralnoro.modelmanager.domain.ProjectGroupDTO dto) throws ServiceException, RemoteException {
		// This calls MetadataDelegate.fillInDTO directly, so the properties and userProperties
		// fields are not filled for a project group.
		MetadataDelegate.fillInDTO(projectGroup, dto);
		dto.name = projectGroup.getName();
		dto.description = projectGroup.getDescription();
		dto.modelFunction = projectGroup.getModelFunction();
		dto.outputVars = projectGroup.getProjectOutputVars();
	}

	public ProjectState getProjectState(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getProjectState();
	}

	public boolean isActive(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).isActive();
	}

	public boolean isInactive(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).isInactive();
	}

	public boolean isRetired(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).isRetired();
	}

	public void setStateToActive(String projectID) throws RemoteException, ServiceException {
		getProject(projectID).setStateToActive();
	}

	public void setStateToInctive(String projectID) throws RemoteException, ServiceException {
		getProject(projectID).setStateToInctive();
	}

	public void setStateToRetired(String projectID) throws RemoteException, ServiceException {
		getProject(projectID).setStateToRetired();
	}

	public String getPurpose(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getPurpose();
	}

	public void setPurpose(String projectID, String purpose) throws RemoteException, ServiceException {
		getProject(projectID).setPurpose(purpose);
	}

	public void setMetadataLocked(String projectID, boolean locked) throws RemoteException, ServiceException {
		getProject(projectID).setMetadataLocked(locked);
	}

	public String getModelFunction(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getModelFunction();
	}

	public String getDefaultChannel(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getDefaultChannel();
	}

	public String getTargetVariable(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getTargetVariable();
	}

	public String getTargetEventValue(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getTargetEventValue();
	}

	public String getClassificationTargetValues(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getClassificationTargetValues();
	}

	public String getProjectIDS(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getProjectIDS();
	}

	public String getProjectODS(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getProjectODS();
	}

	public String getDefaultIDS(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getDefaultIDS();
	}

	public String getDefaultODS(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getDefaultODS();
	}

	public String getDefaultRDS(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getDefaultRDS();
	}

	public String getDefaultTDS(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getDefaultTDS();
	}

	public String getDefaultNDS(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getDefaultNDS();
	}

	/** The project of an id. */
	protected ProjectInterface getProject(String projectID) throws RemoteException, ServiceException {
		// The id is the project's path in the repository. Any other kind of object there fails the
		// cast with ClassCastException, so every member that goes through here needs a project id.
		return (ProjectInterface) getMmRepository().getObject(projectID);
	}

	public VersionDTO getDefaultScoringVersion(String projectID) throws RemoteException, ServiceException {
		return (VersionDTO) newDTO(getProject(projectID).getDefaultScoringVersion());
	}

	/** How many performance results the project's performance folder holds. */
	public PerformanceDataDTO getPerformanceDataDTO(String projectID) throws RemoteException, ServiceException {
		PerformanceDataDTO dto = new PerformanceDataDTO();
		ProjectInterface project = getProject(projectID);
		// Each subfolder of the performance monitor folder counts as one result. A project without
		// that folder gives 0, and unlike getPerformanceMonitorFolder, no folder is created.
		dto.totalNum = project.hasPerformanceMonitorFolder() ? project.getPerformanceMonitorFolder().getSubfolders().size() : 0;
		return dto;
	}

	/**
	 * Makes the model the champion of its version and that version the project's default one; with no model, the
	 * default version's champion is cleared and the version is no longer the default. When clearChallengers is set
	 * the project's challengers are cleared too; a new champion is never one of them.
	 */
	public void setChampionModel(String projectID, String modelID, boolean clearChallengers) throws RemoteException, ServiceException {
		ProjectInterface project = getProject(projectID);
		// A null model id means clearing. Only the default version's champion is reset and that
		// version is unset as default; a project with no default version changes only its
		// challengers, and only when asked.
		if (modelID == null) {
			VersionInterface version = project.getDefaultScoringVersion();
			if (version != null) {
				version.setChampionModel(null);
				project.unsetDefaultScoringVersion(version);
			}
			if (clearChallengers) {
				project.setChallengerModels(new ArrayList<String>());
			}
			// Returning here keeps the repository lookup below from being given a null id.
			return;
		}
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(modelID);
		// The champion is set on the version that holds the model, so a model from another version
		// moves the project's default to that version.
		VersionInterface version = model.findParentVersion();
		version.setChampionModel(model);
		project.setDefaultScoringVersion(version);
		// Without clearChallengers, the list is a copy of the current challengers, which is edited
		// and then written back whole.
		List<String> challengers = clearChallengers ? new ArrayList<String>() : getChallengerGUIDs(project);
		// This is List.remove(Object), since the argument is a String, and it removes the first
		// match only: [A, B] with new champion A is written back as [B].
		challengers.remove(model.getGUID());
		project.setChallengerModels(challengers);
	}

	public ModelDTO getChampionModel(String projectID) throws RemoteException, ServiceException {
		return (ModelDTO) newDTO(getProject(projectID).getChampionModel());
	}

	public void unsetChallengerModels(String projectID) throws RemoteException, ServiceException {
		getProject(projectID).setChallengerModels(new ArrayList<String>());
	}

	public void setDefaultScoringVersion(String projectID, String scoringVersionID) throws RemoteException, ServiceException {
		getProject(projectID).setDefaultScoringVersion((VersionInterface) getMmRepository().getObject(scoringVersionID));
	}

	/** Whether the project's champion model was made with R (its tool). */
	public boolean isRModelAsChampion(String projectID) throws RemoteException, ServiceException {
		AnalyticalModelInterface champion = getProject(projectID).getChampionModel();
		// equalsIgnoreCase matches r as well as R. A null tool gives false, as does a project
		// without a champion.
		return champion != null && "R".equalsIgnoreCase(champion.getModelTool());
	}

	public void unsetDefaultScoringVersion(String projectID, String versionID) throws RemoteException, ServiceException {
		getProject(projectID).unsetDefaultScoringVersion((VersionInterface) getMmRepository().getObject(versionID));
	}

	public List<VersionDTO> getVersions(String projectID) throws ServiceException, RemoteException {
		List<VersionDTO> list = new ArrayList<VersionDTO>();
		for (VersionInterface version : getProject(projectID).getVersions()) {
			list.add((VersionDTO) newDTO(version));
		}
		return list;
	}

	public List<ScoringTaskDTO> getScoringTasks(String projectID) throws ServiceException, RemoteException {
		List<ScoringTaskDTO> list = new ArrayList<ScoringTaskDTO>();
		for (ScoringTaskInterface task : getProject(projectID).getScoringTasks()) {
			list.add(new ScoringTaskDTO(task));
		}
		return list;
	}

	/** The refusal of the job logs, which the job management service keeps. */
	private static MMServiceException noJobService() {
		// One shared message serves the eight job log members, each of which throws instead of
		// reading or updating logs.
		return new MMServiceException("The job logs are kept by the job management service, which is not reached through the project service");
	}

	public List<JobLogInfoDTO> getAllJobLogInfoByProjectUUID(String projectUUID) throws MMServiceException {
		throw noJobService();
	}

	public List<JobLogInfoDTO> getPerformanceJobLogInfoByProjectId(String projectUUID) throws MMServiceException, ServiceException, RemoteException {
		throw noJobService();
	}

	public List<JobLogInfoDTO> getScoringTaskJobLogInfoByProjectId(String projectUUID) throws MMServiceException, ServiceException, RemoteException {
		throw noJobService();
	}

	public List<JobLogInfoDTO> getRetrainJobLogInfoByProjectId(String projectUUID) throws MMServiceException, ServiceException, RemoteException {
		throw noJobService();
	}

	public void updateAllJobLogByProjectId(String projectId) throws ServiceException, RemoteException {
		// This member does not declare MMServiceException, so only the message is carried over, in
		// a ServiceException.
		throw new ServiceException(noJobService().getMessage());
	}

	public void updatePerformanceJobLogInfoByProjectId(String projectId) throws MMServiceException, ServiceException, RemoteException {
		throw noJobService();
	}

	public void updateScoringTaskJobLogInfoByProjectId(String projectId) throws MMServiceException, ServiceException, RemoteException {
		throw noJobService();
	}

	public void updateRetrainJobLogInfoByProjectId(String projectId) throws MMServiceException, ServiceException, RemoteException {
		throw noJobService();
	}

	public ContentInterface addProjectInput(String projectID, InputStreamAdapter is) throws RemoteException, ServiceException {
		return getProject(projectID).addProjectInput(is);
	}

	public ContentInterface addProjectOutput(String projectID, InputStreamAdapter is) throws RemoteException, ServiceException {
		return getProject(projectID).addProjectOutput(is);
	}

	public ContentInterface addProjectInputVars(String projectID, PhysicalTableInterface table) throws RemoteException, ServiceException {
		return getProject(projectID).addProjectInputVars(table);
	}

	public ContentInterface addProjectOutputVars(String projectID, PhysicalTableInterface table) throws RemoteException, ServiceException {
		return getProject(projectID).addProjectOutputVars(table);
	}

	public Variable[] getProjectInputVars(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getProjectInputVars();
	}

	public Variable[] getProjectOutputVars(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getProjectOutputVars();
	}

	/** The output variables that scoring gives the project: its output variables. */
	public Variable[] getProjectScoringOutputVars(String projectID) {
		try {
			return getProjectOutputVars(projectID);
		} catch (ServiceException e) {
			// The method declares no checked exceptions, so lookup failures come back as
			// IllegalStateException with the cause attached.
			throw new IllegalStateException(e.getLocalizedMessage(), e);
		} catch (RemoteException e) {
			throw new IllegalStateException(e.getLocalizedMessage(), e);
		}
	}

	public ContentInterface getProjectInputAsStream(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getProjectInputAsStream();
	}

	public ContentInterface getProjectOutputAsStream(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getProjectOutputAsStream();
	}

	/** The score code of the project's champion model (that of its default version). */
	public String getScoreCodeAsString(String projectID, AnalyticalModelInterface champion) throws RemoteException, ServiceException {
		return getProject(projectID).getScoreCodeAsString();
	}

	public void setProjectRoleMap(String projectID, Map<String, String> roleMap) throws RemoteException, ServiceException {
		getProject(projectID).setProjectRoleMap(roleMap);
	}

	public Map<String, String> getProjectRoleMap(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getProjectRoleMap();
	}

	public String getUDFCodeAsString(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getUDFCodeAsString();
	}

	public boolean hasPerformanceMonitorFolder(String projectId) throws RemoteException, ServiceException {
		return getProject(projectId).hasPerformanceMonitorFolder();
	}

	/** The project's performance monitor folder, made on the first call (the monitoring wizard reads it before it saves). */
	public MetadataDTO getPerformanceMonitorFolder(String projectID) throws RemoteException, ServiceException {
		ProjectInterface project = getProject(projectID);
		// This read can write: on a project without the folder, a new object named
		// PerformanceMonitor is created under the project and its DTO is returned.
		return newDTO(project.hasPerformanceMonitorFolder() ? project.getPerformanceMonitorFolder() : getMmRepository().createNamedObject("PerformanceMonitor", "", project, "PerformanceMonitor"));
	}

	public ModelRetrainInterface getRetrainInterface(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getRetrainFolder();
	}

	public boolean hasRetrainFolder(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).hasRetrainFolder();
	}

	/** The project's model retrain folder, made on the first call (the retrain wizard reads it before it saves). */
	public MetadataDTO getRetrainFolder(String projectID) throws RemoteException, ServiceException {
		ProjectInterface project = getProject(projectID);
		// As with the performance folder, the first read on a project without a retrain folder
		// creates one named ModelRetrain.
		return newDTO(project.hasRetrainFolder() ? project.getRetrainFolder() : getMmRepository().createNamedObject("ModelRetrain", "", project, "ModelRetrain"));
	}

	public void updateProjectDefinition(String projectID, Map<String, String> propertiesMap, List<Map<String, String>> inputVariableMapList, List<Map<String, String>> outputVariableMapList) throws RemoteException, ServiceException {
		getProject(projectID).updateProjectDefinition(propertiesMap, inputVariableMapList, outputVariableMapList);
	}

	public void updateProjectInput(String projectID, List<Map<String, String>> inputVariableMapList) throws RemoteException, ServiceException {
		// The map list goes to addProjectInputVars; the array overloads below first convert
		// Variables into this form with toMapList.
		getProject(projectID).addProjectInputVars(inputVariableMapList);
	}

	public void updateProjectInputVarInArray(String projectID, Variable[] inputVars) throws RemoteException, ServiceException {
		updateProjectInput(projectID, toMapList(inputVars));
	}

	public void updateProjectOutput(String projectID, List<Map<String, String>> outputVariableMapList) throws RemoteException, ServiceException {
		getProject(projectID).addProjectOutputVars(outputVariableMapList);
	}

	public void updateProejctOutputVarInArray(String projectID, Variable[] outputVars) throws RemoteException, ServiceException {
		updateProjectOutput(projectID, toMapList(outputVars));
	}

	/** The variables as the name-value maps that the project's variable members take. */
	private static List<Map<String, String>> toMapList(Variable[] vars) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// A null array is treated as empty, so the result is an empty list and nothing fails.
		for (Variable var : vars == null ? new Variable[0] : vars) {
			list.add(Variable.transToMap(var));
		}
		return list;
	}

	public String getMetadataLocked(String projectID) throws RemoteException, ServiceException {
		return getProject(projectID).getMetadataLocked();
	}

	/** The GUIDs of the project's challenger models (a new list, none when it has none). */
	private static List<String> getChallengerGUIDs(ProjectInterface project) throws RemoteException, ServiceException {
		List<String> guids = project.getChallengerModels();
		// The copy lets callers add and remove GUIDs without touching the list the project
		// returned. Changes reach the project only through setChallengerModels.
		return guids == null ? new ArrayList<String>() : new ArrayList<String>(guids);
	}

	/**
	 * Adds the models of the first list to the project's challengers, each checked to be fit for the project, and
	 * takes those of the second list out of them.
	 */
	public void setChallengerModels(String projectID, List<String> modelIDList, List<String> modelSourceLevelList) throws RemoteException, ServiceException, PreconditionNotMeetException {
		ProjectInterface project = getProject(projectID);
		List<String> challengers = getChallengerGUIDs(project);
		if (modelIDList != null) {
			for (String modelID : modelIDList) {
				AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(modelID);
				// Validation runs before each add. If it throws PreconditionNotMeetException,
				// setChallengerModels is never reached, and none of this call's additions or
				// removals are written.
				model.validateModelForProject(project);
				// A model that is already listed is not added twice.
				if (!challengers.contains(model.getGUID())) {
					challengers.add(model.getGUID());
				}
			}
		}
		if (modelSourceLevelList != null) {
			for (String modelID : modelSourceLevelList) {
				// Removals run after the additions, so a model named in both lists ends up not
				// being a challenger.
				challengers.remove(getMmRepository().getObject(modelID).getGUID());
			}
		}
		project.setChallengerModels(challengers);
	}

	/** The models of all the project's versions, each with its role (champion, challenger or neither). */
	public List<ModelDTO> getModels(String projectID) throws RemoteException, ServiceException {
		ProjectInterface project = getProject(projectID);
		AnalyticalModelInterface champion = project.getChampionModel();
		// With no champion the GUID is null, and guid.equals(null) is false, so no model is marked
		// champion.
		String championGUID = champion == null ? null : champion.getGUID();
		List<String> challengers = getChallengerGUIDs(project);
		List<ModelDTO> list = new ArrayList<ModelDTO>();
		for (VersionInterface version : project.getVersions()) {
			for (Object model : version.getModels()) {
				String guid = ((AnalyticalModelInterface) model).getGUID();
				// Champion is tested first, so a model that is both the champion and in the
				// challenger list is reported as champion.
				AnalyticalModelInterface.Role role = guid.equals(championGUID) ? AnalyticalModelInterface.Role.CHAMPION
						: challengers.contains(guid) ? AnalyticalModelInterface.Role.CHALLENGER : AnalyticalModelInterface.Role.PLAIN;
				list.add(new ModelDTO((AnalyticalModelInterface) model, role));
			}
		}
		return list;
	}

	public List<ModelDTO> getChallengerModels(String projectID) throws RemoteException, ServiceException {
		List<ModelDTO> list = new ArrayList<ModelDTO>();
		for (String guid : getChallengerGUIDs(getProject(projectID))) {
			// A GUID that no longer resolves to an object is skipped, so the result can be shorter
			// than the stored list.
			MetadataInterface model = getMmRepository().getObjectByUUID(guid);
			if (model != null) {
				list.add(new ModelDTO((AnalyticalModelInterface) model, AnalyticalModelInterface.Role.CHALLENGER));
			}
		}
		return list;
	}

	/** What publishing is told of a model of the project in the role. */
	private static PublishModelToDatabaseDTO newPublishDTO(ProjectInterface project, AnalyticalModelInterface model, String role) throws RemoteException, ServiceException {
		PublishModelToDatabaseDTO dto = new PublishModelToDatabaseDTO();
		dto.setModelName(model.getName());
		dto.setModelUUID(model.getGUID());
		dto.setRole(role);
		VersionInterface version = model.findParentVersion();
		// A model with no parent version gets a null version name.
		dto.setVersionName(version == null ? null : version.getName());
		dto.setProjectName(project.getName());
		dto.setModelType(model.getModelFunction());
		return dto;
	}

	/** The project's champion model and its challengers, the champion first. */
	public List<PublishModelToDatabaseDTO> getChampionAndChallengerModelAllType(String projectID) throws RemoteException, ServiceException {
		ProjectInterface project = getProject(projectID);
		List<PublishModelToDatabaseDTO> list = new ArrayList<PublishModelToDatabaseDTO>();
		AnalyticalModelInterface champion = project.getChampionModel();
		if (champion != null) {
			// The champion goes first, which lets getChampionModel(String, boolean) stop at the
			// first Champion entry.
			list.add(newPublishDTO(project, champion, "Champion"));
		}
		for (String guid : getChallengerGUIDs(project)) {
			MetadataInterface model = getMmRepository().getObjectByUUID(guid);
			if (model != null) {
				list.add(newPublishDTO(project, (AnalyticalModelInterface) model, "Challenger"));
			}
		}
		return list;
	}

	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String projectID) throws RemoteException, ServiceException {
		return getChampionAndChallengerModelAllType(projectID);
	}

	/** The champion and challengers; with modelFunction set, only those whose function is the project's. */
	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String projectID, boolean modelFunction) throws RemoteException, ServiceException {
		List<PublishModelToDatabaseDTO> list = getChampionAndChallengerModelAllType(projectID);
		if (modelFunction) {
			String function = getProject(projectID).getModelFunction();
			// The iterator's remove drops entries while walking the list, which a for-each loop
			// could not do without ConcurrentModificationException.
			for (java.util.Iterator<PublishModelToDatabaseDTO> it = list.iterator(); it.hasNext();) {
				String type = it.next().getModelType();
				// A project with no model function keeps every entry. Otherwise the comparison
				// ignores case and an entry with a null type is dropped: with function
				// Classification, a model typed classification stays and one typed Prediction
				// goes.
				if (function != null && !function.equalsIgnoreCase(type)) {
					it.remove();
				}
			}
		}
		return list;
	}

	/** As the overload above; with scoreCodeOnly set, only the models that have score code. */
	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String projectID, boolean modelFunction, boolean scoreCodeOnly) throws RemoteException, ServiceException {
		List<PublishModelToDatabaseDTO> list = getAllChampionAndChallengerModelList(projectID, modelFunction);
		if (scoreCodeOnly) {
			for (java.util.Iterator<PublishModelToDatabaseDTO> it = list.iterator(); it.hasNext();) {
				// Each entry's model is looked up again by UUID to read its source code; code that
				// is null or only whitespace drops the entry.
				AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObjectByUUID(it.next().getModelUUID());
				String code = model.getSourceCodeAsString();
				if (code == null || code.trim().length() == 0) {
					it.remove();
				}
			}
		}
		return list;
	}

	/** The project's champion as publishing is told of it (none when the project has none or, with modelFunction set, when its function is not the project's). */
	public PublishModelToDatabaseDTO getChampionModel(String projectID, boolean modelFunction) throws RemoteException, ServiceException {
		// The model function filter runs before the role check, so a champion whose function
		// differs from the project's gives null here.
		for (PublishModelToDatabaseDTO dto : getAllChampionAndChallengerModelList(projectID, modelFunction)) {
			if ("Champion".equals(dto.getRole())) {
				return dto;
			}
		}
		return null;
	}

	/** The refusal of the members that publish to a database. */
	private static ServiceException noDatabase() {
		return new ServiceException("Publishing a model to a database needs a database server, and none is available");
	}

	public List<PublishModelToDatabaseDTO> createEPPublishedModelSubFolder(List<PublishModelToDatabaseDTO> modelList, String folderName, String parentFolderUri) throws RemoteException, ServiceException {
		throw noDatabase();
	}

	public List<PublishModelToDatabaseDTO> createUdfPublishedModelSubFolder(List<PublishModelToDatabaseDTO> modelList, String folderName, String parentFolderUri) throws RemoteException, ServiceException {
		throw noDatabase();
	}

	public void createPublishedModelRootFolder(String projectID, String folderName, String parentFolderUri) throws RemoteException, ServiceException {
		throw noDatabase();
	}

	/** The name of the file that holds startup code in its folder. */
	static final String STARTUP_CODE_FILE = "StartupCode.sas";

	/** The folder of the startup code: the project's, or with no project the repository's root folder. */
	private MMFolderInterface getStartupCodeFolder(String projectID) throws RemoteException, ServiceException {
		// A null or empty id selects the repository's root folder, so repository-wide startup code
		// lives in StartupCode.sas there.
		return projectID == null || projectID.length() == 0 ? getMmRepository().getRootFolder() : getProject(projectID);
	}

	/** The startup code kept for the project, or for the repository when no project is named (none yet: empty). */
	public String getStartupCode(String projectID) throws RemoteException, ServiceException {
		ContentInterface code;
		try {
			// A missing file and a null content both give an empty string, so callers see no
			// difference between no code yet and an empty file.
			code = getStartupCodeFolder(projectID).getContent(STARTUP_CODE_FILE);
		} catch (FileNotFoundException e) {
			return "";
		}
		return code == null ? "" : code.getContentAsString();
	}

	public void saveStartupCode(String projectID, String code) throws RemoteException, ServiceException {
		// A null code is stored as an empty file under the same name.
		getStartupCodeFolder(projectID).addTextFile(new ReaderAdapter(new StringReader(code == null ? "" : code)), STARTUP_CODE_FILE, true);
	}

	/** Keeps the code; running it needs a workspace server session, which the project service does not hold. */
	public ExecutionLog runStartupCode(String projectID, String code) throws RemoteException, ServiceException {
		// The code is saved before the log is built, so the returned log describes text that is
		// already in the repository.
		saveStartupCode(projectID, code);
		return new ExecutionLog("The startup code was saved. It was not run: no workspace server session is open for the model repository's services.", true, true);
	}

	public Map<String, List<String>> getAvailableLibaryInfoByCode(String codeText) throws RemoteException, ServiceException {
		throw new ServiceException("The libraries that code assigns are known only by running it on a workspace server, and the project service holds no session");
	}

	/** Whether the project of the object (a project, or an object within one) has a binary target. */
	public boolean isProjectTypeBinary(String projectUri, String rootFolderPath) throws RemoteException, ServiceException {
		// The object at the uri is resolved as a model manager folder and its enclosing project is
		// found. No enclosing project gives false, and the target level is compared without regard
		// to case.
		ProjectInterface project = getMMFolder(projectUri).findParentProject();
		return project != null && "binary".equalsIgnoreCase(project.getTargetVarLevel());
	}

	public ProjectDTO getProjectDTOByProjectId(String projectID) throws RemoteException, ServiceException {
		return (ProjectDTO) newDTO(getProject(projectID));
	}

	public ProjectDTO getProjectDTOByProjectUUID(String projectUUID) throws RemoteException, ServiceException {
		return (ProjectDTO) newDTO(getMmRepository().getObjectByUUID(projectUUID));
	}

	/** The champion and challengers of the version's project, those of the version only. */
	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerByVersion(String versionId) throws RemoteException, ServiceException {
		VersionInterface version = (VersionInterface) getMmRepository().getObject(versionId);
		ProjectInterface project = version.findParentProject();
		// Models are matched to this version by entity key: each model is looked up again from its
		// UUID and its own parent version is compared.
		String versionKey = version.getEntityKey();
		List<PublishModelToDatabaseDTO> list = new ArrayList<PublishModelToDatabaseDTO>();
		// The project's path URL is the id that getProject expects, so the shared
		// champion-and-challenger list is reused as it is.
		for (PublishModelToDatabaseDTO dto : getChampionAndChallengerModelAllType(project.getPathUrl().toString())) {
			AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObjectByUUID(dto.getModelUUID());
			if (versionKey.equals(model.findParentVersion().getEntityKey())) {
				list.add(dto);
			}
		}
		return list;
	}

	public TaskExecutionDTO getControlTableData(String dataSetUri) {
		throw new IllegalStateException("A control table is read on a workspace server, and the project service holds no session");
	}

	public Variable[] getProjectGroupInputVars(String projectUri) throws RemoteException, ServiceException {
		throw notHeld("project group input variables");
	}

	public Variable[] getProjectGroupOutputVars(String projectUri) throws RemoteException, ServiceException {
		// Output variables are read from the project group; the input variable members throw
		// instead.
		return ((ProjectGroupInterface) getMmRepository().getObject(projectUri)).getProjectOutputVars();
	}

	public void addProjectGroupInputVariable(String projectUri, Variable variable) {
		throw new IllegalStateException(notHeld("project group input variables").getMessage());
	}

	public void addProjectGroupOutputVariable(String projectUri, Variable variable) {
		throw new IllegalStateException(notHeld("project group output variables to add").getMessage());
	}

	/** The files of the project's own document folders. */
	public List<MetadataDTO> getProjectParentFileList(String uri) throws RemoteException, ServiceException {
		List<MetadataDTO> files = new ArrayList<MetadataDTO>();
		for (Object folder : getProject(uri).getSubfolders()) {
			// Only subfolders whose type is exactly Document are searched, and their content items
			// are converted with the inherited newDTOList.
			if ("Document".equals(((FolderInterface) folder).getType())) {
				files.addAll(newDTOList(((MMFolderInterface) folder).getContentItems(true)));
			}
		}
		return files;
	}

	/** The aggregated reports among the project's folders. */
	public List<AggregatedReportDTO> getAggregatedReports(String projectID) throws ServiceException, RemoteException {
		List<AggregatedReportDTO> list = new ArrayList<AggregatedReportDTO>();
		for (Object folder : getProject(projectID).getSubfolders()) {
			// Subfolders are picked by type, not by name, so every folder that implements
			// AggregatedReportInterface is listed.
			if (folder instanceof AggregatedReportInterface) {
				list.add(new AggregatedReportDTO((AggregatedReportInterface) folder));
			}
		}
		return list;
	}

	public List<PublishResultsDTO> getPublishResults(String projectID) throws RemoteException, ServiceException {
		throw noDatabase();
	}

	/**
	 * Writes the project's description, properties, metadata lock and (when the transfer object carries them) input
	 * and output variables from the transfer object.
	 */
	public void updateProject(ProjectDTO project) throws RemoteException, ServiceException {
		ProjectInterface target = getProject(project.getId());
		// The description is written, and update() called, only when the DTO carries one.
		if (project.getDescription() != null) {
			target.setDescription(project.getDescription());
			target.update();
		}
		// Only the fields the DTO carries enter the map given to setProperties; the model function
		// is stored under the key Function.
		Map<String, Object> props = new HashMap<String, Object>();
		putIfSet(props, "Purpose", project.getPurpose());
		putIfSet(props, "Function", project.getModelFunction());
		putIfSet(props, "DefaultChannel", project.getDefaultChannel());
		putIfSet(props, "ClassTargetVar", project.getClassTargetVar());
		putIfSet(props, "ClassTargetEvent", project.getClassTargetEvent());
		putIfSet(props, "ClassTargetEventValues", project.getClassTargetEventValues());
		putIfSet(props, "EventProbabilityRole", project.getEventProbabilityRole());
		putIfSet(props, "PredictionRole", project.getPredictionRole());
		putIfSet(props, "ClassificationRole", project.getClassificationRole());
		putIfSet(props, "SegmentRole", project.getSegmentRole());
		putIfSet(props, "ScorecardRole", project.getScorecardRole());
		putIfSet(props, "InterestedParty", project.getInterestedParty());
		putIfSet(props, "ProjectInputDS", project.getProjectInputDS());
		putIfSet(props, "ProjectOutputDS", project.getProjectOutputDS());
		putIfSet(props, "ScoreInputDS", project.getScoreInputDS());
		putIfSet(props, "ScoreOutputDS", project.getScoreOutputDS());
		putIfSet(props, "ResponseDS", project.getResponseDS());
		putIfSet(props, "TestDS", project.getTestDS());
		putIfSet(props, "TrainDS", project.getTrainDS());
		target.setProperties(props);
		// Variables are written only when the DTO carries an array. They go through toMapList into
		// the same project members that updateProjectInput and updateProjectOutput use.
		if (project.getProjectInputVars() != null) {
			target.addProjectInputVars(toMapList(project.getProjectInputVars()));
		}
		if (project.getProjectOutputVars() != null) {
			target.addProjectOutputVars(toMapList(project.getProjectOutputVars()));
		}
		// isLocked is a Boolean, so null leaves the lock as it is.
		if (project.isLocked != null) {
			target.setMetadataLocked(project.isLocked.booleanValue());
		}
	}

	/**
	 * Keeps null out of the property map, so a field that the DTO leaves unset is not sent.
	 */
	private static void putIfSet(Map<String, Object> map, String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}
}

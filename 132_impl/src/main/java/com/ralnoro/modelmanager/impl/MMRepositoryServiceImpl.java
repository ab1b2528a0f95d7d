package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.domain.CreateMultiVersionUnderProjectGroupResultDTO;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelQueryArgDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.ProjectVersionInfoDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.webdav.DAVException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.rmi.RemoteException;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.modelmanager.domain.IdentityDTO;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.commons.io.IOUtils;

/**
 * The repository service of the model manager: creates, copies, renames, finds and removes the folders, projects,
 * versions, tasks and models of the in-memory model repository (see MMRepositoryStore). Members that no client
 * calls answer nothing.
 */
public class MMRepositoryServiceImpl implements MMRepositoryServiceInterface {

	protected final MMRepositoryStore store = MMRepositoryStore.getInstance();


	public MetadataDTO copyToObject(String sourceId, String targetId, String name) throws RemoteException, ServiceException {
		return store.toDTO(store.copy(sourceId, targetId, name));
	}

	public ModelDTO copyModelToModelFolder(String modelId, String targetFolderId, String name) throws RemoteException, ServiceException {
		return null;
	}

	public List<ModelDTO> queryModel(ModelQueryArgDTO queryArgs) {
		return new ArrayList<>();
	}

	public MetadataDTO createFolderObject(String name, String description, String parentId, String folderType) throws RemoteException, ServiceException {
		return store.toDTO(store.create(parentId, folderType, name, description));
	}

	public MMFolderDTO createFolder(String parentId, String name, String description, String folderType) throws RemoteException, ServiceException {
		return null;
	}

	public MetadataDTO createDocumentFolderObject(String parentId, String name) throws RemoteException, ServiceException {
		return store.toDTO(store.create(parentId, "Document", name, ""));
	}

	public MetadataDTO createCustomizedDocumentFolderObject(String name, String description, String parentId, String folderType) throws RemoteException, ServiceException {
		return store.toDTO(store.create(parentId, folderType, name, description));
	}

	/** The folders that each new version has, by type and name. */
	private static final String[][] VERSION_FOLDERS = { { "Document", "Documents" }, { "Model", "Models" },
			{ "Report", "Reports" }, { "Resource", "Resources" }, { "Task", "Tasks" } };

	/** A version of the project with its Documents, Models, Reports, Resources and Tasks folders. */
	private MMRepositoryStore.Item createVersion(String projectId, String name, String description) throws ServiceException {
		MMRepositoryStore.Item version = store.create(projectId, "Version", name, description);
		for (String[] folder : VERSION_FOLDERS) {
			store.create(version.id, folder[0], folder[1], "");
		}
		return version;
	}

	/** A version of the project with the description, named after the versions it has: 1.0, 2.0, ... */
	public MetadataDTO createVersionFolder(String description, String projectId) {
		try {
			int versions = getProjectVersions(projectId).size();
			return store.toDTO(createVersion(projectId, (versions + 1) + ".0", description));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public MetadataDTO createVersionFolder(String name, String description, String projectId) throws RemoteException, ServiceException {
		return store.toDTO(createVersion(projectId, name, description));
	}

	public MetadataDTO createVersionFolder(String name, String description, String projectId, String lifecycleTemplate) throws RemoteException, ServiceException {
		MMRepositoryStore.Item version = createVersion(projectId, name, description);
		if (lifecycleTemplate != null) {
			MMRepositoryStore.Item template = store.findByUUID(lifecycleTemplate);
			if (template != null) {
				store.copy(template.id, version.id, template.name);
			}
		}
		return store.toDTO(version);
	}

	public boolean validateProjectGroupExistProject(String projectGroupId) throws RemoteException, ServiceException {
		return false;
	}

	public Map<String, CreateMultiVersionUnderProjectGroupResultDTO> createMultiVersionUnderProjectGroup(String projectGroupId, String name, String description, String lifecycleTemplate, String user) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public void verifyReport(ReportTemplate template, List<MetadataDTO> models) throws RemoteException, ServiceException {
	}

	public MetadataDTO createReportingTask(String parentId, String name, String description, ReportTemplate template, List<MetadataDTO> models, List<String> parameters, String format, Map<String, ReportingTaskPropertyVO> properties) throws RemoteException, ServiceException {
		return null;
	}

	public MetadataDTO createReportFolder(String name, String description, String parentId) throws RemoteException, ServiceException {
		return store.toDTO(store.create(parentId, "Report", name, description));
	}

	public MetadataDTO createScoringTask(String name, String description, String parentId, boolean enabled) throws RemoteException, ServiceException {
		MMRepositoryStore.Item task = store.create(parentId, "ScoringTask", name, description);
		task.attributes.put("enabled", String.valueOf(enabled));
		return store.toDTO(task);
	}

	public MetadataDTO createProjectGroupFolder(String parentId, String name, String description) throws RemoteException, ServiceException {
		return null;
	}

	public TaskExecutionDTO initializeProjectGroupFolder(ProjectGroupDTO projectGroup, String user) {
		return null;
	}

	public MetadataDTO createProjectFolder(String name, String description, String modelFunction, List<Map<String, String>> inputVariables, List<Map<String, String>> outputVariables, String parentId) throws RemoteException, ServiceException {
		MMRepositoryStore.Item project = store.create(parentId, "Project", name, description);
		project.attributes.put("ModelFunction", modelFunction);
		project.properties.put("inputVariables", Variable.getVariableList(inputVariables).toArray(new Variable[0]));
		project.properties.put("outputVariables", Variable.getVariableList(outputVariables).toArray(new Variable[0]));
		return store.toDTO(project);
	}

	public MetadataDTO createAdHocReportingTask(String name, String description, String parentId) throws RemoteException, ServiceException {
		return store.toDTO(store.create(parentId, "AdHocReport", name, description));
	}

	public MetadataDTO createAdHocReportingTask(String parentId, String name, String description, List<MetadataDTO> models, String reportType) throws RemoteException, ServiceException {
		return null;
	}

	public void excuteAdDocReport(String taskId, String reportName) throws RemoteException, ServiceException {
	}

	public boolean checkSpkModelHaveSameFunctionNameWithProject(byte[] modelPackage, String projectId) throws RemoteException, ServiceException {
		return false;
	}

	public MetadataDTO addModel(byte[] modelPackage, String parentId, String name, Map<String, Object> properties, String templateName) throws RemoteException, ServiceException, IOException, ModelValidationException {
		return addModel(modelPackage, parentId, name, "", properties, templateName);
	}

	public MetadataDTO addModel(byte[] modelPackage, String parentId, String name, String description, Map properties, String templateName) throws RemoteException, ServiceException, IOException, ModelValidationException {
		MMRepositoryStore.Item model = store.create(parentId, AnalyticalModelInterface.ANALYTICALMODEL_TYPE, name, description);
		if (properties != null) {
			model.properties.putAll(properties);
		}
		model.attributes.put("ModelTemplate", templateName);
		// the files of the package (its score code score.sas among them) are the model's files, under their names
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(modelPackage))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (!entry.isDirectory()) {
					String type = URLConnection.guessContentTypeFromName(entry.getName());
					store.addFile(model.id, entry.getName(), IOUtils.toByteArray(zip), type == null ? "text/plain" : type, true);
				}
			}
		}
		return store.toDTO(model);
	}

	/** A model of the template below the parent with the files given, each under the name of its file descriptor. */
	public MetadataDTO addModel(ModelTemplate template, String parentId, String name, String description, Map properties, Map<FileDescriptor, TransferredFileWrapper> files) throws RemoteException, ServiceException, IOException, ModelValidationException {
		Map<String, TransferredFileWrapper> named = new LinkedHashMap<>();
		for (Map.Entry<FileDescriptor, TransferredFileWrapper> file : files.entrySet()) {
			named.put(file.getKey().getName(), file.getValue());
		}
		return addModelByFilenames(template, parentId, name, description, properties, named);
	}

	/** A model of the template below the parent with the files given (text or bytes) under their names. */
	public MetadataDTO addModelByFilenames(ModelTemplate template, String parentId, String name, String description, Map properties, Map<String, TransferredFileWrapper> files) throws RemoteException, ServiceException, IOException, ModelValidationException {
		if (template == null) {
			throw new ServiceException("No model template given for the model " + name);
		}
		MMRepositoryStore.Item model = store.create(parentId, AnalyticalModelInterface.ANALYTICALMODEL_TYPE, name, description);
		if (properties != null) {
			model.properties.putAll(properties);
		}
		model.attributes.put("ModelTemplate", template.getName());
		for (Map.Entry<String, TransferredFileWrapper> file : files.entrySet()) {
			Object data = file.getValue().getData();
			store.addFile(model.id, file.getKey(), data instanceof String ? ((String) data).getBytes("UTF-8") : (byte[]) data,
					data instanceof String ? "text/plain" : "text/xml", true);
		}
		return store.toDTO(model);
	}

	public MetadataDTO addModelFromVersion(byte[] modelPackage, String parentId, String name, Map<String, Object> properties, String templateName) throws RemoteException, ServiceException, IOException, ModelValidationException {
		return null;
	}

	public List<MetadataDTO> getAllModels() throws RemoteException, ServiceException {
		List<MetadataDTO> models = new ArrayList<>();
		for (MMRepositoryStore.Item item : store.all(null)) {
			if (MMRepositoryStore.isModel(item)) {
				models.add(store.toDTO(item));
			}
		}
		return models;
	}

	/** The life cycles of the template folder: the life-cycle templates that were uploaded. */
	public List<MetadataDTO> getLifecycleTemplates() throws RemoteException, ServiceException {
		return store.toDTOs(store.children(store.getTemplateFolder().id, false, false));
	}

	public MetadataDTO getObjectByEntityKey(String entityKey) throws RemoteException, ServiceException {
		return store.toDTO(store.find(entityKey));
	}

	public MetadataDTO getObjectByPath(String path) throws RemoteException, ServiceException {
		for (MMRepositoryStore.Item item : store.all(null)) {
			if (store.path(item.id).equals(path)) {
				return store.toDTO(item);
			}
		}
		return null;
	}

	public MetadataDTO getObjectByRepositoryID(String repositoryId) throws RemoteException, ServiceException {
		return store.toDTO(store.find(repositoryId));
	}

	public MetadataDTO getObjectByUUID(String uuid) throws RemoteException, ServiceException {
		return store.toDTO(store.findByUUID(uuid));
	}

	public MetadataDTO getRootFolder() throws RemoteException, ServiceException {
		return store.toDTO(store.getRoot());
	}

	public MetadataDTO getRootFolder(String repositoryName) throws RemoteException, ServiceException {
		return store.toDTO(store.getRoot());
	}

	public boolean isValidTarget(String sourceId, String targetId) throws RemoteException, ServiceException {
		MMRepositoryStore.Item target = store.find(targetId);
		if (target == null || target.isFile()) {
			return false;
		}
		for (MMRepositoryStore.Item item = target; item != null; item = item.parent) {
			if (item.id.equals(sourceId)) {
				return false;
			}
		}
		return true;
	}

	public List<List<MilestoneActionDTO>> queryMilestoneActionsForUser(String userId, String projectId, boolean includeCompleted) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public void removeObject(String objectId) throws RemoteException, ServiceException {
		store.remove(objectId);
	}

	public MetadataDTO reNameObject(String objectId, String newName) throws RemoteException, ServiceException {
		MMRepositoryStore.Item item = store.get(objectId);
		item.name = newName;
		item.modified = new java.util.Date();
		return store.toDTO(item);
	}

	public List<MetadataDTO> retrieveNamedObjects(FilterInterface filter) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<MetadataDTO> retrieveNamedObjects(String folderId, FilterInterface filter) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<MetadataDTO> retrieveNamedObjects(String folderId, String name) throws RemoteException, ServiceException {
		List<MetadataDTO> list = new ArrayList<>();
		for (MMRepositoryStore.Item item : store.get(folderId).children) {
			if (item.name.equals(name)) {
				list.add(store.toDTO(item));
			}
		}
		return list;
	}

	public List<String> retrieveParticipants(String objectId) throws RemoteException, ServiceException {
		List<String> names = new ArrayList<>();
		for (IdentityDTO identity : store.getParticipants()) {
			names.add(identity.getName());
		}
		return names;
	}

	public List<Map<String, Object>> retrievePublishableModels(String projectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<ModelDTO> retrievePublishableModelsForWeb(String projectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<Map<String, String>> retrieveAllModels(String projectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<Map<String, String>> retrieveAllModelsWithRetrainableMark(String projectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	/**
	 * The models below the project's versions, each with its version and whether it is the project's champion (the
	 * project service's setChampionModel records it); the repository here holds no training settings that would
	 * keep a model out.
	 */
	public List<Map<String, String>> retrieveRetrainableModels(String projectId) throws RemoteException, ServiceException {
		List<Map<String, String>> models = new ArrayList<>();
		MMRepositoryStore.Item project = store.get(projectId);
		String champion = project.attributes.get("ChampionModel");
		for (MMRepositoryStore.Item item : store.children(projectId, false, true)) {
			if (!MMRepositoryStore.isModel(item)) {
				continue;
			}
			MMRepositoryStore.Item version = store.findAncestor(item.id, "Version");
			Map<String, String> model = new HashMap<>();
			model.put("ReposId", item.id);
			model.put("Name", item.name);
			model.put("TrackName", version == null ? "" : version.name);
			model.put("TypeDisplayName", item.type);
			model.put("IsChampion", item.id.equals(champion) ? "Y" : "N");
			models.add(model);
		}
		return models;
	}

	public List retrievePublishableObjects(String projectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public MetadataDTO createLifecycleTemplateFolder() throws RemoteException, ServiceException {
		return null;
	}

	public ArrayList<ArrayList> countSeg(String projectId, List<String> segments) {
		return new ArrayList<>();
	}

	public List<ProjectDTO> getAllProjects(String[] projectIds) {
		return new ArrayList<>();
	}

	public ProjectDTO getProjectByUUID(String uuid) throws RemoteException, ServiceException {
		return (ProjectDTO) store.toDTO(store.findByUUID(uuid));
	}

	public List<MetadataDTO> getProjectVersions(String projectId) throws RemoteException, ServiceException {
		List<MetadataDTO> versions = new ArrayList<>();
		for (MMRepositoryStore.Item item : store.get(projectId).children) {
			if ("Version".equals(item.type)) {
				versions.add(store.toDTO(item));
			}
		}
		return versions;
	}

	public VersionDTO getVersionByUUID(String uuid) throws RemoteException, ServiceException {
		return (VersionDTO) store.toDTO(store.findByUUID(uuid));
	}

	public List<ModelDTO> getProjectVersionModels(String versionId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<ModelDTO> getProjectModels(String projectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public ModelDTO getModelByUUID(String uuid) throws RemoteException, ServiceException {
		return null;
	}

	public String getModelScoreCodeByUUID(String uuid) throws RemoteException, ServiceException {
		return null;
	}

	public List<ModelDTO> getAllModels(String projectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<ProjectDTO> getAllProjectsDTO() {
		List<ProjectDTO> projects = new ArrayList<>();
		try {
			for (MMRepositoryStore.Item item : store.all("Project")) {
				projects.add((ProjectDTO) store.toDTO(item));
			}
		} catch (ServiceException e) {
			throw new IllegalStateException(e);
		}
		return projects;
	}

	public List<ProjectDTO> getAllProjectsBriefDTO() {
		return new ArrayList<>();
	}

	public ProjectGroupDTO getProjectGroupDTOById(String projectGroupId) {
		return null;
	}

	public List<ProjectGroupDTO> getAllProjectGroupsDTO() {
		return new ArrayList<>();
	}

	public MetadataDTO createScoringTask(ScoringTaskDTO scoringTask) throws RemoteException, ServiceException {
		return null;
	}

	public MetadataDTO createModelRetrainReportFolder(String parentId, String name, String description, String modelId, String reportType) throws RemoteException, ServiceException {
		return null;
	}

	public TransferredFileWrapper readFileOnWorkspaceServer(String path, boolean binary) throws RemoteException, ServiceException {
		return null;
	}

	public List<String> listFilesOnWorkspaceServer(String directory) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<MMFolderDTO> getAllMMFolderDTO() {
		return new ArrayList<>();
	}

	public boolean restoreFolder(String archivePath, String folderId, String user) throws ServiceException, DAVException, RemoteException, IOException {
		return false;
	}

	public boolean archiveFolder(String folderId, String archivePath, String user) throws IOException, DAVException, ServiceException {
		return false;
	}

	public byte[] readBinaryFileFromWorkspaceServer(String directory, String fileName) throws ServiceException {
		return new byte[0];
	}

	public void writeBinaryFileToWorkspaceServer(String directory, String fileName, byte[] content) throws ServiceException {
	}

	public List<MetadataDTO> retriveSubItemsFromDav(String path, boolean recursive, boolean includeFiles) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List<ProjectDTO> getProjectsByProjGroupId(String projectGroupId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<ProjectVersionInfoDTO> getProjectVersionNames(List<ProjectVersionInfoDTO> versionInfos) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}
}

/*
 * Forwards model-manager requests from the client interface to repository, project, version,
 * scoring-task, performance-monitor, retrain and workflow services reached through inherited
 * getters, and turns their results into DTOs and view objects. Project loading resolves a UUID to
 * a repository path, attaches template and user properties, and then attaches versions. Those
 * versions are enriched with champion and workflow-approval flags through the two injected fields.
 * Scoring tasks are listed, created, run and scheduled; their status is derived from job logs, and
 * schedules turn a ScheduleVO into a TriggerEventInfo. Both setters must be called before any
 * project or version load, because those paths use the fields directly.
 */
package com.ralnoro.modelmanager.edm.manager.impl;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.dcm.workflow.client.WorkflowFacadeInterface;
import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;
import com.ralnoro.dcm.workflow.dto.WorkflowObjectStateDTO;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.data.dto.SchedulingServersDTO;
import com.ralnoro.modelmanager.data.vo.ScheduleSummaryVO;
import com.ralnoro.modelmanager.domain.AggregatedReportDTO;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PMExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.PropertyDescriptorDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.edm.manager.dto.ScheduleDO;
import com.ralnoro.modelmanager.edm.manager.dto.ScheduleDateDO;
import com.ralnoro.modelmanager.edm.manager.util.ScheduleHelper;
import com.ralnoro.modelmanager.edm.manager.vo.AttachmentVO;
import com.ralnoro.modelmanager.edm.manager.vo.ScheduleVO;
import com.ralnoro.modelmanager.manager.ModelManagerFacade;
import com.ralnoro.modelmanager.manager.dto.ReportPropertyDTO;
import com.ralnoro.modelmanager.manager.dto.ReportTemplateDTO;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Implementation of the ModelManagerFacade.
 */
public class EDMMMFacade extends ModelManagerFacade implements EDMMMFacadeInterface {
	/**
	 * Fully qualified class name, used for the logger and to derive the resource bundle name next
	 * to this class.
	 */
	private static final String CLASSNAME = EDMMMFacade.class.getName();

	private static Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Resource bundle in the same package as this class. Here it yields
	 * "com.ralnoro.modelmanager.edm.manager.impl.Resources".
	 */
	private static final String RESOURCEBUNDLENAME = CLASSNAME.substring(0, CLASSNAME.lastIndexOf('.')) + ".Resources";

	/**
	 * Injected through the setter and read directly, not through the getter, in
	 * loadVersionsByProjectID. Left unset, every project load fails at that call.
	 */
	private MMVersionFacade dcmVersionService;
	/**
	 * Injected through the setter and queried once per version in loadVersionsByProjectID for the
	 * active workflow instance and its approval state.
	 */
	private WorkflowFacadeInterface dcmWorkflowFacade;

	public MMVersionFacade getDcmVersionService() {
		return dcmVersionService;
	}

	public void setDcmVersionService(MMVersionFacade dcmVersionService) {
		this.dcmVersionService = dcmVersionService;
	}

	public WorkflowFacadeInterface getDcmWorkflowFacade() {
		return dcmWorkflowFacade;
	}

	public void setDcmWorkflowFacade(WorkflowFacadeInterface dcmWorkflowFacade) {
		this.dcmWorkflowFacade = dcmWorkflowFacade;
	}

	/**
	 * Looks up the object at fullPath and dispatches on its type: a Version folder goes to the
	 * version service, a Project to the project service. Any other type returns null. Remote and
	 * service failures are logged and swallowed, so null also means the lookup failed. A
	 * non-version path costs two repository lookups.
	 */
	public List<ModelDTO> getModelList(String fullPath) {
		List<ModelDTO> rtnVal = null;
		try {
			if(verifyFolderType(fullPath, "Version")){
				rtnVal = getVersionService().getModels(fullPath);
			}else if(verifyFolderType(fullPath, "Project")){
				rtnVal = getPService().getModels(fullPath);
			}
		

		} catch (RemoteException e) {
			logger.error("RemoteException.", e);
		} catch (ServiceException e) {
			logger.error("ServiceException.", e);
		}
		return rtnVal;
	}
	
	/**
	 * Each check is a fresh repository lookup by path. The type compare ignores case, so "version"
	 * matches "Version".
	 */
	private boolean verifyFolderType(String fullPath, String type) throws RemoteException, ServiceException{
		MetadataDTO metaObject = getMMRepositoryService().getObjectByPath(fullPath);
		if(metaObject.getType().equalsIgnoreCase(type)){
			return true;
		}
		return false;
	}

	/**
	 * Resolves the UUID to a repository path, loads the project DTO, fills template-driven and
	 * user-defined properties, and then attaches versions. All exceptions are logged, not thrown,
	 * so the result may be null or only partly filled, for example with properties set but no
	 * versions.
	 */
	public ProjectDTO loadProject(String projUUID) {
		ProjectDTO project = null;
		// The management service must be initialised before the UUID can be resolved to a path.
		initRepository();
		try {
			String projPath = getSbipPathfromUUID(projUUID);
			// Only paths carrying the "(Project)" marker count as projects. Any other UUID returns
			// null before the project service is called.
			if (projPath.indexOf("(Project)") < 0) {
				return null;
			}
			project = (ProjectDTO) getPService().getProjectDTOByProjectId(projPath);

			// The returned map holds two nested maps, "special" for template-backed values and
			// "userdefined" for free-form user keys. Both are read below.
			Map<String, Object> props = getMmFolderService().getAllPropertiesMap(projPath);
			String templateName = getMmFolderService().getPropertyTemplateName(projPath);

			// The template named on the folder supplies the property descriptors. When no template
			// is found, properties stays an empty list.
			FolderTemplate folderTemplate = getModelManagementService().getFolderTemplateManager().getFolderTemplate(templateName);
			project.properties = new ArrayList<PropertiesDTO>();
			Map<String, Object> specialProps = (Map<String, Object>) props.get("special");
			if (folderTemplate != null) {
				PropertyDescriptor[] pds = folderTemplate.getPropertyDescriptors();
				for (int i = 0; i < pds.length; i++) {
					PropertiesDTO property = new PropertiesDTO();
					PropertyDescriptorDTO pd = new PropertyDescriptorDTO(pds[i]);
					property.setId(pd.name);
					property.setPd(pd);
					property.setKey(pd.name);
					// Each value is looked up by descriptor name, so a descriptor with no stored
					// value gets a null value.
					property.setValue(specialProps.get(property.getKey()));
					project.properties.add(property);
				}
			}
			Map<String, Object> userProps = (Map<String, Object>) props.get("userdefined");
			project.userProperties = new ArrayList<UserPropertyDTO>();
			Set<String> userKeys = userProps.keySet();
			Iterator<String> userKeyIterator = userKeys.iterator();
			// Counts by map size and advances the iterator once per pass, so each user key is
			// visited exactly once. Values are cast to String.
			for (int i = 0; i < userProps.size(); i++) {
				UserPropertyDTO dto = new UserPropertyDTO();
				dto.key = (String) userKeyIterator.next();
				dto.value = (String) userProps.get(dto.key);
				project.userProperties.add(dto);
			}

			List<VersionDTO> versionList = loadVersionsByProjectID(projPath);

			// A project with no versions gets a version named "1.0" with an empty description. The
			// list is then reloaded so the new version carries the champion and workflow
			// attributes.
			if (versionList == null || versionList.size() == 0) {
				// create default version
				com.ralnoro.modelmanager.domain.VersionDTO defaultVersion = new com.ralnoro.modelmanager.domain.VersionDTO();
				defaultVersion.setName("1.0");
				defaultVersion.setDescription("");
				getDcmVersionService().createProjectVersion(defaultVersion, project.getId());
				project.setVersions(loadVersionsByProjectID(projPath));

			} else {
				project.setVersions(versionList);
			}
		} catch (RemoteException e) {
			logger.error("ServiceException ", e);
		} catch (ServiceException e) {
			logger.error("ServiceException ", e);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return project;
	}

	/**
	 * Forwards to the project service. clearChallengers is passed through unchanged.
	 */
	public void setChampionModel(String id, String championModelId, boolean clearChallengers) throws RemoteException, ServiceException {
		getPService().setChampionModel(id, championModelId, clearChallengers);
	}

	public void setChallengerModels(String id, List<String> modelIdsToSet, List<String> modelIdsToUnset) throws RemoteException, ServiceException,
			PreconditionNotMeetException {
		getPService().setChallengerModels(id, modelIdsToSet, modelIdsToUnset);
	}

	/**
	 * Returns every model folder in the repository, followed by either all project groups or all
	 * projects in brief form, depending on needProjectGroup. The root and folderId lookups only
	 * have an effect through an exception they raise; their results are discarded.
	 */
	public List<MetadataDTO> getSubItems(String folderId, boolean needProjectGroup) throws ServiceException, RemoteException {
		initRepository();
		getMMRepositoryService().getRootFolder();
		getMMRepositoryService().getObjectByPath(folderId);

		Filter projFilter = new Filter();
		projFilter.setType("Project");

		Filter folderFilter = new Filter();
		folderFilter.setType("ModelGroup");

		List<MetadataDTO> metaList = new ArrayList<MetadataDTO>();

		List<MMFolderDTO> folderList = getMMRepositoryService().getAllMMFolderDTO();
		for (MMFolderDTO dto : folderList) {
			metaList.add(dto);
		}

		if (needProjectGroup) {
			List<ProjectGroupDTO> pgList = getMMRepositoryService().getAllProjectGroupsDTO();
			for (ProjectGroupDTO dto : pgList) {
				metaList.add(dto);
			}
		} else {
			List<ProjectDTO> projList = getMMRepositoryService().getAllProjectsBriefDTO();
			for (int i = 0; i < projList.size(); i++) {
				ProjectDTO proj = (ProjectDTO) projList.get(i);
				((List) metaList).add(proj);
			}
		}

		return metaList;
	}

	/**
	 * Two-level scan: finds project-group objects directly under parentPath, then the projects
	 * under each group's entity key. Results are keyed by UUID, so a project reached twice keeps
	 * the last entry. Returns an empty map when there are no groups.
	 */
	private ConcurrentHashMap<String, MetadataDTO> getProjectGroupProjectMap(String parentPath) throws ServiceException, RemoteException {
		ConcurrentHashMap<String, MetadataDTO> projGroupProjCache = new ConcurrentHashMap<String, MetadataDTO>();
		// get projectGroup folders
		Filter projGroupFilter = new Filter();
		// This type filter is written in lower case, unlike the "Project" filter used in the loop.
		projGroupFilter.setType("projectgroup");
		List<MetadataDTO> metaList = getMMRepositoryService().retrieveNamedObjects(parentPath, projGroupFilter);

		// get all projects under each projectGroup folder
		if (metaList != null && metaList.size() > 0) {
			for (MetadataDTO meta : metaList) {
				String projGroupPath = meta.getEntityKey();
				Filter projFilter = new Filter();
				projFilter.setType("Project");
				List<MetadataDTO> projList = getMMRepositoryService().retrieveNamedObjects(projGroupPath, projFilter);
				for (MetadataDTO proj : projList) {
					projGroupProjCache.put(proj.getUuid(), proj);
				}
			}
		}
		return projGroupProjCache;
	}

	/**
	 * Loads each child of the folder in full through loadProject, one remote sequence per child. A
	 * child whose path lacks the "(Project)" marker, or whose load fails, adds a null entry.
	 */
	public List<ProjectDTO> getProjectList(String folderId) throws ServiceException, RemoteException {
		initRepository();
		List<MetadataDTO> metaList = (List<MetadataDTO>) getMmFolderService().getChildren(folderId);
		List<ProjectDTO> projList = new ArrayList<ProjectDTO>();
		for (MetadataDTO meta : metaList) {
			ProjectDTO proj = new ProjectDTO();
			proj = loadProject(meta.getUuid());
			projList.add(proj);
		}
		return projList;
	}

	/**
	 * Publishes a model into the folder at publishPath under the name "<model
	 * name>(MiningResults)". publishPath must contain "(Folder)", or the substring call throws.
	 */
	public void publishModel(String modelId, String publishPath) throws RemoteException, ServiceException {
		MetadataDTO model = (MetadataDTO) getMMRepositoryService().getObjectByPath(modelId);
		// Keeps the text before the last "(Folder)". For example, publishPath "/A/B(Folder)" and
		// model name "M" give "/A/B/M(MiningResults)".
		String modelPath = publishPath.substring(0, publishPath.lastIndexOf("(Folder)")) + "/" + model.getName() + "(MiningResults)";
		if (model != null) {
			getModelManagementService().publish(model, modelPath);
		}
	}

	/**
	 * Creates the project folder, and optionally its first version, then copies the
	 * server-assigned fields back into projDesc. The caller's DTO therefore mirrors the created
	 * project, while the metadata object is what is returned.
	 */
	public MetadataDTO createProject(ProjectDTO projDesc, String folderId) throws RemoteException, ServiceException {
		if (null != projDesc.properties) {
			for (int i = 0; i < projDesc.properties.size(); i++) {
				PropertiesDTO prop = (PropertiesDTO) projDesc.properties.get(i);
				// Only the first property keyed "Function" is used. It sets the model function
				// passed to folder creation.
				if (prop.key.equals("Function")) {
					projDesc.setModelFunction((String) prop.value);
					break;
				}
			}
		}

		MetadataDTO project = getMMRepositoryService().createProjectFolder(projDesc.getName().trim(), projDesc.getDescription(), projDesc.getModelFunction(),
				null, null, folderId);
		// getVersions() must not be null. Only the first supplied version is created, and its DTO
		// receives the new id.
		if (projDesc.getVersions().size() > 0) {
			com.ralnoro.modelmanager.domain.VersionDTO defaultVersion = (com.ralnoro.modelmanager.domain.VersionDTO) projDesc.getVersions().get(0);
			MetadataDTO version = getDcmVersionService().createProjectVersion(defaultVersion, project.getId());
			defaultVersion.setId(version.getId());
			List<com.ralnoro.modelmanager.domain.VersionDTO> versionList = new ArrayList<com.ralnoro.modelmanager.domain.VersionDTO>();
			versionList.add(defaultVersion);
			project.setVersions(versionList);
		}

		projDesc.setId(project.getId());
		projDesc.setUuid(project.getUuid());
		// A newly created project is always reported as UNINITIALIZED, whatever state the caller
		// supplied.
		projDesc.setState(ProjectState.UNINITIALIZED.toString());
		projDesc.setName(project.getName());
		projDesc.setDescription(project.getDescription());
		projDesc.setCreationDate(project.getCreationDate());
		projDesc.setEntityKey(project.getEntityKey());
		projDesc.setEntityUrl(project.getEntityUrl());
		projDesc.setModificationDate(project.getModificationDate());
		projDesc.setOwner(project.getOwner());
		projDesc.setType(project.getType());
		projDesc.setSmmPath(project.getSmmPath());
		projDesc.setTypeDisplayName(project.getTypeDisplayName());
		return project;
	}

	@Override
	public MMFolderDTO createFolder(MMFolderDTO folder, String parentId) throws RemoteException, ServiceException {
		getModelManagementService().getFolderTemplateManager();
		MMFolderDTO newFolder = getMMRepositoryService().createFolder(folder.getName(), folder.getDescription(), parentId, "ModelGroup");
		return newFolder;

	}

	/**
	 * The UUID is resolved to a path only to choose the filter. Version paths filter history by
	 * version, and anything else filters by project. Both filters receive the UUID, not the path.
	 */
	public List<MMHistoryDTO> getPublishHistory(String objectUUID) throws RemoteException, ServiceException {
		String objectId = getSbipPathfromUUID(objectUUID);
		MMHistoryFilter filter = new MMHistoryFilter();
		if (objectId.contains("(Version)")) {
			filter.setGetAll(false);
			filter.setGetByVersion(objectUUID);
		} else {
			filter.setGetAll(false);
			filter.setGetByProject(objectUUID);
		}

		return getModelManagementService().getMMHistories(filter);
	}

	/**
	 * Resolves the version path to its UUID, because the history filter keys on UUIDs.
	 */
	public List<MMHistoryDTO> getModelPublishHistory(String versionPath) throws RemoteException, ServiceException {
		MMHistoryFilter filter = new MMHistoryFilter();
		MetadataDTO folder = getMMRepositoryService().getObjectByPath(versionPath);
		filter.setGetAll(false);
		filter.setGetByVersion(folder.getUuid());
		return getModelManagementService().getMMHistories(filter);
	}

	/**
	 * Clears the versions on the caller's DTO before the update is sent, then returns a fresh
	 * loadProject result. That result can include a default version created during the reload.
	 */
	public ProjectDTO updateProject(ProjectDTO project) throws RemoteException, ServiceException {
		project.setVersions(null);
		getPService().updateProject(project);
		return loadProject(project.getUuid());

	}

	public void updateModel(ModelDTO model) throws RemoteException, ServiceException {
		getModelService().updateModel(model);
	}

	/**
	 * Writes the folder's general metadata fields, built by getGeneralProperties, as its general
	 * properties.
	 */
	public void updateFolder(MMFolderDTO folder) throws RemoteException, ServiceException {
		Map<String, String> properties = new HashMap<String, String>();
		properties = getGeneralProperties(folder);

		Map<String, Object> props = new HashMap<String, Object>();

		props.putAll(properties);
		if (null != folder.properties) {
			for (PropertiesDTO prop : folder.properties) {
				if (null != prop.getValue()) {
					props.put(prop.getKey(), prop.getValue());
				} else if (prop.getPd().type.equals("Date")) {
					props.put(prop.getKey(), new Date(0));
				} else if (prop.getPd().editAllowed) {
					props.put(prop.getKey(), "");
				}
			}
		}
		getMmFolderService().setGeneralProperties(folder.getId(), properties);
	}

	public MetadataDTO renameObject(MetadataDTO obj) throws RemoteException, ServiceException {
		MetadataDTO updatedObject = (MetadataDTO) getMMRepositoryService().reNameObject(obj.getId(), obj.getName());
		return updatedObject;
	}

	/**
	 * Reports the outcome as a string rather than an exception: "success", or a "Service Exception
	 * " / "Remote Exception " prefix followed by the message. Callers must test the returned text.
	 */
	public String deleteObjectById(String id) {
		String rtnVal = null;
		String uuid = "";
		try {

			// For project ids the project DTO is fetched first. A failure there is reported the
			// same way and stops the delete.
			if (id.contains("(Project)")) {
				ProjectDTO project = (ProjectDTO) getPService().getProjectDTOByProjectId(id);
				uuid = project.getUuid();
			}

			getMMmetadataService().delete(id);
			rtnVal = "success";
		} catch (ServiceException e) {
			// Prefers the root cause's message when the service exception wraps one.
			if (e.getRootException() != null) {
				rtnVal = "Service Exception " + e.getRootException().getMessage();
			} else {
				rtnVal = "Service Exception " + e.getMessage();
			}
		} catch (RemoteException e) {
			rtnVal = "Remote Exception " + e.getMessage();
		}
		return rtnVal;
	}

	/**
	 * Flattens the metadata fields into string values. A null creation date becomes the epoch Date
	 * rendered by toString in the default time zone. The modification date must not be null.
	 * ReposId is always empty, and SBIP holds the object id.
	 */
	public Map<String, String> getGeneralProperties(MetadataDTO obj) {

		Map<String, String> props = new HashMap<String, String>(32);

		props.put("Name", obj.getName());

		if (obj.getCreationDate() != null) {
			props.put("CreationDate", obj.getCreationDate().toString());
		} else {
			Date crDate = new Date();
			crDate.setTime(0);
			props.put("CreationDate", crDate.toString());
		}

		props.put("ModificationDate", obj.getModificationDate().toString());
		props.put("Description", obj.getDescription());
		props.put("Owner", obj.getOwner());
		props.put("UUID", obj.getUuid());
		props.put("SMMPath", obj.getSmmPath());
		props.put("URL", obj.getEntityUrl());
		props.put("EntityKey", obj.getEntityKey());
		props.put("ReposId", "");
		props.put("SBIP", obj.getId());

		return props;
	}

	/**
	 * Builds a ProjectDTO in two phases. Generic metadata fields go first, and failures there are
	 * wrapped as RuntimeException("getDTO() failed."). Project-specific fields go second, and
	 * failures there are wrapped without a message. A null project returns null.
	 */
	public ProjectDTO fillInDTO(ProjectInterface project) {
		ProjectDTO dto = new ProjectDTO();
		try {
			if (project == null)
				return null;
			if (project.getPathUrl() != null) {
				dto.setId(project.getPathUrl().toString());
			}
			dto.setName(project.getName());
			dto.setDescription(project.getDescription());
			dto.setEntityKey(project.getEntityKey());
			dto.setEntityUrl(project.getEntityURL());
			dto.setCreationDate(project.getCreateDate());
			dto.setModificationDate(project.getModifyDate());
			dto.setUuid(project.getGUID());
			dto.setType(project.getType());
			dto.setSmmPath(UUIDInfoImpl.getInstance().getSMMPath(project.getEntityKey()));
			// Only objects of type "MMContent" get their previous version names as the version
			// list.
			if (project.getType().equalsIgnoreCase("MMContent")) {
				dto.setVersions(project.getPreviousVersionNames());
			}

			if (project instanceof MMFolderInterface) {
				dto.setOwner(((MMFolderInterface) project).getOwner());
				// For folder objects, the folder description is used only when the project
				// description is null or empty.
				if (dto.getDescription() == null || dto.getDescription().equals("")) {
					dto.setDescription(((MMFolderInterface) project).getDescription());
				}
			}

			if (project instanceof AnalyticalModelInterface) {
				AnalyticalModelInterface model = (AnalyticalModelInterface) project;
				dto.setTypeDisplayName(model.getModelTypeDisplayName());
			}

		} catch (Exception e) {
			throw new RuntimeException("getDTO() failed.", e);
		}

		try {
			dto.setState(project.getProjectState().toString());
			dto.setPurpose(project.getPurpose());
			dto.setModelFunction(project.getModelFunction());
			dto.setDefaultChannel(project.getDefaultChannel());
			// The default version name is set only when a default scoring version exists.
			if (project.getDefaultScoringVersion() != null)
				dto.setDefaultVersion(project.getDefaultScoringVersion().getName());
			dto.setClassTargetVar(project.getClassificationTargetValues());
			dto.setProjectInputDS(project.getProjectIDS());
			dto.setProjectOutputDS(project.getProjectODS());
			dto.setClassTargetEventValues(project.getTargetEventValue());
			dto.setProjectOutputVars(project.getProjectOutputVars());
			dto.setProjectInputVars(project.getProjectInputVars());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return dto;
	}

	public boolean isInitialized() {
		return getModelManagementService().isInitialized();
	}

	public void initialize() {
		initRepository();
	}

	/**
	 * Calls init only when the service reports it is not initialised, so repeated calls cost one
	 * check.
	 */
	private void initRepository() {
		if (!getModelManagementService().isInitialized())
			getModelManagementService().init();
	}

	/**
	 * Forwards to the performance-monitor task service.
	 */
	public List<String> getApplicationServerList() throws RemoteException, ServiceException {
		List<String> serverList = getPerformanceMonitorTaskService().getApplicationServerList();
		return serverList;
	}

	public List<String> getSchedulingServerList() throws RemoteException, ServiceException {
		List<String> serverList = getPerformanceMonitorTaskService().getSchedulingServerNames();
		return serverList;
	}

	public List<String> getBatchServerList() throws RemoteException, ServiceException {
		List<String> serverList = getPerformanceMonitorTaskService().getBatchServerNames();
		return serverList;
	}

	/**
	 * Combines the scheduling and batch server names with a path taken from the home folder id.
	 */
	public SchedulingServersDTO getSchedulingServers() throws RemoteException, ServiceException {
		SchedulingServersDTO servers = new SchedulingServersDTO();
		servers.setSchedulingServerList(getPerformanceMonitorTaskService().getSchedulingServerNames());
		servers.setBatchServerList(getPerformanceMonitorTaskService().getBatchServerNames());
		String smmPath = getModelManagementService().getHomeFolder().getId();
		// strip the "SBIP://METASERVER" prefix and the trailing "(type)" suffix
		String path = smmPath.substring(17, smmPath.lastIndexOf("("));
		servers.setPath(path);
		return servers;
	}

	/**
	 * Each performance-monitor operation resolves the project's performance monitor folder and
	 * hands that folder id to the task service.
	 */
	public void savePerformanceMonitorTask(PerformanceMonitorTaskDTO taskDto, String projectId) throws RemoteException, ServiceException {
		String performanceFolderId = ((MetadataDTO) getPService().getPerformanceMonitorFolder(projectId)).getId();
		getPerformanceMonitorTaskService().savePerformanceMonitorTask(performanceFolderId, taskDto);
	}

	public String validatePerformanceDatasource(PerformanceMonitorTaskDTO taskDto, String projectId) throws RemoteException, ServiceException {
		String performanceFolderId = ((MetadataDTO) getPService().getPerformanceMonitorFolder(projectId)).getId();
		return getPerformanceMonitorTaskService().validateDataSourceCondition(performanceFolderId, taskDto);
	}

	public PMExecutionLog executePerformanceMonitorTask(String projectId) throws RemoteException, ServiceException {
		String performanceFolderId = ((MetadataDTO) getPService().getPerformanceMonitorFolder(projectId)).getId();
		return getPerformanceMonitorTaskService().executePerformanceMonitorTask(performanceFolderId);
	}

	/**
	 * Lists the scoring tasks of a Version folder and enriches each one with run status, logs,
	 * special properties, variables and mapping state. Any other folder type, or a failed lookup,
	 * returns null.
	 */
	public List<ScoringTaskDTO> getScoringTasksList(String path) throws Exception {

		List<ScoringTaskDTO> rtnVal = null;
		try {
			if(verifyFolderType(path, "Version")){
				rtnVal = getVersionService().getScoringTasksByVersionID(path);
			}
				
		} catch (RemoteException e) {
			logger.error("RemoteException.", e);
		} catch (ServiceException e) {
			logger.error("ServiceException.", e);
		} catch (Exception e) {
			logger.error(e);
		}

		if (rtnVal == null) {
			return rtnVal;
		}

		// Each task is processed in its own try block. A failure is logged, leaves that task
		// partly filled, and lets the remaining tasks continue.
		for (ScoringTaskDTO scoringTask : rtnVal) {
			try {
				JobLogInfoList jobLogInforList = getScoringTaskInterface().getJobLogInfoByJobUUID(scoringTask.getUuid());
				List<JobLogInfoDTO> logs = jobLogInforList.getJobLogInfo();
				// Status comes from the first log entry: an error gives "FAILD", a warning gives
				// "WARNING", and otherwise "Completed". A task with no logs is "NOT_RUN". The end
				// date is that entry's stop time.
				if (logs.size() > 0) {
					scoringTask.logs = logs;
					JobLogInfoDTO log = (JobLogInfoDTO) logs.get(0);
					if (log.isSasError() || log.isAppError())
						scoringTask.status = "FAILD";
					else if (log.isSasWarning())
						scoringTask.status = "WARNING";
					else
						scoringTask.status = "Completed";
					scoringTask.endDate = log.getStopTime();
				} else {
					scoringTask.status = "NOT_RUN";
				}
				Map props = getScoringTaskInterface().getAllPropertiesMap(scoringTask.getId());
				Map<String, Object> specialProps = (Map) props.get("special");
				Iterator<String> iter = specialProps.keySet().iterator();
				while (iter.hasNext()) {
					PropertiesDTO property = new PropertiesDTO();
					String key = (String)iter.next();
					specialProps.get(key);
					property.setKey(key);
					property.setValue(specialProps.get(key));
					scoringTask.properties.add(property);
					// Marks a task as a test only when its execution-type value equals
					// ScoringTaskType.TEST.
					if ("ScoringTaskExecutionType".equals(key)) {
						scoringTask.isTest = specialProps.get(key).equals(ScoringTaskType.TEST);
					}
				}

				// Test tasks also get the number of observations as a "NumberOfObs" property.
				if (scoringTask.isTest) {
					String nobs = getScoringTaskInterface().getNumberOfObs(scoringTask.getId());

					PropertiesDTO property = new PropertiesDTO();
					property.setKey("NumberOfObs");
					property.setValue(nobs);
					scoringTask.properties.add(property);
				}
				// Must run after the property copy above, because it reads the data-source names
				// from scoringTask.properties.
				getProjectScoringOutputVars(scoringTask);
				boolean maped = getScoringTaskInterface().checkOutputTableMapping(scoringTask.getId());
				scoringTask.maped = maped;
			} catch (RemoteException e) {
				logger.error("RemoteException.", e);
			} catch (ServiceException e) {
				logger.error("ServiceException.", e);
			} catch (Exception e) {
				logger.error(e);
			}
		}

		return rtnVal;
	}

	/**
	 * Returns true only when every column of the task's output table has a non-empty output
	 * mapping. It stops at the first unmapped column, and a table with no columns counts as fully
	 * mapped.
	 */
	public boolean checkOutputTableMapping(String id) throws Exception {
		boolean maped = true;
		TableDTO tableDTO = null;
		String key = getScoringTaskInterface().getOutputDSKey(id);
		PhysicalTableServiceInterface tableService = ServiceClientFactory.getPhysicalTableService();
		tableDTO = tableService.getTableDTOByRepoId(key);

		// When the table is not found by repository key, it is resolved by name as
		// "library.table". The library-type suffix is appended unless the data set comes from the
		// metadata server; for example, library L and table T give "L.T" plus that suffix.
		if (tableDTO == null) {
			String libraryName = getScoringTaskInterface().getOutputLibraryName(id);
			String tableName = getScoringTaskInterface().getOutputDSName(id);
			boolean isFromMetadata = getScoringTaskInterface().isOutputDSFromMetadataServer(id);
			ServiceClientFactory.getRemoteModelManagementService();
			String dataSource = libraryName + "." + tableName;
			if (!isFromMetadata) {
				dataSource = dataSource + ":sas-library";
			}
			tableDTO = getModelManagementService().getPhysicalTableDTO(dataSource);
		}
		Map<String, ColumnDTO> vars = tableDTO.getColumns();
		Iterator<?> iter = vars.keySet().iterator();
		while (iter.hasNext()) {
			ColumnDTO column = (ColumnDTO) vars.get(iter.next());
			String mappingColumn = getScoringTaskInterface().findOutputDataMapEntry(id, column.getName());
			if ((mappingColumn == null) || ("".equals(mappingColumn))) {
				maped = false;
				return maped;
			}
		}
		return maped;
	}

	public Map<String, String> getModelProjectVarMap(String modelId) throws RemoteException, ServiceException {
		return getModelService().getModelProjectVarMap(modelId);
	}

	/**
	 * Scans the task properties for the input and output library, table and metadata-server flags,
	 * builds both data-source names, and stores their column lists and the model-to-project
	 * variable map on the same DTO, which is returned.
	 */
	public ScoringTaskDTO getProjectScoringOutputVars(ScoringTaskDTO dto) throws Exception {
		String outputTableName = "";
		String libraryName = "";
		Boolean isMetadataServer = Boolean.valueOf(false);
		String inputTableName = "";
		String inputlibraryName = "";
		Boolean inputisMetadataServer = Boolean.valueOf(false);

		List<PropertiesDTO> properties = dto.properties;
		// Names default to empty strings and the flags to false. A later property with the same
		// key overrides an earlier one.
		for (PropertiesDTO value : properties) {
			if (value.key.equals("OutputDSName")) {
				outputTableName = (String) value.value;
			} else if (value.key.equals("OutputDSLibraryName")) {
				libraryName = (String) value.value;
			} else if (value.key.equals("OutputDSFromMetadataServer")) {
				isMetadataServer = (Boolean) value.value;
			} else if (value.key.equals("InputDSName")) {
				inputTableName = (String) value.value;
			} else if (value.key.equals("InputDSLibraryName")) {
				inputlibraryName = (String) value.value;
			} else if (value.key.equals("InputDSFromMetadataServer")) {
				inputisMetadataServer = (Boolean) value.value;
			}
		}

		// For example, OutputDSLibraryName "WORK", OutputDSName "OUT" and a true metadata-server
		// flag give "WORK.OUT". A false flag adds the ":sas-library" suffix, and missing names
		// produce ".".
		String outputDS = isMetadataServer.booleanValue() ? libraryName + "." + outputTableName : libraryName + "." + outputTableName + ":"
				+ "sas-library";
		String inputDS = inputisMetadataServer.booleanValue() ? inputlibraryName + "." + inputTableName : inputlibraryName + "." + inputTableName + ":"
				+ "sas-library";

		Variable[] outputVar = getProjectScoringOutputVars(outputDS);
		dto.projScoringOutputVariables = outputVar;
		Variable[] inputVar = getProjectScoringOutputVars(inputDS);
		dto.projScoringInputVariables = inputVar;
		// The task's model must be set, because its id selects the variable map.
		Map<String, String> mapVars = getModelService().getModelProjectVarMap(dto.model.getId());
		dto.modelProjMapVariables = mapVars;
		return dto;
	}

	/**
	 * Arrays.asList wraps the array in a fixed-size list, so callers cannot add or remove entries.
	 */
	public List<String> getDashboardStyle() throws RemoteException, ServiceException {
		return Arrays.asList(getModelManagementService().getDashboardStyle());
	}

	/**
	 * Returns a fixed-size list of the columns of a data source named as in
	 * getProjectScoringOutputVars(ScoringTaskDTO).
	 */
	public List<Variable> getVarsByDS(String id) throws Exception {
		return Arrays.asList(getProjectScoringOutputVars(id));
	}

	/**
	 * Builds one Variable per column, in the key order of the returned column map. The column
	 * length is converted to its decimal string.
	 */
	private Variable[] getProjectScoringOutputVars(String id) throws Exception {
		Map<String, ColumnDTO> columns = getModelManagementService().getColumns(id);

		List<Variable> vars = new ArrayList<Variable>();

		Iterator<?> iter = columns.keySet().iterator();
		while (iter.hasNext()) {
			ColumnDTO column = (ColumnDTO) columns.get(iter.next());
			Variable var = new Variable();
			var.setName(column.getName());
			var.setLength(Integer.toString(column.getSasColumnLen()));
			var.setType(column.getSasColumnType());
			var.setDescription(column.getDescription());
			vars.add(var);
		}
		return (Variable[]) vars.toArray(new Variable[0]);
	}

	/**
	 * Creates the task, marks it "NOT_RUN", and copies its stored special properties onto the new
	 * DTO. It then fills variables as getScoringTasksList does. The test flag, and whether
	 * NumberOfObs is added, come from the incoming dto, not from the stored properties.
	 */
	public MetadataDTO createScoringTask(ScoringTaskDTO dto) throws Exception {
		ScoringTaskDTO scoringTaskDTO = (ScoringTaskDTO) getMMRepositoryService().createScoringTask(dto);
		scoringTaskDTO.status = "NOT_RUN";
		Map<String, Object> specialProps = null;

		Map props = getScoringTaskInterface().getAllPropertiesMap(scoringTaskDTO.getId());
		specialProps = (Map) props.get("special");
		Iterator<String> iter = specialProps.keySet().iterator();
		while (iter.hasNext()) {
			PropertiesDTO property = new PropertiesDTO();
			String key = (String)iter.next();
			property.setKey(key);
			property.setValue(specialProps.get(key));
			scoringTaskDTO.properties.add(property);
		}
		if (dto.isTest) {
			String nobs = getScoringTaskInterface().getNumberOfObs(scoringTaskDTO.getId());

			PropertiesDTO property = new PropertiesDTO();
			property.setKey("NumberOfObs");
			property.setValue(nobs);
			scoringTaskDTO.properties.add(property);
		}
		getProjectScoringOutputVars(scoringTaskDTO);
		scoringTaskDTO.isTest = dto.isTest;

		return scoringTaskDTO;
	}

	/**
	 * Stores the mapping first, then returns the service's own check of whether the output table
	 * is now fully mapped.
	 */
	public boolean setOutputDataMap(String taskId, List<String> mapFrom, List<String> mapTo) throws RemoteException, ServiceException {
		getScoringTaskInterface().setOutputDataMap(taskId, mapFrom, mapTo);
		return getScoringTaskInterface().checkOutputTableMapping(taskId);
	}

	/**
	 * Builds a scoring job from the generated job code and the task, version and project metadata,
	 * deploys it, and waits for completion. It records the job log, then writes the status, end
	 * date, logs and error message onto the caller's task object, which is returned.
	 */
	public ScoringTaskDTO runScoringTask(ScoringTaskDTO task) throws RemoteException, ServiceException, MMServiceException {
		String taskId = task.getId();
		MmJobDTO jobDto = getModelManagementService().getScoringJobCode(taskId);
		ScoringTaskDTO scoringTask = getScoringTaskInterface().getScoringTask(taskId);
		jobDto.setJobName(scoringTask.getName());
		jobDto.setJobUuid(scoringTask.getUuid());
		jobDto.setVersionName(scoringTask.model.versionName);
		com.ralnoro.modelmanager.domain.VersionDTO version = getVersionService().getVersion(scoringTask.model.versionId);
		jobDto.setVersionUuid(version.getUuid());
		jobDto.setProjectName(scoringTask.model.projectName);
		ProjectDTO project = (ProjectDTO) getPService().getProjectDTOByProjectId(scoringTask.model.projectId);
		jobDto.setProjectUuid(project.getUuid());
		// The workspace server is the task's "ServerName" property, or null when the task has
		// none.
		Object serverPro = getProperty("ServerName", getScoringTaskInterface().getProperties(taskId));
		jobDto.setWorkspaceServer((String) serverPro);
		jobDto.setWebDavID(scoringTask.getId());
		jobDto.setWebDavPath(scoringTask.getSmmPath());
		jobDto.setActionType(MMJobConstants.ACTION_TYPE_SCORING);

		MmJobStatus status = getScoringTaskInterface().deployMMScoringJobImmediateWait(jobDto);

		updateScoringJobLog(status, scoringTask);
		task.endDate = status.getEndDate();
		task.status = status.getJobStatus();
		List<MmLogSummary> logSummaryList = status.getLogSummary();
		if (logSummaryList.size() > 0) {
			MmLogSummary logSummary = (MmLogSummary) logSummaryList.get(0);
			if (logSummary != null) {
				// The job status is overridden to "FAILD" when the first log summary reports
				// errors or the status carries an error message.
				if ((logSummary.isSASErrors()) || (status.getErrorMessage() != null) || (logSummary.isApplicationErrors())) {
					task.status = "FAILD";
				}
			}
		}

		JobLogInfoList jobLogInforList = getScoringTaskInterface().getJobLogInfoByJobUUID(scoringTask.getUuid());
		List<JobLogInfoDTO> logs = jobLogInforList.getJobLogInfo();
		if (logs.size() > 0) {
			task.logs = logs;
		}
		task.errorMessage = status.getErrorMessage();
		return task;
	}

	public String getModelScoringCode(String modelId) throws RemoteException, ServiceException {
		return getModelService().getSourceCodeAsString(modelId);
	}

	/**
	 * Completed jobs, matched case-insensitively, get their log record from the management
	 * service, and any missing location or version is filled with the "MM_JOB_NA" marker. Other
	 * statuses get a new record with all four fields set to that marker. Status fields and the
	 * first summary's flags are copied, and the record is then saved.
	 */
	private MmJobDTO updateScoringJobLog(MmJobStatus jobStatus, ScoringTaskDTO dto) throws MMServiceException, RemoteException, ServiceException {
		MmJobDTO jobLog = null;

		if ("Completed".equalsIgnoreCase(jobStatus.getJobStatus())) {
			jobLog = getModelManagementService().updateScoringJobLog(dto.getId(), jobStatus);

			if (null == jobLog.getLogLocation()) {
				jobLog.setLogLocation("MM_JOB_NA");
			}
			if (null == jobLog.getLogVersion()) {
				jobLog.setLogVersion("MM_JOB_NA");
			}
			if (null == jobLog.getOutputLocation()) {
				jobLog.setOutputLocation("MM_JOB_NA");
			}
			if (null == jobLog.getOutputVersion()) {
				jobLog.setOutputVersion("MM_JOB_NA");
			}

		} else {
			jobLog = new MmJobDTO();
			jobLog.setLogLocation("MM_JOB_NA");
			jobLog.setLogVersion("MM_JOB_NA");
			jobLog.setOutputLocation("MM_JOB_NA");
			jobLog.setOutputVersion("MM_JOB_NA");
		}

		jobLog.setJobId(jobStatus.getJobId());
		jobLog.setJobName(jobStatus.getJobName());
		jobLog.setStatus(jobStatus.getJobStatus());
		jobLog.setStartDate(jobStatus.getStartDate());
		jobLog.setEndDate(jobStatus.getEndDate());
		jobLog.setWebDavID(dto.getId());
		jobLog.setWebDavPath(dto.getSmmPath());
		List<MmLogSummary> logSummaryList = jobStatus.getLogSummary();
		if (logSummaryList.size() > 0) {
			MmLogSummary logSummary = (MmLogSummary) logSummaryList.get(0);
			if (logSummary != null) {
				// The flags are copied into a new summary object rather than sharing the status's
				// instance.
				jobLog.setLogSummary(new MmLogSummary());
				jobLog.getLogSummary().setApplicationErrors(logSummary.isApplicationErrors());
				jobLog.getLogSummary().setApplicationMessages(logSummary.isApplicationMessages());
				jobLog.getLogSummary().setSASErrors(logSummary.isSASErrors());
				jobLog.getLogSummary().setSASWarnings(logSummary.isSASWarnings());
			}
		}
		getScoringTaskInterface().updateJobLog(jobLog);
		return jobLog;
	}

	/**
	 * Linear scan over the keys. It returns the value for the first key equal to key, or null when
	 * none matches.
	 */
	private Object getProperty(String key, Map<String, Object> map) {
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String iterkey = (String)iter.next();
			if (iterkey.equals(key)) {
				return map.get(key);
			}
		}
		return null;
	}

	public String getPreCode(String id) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getPreCode(id);
	}

	public String getPostCode(String id) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getPostCode(id);
	}

	/**
	 * Return the contents of a file in the SMM.
	 */
	public String getTextFileAsString(String id, String fileName) throws RemoteException, ServiceException {
		// Both checked file errors are printed to standard error and rethrown as RemoteException
		// with the id/fileName path in the message, so callers only see the declared exceptions.
		try {
			return getMmFolderService().getTextFileAsString(id, fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RemoteException("Could not load file at path: " + id + "/" + fileName, e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RemoteException("Could handle encoding of file at path: " + id + "/" + fileName, e);
		}
	}

	public String getSASLog(String id) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getSASLog(id);
	}

	public String getSASOutput(String id) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getSASOutput(id);
	}

	/**
	 * sbip is a repository path, resolved to its metadata object.
	 */
	public MetadataDTO getmetadataDTO(String sbip) throws RemoteException, ServiceException {
		return getMMRepositoryService().getObjectByPath(sbip);
	}

	/**
	 * Builds the trigger from the schedule VO and schedules the project's performance monitor
	 * folder with the selected scheduling and batch servers. The returned properties become the
	 * summary.
	 */
	public ScheduleSummaryVO createPerformanceScheduler(PerformanceMonitorTaskDTO taskDto, String projectId, SchedulingServersDTO schedulingServers,
			ScheduleVO scheduleVO) throws RemoteException, ServiceException {
		String performanceFolderId =  getPService().getPerformanceMonitorFolder(projectId).getId();
		TriggerEventInfo triggerEvent = getTriggerEventInfoFromVO(scheduleVO);
		Map<String, String> scheduleProps = getPerformanceMonitorTaskService().createPerformanceScheduler(performanceFolderId,
				schedulingServers.getPath(), schedulingServers.getSelectedSchedulingServer(), schedulingServers.getSelectedBatchServer(), triggerEvent);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}

	public ScheduleSummaryVO getScheduleProperties(String projectId) throws RemoteException, ServiceException {
		String performanceFolderId = getPService().getPerformanceMonitorFolder(projectId).getId();
		Map<String, String> scheduleProps = getPerformanceMonitorTaskService().getScheduleProperties(performanceFolderId);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}

	public void deletePerformanceSchedule(String projectId) throws RemoteException, ServiceException {
		String performanceFolderId = getPService().getPerformanceMonitorFolder(projectId).getId();
		getPerformanceMonitorTaskService().deletePerformanceSchedule(performanceFolderId);
	}

	/**
	 * Builds the same job DTO that runScoringTask deploys, without the scoring action type, and
	 * schedules it with the trigger derived from scheduleVO.
	 */
	public ScheduleSummaryVO createScoringScheduler(String scoringTaskId, SchedulingServersDTO schedulingServers, ScheduleVO scheduleVO)
			throws RemoteException, ServiceException {
		TriggerEventInfo triggerEvent = getTriggerEventInfoFromVO(scheduleVO);
		MmJobDTO scoringJob = getScoringJobDTO(scoringTaskId);
		Map<String, String> scheduleProps = getScoringTaskInterface().createSchedule(scoringTaskId, scoringJob, schedulingServers.getPath(),
				schedulingServers.getSelectedSchedulingServer(), schedulingServers.getSelectedBatchServer(), triggerEvent);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}

	public ScheduleSummaryVO getScoringScheduleProperties(String scoringTaskId) throws RemoteException, ServiceException {
		Map<String, String> scheduleProps = getScoringTaskInterface().getSchedulingProperties(scoringTaskId);
		// A null property map means the task has no schedule, and it is reported as a null
		// summary.
		if(scheduleProps == null) return null;
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}
	
	/**
	 * Deletes the task's schedule when a summary exists with a job id and name that are not the
	 * empty string; a null id or name still counts as present. It then deletes the task and
	 * returns deleteObjectById's status text.
	 */
	public String deleteScoringTest(String scoringTaskId) throws RemoteException, ServiceException {
		ScheduleSummaryVO summaryVo = getScoringScheduleProperties(scoringTaskId);
		if(summaryVo != null && !"".equals(summaryVo.getJobId()) && !"".equals(summaryVo.getJobName())){
			deleteScoringSchedule(scoringTaskId);
		}
		return deleteObjectById(scoringTaskId);
	}
	
	public void deleteScoringSchedule(String scoringTaskId) throws RemoteException, ServiceException {
		getScoringTaskInterface().deleteSchedule(scoringTaskId);
	}

	/**
	 * The retrain service may throw any exception. RemoteException and ServiceException are logged
	 * and rethrown as they are, and everything else is wrapped in a RuntimeException.
	 */
	public ScheduleSummaryVO createRetrainScheduler(String projectId, SchedulingServersDTO schedulingServers, ScheduleVO scheduleVO)
			throws RemoteException, ServiceException {
		TriggerEventInfo triggerEvent = getTriggerEventInfoFromVO(scheduleVO);
		Map<String, String> scheduleProps = null;
		try {
			scheduleProps = getModelRetrainInterface().createSchedule(projectId, schedulingServers.getPath(), schedulingServers.getSelectedSchedulingServer(),
					schedulingServers.getSelectedBatchServer(), triggerEvent);
		} catch (Exception e) {
			logger.error(e);
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			if (e instanceof ServiceException) {
				throw (ServiceException) e;
			}
			throw new RuntimeException(e);
		}
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}

	/**
	 * Converts the VO into a ScheduleDO and then into a time event, named by its short description
	 * in the default locale. Any failure is logged and rethrown unchecked.
	 */
	public TriggerEventInfo getTriggerEventInfoFromVO(ScheduleVO scheduleVO) {
		TriggerEventInfo triggerEvent = new TriggerEventInfo();
		ScheduleDO scheduleDO = new ScheduleDO();
		try {
			scheduleDO.updateFromVO(scheduleVO, null);

			List<ScheduleDateDO> scheduleDates = null;
			// Only terminating schedules have their execution dates precomputed before conversion.
			if (scheduleDO.isTerminating()) {
				// calculate additional information
				scheduleDates = ScheduleHelper.getScheduledExecutionsDateList(scheduleDO);
				scheduleDO.setCurrentScheduleDates(scheduleDates);
			}
			TimeEventInfo timeEvent = ScheduleHelper.convertScheduleToTimeEventInfo(scheduleDO);
			triggerEvent.setTimeEventDataBinding(timeEvent);
			triggerEvent.setTypeDataBinding("TimeEvent");
			triggerEvent.setNameDataBinding(timeEvent.toStringShortDesc(Locale.getDefault()));
		} catch (Exception e) {
			logger.error(e);
			throw new RuntimeException(e);
		}
		return triggerEvent;
	}

	/**
	 * Reads the retrain schedule properties for the project and turns them into a summary.
	 */
	public ScheduleSummaryVO getRetrainScheduleProperties(String projectId) throws RemoteException, ServiceException {
		Map<String, String> scheduleProps = getModelRetrainInterface().getSchedulingProperties(projectId);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}

	public void deleteRetrainSchedule(String projectId) throws RemoteException, ServiceException {
		getModelRetrainInterface().deleteSchedule(projectId);
	}

	/**
	 * Assembles the job DTO for scheduling. The version and project UUIDs come from extra lookups
	 * by the ids stored on the task's model.
	 */
	private MmJobDTO getScoringJobDTO(String scoringTaskId) throws RemoteException, ServiceException {
		MmJobDTO jobDto = getModelManagementService().getScoringJobCode(scoringTaskId);
		ScoringTaskDTO scoringTask = getScoringTaskInterface().getScoringTask(scoringTaskId);
		jobDto.setJobName(scoringTask.getName());
		jobDto.setJobUuid(scoringTask.getUuid());
		jobDto.setVersionName(scoringTask.model.versionName);
		com.ralnoro.modelmanager.domain.VersionDTO version = getVersionService().getVersion(scoringTask.model.versionId);
		jobDto.setVersionUuid(version.getUuid());
		jobDto.setProjectName(scoringTask.model.projectName);
		ProjectDTO project = (ProjectDTO) getPService().getProjectDTOByProjectId(scoringTask.model.projectId);
		jobDto.setProjectUuid(project.getUuid());
		Object serverPro = getProperty("ServerName", getScoringTaskInterface().getProperties(scoringTaskId));
		jobDto.setWorkspaceServer((String) serverPro);
		jobDto.setWebDavID(scoringTask.getId());
		jobDto.setWebDavPath(scoringTask.getSmmPath());
		return jobDto;
	}

	/**
	 * Maps seven scheduler property keys onto the summary. A missing key leaves that field null,
	 * and the map itself must not be null.
	 */
	private ScheduleSummaryVO getScheduleSummary(Map<String, String> scheduleProps) {
		ScheduleSummaryVO summaryVO = new ScheduleSummaryVO();
		summaryVO.setJobId((String) scheduleProps.get("JF_JobID"));
		summaryVO.setJobName((String) scheduleProps.get("JF_FlowName"));
		summaryVO.setApplicationServer((String) scheduleProps.get("JES_JobWorkspaceServerName"));
		summaryVO.setBatchServer((String) scheduleProps.get("JF_JobServerName"));
		summaryVO.setLocation((String) scheduleProps.get("JF_FlowSASFolderPath"));
		summaryVO.setRecurrence((String) scheduleProps.get("JF_FlowTrigger"));
		summaryVO.setSchedulingServer((String) scheduleProps.get("JF_FlowServerName"));
		return summaryVO;
	}

	/**
	 * Lists version documents, then version resources, both tagged with versionName, followed by
	 * project-level files tagged with an empty version, in that order.
	 */
	public List<AttachmentVO> findAttachments(String projectId, String versionId, String versionName) throws RemoteException, ServiceException {
		List<MetadataDTO> documents = getVersionService().getDocumentFolderFileList(versionId);
		List<MetadataDTO> resources = getVersionService().getResourceFolderFileList(versionId);
		List<MetadataDTO> projectDocs = getPService().getProjectParentFileList(projectId);
		List<AttachmentVO> attachments = new ArrayList<AttachmentVO>();
		for (MetadataDTO document : documents) {
			AttachmentVO attachment = getAttachmentVO(document, versionName);
			attachments.add(attachment);
		}

		for (MetadataDTO resource : resources) {
			AttachmentVO attachment = getAttachmentVO(resource, versionName);
			attachments.add(attachment);
		}

		for (MetadataDTO projectDoc : projectDocs) {
			AttachmentVO attachment = getAttachmentVO(projectDoc, "");
			attachments.add(attachment);
		}
		return attachments;
	}

	/**
	 * The location is the SMM path up to the first occurrence of the item name. When the name is
	 * absent or starts the path, the whole path is used. For example, "/P/V/doc.pdf" with name
	 * "doc.pdf" gives "/P/V/".
	 */
	private AttachmentVO getAttachmentVO(MetadataDTO meta, String versionName) {
		AttachmentVO attachment = new AttachmentVO();
		attachment.name = meta.getName();
		attachment.creator = meta.getOwner();
		attachment.createdOn = meta.getCreationDate();
		attachment.url = meta.getEntityUrl();
		String smmPath = meta.getSmmPath();
		int index = smmPath.indexOf(attachment.name);
		if (index > 0) {
			attachment.location = smmPath.substring(0, index);
		} else {
			attachment.location = meta.getSmmPath();
		}
		attachment.version = versionName;
		attachment.mmDavId = meta.getId();
		return attachment;
	}
	
	/**
	 * Only Project paths are queried. Other types return null.
	 */
	public List<AggregatedReportDTO> getAggregatedReports(String path) throws RemoteException, ServiceException {
		List<AggregatedReportDTO> rtnVal = null;
		if(verifyFolderType(path, "Project")){
			rtnVal = getPService().getAggregatedReports(path);
		}
	
		return rtnVal;
	}
	
	/**
	 * A duplicate definition, seen as a ServiceException caused by ItemAlreadyExistsException,
	 * returns a map whose "log" entry is "ItemAlreadyExistsException" instead of throwing. Other
	 * service errors propagate.
	 */
	public Map<String, Object> createAggregatedReportDefinition(String id, String name, String desc, String format, String header, List<String> docList) throws RemoteException, ServiceException{
		Map<String, Object> result = new HashMap<String, Object>();
		try{
			result = getAggregatedReportDefineInterface().createAndExecuteAggregatedReportDefinition(id, name, desc, format, header, docList);
		}catch(ServiceException e){
			if(e.getCause() instanceof ItemAlreadyExistsException){
				result.put("log", "ItemAlreadyExistsException");
			}else{
				throw e;
			}
		}
		return result;
	}
	
	public String getAggregatedReportUrl(AggregatedReportDTO aggregateReport) throws RemoteException, ServiceException{
		// Keeps the id up to its first "(" and appends the output folder, so an id "/R/Rep(X)"
		// becomes "/R/Rep/Output(AggregatedReportOutput)".
		String id = aggregateReport.getId().substring(0, aggregateReport.getId().indexOf("("));
		id += "/Output(" + "AggregatedReportOutput" + ")";
		List<MetadataDTO> outputFile = getMmFolderService().getContentItems(id, false);
		// PDF and RTF return the first output item's URL. HTML prefers "aggregated.html" and
		// otherwise falls back to the first item. Other formats return "". An empty output folder
		// makes get(0) throw.
		if(aggregateReport.getFormat().equals("PDF")){
			return outputFile.get(0).getEntityUrl(); 
		}else if(aggregateReport.getFormat().equals("HTML")){
			for(MetadataDTO metadata: outputFile){
				if(metadata.getName().equals("aggregated.html")){
					return metadata.getEntityUrl();
				}
			}
			return outputFile.get(0).getEntityUrl();
		}else if(aggregateReport.getFormat().equals("RTF")){
			return outputFile.get(0).getEntityUrl();
		}
		
		return "";
	}
	
	/**
	 * Returns every project, each with its versions loaded through a UUID-to-path lookup, followed
	 * by every project group. This costs two extra service calls per project.
	 */
	public List<MetadataDTO> getAllItemsForWFTasks() throws ServiceException, RemoteException {		

		List<MetadataDTO> metaList = new ArrayList<MetadataDTO>();		
		
		List<ProjectDTO> projList = getMMRepositoryService().getAllProjectsDTO();		
		List<ProjectGroupDTO> pgList = getMMRepositoryService().getAllProjectGroupsDTO();
		
		for (ProjectDTO dto : projList) {
            String projPath = getSbipPathfromUUID(dto.getUuid());
            List<com.ralnoro.modelmanager.domain.VersionDTO> versions = getPService().getVersions(projPath);
            dto.setVersions(versions);     
			((List) metaList).add(dto);
		}
		for (ProjectGroupDTO dto : pgList) {
			metaList.add(dto);  
		}				
		
		return metaList;

	}
	
	/**
	 * The code is stored first, and the metadata record is then updated for the same id.
	 */
	public void setPreCode(String id, String code) throws ServiceException, RemoteException{
		
		   getScoringTaskInterface().setPreCode(id, code);
		   getMMmetadataService().update(id);
		
	}
	
	public void setPostCode(String id, String code) throws ServiceException, RemoteException{
		
		   getScoringTaskInterface().setPostCode(id, code);
		   getMMmetadataService().update(id);
		
	}
	
	/**
	 * Uses the value of the last "DefaultTrainTable" property, or "" when there is none, to
	 * generate the version's dataset summary. It then creates the report through the superclass
	 * createReport with an empty first list and the version id.
	 */
	public String createTrainSummaryReport(String versionID, List<String> selectColumns, String name, String desc, String format, String style, ReportTemplateDTO template, List<ReportPropertyDTO> properties) throws ServiceException, RemoteException{
		
		String defaultNDS="";
		for (ReportPropertyDTO proDto : properties){
			if(proDto.name.equals("DefaultTrainTable")){
				defaultNDS= proDto.value;
			}
		}
		getVersionService().genarateDatasetSummary(versionID, selectColumns,defaultNDS);		
		return createReport(new ArrayList<>(), name, desc, versionID, template, format, style, properties);		
	}
	
	/**
	 * Writes the group's own metadata fields as its general properties.
	 */
	public void updateProjectGroup(ProjectGroupDTO portfolio) throws RemoteException, ServiceException {
		Map<String, String> generalProps = getGeneralProperties(portfolio);
		getMmFolderService().setGeneralProperties(portfolio.getId(), generalProps);
	}
	
	/**
	 * Returns true at the first frozen version and false for an empty list. Each version must
	 * carry an "mmVersion" custom attribute.
	 */
	public boolean checkVersionFrozen(ProjectDTO project) throws ServiceException, RemoteException {
		List<VersionDTO> versions = loadVersionsByProjectID(project.getId());
		for (VersionDTO version : versions) {
			com.ralnoro.modelmanager.domain.VersionDTO mmVersion = (com.ralnoro.modelmanager.domain.VersionDTO) version.customAttributes.get("mmVersion");
			if (mmVersion.getIsFrozen())
				return true;
		}
		return false;
	}
	
	/**
	 * Loads the project's versions and adds custom attributes to each: isChampion, approvalState,
	 * instanceStatus and instanceType. The DTOs in the returned list are changed in place.
	 */
	public List<VersionDTO> loadVersionsByProjectID(String projectID) throws ServiceException, RemoteException {
		ProjectDTO project = (ProjectDTO) getPService().getProjectDTOByProjectId(projectID);

		List<VersionDTO> versions = dcmVersionService.getVersions(projectID, "MM_PROJECT");

		for (VersionDTO version : versions) {
			com.ralnoro.modelmanager.domain.VersionDTO mmVersion = (com.ralnoro.modelmanager.domain.VersionDTO) version.customAttributes.get("mmVersion");
			// isChampion is true only when the version's champion model id equals the project's
			// champion model UUID.
			if ((mmVersion.getChampionModelId() != null) && (mmVersion.getChampionModelId().equals(project.getChampionModelUuid()))) {
				version.customAttributes.put("isChampion", Boolean.valueOf(true));
			} else {
				version.customAttributes.put("isChampion", Boolean.valueOf(false));
			}

			// One workflow lookup per version, keyed by the project UUID and the version UUID.
			InstanceInformationDTO workflowInfo = dcmWorkflowFacade.getActiveInstanceInformationForObjectVersion(project.getUuid(), mmVersion.getUuid(),
					"MM_PROJECT");
			if (null != workflowInfo) {
				if ((null != workflowInfo.getActiveStates()) && (workflowInfo.getActiveStates().size() > 0)) {
					boolean isApproved = false;
					for (WorkflowObjectStateDTO activeState : workflowInfo.getActiveStates()) {
						// "APPROVED" is reported only when some state is both active and in the
						// APPROVED state; otherwise approvalState is "".
						if ((activeState.getStateActive()) && (activeState.getObjectState().equals("APPROVED"))) {
							isApproved = true;
							break;
						}
					}
					if (isApproved)
						version.customAttributes.put("approvalState", "APPROVED");
					else
						version.customAttributes.put("approvalState", "");
				} else {
					version.customAttributes.put("approvalState", "");
				}
				version.customAttributes.put("instanceStatus", workflowInfo.getStatus());
				version.customAttributes.put("instanceType", workflowInfo.getInstanceType());
			} else {
				// Versions without a workflow instance get empty strings for all three workflow
				// attributes.
				version.customAttributes.put("approvalState", "");
				version.customAttributes.put("instanceStatus", "");
				version.customAttributes.put("instanceType", "");
			}
		}
		return versions;
	}

}

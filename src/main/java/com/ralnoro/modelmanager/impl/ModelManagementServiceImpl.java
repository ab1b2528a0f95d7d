package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.core.DAVDataCache;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.server.MMRepositoryImpl;
import com.ralnoro.analytics.modelmanager.server.MRBadPMMLException;
import com.ralnoro.analytics.modelmanager.server.PMMLParse;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.dto.HPPInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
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
 * participants of life cycles (mm.participants), the folder, model and report templates, and the life-cycle
 * templates, which it makes life cycles of the model repository's template folder. It reaches the repository through
 * the server (RemoteModelManagementImpl) that its host gives it. Jobs run on a workspace server, which does not run
 * here; the members for publishing functions to databases answer with their refusal, and the publish dialogs' checks
 * reach the databases through the server's database classes (server.teradata). A model or project is
 * registered as a mining result of the platform's metadata repository. Channels and libraries are those
 * of the platform's metadata repository; a PMML document becomes a model of a version.
 */
public class ModelManagementServiceImpl implements ModelManagementServiceInterface {

	private RemoteModelManagementImpl remoteModelManagement;

	private boolean initialized;

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/** The model repository of the server, as the calling user reaches it. */
	public MMRepositoryImpl getMmRepository() throws RemoteException {
		return getRemoteModelManagement().getRepository();
	}

	/** The folder templates that the service ships (templates/NAME.xml beside this class). */
	static final String[] FOLDER_TEMPLATES = { "General", "General_1", "MilestoneAction" };

	/** The model templates that the service ships beside them: that of a model imported from a results package, and from a mining result. */
	static final String[] MODEL_TEMPLATES = { "emspkmodel", "emnospkmodel" };

	/** Adds the shipped model templates to those that the server holds (the process's template manager). */
	public ModelManagementServiceImpl() {
		ModelTemplateManager manager = ModelTemplateManager.getInstance();
		synchronized (manager) {
			List<ModelTemplate> templates = new ArrayList<>(manager.getModelTemplates());
			for (String name : MODEL_TEMPLATES) {
				try (java.io.InputStream in = getClass().getResourceAsStream("templates/" + name + ".xml")) {
					if (manager.getModelTemplate(name) == null) templates.add(ModelTemplate.makeComponent(new String(org.apache.commons.io.IOUtils.toByteArray(in), java.nio.charset.StandardCharsets.UTF_8)));
				} catch (java.io.IOException e) {
					throw new IllegalStateException("Cannot read the model template " + name, e);
				}
			}
			manager.initialModelTemplateManager(templates, null);
		}
	}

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

	/** The name of the calling user, as the model repository knows it. */
	public String getUserName() throws RemoteException {
		return getMmRepository().getUserContext().getName();
	}

	/** The repositories of the model manager's repository group, as the metadata server defines them. */
	public List<RepositoryDef> getRepositoryDefs() throws RemoteException, ServiceException {
		return getRemoteModelManagement().getRepositoryDefs(new RemoteSessionImpl(getUserName()));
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

	/** Runs the reporting task as the server does (its code on the workspace server) in a session of the calling user. */
	public ExecutionLog executeReportingTask(String taskId) throws RemoteException, ServiceException {
		com.ralnoro.analytics.modelmanager.ExecutionResults results = getRemoteModelManagement().execute(
				new com.ralnoro.apps.session.server.RemoteSessionImpl(getUserName()), (ReportingTaskInterface) getMmRepository().getObject(taskId));
		return new ExecutionLog(results.getSASLog(), results.hasError());
	}

	/** Whether the reporting task holds its report (the file that its report URL names), which a run of it makes. */
	public boolean containsReportFiles(String projectgroupid) throws RemoteException, ServiceException {
		ReportingTaskInterface task = (ReportingTaskInterface) getMmRepository().getObject(projectgroupid);
		String url = task.getReportURL();
		return task.getItem(url.substring(url.lastIndexOf('/') + 1)) != null;
	}

	/** The task's run by the server (its code, with the task's tables and models, goes to a workspace server of the server's session). */
	public ExecutionLog executeScoringTask(String taskId) throws RemoteException, ServiceException {
		com.ralnoro.analytics.modelmanager.ExecutionResults results = getRemoteModelManagement().execute(new com.ralnoro.apps.session.server.RemoteSessionImpl(), (ScoringTaskInterface) getMmRepository().getObject(taskId));
		return new ExecutionLog(results.getSASLog(), results.hasError(), false);
	}

	/** The job of the scoring task of the id: its code (the task's folder and code, as the server runs it), kept as the task's taskCode.sas. */
	public MmJobDTO getScoringJobCode(String jobID) throws RemoteException, ServiceException {
		ScoringTaskInterface task = (ScoringTaskInterface) getMmRepository().getObject(jobID);
		String code = "\n%let _MM_TaskDir=" + ((MMFolderInterface) task).getEntityURL() + ";\n" + task.generateCode();
		MmJobDTO job = new MmJobDTO();
		ContentInterface content = ((MMFolderInterface) task).addTextFile(new com.ralnoro.io.ReaderAdapter(new java.io.StringReader(code)), "taskCode.sas", true);
		job.setCodeLocation(content.getPathUrl().getAbsolutePath());
		job.setCodeVersion("" + content.getPreviousVersionNames().get(content.getPreviousVersionNames().size() - 1));
		job.getSASCodes().add(code);
		return job;
	}

	/** Keeps the log of the finished job (its tasks' logs) as the scoring task's taskCode.log. */
	public MmJobDTO updateScoringJobLog(String jobID, MmJobStatus status) throws RemoteException, ServiceException {
		StringBuilder log = new StringBuilder();
		for (com.ralnoro.modelmanager.ws.client.job.types.StringList lines : status.getTaskLogs() == null ? new ArrayList<com.ralnoro.modelmanager.ws.client.job.types.StringList>() : status.getTaskLogs()) {
			log.append(String.join("\n", lines.getItem())).append('\n');
		}
		ContentInterface content = ((MMFolderInterface) getMmRepository().getObject(jobID)).addTextFile(new com.ralnoro.io.ReaderAdapter(new java.io.StringReader(log.toString())), "taskCode.log", true);
		MmJobDTO job = new MmJobDTO();
		job.setLogLocation(content.getPathUrl().getAbsolutePath());
		job.setLogVersion("" + content.getPreviousVersionNames().get(content.getPreviousVersionNames().size() - 1));
		return job;
	}

	public ExecutionLog executeAggregatedReportTask(String taskId) throws ServiceException, RemoteException {
		return noWorkspaceServer();
	}

	/**
	 * Registers the project (of the UUID type, with overwrite) or the model (of the UUID name), as the client's
	 * publishing to a database passes them, in the metadata folder of the path URL authHeaer of the repository.
	 */
	public MetadataDTO publish(String type, String name, RepositoryDef repository, String authHeaer, boolean overwrite) throws RemoteException, ServiceException {
		return register(getMmRepository().getObjectByUUID(overwrite ? type : name), repository, authHeaer);
	}

	public MetadataDTO publish(MetadataDTO modelDTO) throws RemoteException, ServiceException {
		return null;
	}

	/** Registers the model or the project (its champion) in the metadata folder of the repository. */
	public MetadataDTO publish(MetadataDTO modelDTO, RepositoryDef repository, FolderDTO folderDTO) throws RemoteException, ServiceException {
		return register(getMmRepository().getObject(modelDTO.getId()), repository, folderDTO.getId());
	}

	/**
	 * Registers the model (or the champion of the project's default version) as a mining result of the platform's
	 * metadata repository, in the folder of the path URL (a folder, or a mining result in it).
	 */
	public MetadataDTO publish(MetadataDTO modelDTO, String folderPath) throws RemoteException, ServiceException {
		return register(getMmRepository().getObject(modelDTO.getId()), null, folderPath);
	}

	/** Registers the model or the project (its champion) in the metadata folder of the path URL, of the repository (null: the platform's). */
	private MetadataDTO register(MetadataInterface object, RepositoryDef repository, String folderPath) throws RemoteException, ServiceException {
		RemoteSessionImpl session = new RemoteSessionImpl(getUserName());
		return new MetadataDTO(object instanceof ProjectInterface ? getRemoteModelManagement().publish(session, (ProjectInterface) object, repository, metadataFolder(folderPath))
				: getRemoteModelManagement().publish(session, (AnalyticalModelInterface) object, repository, metadataFolder(folderPath)));
	}

	/** The folder of the platform's metadata repository of the path URL: the folder (type Folder), or that of the object. */
	private FolderInterface metadataFolder(String path) throws RemoteException, ServiceException {
		String folderPath = new PathUrl(path).getPath();
		folderPath = folderPath.substring(0, "Folder".equals(new PathUrl(path).getType()) ? folderPath.lastIndexOf('(') : folderPath.lastIndexOf('/'));
		FolderInterface folder = null;
		for (Object repository : getMmRepository().getUserContext().getRepositories()) {
			if (repository instanceof OMIRepositoryInterface && folder == null) {
				FolderInterface found = null;
				for (String name : folderPath.substring(1).split("/")) {
					found = found == null ? ((OMIRepositoryInterface) repository).<FolderInterface>getRootFolder(name) : found.getSubfolder(name);
					if (found == null) break;
				}
				folder = found;
			}
		}
		return folder;
	}

	/** Registers each model (of its UUID) in the metadata folder of the path (libName, as the client passes it). */
	public List<MetadataDTO> publish(List<PublishModelToDatabaseDTO> models, String libName, String type) throws RemoteException, ServiceException {
		List<MetadataDTO> published = new ArrayList<>();
		for (PublishModelToDatabaseDTO model : models) {
			published.add(register(getMmRepository().getObjectByUUID(model.getModelUUID()), null, libName + "(Folder)"));
		}
		return published;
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

	/**
	 * Publishes the model (or a version's champion) to the channel of the target's id, with the subject (name), the
	 * name/value pairs and whether the model's files go with it (overwrite), in a session of the calling user.
	 */
	public ExecutionStatus publishModelToChannel(MetadataDTO sourceMdDTO, MetadataDTO filterTarget, String name, Map<String, String> parameters, boolean overwrite, String authHeader) throws RemoteException, ServiceException {
		for (Object channel : getRemoteModelManagement().getChannels(null)) {
			if (((ChannelInterface) channel).getEntityURL().equals(filterTarget.getId())) {
				return getRemoteModelManagement().publish(new RemoteSessionImpl(getUserName()), (MMFolderInterface) getMmRepository().getObject(sourceMdDTO.getId()),
						(ChannelInterface) channel, name, parameters, overwrite);
			}
		}
		throw new ServiceException("No channel " + filterTarget.getName() + " is defined");
	}

	/** The channels of the platform's metadata repository; a channel's id is its entity URL. */
	public List<MMChannelDTO> getChannels() throws RemoteException, ServiceException {
		List<MMChannelDTO> channels = new ArrayList<>();
		for (Object found : getRemoteModelManagement().getChannels(null)) {
			ChannelInterface channel = (ChannelInterface) found;
			MMChannelDTO dto = new MMChannelDTO();
			dto.setId(channel.getEntityURL());
			dto.setName(channel.getName());
			dto.setDescription(channel.getDescription());
			dto.fillInDTO(channel, dto);
			channels.add(dto);
		}
		return channels;
	}

	/**
	 * The names of the list that may take the part (assignee or approver): those of the identities that may take part
	 * in a life cycle, in their order; the list itself when none of its names is among them.
	 */
	public List<String> filterParticipantsOnType(List<String> participantNames, String typeOfParticipant) throws RemoteException, ServiceException {
		List<String> names = new ArrayList<>();
		for (IdentityDTO identity : getParticipants()) {
			if (participantNames.contains(identity.getName())) {
				names.add(identity.getName());
			}
		}
		return names.isEmpty() ? participantNames : names;
	}

	/** The identities that may take part in a life cycle: those that the setting mm.participants names (by commas). */
	public List<IdentityDTO> getParticipants() throws RemoteException, ServiceException {
		List<IdentityDTO> participants = new ArrayList<IdentityDTO>();
		for (String name : System.getProperty("mm.participants", "").split(",")) {
			if (name.trim().length() > 0) {
				IdentityDTO identity = new IdentityDTO();
				identity.identifier = name.trim();
				identity.setName(name.trim());
				identity.setId("SMM://identity/" + name.trim());
				identity.setType("Person");
				participants.add(identity);
			}
		}
		return participants;
	}

	public List<String> getModelAlgorithms() throws RemoteException, ServiceException {
		return UUIDInfoImpl.getInstance().getModelAlgorithms();
	}

	/** The repositories that models are published to (the publishing repository group of the metadata server). */
	public RepositoryDef[] getPublishRepositoryDefs() throws RemoteException, ServiceException {
		return getRemoteModelManagement().getPublishRepositoryDefs(new RemoteSessionImpl(getUserName()));
	}

	/** The top folders of the metadata repository, each with the tree of its subfolders. */
	public List getBIPRootFolders(RepositoryDef rep) throws RemoteException, ServiceException {
		return getRemoteModelManagement().getBIPRootFolders(new RemoteSessionImpl(getUserName()), rep);
	}

	/** The model template of that name among those that the server holds (shipped and uploaded ones), or null. */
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
		return ReportTemplateManager.getInstance().getReportTemplate(templateName);
	}

	public List<ReportTemplate> getReportTemplates() throws RemoteException, ServiceException {
		return ReportTemplateManager.getInstance().getReportTemplates();
	}

	public List<ReportTemplate> getReportTemplatesByProjectId(String projectId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<String> getReportTemplateNames() throws RemoteException, ServiceException {
		return ReportTemplateManager.getInstance().getReportTemplateNames();
	}

	/** The server here publishes no scoring function to a database (it has no function publication program): refused. */
	public String publishUDF(String libName, String templateName, boolean createEEUdf, String col, Map<String, String> udfModelMap, boolean overWrite) throws RemoteException, ServiceException, UDFPublishException {
		throw new UDFPublishException("No scoring function is published to the " + col + " database: the server here has no function publication");
	}

	/** The server here publishes no model to a database (it has no database publication): refused. */
	public List<String> publishModelsToDatabase(String format, List<PublishModelToDatabaseDTO> models, boolean createEEUdf, String schemaName, Map<String, String> udfModelMap, boolean overWrite) throws RemoteException, ServiceException {
		throw new ServiceException("No model is published to the " + schemaName + " database: the server here has no database publication");
	}

	/**
	 * Checks the function name (the prefix and the name) in the database of the dialog's fields as the server's
	 * ValidateUDFName does: 1 where a model of another project has it, 2 where the database has it, 0 where neither;
	 * 3 where the database refuses the connection, -1 where its driver is not here.
	 */
	public int validateUDFName(String projectUUID, String modelUUID, boolean projectLevel, String functionName, String prefix, String user, String password, String databaseName, String server, String dbType) throws RemoteException, ServiceException {
		com.ralnoro.analytics.modelmanager.server.teradata.ValidateUDFName valid;
		try {
			valid = new com.ralnoro.analytics.modelmanager.server.teradata.ValidateUDFName(user, password, databaseName, server, dbType);
		} catch (SQLException e) {
			return 3;
		} catch (ReflectiveOperationException e) {
			return -1;
		}
		try {
			return valid.doModelManagementUniqueness(functionName, getMmRepository().getObjectByUUID(projectUUID).getName(), dbType) ? 1 : valid.doValidation(prefix + functionName, dbType, user) ? 2 : 0;
		} finally {
			valid.close();
		}
	}

	/** Checks the model name in the database of the dialog's fields as validateUDFName checks a function name there: 2 where it has it, 0 where not, 3 or -1 where it is not reached. */
	public int validateEPName(String modelName, String user, String password, String databaseName, String server, String dbType) throws RemoteException, ServiceException {
		try {
			com.ralnoro.analytics.modelmanager.server.teradata.ValidateUDFName valid = new com.ralnoro.analytics.modelmanager.server.teradata.ValidateUDFName(user, password, databaseName, server, dbType);
			try {
				return valid.doValidation(modelName, dbType, user) ? 2 : 0;
			} finally {
				valid.close();
			}
		} catch (SQLException e) {
			return 3;
		} catch (ReflectiveOperationException e) {
			return -1;
		}
	}

	public List<String> publishModelsToHadoop(String format, List<PublishModelToDatabaseDTO> models, PublishToHadoopDTO sasCodePublishInfo) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	/** The names of the models that the database's embedded process already has: the database is not here, refused. */
	public List<String> checkModelNameUniquenessForEP(List<String> modelNames, IndbInfoDTO indbInfoDTO) throws RemoteException, ServiceException {
		throw new ServiceException("The model names are not checked in the " + indbInfoDTO.getDatabaseType() + " database " + indbInfoDTO.getDatabaseName() + ": the database is not here");
	}

	public List<String> checkModelNameWithHadoop(List<String> modelNames, PublishToHadoopDTO publishToHadoopDTO) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public Map<String, String> validatePublishModelNamesForEmbeddedProcess(List<String> modelNames, String documentType, String resourceDir, String resourcePath, String docDirectory, String udfName) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	/**
	 * Checks the function names (each model's prefix and function name) of the models to publish: the names given twice
	 * (ValidateFunctionNameDuplicateError, the names with ','); then those in the database of the dialog's fields.
	 */
	public Map<String, String> validatePublishModelNamesForUdf(String projectUUID, List<String> modelUUIDs, List<String> prefixes, List<String> functionNames, String server, String databaseName, String user, String password, String dbType) throws RemoteException, ServiceException, ClassNotFoundException {
		Map<String, String> errors = new HashMap<>();
		java.util.Set<String> names = new java.util.HashSet<>();
		List<String> twice = new ArrayList<>();
		for (int i = 0; i < functionNames.size(); i++) {
			if (!names.add((prefixes.get(i) + functionNames.get(i)).toLowerCase())) {
				twice.add(prefixes.get(i) + functionNames.get(i));
			}
		}
		if (!twice.isEmpty()) {
			errors.put("ValidateFunctionNameDuplicateError", String.join(",", twice));
			return errors;
		}
		for (int i = 0; i < functionNames.size(); i++) {
			int rc = validateUDFName(projectUUID, modelUUIDs.get(i), true, functionNames.get(i), prefixes.get(i), user, password, databaseName, server, dbType);
			if (rc < 0 || rc == 3) {
				throw new ServiceException("The function names are not checked in the " + dbType + " database " + databaseName + " of " + server + ": the database is not here");
			}
			if (rc != 0) {
				twice.add(prefixes.get(i) + functionNames.get(i));
			}
		}
		if (!twice.isEmpty()) {
			errors.put("ValidateFunctionNameDuplicateError", String.join(",", twice));
		}
		return errors;
	}

	public List<String> getUdfDatabasePrefixCounterList(String udfName, String database, String docDirectory, String resourceDir, String resourcePath, int udfVersion) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	/** The counter of the function name prefixes that the database of the dialog's fields keeps (the server's GetCounter); a driver that is not here is a ClassNotFoundException cause. */
	public String getDBPrefixCounter(String user, String password, String databaseName, String server, String dbType) throws RemoteException, ServiceException {
		com.ralnoro.analytics.modelmanager.server.teradata.GetCounter counter = null;
		try {
			counter = new com.ralnoro.analytics.modelmanager.server.teradata.GetCounter(user, password, databaseName, server, dbType);
			return counter.run(dbType);
		} catch (SQLException e) {
			throw new ServiceException("No prefix counter of the " + dbType + " database " + databaseName + " of " + server + ": " + e.getMessage());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			if (counter != null) {
				counter.close();
			}
		}
	}

	/** The schema names of the database of the dialog's fields (the server's CheckDatabaseInfo); a driver that is not here is a ClassNotFoundException cause. */
	public List<String> getDatabaseSchemaNames(String user, String password, String databaseName, String server, String dbType) throws RemoteException, ServiceException, ClassNotFoundException {
		com.ralnoro.analytics.modelmanager.server.teradata.CheckDatabaseInfo info = null;
		try {
			info = new com.ralnoro.analytics.modelmanager.server.teradata.CheckDatabaseInfo(user, password, databaseName, server, dbType);
			return info.getSchemaNames();
		} catch (SQLException e) {
			throw new ServiceException("No schema names of the " + dbType + " database " + databaseName + " of " + server + ": " + e.getMessage());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			if (info != null) {
				info.close();
			}
		}
	}

	/** The data set file (NAME.sas7bdat) of the id as the server opens it: the LIBNAME statement of its folder and SMMData.NAME. */
	public ResultsetInfo openSasDataset(String libName) throws RemoteException, ServiceException {
		com.ralnoro.services.information.metadata.ContentInterface file = (com.ralnoro.services.information.metadata.ContentInterface) getMmRepository().getObject(libName);
		String name = file.getName();
		return new ResultsetInfo(com.ralnoro.analytics.modelmanager.util.Utility.getWebdavLibStatement((MMFolderInterface) file.getParents().get(0), "SMMData", true, true),
				"SMMData." + name.substring(0, name.lastIndexOf('.')));
	}

	/** The table LIBRARY.TABLE of the platform's libraries. */
	public TableDTO getPhysicalTableDTO(String id) throws Exception {
		return new TableDTO(getRemoteModelManagement().getPhysicalTableInterface(id));
	}

	/** The columns by name of the table LIBRARY.TABLE of the platform's libraries. */
	public Map<String, ColumnDTO> getColumns(String id) throws Exception {
		return getPhysicalTableDTO(id).getColumns();
	}

	public DatasetDTO readLocalSasDataset(String libName, String dataSetName, String name_label, int startRow, int rowCount, boolean asc) throws ServiceException, RemoteException, SQLException {
		return null;
	}

	/** The table LIBRARY.TABLE as the server reads it: its library's LIBNAME statement and LIBREF.TABLE (its SAS name, else its name). */
	public ResultsetInfo getPhysicalTableData(String tableDTOId) throws RemoteException, ServiceException {
		PhysicalTableInterface table = getRemoteModelManagement().getPhysicalTableInterface(tableDTOId);
		SASLibraryInterface library = table.getLibrary();
		library.refresh();
		String sasName = table.getPhysicalTableAttributes().getSasTableName();
		return new ResultsetInfo(library.generateLibref(), library.getLibref() + "." + (sasName == null || sasName.isEmpty() ? table.getName() : sasName));
	}

	public ResultsetInfo getScoringTaskData(String projectGroupId) throws RemoteException, ServiceException {
		return null;
	}

	public boolean ModelHaveSameFunctionNameWithProject(String modelName, String projectGroupId) throws RemoteException, ServiceException {
		return false;
	}

	/** The model made of the mining result of the path URL in the folder, named as the last argument (the clients' order); null if none is there. */
	public MetadataDTO importModelFromMetadataServer(String modelName, MetadataDTO folderMD, String projectGroupId) throws RemoteException, ServiceException {
		AnalyticalModelInterface model = importMiningResult(modelName, folderMD.getId(), projectGroupId);
		return model == null ? null : new MetadataDTO(model);
	}

	public boolean importModelFromMetadataServer(String modelName, String projectGroupId, String authHeader) throws RemoteException, ServiceException {
		return importMiningResult(modelName, projectGroupId, authHeader) != null;
	}

	/**
	 * Makes a model of the mining result of the path URL in the version's (or the models folder's) models, of the
	 * name (blank: the result's): of the model template of a mining result without a results package, with the
	 * result's score code, mining function and algorithm. Null if the metadata folder holds no such result.
	 */
	private AnalyticalModelInterface importMiningResult(String resultPath, String folderId, String name) throws RemoteException, ServiceException {
		String path = new PathUrl(resultPath).getPath();
		String resultName = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\(\\w*\\)$", "");
		for (MetadataInterface item : metadataFolder(resultPath).getMembers()) {
			if (!"MiningResult".equals(item.getType()) || !item.getName().equals(resultName)) continue;
			MMFolderInterface folder = (MMFolderInterface) getMmRepository().getObject(folderId);
			try {
				com.ralnoro.metadata.remote.MiningResult result = (com.ralnoro.metadata.remote.MiningResult) item.getRepositoryEntity();
				TransferredFileWrapper code = new TransferredFileWrapper();
				code.setData(((com.ralnoro.metadata.remote.TextStore) result.getSourceCode()).getStoredText());
				Map<String, String> props = new HashMap<>();
				props.put("Function", result.getMiningFunction());
				props.put("Algorithm", result.getMiningAlgorithm());
				return getMmRepository().addModelByFilenames(getModelTemplate("emnospkmodel"), folder instanceof VersionInterface ? ((VersionInterface) folder).getModelFolder() : (ModelInterface) folder,
						name == null || name.trim().isEmpty() ? resultName : name, item.getDescription(), props, java.util.Collections.singletonMap("score.sas", code));
			} catch (MdException | java.io.IOException | com.ralnoro.analytics.modelmanager.ModelValidationException e) {
				throw new ServiceException(e.getMessage(), e);
			}
		}
		return null;
	}

	/** Whether the PMML document's function is the project's (of the folder of the id), or the project takes any. */
	public boolean checkPMMLModelHaveSameFunctionNameWithProject(byte[] documentContent, String projectGroupId) throws RemoteException, ServiceException {
		String projectFunction = ((MMFolderInterface) getMmRepository().getObject(projectGroupId)).findParentProject().getModelFunction();
		return "any".equalsIgnoreCase(projectFunction) || pmml(documentContent).getFunctionName().equalsIgnoreCase(projectFunction);
	}

	/**
	 * Makes a model of the PMML document in the version's (or the models folder's) models: the document, its input
	 * and output variables, its function and algorithm; the client's path (authHeader) goes into the folder's history.
	 */
	public RegisterPmmlModelLog addPMMLModel(String documentName, byte[] documentContent, String projectGroupId, String authHeader) throws RemoteException, ServiceException {
		PMMLParse pmml = pmml(documentContent);
		MMFolderInterface folder = (MMFolderInterface) getMmRepository().getObject(projectGroupId);
		ModelInterface models = folder instanceof VersionInterface ? ((VersionInterface) folder).getModelFolder() : (ModelInterface) folder;
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().createNamedObject(documentName, "", models, "AnalyticalModel");
		try {
			model.addBinaryFile(new InputStreamAdapter(new java.io.ByteArrayInputStream(documentContent)), "model.pmml", true);
			java.io.Reader input = pmml.createInputFromPMML(), target = pmml.createTargetFromPMML(), output = pmml.createOutputFromPMML();
			if (input != null) model.addModelInput(variables(input));
			if (target != null) model.addModelTarget(variables(target));
			if (output != null) model.addModelOutput(variables(output));
		} catch (java.io.IOException | MRBadPMMLException e) {
			throw new ServiceException(e.getMessage(), e);
		}
		model.setModelFunction(pmml.getFunctionName());
		model.setModelAlgorithm(pmml.getAlgorithmName());
		model.update();
		com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl.getInstance().add(model);
		models.addHistory("Import", "PMML model " + documentName + " imported from " + authHeader);
		return new RegisterPmmlModelLog("", false, false, model.getPathUrl().toString());
	}

	/** The variables (input, target or output) that the PMML document gives, as the model keeps them. */
	private static InputStreamAdapter variables(java.io.Reader variables) throws java.io.IOException {
		return new InputStreamAdapter(new java.io.ByteArrayInputStream(org.apache.commons.io.IOUtils.toByteArray(variables, "UTF-8")));
	}

	/** The parsed PMML document. */
	private static PMMLParse pmml(byte[] documentContent) throws ServiceException {
		try {
			return new PMMLParse(new InputStreamAdapter(new java.io.ByteArrayInputStream(documentContent)));
		} catch (MRBadPMMLException e) {
			throw new ServiceException("Not a PMML document: " + e.getMessage(), e);
		}
	}

	public List<String> getModelFunctions() throws ServiceException {
		// the functions of the model templates that the server holds, and "any"
		return new ArrayList<>(ModelTemplateManager.getInstance().getModelFunctionNames());
	}

	/** The library of the name (or of a table LIBRARY.TABLE), or null when none has it. */
	public LibraryDTO getSASLibraryDTO(String libName) throws RemoteException, ServiceException {
		for (LibraryDTO library : getSASLibraryDTOs()) {
			if (libName.equals(library.getName()) || libName.startsWith(library.getName() + ".")) {
				return library;
			}
		}
		return null;
	}

	/** The LIBNAME statement of the library of the name (or of a table LIBRARY.TABLE), or null when none has it. */
	public String getLibrefStatement(String libName) {
		try {
			LibraryDTO library = getSASLibraryDTO(libName);
			return library == null ? null : library.getLibStmt();
		} catch (RemoteException | ServiceException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** The libraries of the platform's metadata repository, each with its tables. */
	public List<LibraryDTO> getSASLibraryDTOs() throws ServiceException, RemoteException {
		List<LibraryDTO> libraries = new ArrayList<>();
		for (SASLibraryInterface library : getRemoteModelManagement().getSASLibraries()) {
			LibraryDTO dto = new LibraryDTO(library);
			List<TableDTO> tables = new ArrayList<>();
			for (PhysicalTableInterface table : library.getTables()) {
				tables.add(new TableDTO(table));
			}
			dto.setTables(tables);
			libraries.add(dto);
		}
		return libraries;
	}

	/**
	 * A new table of the columns (ColumnDTO or Variable) in the library of the name, repository id or id (as
	 * getSASLibraryDTOs gives it), made on the metadata server as the client's DataManager makes a data source.
	 */
	public TableDTO createDataSource(String libName, String dsName, List<Object> columns) throws RemoteException, ServiceException {
		for (SASLibraryInterface lib : getRemoteModelManagement().getSASLibraries()) {
			if (!lib.getName().equals(libName) && !libName.equals(lib.getReposId()) && !libName.equals(new LibraryDTO(lib).getId())) continue;
			PhysicalTableInterface table = (PhysicalTableInterface) getRemoteModelManagement().createOMRObject(new com.ralnoro.apps.session.server.RemoteSessionImpl(), dsName, "PhysicalTable");
			table.add();
			for (Object o : columns) {
				boolean dto = o instanceof ColumnDTO;
				if (!dto && !(o instanceof Variable)) continue;
				String name = dto ? ((ColumnDTO) o).getName() : ((Variable) o).getName();
				ColumnInterface c = (ColumnInterface) getRemoteModelManagement().createOMRObject(new com.ralnoro.apps.session.server.RemoteSessionImpl(), name, "Column");
				ColumnAttributes attrs = c.getColumnAttributes();
				attrs.setSasColumnLength(dto ? ((ColumnDTO) o).getSasColumnLen() : Integer.valueOf(((Variable) o).getLength()));
				attrs.setSasColumnName(name);
				attrs.setSasColumnType(dto ? ((ColumnDTO) o).getSasColumnType() : ((Variable) o).getType());
				c.setColumnAttributes(attrs);
				table.addColumn(c);
				c.setTable(table);
				c.add();
			}
			lib.addTable(table);
			lib.add();
			return new TableDTO(table);
		}
		throw new ServiceException("No library " + libName);
	}

	public void uploadTemplate(byte[] templateContent, String fileName, String templateType, String destFldPath, boolean overwrite) throws RemoteException, ServiceException, ConfigurationReadException, DAVException, TemplateFactoryException, XMLParseException, UnsupportedEncodingException {
		// a model template joins those that the server holds (its function becomes a model function); a life-cycle
		// template becomes a life cycle of the repository's template folder, with its participants, milestones and
		// their actions; a report template joins those that the server holds and a SAS file joins the code of its
		// user-defined report templates; a template or file of that name is replaced only with overwrite; the other
		// types are kept by no service here
		if ("ReportTemplate".equals(templateType)) {
			ReportTemplate template;
			try {
				template = ReportTemplate.makeComponent(new String(templateContent, "UTF-8"));
			} catch (IllegalArgumentException e) {
				throw new ServiceException("Not a report template: " + fileName, e);
			}
			ReportTemplateManager manager = ReportTemplateManager.getInstance();
			synchronized (manager) {
				if (manager.getReportTemplate(template.getName()) != null && !overwrite) {
					throw new ServiceException("A report template named " + template.getName() + " exists");
				}
				manager.replace(template);
			}
		} else if ("sas file".equals(templateType)) {
			java.io.File code = new java.io.File(getRemoteModelManagement().getUserDefinedReportCodeDirectoryPath(), new java.io.File(fileName).getName());
			if (code.exists() && !overwrite) {
				throw new ServiceException("A SAS file named " + fileName + " exists");
			}
			code.getParentFile().mkdirs();
			try {
				java.nio.file.Files.write(code.toPath(), templateContent);
			} catch (java.io.IOException e) {
				throw new ServiceException(e.getMessage(), e);
			}
		} else if ("LifecycleTemplate".equals(templateType)) {
			org.w3c.dom.Element template;
			try {
				template = com.ralnoro.apps.session.util.XML.parse(new java.io.ByteArrayInputStream(templateContent)).getDocumentElement();
			} catch (com.ralnoro.apps.session.util.XMLParseException e) {
				throw new ServiceException("Not a life-cycle template: " + fileName, e);
			}
			addLifecycleTemplate(template, overwrite);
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

	/**
	 * How many versions, models, reports and scoring tasks lie in the whole tree below the object, the ages of its
	 * champion models and its models' variables: the server's summary (SummaryInfoImpl) of the object's entity key.
	 */
	public SummaryDetail getSummaryDetail(String projectGroupId, boolean basicInfoOnly) throws ServiceException, RemoteException {
		return com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl.getInstance().find(((MMFolderInterface) getMmRepository().getObject(projectGroupId)).getEntityKey());
	}

	/**
	 * The databases that the server's licence check for scoring in databases (checkLicenseForInDatabase.sas of its code
	 * directory, run on a workspace server) finds licensed: none where the check is not installed or no workspace
	 * server runs it.
	 */
	public List<String> getInDatabaseSupport() throws RemoteException, ServiceException {
		List<String> databases = new ArrayList<>();
		try {
			String log = getRemoteModelManagement().execute(new RemoteSessionImpl(getUserName()), getRemoteModelManagement().loadFileFromAP("checkLicenseForInDatabase.sas")).getSASLog();
			for (String line : log.split("\r|\n|\r\n")) {
				if (line.trim().matches("(Teradata|Netezza|DB2|Alster|Neoview|Greenplum)_DBSP=1")) {
					databases.add(line.trim().substring(0, line.trim().indexOf('_')));
				}
			}
		} catch (ServiceException e) {
			// not licensed here: the check did not run
		}
		return databases;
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

	/** Reloads the server's cache of the model repository's objects from its root folder. */
	public void reloadMmCache() throws RemoteException {
		try {
			DAVDataCache.getInstance().startup(getMmRepository().getRootFolder());
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public String getLogicalWorkspaceServerName() {
		return System.getProperty("mm.workspace.server", "Logical Workspace Server");
	}

	private String dashboardWorkDir;

	/** The dashboard's work directory that the host gives (a folder of its home). */
	public void setDashboardWorkDir(String dir) {
		this.dashboardWorkDir = dir;
	}

	public String getDashboardWorkDir() throws RemoteException, ServiceException {
		// the dashboard's work directory on the server (setting mm.dashboard.dir; by default the host's)
		return System.getProperty("mm.dashboard.dir", dashboardWorkDir);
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

	/** The most rows that a table's data shows (setting App.TableObsLimitation, a positive whole number; 0, the default: all). */
	public int getTableObsLimitation() throws RemoteException, ServiceException {
		return Math.max(0, Integer.getInteger("App.TableObsLimitation", 0));
	}

	public boolean isMetadatUsedWhenPublishScoring() throws RemoteException, ServiceException {
		return false;
	}

	public List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectGroupId, String publishType, String publishTarget, String userId) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	/**
	 * The publishing history of the model repository (all), of a project or of a version (by UUID): each record of
	 * publishing to the metadata server or to a channel that the server keeps in the history of an object below it,
	 * with who published what, when and where.
	 */
	public List<MMHistoryDTO> getMMHistories(MMHistoryFilter mmHistoryFilter) throws RemoteException, ServiceException {
		MMFolderInterface top = mmHistoryFilter.isGetAll() ? getMmRepository().getRootFolder()
				: (MMFolderInterface) getMmRepository().getObjectByUUID(mmHistoryFilter.isGetByProject() ? mmHistoryFilter.getProjectUuid() : mmHistoryFilter.getVersionUuid());
		List<Object> objects = new ArrayList<Object>(java.util.Collections.singletonList(top));
		List<MMHistoryDTO> histories = new ArrayList<>();
		java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		for (int i = 0; i < objects.size(); i++) {
			if (!(objects.get(i) instanceof MMFolderInterface)) continue;
			MMFolderInterface folder = (MMFolderInterface) objects.get(i);
			objects.addAll(folder.getSubfolders(true));
			for (Object entry : folder.getHistory()) {
				com.ralnoro.services.information.metadata.CommentInterface comment = (com.ralnoro.services.information.metadata.CommentInterface) entry;
				for (String key : new String[] { "publishomr.info.log.txt", "publishomr.info.update.txt", "publish.info.log.txt" }) {
					Object[] values = new java.text.MessageFormat(com.ralnoro.analytics.modelmanager.server.RB.getStringResource(key)).parse(comment.getText(), new java.text.ParsePosition(0));
					if (values == null) continue;
					boolean channel = key.startsWith("publish.");
					MMHistoryDTO history = new MMHistoryDTO();
					history.setUser(comment.getAuthor());
					history.setActTime(time.parse(comment.getTimestamp(time), new java.text.ParsePosition(0)));
					history.setAction(channel ? MMHistoryDTO.ACT_PUBLISH_CHANNEL : MMHistoryDTO.ACT_PUBLISH_METADATA);
					history.setActOn(channel ? MMHistoryDTO.ACT_ON_CHANNEL : MMHistoryDTO.ACT_ON_SMR);
					history.setActType(key.contains("update") ? MMHistoryDTO.ACT_TYPE_MODIFY : MMHistoryDTO.ACT_TYPE_CREATE);
					history.setActServer((String) values[channel ? 1 : key.contains("update") ? 2 : 1]);
					history.setObjectPath((String) values[channel ? 2 : key.contains("update") ? 1 : 2]);
					history.setActLevel(folder instanceof AnalyticalModelInterface ? MMHistoryDTO.ACT_LEVEL_MODEL : folder instanceof VersionInterface ? MMHistoryDTO.ACT_LEVEL_VERSION
							: folder instanceof ProjectInterface ? MMHistoryDTO.ACT_LEVEL_PROJECT : MMHistoryDTO.ACT_LEVEL_FOLDER);
					ProjectInterface project = folder instanceof ProjectInterface ? (ProjectInterface) folder : folder.findParentProject();
					VersionInterface version = folder instanceof VersionInterface ? (VersionInterface) folder : folder.findParentVersion();
					if (project != null) {
						history.setProjectName(project.getName());
						history.setProjectUUID(project.getGUID());
					}
					if (version != null) {
						history.setVersionName(version.getName());
						history.setVersionUUID(version.getGUID());
					}
					if (folder instanceof AnalyticalModelInterface) {
						history.setModelName(folder.getName());
						history.setModelUUID(folder.getGUID());
					}
					histories.add(history);
					break;
				}
			}
		}
		return histories;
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

	/** The calling user's own folder (My Folder) of the platform's metadata repository, made if it is not there, as a folder (type Folder) of the client's folder views. */
	public MetadataDTO getHomeFolder() throws ServiceException, RemoteException {
		MetadataDTO home = new MetadataDTO(metadataFolder("SBIP://METASERVER/User Folders/" + getUserName() + "/My Folder(Folder)"));
		home.setType("Folder");
		return home;
	}

	public String getMMUserRole() throws ServiceException, RemoteException {
		return System.getProperty("mm.user.role", "mdlmgradminusers");
	}

	/** The actions (capabilities) of those applications that are granted to the calling user. */
	public List<String> getMMUserCapabilities(String[] loginName) throws ServiceException, RemoteException {
		return new ArrayList<>(getMmRepository().getUserContext().getGrantedApplicationActions(loginName).keySet());
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** The build that the platform's build information names (null where it names none). */
	public BuildInfoDTO getBuildInfo() {
		return BuildInfoDTO.getBuildDTOfromBuildInfo(new com.ralnoro.framework.commons.util.BuildInfo());
	}

	/** Deletes the template (a life cycle of the repository's template folder) of the id. */
	public void deleteTemplate(String fldPath) throws ConfigurationReadException, ServiceException, RemoteException, DAVException {
		MetadataInterface template = getMmRepository().getObject(fldPath);
		FolderInterface folder = ((MMFolderInterface) template).findParentObject();
		template.delete();
		folder.refresh();
	}

	/** Makes sure that the model repository holds its template folder; the service is initialised then. */
	public void init() {
		try {
			getMmRepository().getLifecycleTemplateFolder();
			initialized = true;
		} catch (RemoteException | ServiceException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Whether the metadata folder of the path URL (the first argument, as the client passes it) holds a mining result registered from the model of the UUID. */
	public boolean checkDuplicateMiningResult(String miningResultName, String destinationPath) throws RemoteException, ServiceException, MdException {
		for (MetadataInterface item : metadataFolder(miningResultName).getMembers()) {
			for (Object extension : "MiningResult".equals(item.getType()) ? item.getExtensions() : new ArrayList<>()) {
				if ("ModelUUID".equals(((MetadataInterface) extension).getName())
						&& destinationPath.equals(((com.ralnoro.metadata.remote.Extension) ((MetadataInterface) extension).getRepositoryEntity()).getValue())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the metadata folder of the path URL (the first argument, as the client passes it) holds a mining result of the object's name. */
	public boolean checkDuplicateMiningResult(String miningResultName, MetadataDTO folderMD) throws RemoteException, ServiceException, MdException {
		for (MetadataInterface item : metadataFolder(miningResultName).getMembers()) {
			if ("MiningResult".equals(item.getType()) && item.getName().equals(folderMD.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The in-database scoring configuration of the service's settings: mm.indb.mechanism (EP for the embedded process,
	 * by default SF, scoring functions), mm.indb.type, mm.indb.server, mm.indb.database, mm.indb.user,
	 * mm.indb.server.user, mm.indb.schema, mm.indb.netezza.ep and mm.indb.target (true or false).
	 */
	public IndbInfoDTO getDatabaseConfigurationInfo() {
		IndbInfoDTO info = new IndbInfoDTO();
		info.setIndbMechanism(System.getProperty("mm.indb.mechanism", "SF"));
		info.setDatabaseType(System.getProperty("mm.indb.type"));
		info.setDatabaseServerName(System.getProperty("mm.indb.server"));
		info.setDatabaseName(System.getProperty("mm.indb.database"));
		info.setDatabaseUserId(System.getProperty("mm.indb.user"));
		info.setDatabaseServerUserId(System.getProperty("mm.indb.server.user"));
		info.setDatabaseSchema(System.getProperty("mm.indb.schema"));
		info.setSupportNetezzaEP(Boolean.getBoolean("mm.indb.netezza.ep"));
		info.setUseTargetDB(Boolean.getBoolean("mm.indb.target"));
		return info;
	}

	public HPPInfoDTO getHPPerformanceInfo() {
		return null;
	}

	public MetadataDTO getProjectByVersionUUID(String versionUUID) throws RemoteException, ServiceException {
		ProjectInterface project = ((MMFolderInterface) getMmRepository().getObjectByUUID(versionUUID)).findParentProject();
		return project == null ? null : new MetadataDTO(project);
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

	/**
	 * Makes the life cycle of a life-cycle template in the repository's template folder as the server's life-cycle
	 * template manager makes those of its templates: its version, whether it is the default and its participants
	 * (name;id pairs), then each milestone (type and id) with its actions (type, id, duration, weight, assignees by
	 * name, approvers and the actions that each depends on). A template of that name is replaced only with
	 * overwrite. An action without a weight counts as 1 toward its milestone's completion; one without a type is
	 * uninitialised. The template's numbers, milestone types and action types are checked before anything is replaced or made.
	 */
	private void addLifecycleTemplate(org.w3c.dom.Element template, boolean overwrite) throws RemoteException, ServiceException {
		MMRepositoryImpl repository = getMmRepository();
		TemplateInterface folder = repository.getLifecycleTemplateFolder();
		String name = template.getAttribute("name");
		number(template.getAttribute("version"), name);
		org.w3c.dom.NodeList nodes = template.getElementsByTagName("Milestone");
		for (int i = 0; i < nodes.getLength(); i++) {
			number(((org.w3c.dom.Element) nodes.item(i)).getAttribute("id"), name);
			milestoneType((org.w3c.dom.Element) nodes.item(i), name);
			org.w3c.dom.NodeList actions = ((org.w3c.dom.Element) nodes.item(i)).getElementsByTagName("Action");
			for (int j = 0; j < actions.getLength(); j++) {
				org.w3c.dom.Element action = (org.w3c.dom.Element) actions.item(j);
				actionType(action, name);
				number(action.getAttribute("id"), name);
				for (String id : action.getAttribute("dependsOn").split(",")) {
					if (id.length() > 0) number(id, name);
				}
			}
		}
		for (Object old : folder.getLifecycleTemplates()) {
			if (name.equals(((LifecycleInterface) old).getName())) {
				if (!overwrite) {
					throw new ServiceException("A life-cycle template named " + name + " exists");
				}
				((LifecycleInterface) old).delete();
				folder.refresh();
			}
		}
		Map<String, String> participants = new HashMap<String, String>();
		StringBuffer participantList = new StringBuffer();
		nodes = template.getElementsByTagName("Participant");
		for (int i = 0; i < nodes.getLength(); i++) {
			org.w3c.dom.Element participant = (org.w3c.dom.Element) nodes.item(i);
			participants.put(participant.getAttribute("id"), participant.getAttribute("name"));
			participantList.append(participantList.length() > 0 ? ";" : "").append(participant.getAttribute("name")).append(";").append(participant.getAttribute("id"));
		}
		LifecycleInterface lifecycle = repository.createLifecycle(name, template.getAttribute("description"), folder);
		Map props = new HashMap();
		props.put(LifecycleInterface.KEY_VERSION, number(template.getAttribute("version"), name).longValue());
		props.put(LifecycleInterface.KEY_IS_DEFAULT, Boolean.valueOf("true".equalsIgnoreCase(template.getAttribute("isDefault"))));
		props.put(LifecycleInterface.KEY_PARTICIPANTS, participantList.toString());
		lifecycle.setProperties(props);
		lifecycle.update();
		lifecycle.refresh();
		nodes = template.getElementsByTagName("Milestone");
		for (int i = 0; i < nodes.getLength(); i++) {
			org.w3c.dom.Element milestoneNode = (org.w3c.dom.Element) nodes.item(i);
			MilestoneInterface milestone = repository.createMilestone(milestoneNode.getAttribute("name"), milestoneNode.getAttribute("desc"), lifecycle);
			MilestoneType type = milestoneType(milestoneNode, name);
			props = new HashMap();
			props.put(MilestoneInterface.KEY_MILESTONE_TYPE, type);
			props.put(MilestoneInterface.KEY_MILESTONE_ID, number(milestoneNode.getAttribute("id"), name));
			milestone.setProperties(props);
			milestone.update();
			milestone.refresh();
			org.w3c.dom.NodeList actions = milestoneNode.getElementsByTagName("Action");
			for (int j = 0; j < actions.getLength(); j++) {
				addMilestoneAction(repository, milestone, (org.w3c.dom.Element) actions.item(j), participants, name);
			}
		}
		lifecycle.refresh();
	}

	private void addMilestoneAction(MMRepositoryImpl repository, MilestoneInterface milestone, org.w3c.dom.Element actionNode,
			Map<String, String> participants, String templateName) throws RemoteException, ServiceException {
		MilestoneActionType type = actionType(actionNode, templateName);
		MilestoneActionInterface action = repository.createMilestoneAction(actionNode.getAttribute("name"), actionNode.getAttribute("desc"), milestone);
		Map props = new HashMap();
		props.put(MilestoneActionInterface.KEY_MILESTONE_ACTION_TYPE, type);
		props.put(MilestoneActionInterface.KEY_ACTION_ID, number(actionNode.getAttribute("id"), templateName));
		try {
			props.put(MilestoneActionInterface.KEY_DURATION, Integer.valueOf(actionNode.getAttribute("duration")));
		} catch (NumberFormatException e) {
			// a duration that is no number is left unset
		}
		try {
			props.put(MilestoneActionInterface.KEY_WEIGHT, Integer.valueOf(actionNode.getAttribute("weight")));
		} catch (NumberFormatException e) {
			props.put(MilestoneActionInterface.KEY_WEIGHT, Integer.valueOf(1));
		}
		StringBuffer assignees = new StringBuffer();
		for (String id : actionNode.getAttribute("assignees").split(",")) {
			if (participants.get(id) != null) {
				assignees.append(assignees.length() > 0 ? ";" : "").append(participants.get(id));
			}
		}
		props.put(MilestoneActionInterface.KEY_ASSIGNEES, assignees.toString());
		for (String id : actionNode.getAttribute("approvers").split(",")) {
			if (participants.get(id) != null) {
				action.addApprover(participants.get(id), false);
			}
		}
		List dependencies = new ArrayList();
		for (String id : actionNode.getAttribute("dependsOn").split(",")) {
			if (id.length() > 0) {
				dependencies.add(number(id, templateName));
			}
		}
		if (dependencies.size() > 0) {
			action.addDependencies(dependencies);
		}
		action.setProperties(props);
		action.update();
		action.refresh();
	}

	/** The type of a life-cycle template's action (none: uninitialised); one that MilestoneActionType does not know is refused. */
	private static MilestoneActionType actionType(org.w3c.dom.Element actionNode, String templateName) throws ServiceException {
		String typeName = actionNode.getAttribute("type");
		MilestoneActionType type = typeName.length() == 0 ? MilestoneActionType.UNINITIALIZED : MilestoneActionType.get(typeName);
		if (type == null) {
			throw new ServiceException("The type '" + typeName + "' of the action " + actionNode.getAttribute("id") + " of the life-cycle template "
					+ templateName + " is not a known type");
		}
		return type;
	}

	/** The type of a life-cycle template's milestone (none: uninitialised); one that MilestoneType does not know is refused. */
	private static MilestoneType milestoneType(org.w3c.dom.Element milestoneNode, String templateName) throws ServiceException {
		String typeName = milestoneNode.getAttribute("type");
		MilestoneType type = typeName.length() == 0 ? MilestoneType.UNINITIALIZED : MilestoneType.get(typeName);
		if (type == null) {
			throw new ServiceException("The type '" + typeName + "' of the milestone " + milestoneNode.getAttribute("id") + " of the life-cycle template "
					+ templateName + " is not a known type");
		}
		return type;
	}

	/** The whole number of a life-cycle template's version or id. */
	private static Integer number(String value, String templateName) throws ServiceException {
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			throw new ServiceException("The life-cycle template " + templateName + " gives '" + value + "' where a whole number belongs", e);
		}
	}
}

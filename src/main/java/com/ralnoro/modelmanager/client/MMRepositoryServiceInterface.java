/*
 * Declares repository-wide remote operations. These include creating folders, versions, projects,
 * project groups, reporting and scoring tasks; adding models from package bytes or from a template
 * with file maps; looking objects up by entity key, path, repository id or UUID; listing models
 * and projects; and moving data to and from a workspace server and archives. Unlike the folder
 * interface, it extends nothing. Exception clauses vary: queryModel, countSeg, getAllProjects and
 * the DTO listing methods declare no checked exceptions, while archiveFolder and the workspace
 * byte methods omit RemoteException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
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

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract interface MMRepositoryServiceInterface
{
  /**
   * Copies the source object under the target with the given name and returns the new item;
   * isValidTarget takes the same source and target id pair.
   */
  public abstract MetadataDTO copyToObject(String sourceId, String targetId, String name)
    throws RemoteException, ServiceException;
  
  /**
   * A model-specific copy that returns a ModelDTO rather than a plain MetadataDTO.
   */
  public abstract ModelDTO copyModelToModelFolder(String modelId, String targetFolderId, String name)
    throws RemoteException, ServiceException;
  
  /**
   * All query criteria travel in one ModelQueryArgDTO, and no checked exception is declared.
   */
  public abstract List<ModelDTO> queryModel(ModelQueryArgDTO queryArgs);
  
  public abstract MetadataDTO createFolderObject(String parentId, String name, String description, String folderType)
    throws RemoteException, ServiceException;
  
  /**
   * Takes the same arguments as createFolderObject but returns an MMFolderDTO.
   */
  public abstract MMFolderDTO createFolder(String parentId, String name, String description, String folderType)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO createDocumentFolderObject(String parentId, String name)
    throws RemoteException, ServiceException;
  
  /**
   * Unlike createDocumentFolderObject, this variant also takes a description and a folder type.
   */
  public abstract MetadataDTO createCustomizedDocumentFolderObject(String parentId, String name, String description, String folderType)
    throws RemoteException, ServiceException;
  
  /**
   * The two-argument overload declares no exceptions; the three- and four-argument overloads add a
   * description and then a lifecycle template.
   */
  public abstract MetadataDTO createVersionFolder(String projectId, String name);
  
  public abstract MetadataDTO createVersionFolder(String projectId, String name, String description)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO createVersionFolder(String projectId, String name, String description, String lifecycleTemplate)
    throws RemoteException, ServiceException;
  
  public abstract boolean validateProjectGroupExistProject(String projectGroupId)
    throws RemoteException, ServiceException;
  
  /**
   * Returns one CreateMultiVersionUnderProjectGroupResultDTO per String key instead of a single
   * result, and takes the acting user explicitly.
   */
  public abstract Map<String, CreateMultiVersionUnderProjectGroupResultDTO> createMultiVersionUnderProjectGroup(String projectGroupId, String name, String description, String lifecycleTemplate, String user)
    throws RemoteException, ServiceException;
  
  /**
   * Takes the same template and model list that createReportingTask accepts, but returns nothing.
   */
  public abstract void verifyReport(ReportTemplate template, List<MetadataDTO> models)
    throws RemoteException, ServiceException;
  
  /**
   * Besides the template and models, the task carries String parameters, an output format and
   * properties keyed by String.
   */
  public abstract MetadataDTO createReportingTask(String parentId, String name, String description, ReportTemplate template, List<MetadataDTO> models, List<String> parameters, String format, Map<String, ReportingTaskPropertyVO> properties)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO createReportFolder(String parentId, String name, String description)
    throws RemoteException, ServiceException;
  
  /**
   * The enabled flag is given at creation; the overload taking a ScoringTaskDTO bundles its fields
   * into one object.
   */
  public abstract MetadataDTO createScoringTask(String parentId, String name, String description, boolean enabled)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO createProjectGroupFolder(String parentId, String name, String description)
    throws RemoteException, ServiceException;
  
  /**
   * Returns a TaskExecutionDTO rather than a MetadataDTO and declares no checked exceptions.
   */
  public abstract TaskExecutionDTO initializeProjectGroupFolder(ProjectGroupDTO projectGroup, String user);
  
  /**
   * Input and output variables are passed as lists of String maps, together with a modelFunction
   * string.
   */
  public abstract MetadataDTO createProjectFolder(String parentId, String name, String description, List<Map<String, String>> inputVariables, List<Map<String, String>> outputVariables, String modelFunction)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO createAdHocReportingTask(String parentId, String name, String description)
    throws RemoteException, ServiceException;
  
  /**
   * Extends the three-argument overload with a model list and a report type.
   */
  public abstract MetadataDTO createAdHocReportingTask(String parentId, String name, String description, List<MetadataDTO> models, String reportType)
    throws RemoteException, ServiceException;
  
  /**
   * Addresses the task by id and the report by name, and returns nothing.
   */
  public abstract void excuteAdDocReport(String taskId, String reportName)
    throws RemoteException, ServiceException;
  
  /**
   * Takes the same package bytes that addModel accepts and answers a boolean against the given
   * project.
   */
  public abstract boolean checkSpkModelHaveSameFunctionNameWithProject(byte[] modelPackage, String projectId)
    throws RemoteException, ServiceException;
  
  /**
   * Every addModel variant declares IOException and ModelValidationException in addition to the
   * remote exceptions. This overload takes package bytes plus a template name.
   */
  public abstract MetadataDTO addModel(byte[] modelPackage, String parentId, String name, Map<String, Object> properties, String templateName)
    throws RemoteException, ServiceException, IOException, ModelValidationException;
  
  /**
   * The properties map is a raw Map, so its key and value types are not checked at compile time.
   */
  public abstract MetadataDTO addModel(byte[] modelPackage, String parentId, String name, String description, Map properties, String templateName)
    throws RemoteException, ServiceException, IOException, ModelValidationException;
  
  /**
   * Builds the model from a ModelTemplate with files keyed by FileDescriptor; addModelByFilenames
   * takes the same files keyed by String name.
   */
  public abstract MetadataDTO addModel(ModelTemplate template, String parentId, String name, String description, Map properties, Map<FileDescriptor, TransferredFileWrapper> files)
    throws RemoteException, ServiceException, IOException, ModelValidationException;
  
  public abstract MetadataDTO addModelByFilenames(ModelTemplate template, String parentId, String name, String description, Map properties, Map<String, TransferredFileWrapper> files)
    throws RemoteException, ServiceException, IOException, ModelValidationException;
  
  /**
   * Has the same parameter list as the first addModel overload.
   */
  public abstract MetadataDTO addModelFromVersion(byte[] modelPackage, String parentId, String name, Map<String, Object> properties, String templateName)
    throws RemoteException, ServiceException, IOException, ModelValidationException;
  
  /**
   * The no-argument overload returns MetadataDTO items, whereas getAllModels(projectId) returns
   * ModelDTO items.
   */
  public abstract List<MetadataDTO> getAllModels()
    throws RemoteException, ServiceException;
  
  public abstract List<MetadataDTO> getLifecycleTemplates()
    throws RemoteException, ServiceException;
  
  /**
   * Each lookup takes a different identifier (entity key, path, repository id or UUID) and returns
   * a MetadataDTO.
   */
  public abstract MetadataDTO getObjectByEntityKey(String entityKey)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO getObjectByPath(String path)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO getObjectByRepositoryID(String repositoryId)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO getObjectByUUID(String uuid)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO getRootFolder()
    throws RemoteException, ServiceException;
  
  /**
   * Adds a repository name to the no-argument getRootFolder.
   */
  public abstract MetadataDTO getRootFolder(String repositoryName)
    throws RemoteException, ServiceException;
  
  public abstract boolean isValidTarget(String sourceId, String targetId)
    throws RemoteException, ServiceException;
  
  /**
   * Returns a list of lists; includeCompleted chooses whether completed actions are included.
   */
  public abstract List<List<MilestoneActionDTO>> queryMilestoneActionsForUser(String userId, String projectId, boolean includeCompleted)
    throws RemoteException, ServiceException;
  
  public abstract void removeObject(String objectId)
    throws RemoteException, ServiceException;
  
  /**
   * Returns a MetadataDTO after the rename instead of void.
   */
  public abstract MetadataDTO reNameObject(String objectId, String newName)
    throws RemoteException, ServiceException;
  
  /**
   * Three overloads: a filter alone, a folder id plus a filter, and a folder id plus a name.
   */
  public abstract List<MetadataDTO> retrieveNamedObjects(FilterInterface filter)
    throws RemoteException, ServiceException;
  
  public abstract List<MetadataDTO> retrieveNamedObjects(String folderId, FilterInterface filter)
    throws RemoteException, ServiceException;
  
  public abstract List<MetadataDTO> retrieveNamedObjects(String folderId, String name)
    throws RemoteException, ServiceException;
  
  public abstract List<String> retrieveParticipants(String objectId)
    throws RemoteException, ServiceException;
  
  /**
   * Publishable models come back as Object-valued maps here and as ModelDTO items from
   * retrievePublishableModelsForWeb.
   */
  public abstract List<Map<String, Object>> retrievePublishableModels(String projectId)
    throws RemoteException, ServiceException;
  
  public abstract List<ModelDTO> retrievePublishableModelsForWeb(String projectId)
    throws RemoteException, ServiceException;
  
  /**
   * Returns String maps, as does the variant with a retrainable mark below.
   */
  public abstract List<Map<String, String>> retrieveAllModels(String projectId)
    throws RemoteException, ServiceException;
  
  public abstract List<Map<String, String>> retrieveAllModelsWithRetrainableMark(String projectId)
    throws RemoteException, ServiceException;
  
  /**
   * The models of a project that a retrain can take, one map each: ReposId, Name, TrackName (its version),
   * TypeDisplayName and IsChampion ("Y" or "N"), as the retrain wizard's model table reads them.
   */
  public abstract List<Map<String, String>> retrieveRetrainableModels(String projectId)
    throws RemoteException, ServiceException;
  
  /**
   * Returns a raw List, so element types are not checked at compile time.
   */
  public abstract List retrievePublishableObjects(String projectId)
    throws RemoteException, ServiceException;
  
  public abstract MetadataDTO createLifecycleTemplateFolder()
    throws RemoteException, ServiceException;
  
  /**
   * Returns a raw nested ArrayList for a project and a list of segment names, and declares no
   * exceptions.
   */
  public abstract ArrayList<ArrayList> countSeg(String projectId, List<String> segments);
  
  /**
   * Takes an array of project ids and declares no exceptions.
   */
  public abstract List<ProjectDTO> getAllProjects(String[] projectIds);
  
  public abstract ProjectDTO getProjectByUUID(String uuid)
    throws RemoteException, ServiceException;
  
  public abstract List<MetadataDTO> getProjectVersions(String projectId)
    throws RemoteException, ServiceException;
  
  public abstract VersionDTO getVersionByUUID(String uuid)
    throws RemoteException, ServiceException;
  
  public abstract List<ModelDTO> getProjectVersionModels(String versionId)
    throws RemoteException, ServiceException;
  
  public abstract List<ModelDTO> getProjectModels(String projectId)
    throws RemoteException, ServiceException;
  
  public abstract ModelDTO getModelByUUID(String uuid)
    throws RemoteException, ServiceException;
  
  public abstract String getModelScoreCodeByUUID(String uuid)
    throws RemoteException, ServiceException;
  
  public abstract List<ModelDTO> getAllModels(String projectId)
    throws RemoteException, ServiceException;
  
  /**
   * Two whole-repository project listings, in full and brief form, neither declaring exceptions.
   */
  public abstract List<ProjectDTO> getAllProjectsDTO();
  
  public abstract List<ProjectDTO> getAllProjectsBriefDTO();
  
  public abstract ProjectGroupDTO getProjectGroupDTOById(String projectGroupId);
  
  public abstract List<ProjectGroupDTO> getAllProjectGroupsDTO();
  
  public abstract MetadataDTO createScoringTask(ScoringTaskDTO scoringTask)
    throws RemoteException, ServiceException;
  
  /**
   * Extends the plain report-folder arguments with a model id and a report type.
   */
  public abstract MetadataDTO createModelRetrainReportFolder(String parentId, String name, String description, String modelId, String reportType)
    throws RemoteException, ServiceException;
  
  /**
   * The binary flag selects how the file at the path is read into the returned
   * TransferredFileWrapper.
   */
  public abstract TransferredFileWrapper readFileOnWorkspaceServer(String path, boolean binary)
    throws RemoteException, ServiceException;
  
  public abstract List<String> listFilesOnWorkspaceServer(String directory)
    throws RemoteException, ServiceException;
  
  public abstract List<MMFolderDTO> getAllMMFolderDTO();
  
  /**
   * Takes archivePath before folderId, the reverse of archiveFolder below, so arguments are easy
   * to swap by mistake. Both return a boolean.
   */
  public abstract boolean restoreFolder(String archivePath, String folderId, String user)
    throws ServiceException, DAVException, RemoteException, IOException;
  
  /**
   * Declares IOException, DAVException and ServiceException, but not RemoteException.
   */
  public abstract boolean archiveFolder(String folderId, String archivePath, String user)
    throws IOException, DAVException, ServiceException;
  
  /**
   * The byte-array read and write on the workspace server take a directory and file name, and
   * declare only ServiceException.
   */
  public abstract byte[] readBinaryFileFromWorkspaceServer(String directory, String fileName)
    throws ServiceException;
  
  public abstract void writeBinaryFileToWorkspaceServer(String directory, String fileName, byte[] content)
    throws ServiceException;
  
  /**
   * Addressed by a path string rather than an object id; the flags choose recursion and whether
   * files are returned along with folders.
   */
  public abstract List<MetadataDTO> retriveSubItemsFromDav(String path, boolean recursive, boolean includeFiles)
    throws ServiceException, RemoteException;
  
  public abstract List<ProjectDTO> getProjectsByProjGroupId(String projectGroupId)
    throws RemoteException, ServiceException;
  
  /**
   * Takes a list of ProjectVersionInfoDTO and returns a list of the same type.
   */
  public abstract List<ProjectVersionInfoDTO> getProjectVersionNames(List<ProjectVersionInfoDTO> versionInfos)
    throws ServiceException, RemoteException;
}

package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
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

/**
 * The Interface ProjectServiceInterface.
 */
public interface ProjectServiceInterface extends MMFolderServiceInterface
{
    /**
     * Gets the project state.
     *
     * @param projectID the project id
     * @return the project state
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ProjectState getProjectState(String projectID) throws RemoteException, ServiceException;

    /**
     * Checks if is active.
     *
     * @param projectID the project id
     * @return true, if is active
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    boolean isActive(String projectID) throws RemoteException, ServiceException;

    /**
     * Checks if is inactive.
     *
     * @param projectID the project id
     * @return true, if is inactive
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    boolean isInactive(String projectID) throws RemoteException, ServiceException;

    /**
     * Checks if is retired.
     *
     * @param projectID the project id
     * @return true, if is retired
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    boolean isRetired(String projectID) throws RemoteException, ServiceException;

    /**
     * Sets the state to active.
     *
     * @param projectID the project id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setStateToActive(String projectID) throws RemoteException, ServiceException;

    /**
     * Sets the state to inctive.
     *
     * @param projectID the project id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setStateToInctive(String projectID) throws RemoteException, ServiceException;

    /**
     * Sets the state to retired.
     *
     * @param projectID the project id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setStateToRetired(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the purpose.
     *
     * @param projectID the project id
     * @return the purpose
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getPurpose(String projectID) throws RemoteException, ServiceException;

    /**
     * Sets the purpose.
     *
     * @param projectID the project id
     * @param purpose the purpose
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setPurpose(String projectID, String purpose) throws RemoteException, ServiceException;

    /**
     * Sets the metadata locked.
     *
     * @param projectID the project id
     * @param locked the locked
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setMetadataLocked(String projectID, boolean locked) throws RemoteException, ServiceException;

    /**
     * Gets the model function.
     *
     * @param projectID the project id
     * @return the model function
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getModelFunction(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the default channel.
     *
     * @param projectID the project id
     * @return the default channel
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getDefaultChannel(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the target variable.
     *
     * @param projectID the project id
     * @return the target variable
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getTargetVariable(String projectID) throws RemoteException, ServiceException;
    
    /**
     * Gets the target event value.
     *
     * @param projectID the project id
     * @return the target event value
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getTargetEventValue(String projectID) throws RemoteException, ServiceException;
    
    /**
     * Gets the classification target values.
     *
     * @param projectID the project id
     * @return the classification target values
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getClassificationTargetValues(String projectID) throws RemoteException, ServiceException;
    
    /**
     * Gets the project ids.
     *
     * @param projectID the project id
     * @return the project ids
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getProjectIDS(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the project ODS.
     *
     * @param projectID the project id
     * @return the project ODS
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getProjectODS(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the default IDS.
     *
     * @param projectID the project id
     * @return the default IDS
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getDefaultIDS(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the default ODS.
     *
     * @param projectID the project id
     * @return the default ODS
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getDefaultODS(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the default RDS.
     *
     * @param projectID the project id
     * @return the default RDS
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getDefaultRDS(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the default TDS.
     *
     * @param projectID the project id
     * @return the default TDS
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getDefaultTDS(String projectID) throws RemoteException, ServiceException;
    
    /**
     * Gets the default NDS.
     *
     * @param projectID the project id
     * @return the default NDS
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getDefaultNDS(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the default scoring version.
     *
     * @param projectID the project id
     * @return the default scoring version
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    VersionDTO getDefaultScoringVersion(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the Performance monitoring run data.
     *
     * @param projectID the project id
     * @return the PerformanceData
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    PerformanceDataDTO getPerformanceDataDTO(String projectID) throws RemoteException, ServiceException;

    /**
     * Sets the champion model.
     *
     * @param projectID the project id
     * @param modelID the model id
     * @param checkExists the check exists
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setChampionModel(String projectID, String modelID, boolean checkExists) throws RemoteException, ServiceException;

    /**
     * Gets the champion model.
     *
     * @param projectID the project id
     * @return the champion model
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ModelDTO getChampionModel(String projectID) throws RemoteException, ServiceException;

    /**
     * Unset challenger models.
     *
     * @param projectID the project id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void unsetChallengerModels(String projectID) throws RemoteException, ServiceException;

    /**
     * Sets the default scoring version.
     *
     * @param projectID the project id
     * @param scoringVersionID the scoring version id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setDefaultScoringVersion(String projectID, String scoringVersionID) throws RemoteException, ServiceException;

    /**
     * Checks if is r model as champion.
     *
     * @param projectID the project id
     * @return true, if is r model as champion
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    boolean isRModelAsChampion(String projectID) throws RemoteException, ServiceException;

    /**
     * Unset default scoring versions.
     *
     * @param projectID the project id
     * @param versionID the version id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void unsetDefaultScoringVersion(String projectID, String versionID) throws RemoteException, ServiceException;

    /**
     * Gets the versions.
     *
     * @param projectID the project id
     * @return the versions
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    List<VersionDTO> getVersions(String projectID) throws ServiceException, RemoteException;

    /**
     * Gets the scoring tasks.
     *
     * @param projectID the project id
     * @return the scoring tasks
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    List<ScoringTaskDTO> getScoringTasks(String projectID) throws ServiceException, RemoteException;
    
    /**
     * Gets the all job log info by project UUID.
     *
     * @param projectUUID the project UUID
     * @return the all job log info by project UUID
     * @throws MMServiceException the mm service exception
     */
    List<JobLogInfoDTO> getAllJobLogInfoByProjectUUID(String projectUUID) throws MMServiceException;

    /**
     * Gets the performance job log info by project id.
     *
     * @param projectUUID the project UUID
     * @return the performance job log info by project id
     * @throws MMServiceException the mm service exception
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    List<JobLogInfoDTO> getPerformanceJobLogInfoByProjectId(String projectUUID) throws MMServiceException, ServiceException, RemoteException;
    
    /**
     * Gets the scoring task job log info by project id.
     *
     * @param projectUUID the project UUID
     * @return the scoring task job log info by project id
     * @throws MMServiceException the mm service exception
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    List<JobLogInfoDTO> getScoringTaskJobLogInfoByProjectId(String projectUUID) throws MMServiceException, ServiceException, RemoteException;

    /**
     * Gets the retrain job log info by project id.
     *
     * @param projectUUID the project UUID
     * @return the retrain job log info by project id
     * @throws MMServiceException the mm service exception
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    List<JobLogInfoDTO> getRetrainJobLogInfoByProjectId(String projectUUID) throws MMServiceException, ServiceException, RemoteException;

    /**
     * Update all job log by project id.
     *
     * @param projectId the project UUID
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void updateAllJobLogByProjectId(String projectId) throws ServiceException, RemoteException;
    
    /**
     * Update performance job log info by project id.
     *
     * @param projectId the project UUID
     * @throws MMServiceException
     * @throws ServiceException
     * @throws RemoteException
     */
    void updatePerformanceJobLogInfoByProjectId(String projectId) throws MMServiceException, ServiceException, RemoteException;

    /**
     * Update scoring task job log info by project id.
     *
     * @param projectId the project UUID
     * @throws MMServiceException
     * @throws ServiceException
     * @throws RemoteException
     */
    void updateScoringTaskJobLogInfoByProjectId(String projectId) throws MMServiceException, ServiceException, RemoteException;

    /**
     * Update retrain job log info by project id.
     *
     * @param projectId the project UUID
     * @throws MMServiceException
     * @throws ServiceException
     * @throws RemoteException
     */
    void updateRetrainJobLogInfoByProjectId(String projectId) throws MMServiceException, ServiceException, RemoteException;

    /**
     * Adds the project input.
     *
     * @param projectID the project id
     * @param is the is
     * @return the content interface
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ContentInterface addProjectInput(String projectID, InputStreamAdapter is) throws RemoteException, ServiceException;

    /**
     * Adds the project output.
     *
     * @param projectID the project id
     * @param is the is
     * @return the content interface
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ContentInterface addProjectOutput(String projectID, InputStreamAdapter is) throws RemoteException, ServiceException;

    /**
     * Adds the project input vars.
     *
     * @param projectID the project id
     * @param table the table
     * @return the content interface
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ContentInterface addProjectInputVars(String projectID, PhysicalTableInterface table) throws RemoteException, ServiceException;

    /**
     * Adds the project output vars.
     *
     * @param projectID the project id
     * @param table the table
     * @return the content interface
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ContentInterface addProjectOutputVars(String projectID, PhysicalTableInterface table) throws RemoteException, ServiceException;

    /**
     * Gets the project input vars.
     *
     * @param projectID the project id
     * @return the project input vars
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    Variable[] getProjectInputVars(String projectID) throws RemoteException, ServiceException;
    
    /**
     * Gets the project output vars.
     *
     * @param projectID the project id
     * @return the project output vars
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    Variable[] getProjectOutputVars(String projectID) throws RemoteException, ServiceException;
    
    /**
     * Gets the project scoring output vars.
     *
     * @param projectID the project id
     * @return the project scoring output vars
     */
    Variable[] getProjectScoringOutputVars(String projectID);

    /**
     * Gets the project input as stream.
     *
     * @param projectID the project id
     * @return the project input as stream
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ContentInterface getProjectInputAsStream(String projectID) throws RemoteException, ServiceException;
    
    /**
     * Gets the project output as stream.
     *
     * @param projectID the project id
     * @return the project output as stream
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ContentInterface getProjectOutputAsStream(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the score code as string.
     *
     * @param projectID    the project id
     * @param champion    the champion
     * @return the score code as string
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getScoreCodeAsString(String projectID, AnalyticalModelInterface champion) throws RemoteException, ServiceException;

    /**
     * Sets the project role map.
     *
     * @param projectID the project id
     * @param roleMap the role map
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setProjectRoleMap(String projectID, Map<String, String> roleMap) throws RemoteException, ServiceException;

    /**
     * Gets the project role map.
     *
     * @param projectID the project id
     * @return the project role map
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    Map<String, String> getProjectRoleMap(String projectID) throws RemoteException, ServiceException;

    /**
     * Gets the UDF code as string.
     *
     * @param projectID the project id
     * @return the UDF code as string
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getUDFCodeAsString(String projectID) throws RemoteException, ServiceException;

    /**
     * Checks for performance monitor folder.
     *
     * @param projectId the project id
     * @return true, if successful
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    boolean hasPerformanceMonitorFolder(String projectId) throws RemoteException, ServiceException;

    /**
     * Gets the performance monitor folder.
     *
     * @param projectID the project id
     * @return the performance monitor folder
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    MetadataDTO getPerformanceMonitorFolder(String projectID) throws RemoteException, ServiceException;
    
    /**
     * Gets the retrain interface.
     *
     * @param projectID the project id
     * @return the retrain interface
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    ModelRetrainInterface getRetrainInterface(String projectID) throws RemoteException, ServiceException;

    
    /**
     * Checks for retrain folder.
     * @param projectID
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    boolean hasRetrainFolder(String projectID) throws RemoteException, ServiceException;
    
    /**
     * Gets the Retrain folder.
     *
     * @param projectID the project id
     * @return the Retrain folder
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    MetadataDTO getRetrainFolder(String projectID) throws RemoteException, ServiceException;
    
    /*
    * Update the project definition, such as project properties, input variables and output variables
    * @param projectID
    * @param propertiesMap
    * @param inputVariableMapList
    * @param outputVariableMapList
    * @throws RemoteException
    * @throws ServiceException
    */
    void updateProjectDefinition(String projectID, Map<String, String> propertiesMap, List<Map<String, String>> inputVariableMapList,List<Map<String, String>> outputVariableMapList) throws RemoteException, ServiceException;

    /**
     * Update project input as list of maps
     * @param projectID
     * @param inputVariableMapList
     * @throws RemoteException
     * @throws ServiceException
     */
    void updateProjectInput(String projectID, List<Map<String, String>> inputVariableMapList) throws RemoteException, ServiceException;

    /* 
    * Update the project input as array of Variable type
    * @param projectID
    * @param inputVars
    * @throws RemoteException
    * @throws ServiceException
    */
    void updateProjectInputVarInArray(String projectID, Variable[] inputVars) throws RemoteException, ServiceException;

    /**
     * Update project output as list of maps
     * @param projectID
     * @param outputVariableMapList
     * @throws RemoteException
     * @throws ServiceException
     */
    void updateProjectOutput(String projectID, List<Map<String, String>> outputVariableMapList) throws RemoteException, ServiceException;

    /* 
    * Update the project output as array of Variable type
    * @param projectID
    * @param outputVars
    * @throws RemoteException
    * @throws ServiceException
    */
    void updateProejctOutputVarInArray(String projectID, Variable[] outputVars) throws RemoteException, ServiceException;

    /**
     * Get the metadata-locked flag
     * @param projectID
     * @throws RemoteException
     * @throws ServiceException
     * @return metadataLocked flag
     */
    String getMetadataLocked(String projectID) throws RemoteException, ServiceException;

    /**
     * Set more than one challengers with ids and source levels
     * @param projectID
     * @param modelIDList
     * @param modelSourceLevelList
     * @throws RemoteException
     * @throws ServiceException
     */
    void setChallengerModels(String projectID, List<String> modelIDList, List<String> modelSourceLevelList) throws RemoteException, ServiceException,
            PreconditionNotMeetException;

    /**
     * Get all models in project
     * @param projectID
     * @return the list of models in project
     * @throws RemoteException
     * @throws ServiceException
     */
    List<ModelDTO> getModels(String projectID) throws RemoteException, ServiceException;
 
    /**
     * Get challengers model list
     * @param projectID
     * @return the list of DTO
     * @throws RemoteException
     * @throws ServiceException
     */
    List<ModelDTO> getChallengerModels(String projectID) throws RemoteException, ServiceException;

    /**
     * Get  champion and challenger model list for version all type
     * @param projectID
     * @throws RemoteException
     * @throws ServiceException
     */
    public List<PublishModelToDatabaseDTO> getChampionAndChallengerModelAllType(String projectID) throws RemoteException, ServiceException;


    /**
     * Get  champion and challenger model list for version all value
     * @param projectID
     * @throws RemoteException
     * @throws ServiceException
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String projectID) throws RemoteException, ServiceException;

    /**
     * Get all champion and challenger model list filtered by modelFunction
     * @param modelFunction
     * @throws RemoteException
     * @throws ServiceException
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String projectID, boolean modelFunction) throws RemoteException, ServiceException;

    /**
     * Get all champion and challenger model list filtered by modelFunction, scoreCodeOnly
     * @param modelFunction
     * @throws RemoteException
     * @throws ServiceException
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String projectID, boolean modelFunction, boolean scoreCodeOnly)
            throws RemoteException, ServiceException;

    /**
     * Get champion model
     * @param modelFunction
     * @throws RemoteException
     * @throws ServiceException
     */
    public PublishModelToDatabaseDTO getChampionModel(String projectID, boolean modelFunction) throws RemoteException, ServiceException;

    /**
     * The result has the same element type as modelList, but this signature does not say whether
     * it is the same list or a new one. Callers should read the returned list and not count on
     * modelList having changed. The public modifier has no effect here, because interface methods
     * are implicitly public.
     */
    public List<PublishModelToDatabaseDTO> createEPPublishedModelSubFolder(List<PublishModelToDatabaseDTO> modelList, String folderName,
            String parentFolderUri) throws RemoteException, ServiceException;

    /**
     * This has the same parameter and return shape as createEPPublishedModelSubFolder, so a caller
     * can pick either method without changing its arguments. As with that method, use the returned
     * list rather than assume modelList was updated in place.
     */
    public List<PublishModelToDatabaseDTO> createUdfPublishedModelSubFolder(List<PublishModelToDatabaseDTO> modelList, String folderName,
            String parentFolderUri) throws RemoteException, ServiceException;

    /**
     * Nothing is returned, so this call does not give back an identifier for the folder it
     * creates. The subfolder methods above need a parentFolderUri, and the caller has to supply
     * that URI from its own knowledge of folderName and parentFolderUri.
     */
    public void createPublishedModelRootFolder(String projectID, String folderName, String parentFolderUri) throws RemoteException, ServiceException;

    /**
     * This returns the startup code held for the project as a single string. The interface does
     * not say what comes back when none has been saved, so callers should allow for a null or
     * empty result.
     */
    public String getStartupCode(String projectID) throws RemoteException, ServiceException;

    /**
     * This stores code against projectID. It takes the full text, not a change, so anything not
     * included in code is not carried over from the earlier value.
     */
    public void saveStartupCode(String projectID, String code) throws RemoteException, ServiceException;

    /**
     * The code to run is passed here separately from projectID. The text that runs is therefore
     * exactly this argument and need not match what saveStartupCode stored. To run the saved
     * version, fetch it with getStartupCode first. The outcome comes back as an ExecutionLog, and
     * a failure of the call itself surfaces as one of the declared exceptions.
     */
    public ExecutionLog runStartupCode(String projectID,String code) throws RemoteException, ServiceException;

    /**
     * This works only from codeText and takes no project or task identifier, so the same text
     * should give the same kind of answer whatever project it came from. Each string key maps to a
     * list of strings, and a key may carry several entries.
     */
    Map<String, List<String>> getAvailableLibaryInfoByCode(String codeText) throws RemoteException, ServiceException;
    
    /**
     * Unlike most methods here, this takes a projectUri plus a rootFolderPath instead of a
     * projectID. Passing a projectID in the first argument mixes two different identifier forms.
     */
    boolean isProjectTypeBinary(String projectUri,String rootFolderPath) throws RemoteException, ServiceException;
    
    /**
     * This looks up by projectID, the identifier most methods in this interface take. Use
     * getProjectDTOByProjectUUID when only the UUID form is at hand, because the two identifiers
     * are not interchangeable in these signatures.
     */
    ProjectDTO getProjectDTOByProjectId(String projectID) throws RemoteException, ServiceException;

    /**
     * This is the UUID-keyed counterpart of getProjectDTOByProjectId. It matches the job log
     * methods above, which are keyed by project UUID.
     */
    ProjectDTO getProjectDTOByProjectUUID(String projectUUID) throws RemoteException, ServiceException;

    /**
     * This is keyed by versionId instead of a project identifier. It returns only the entries
     * reachable from that one version, while the getAllChampionAndChallengerModelList overloads
     * start from projectID.
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerByVersion(String versionId) throws RemoteException, ServiceException;

    /**
     * No checked exception is declared, unlike the methods around it. A failure can reach the
     * caller only as an unchecked exception or through the returned TaskExecutionDTO, so callers
     * should not expect RemoteException or ServiceException here.
     */
    public TaskExecutionDTO getControlTableData(String dataSetUri);
        
    /**
     * This is keyed by projectUri, not projectID. The result is an array, so callers must check
     * its length, and possibly null, before indexing.
     */
    public Variable[] getProjectGroupInputVars(String projectUri) throws RemoteException, ServiceException;
        
    /**
     * This is the output-side twin of getProjectGroupInputVars and is keyed by the same projectUri
     * form.
     */
    public Variable[] getProjectGroupOutputVars(String projectUri) throws RemoteException, ServiceException;

    /**
     * This adds one Variable per call. Declaring several input variables means calling it
     * repeatedly. getProjectGroupInputVars is the way to read back what was added. No checked
     * exception is declared, so a failed add is not reported through RemoteException or
     * ServiceException.
     */
    public void addProjectGroupInputVariable(String projectUri,Variable variable);
    
    /**
     * This is the output-side twin of addProjectGroupInputVariable. It takes one Variable per call
     * and declares no checked exceptions. Read the result back through getProjectGroupOutputVars.
     */
    public void addProjectGroupOutputVariable(String projectUri,Variable variable);
   
    /**
     * This takes a bare uri with no project identifier and returns a list, so an empty list is a
     * possible answer that callers should handle.
     */
    public List<MetadataDTO> getProjectParentFileList(String uri) throws RemoteException, ServiceException;

    /**
     * Gets the aggregated list.
     *
     * @param projectID the project id
     * @return the aggregated list
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    List<AggregatedReportDTO> getAggregatedReports(String projectID) throws ServiceException, RemoteException;
    
    /**
     * Gets the list of publish result.
     *
     * @param projectID the project id
     * @return the publish results
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    List<PublishResultsDTO> getPublishResults(String projectID) throws RemoteException, ServiceException;

    /**
     * Convenient method to update the project
     * 
     * @param project
     * @throws RemoteException
     * @throws ServiceException
     */
    void updateProject(ProjectDTO project) throws RemoteException, ServiceException;

}

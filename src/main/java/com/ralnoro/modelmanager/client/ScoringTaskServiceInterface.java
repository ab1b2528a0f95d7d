package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The Interface ScoringTaskServiceInterface.
 */
public interface ScoringTaskServiceInterface extends MMFolderServiceInterface, TransformationServiceInterface
{
    /**
     * Sets the input data map.
     *
     * @param scoringTaskID the scoring task id
     * @param titles the titles
     * @param types the types
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setInputDataMap(String scoringTaskID,List<String> titles,List<String> types) throws RemoteException, ServiceException;

    /**
     * Sets the output data map.
     *
     * @param scoringTaskID the scoring task id
     * @param titles the titles
     * @param types the types
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setOutputDataMap(String scoringTaskID,List<String> titles,List<String> types) throws RemoteException, ServiceException;

    /**
     * Clear input data map.
     *
     * @param scoringTaskID the scoring task id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void clearInputDataMap(String scoringTaskID) throws RemoteException, ServiceException;

    /**
     * Clear output data map.
     *
     * @param scoringTaskID the scoring task id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void clearOutputDataMap(String scoringTaskID) throws RemoteException, ServiceException;

    /**
     * Find input data map entry.
     *
     * @param scoringTaskID the scoring task id
     * @param key the key
     * @return the string
     * @throws RemoteException the remote exception
     */
    String findInputDataMapEntry(String scoringTaskID,String key) throws RemoteException;

    /**
     * Find output data map entry.
     *
     * @param scoringTaskID the scoring task id
     * @param key the key
     * @return the string
     * @throws RemoteException the remote exception
     */
    String findOutputDataMapEntry(String scoringTaskID,String key) throws RemoteException;
	
    /**
     * Gets the input DS map.
     *
     * @param scoringTaskID the scoring task id
     * @return the input DS map
     * @throws RemoteException the remote exception
     */
    Map<String,String> getInputDSMap(String scoringTaskID) throws RemoteException;
	
    /**
     * Gets the output DS map.
     *
     * @param scoringTaskID the scoring task id
     * @return the output DS map
     * @throws RemoteException the remote exception
     */
    Map<String,String> getOutputDSMap(String scoringTaskID) throws RemoteException;

    /**
     * Gets the output DB table name.
     *
     * @param scoringTaskID the scoring task id
     * @return the output DB table name
     * @throws RemoteException the remote exception
     */
    String getOutputDBTableName(String scoringTaskID) throws RemoteException;

    /**
     * Sets the input DS.
     *
     * @param scoringTaskID the scoring task id
     * @param dataSource the data source
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setInputDS(String scoringTaskID,TableDTO dataSource) throws RemoteException, ServiceException;

    /**
     * Sets the output DS.
     *
     * @param scoringTaskID the scoring task id
     * @param dataSource the data source
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setOutputDS(String scoringTaskID,TableDTO dataSource) throws RemoteException, ServiceException;

    /**
     * Gets the creation date.
     *
     * @param scoringTaskID the scoring task id
     * @return the creation date
     * @throws RemoteException the remote exception
     */
    Long getCreationDate(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the input DS key.
     *
     * @param scoringTaskID the scoring task id
     * @return the input DS key
     * @throws RemoteException the remote exception
     */
    String getInputDSKey(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the input DS name.
     *
     * @param scoringTaskID the scoring task id
     * @return the input DS name
     * @throws RemoteException the remote exception
     */
    String getInputDSName(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the input DSSBIP.
     *
     * @param scoringTaskID the scoring task id
     * @return the input DSSBIP
     * @throws RemoteException the remote exception
     */
    String getInputDSSBIP(String scoringTaskID) throws RemoteException;
    
    /**
     * Checks if is input DS from metadata server.
     *
     * @param scoringTaskID the scoring task id
     * @return true, if is input DS from metadata server
     * @throws RemoteException the remote exception
     */
    boolean isInputDSFromMetadataServer(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the mm model lib stmt.
     *
     * @param scoringTaskID the scoring task id
     * @return the mm model lib stmt
     * @throws RemoteException the remote exception
     */
    String getMmModelLibStmt(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the mm source lib ref.
     *
     * @param scoringTaskID the scoring task id
     * @return the mm source lib ref
     * @throws RemoteException the remote exception
     */
    String getMmSourceLibRef(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the mm source lib stmt.
     *
     * @param scoringTaskID the scoring task id
     * @return the mm source lib stmt
     * @throws RemoteException the remote exception
     */
    String getMmSourceLibStmt(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the mm target lib ref.
     *
     * @param scoringTaskID the scoring task id
     * @return the mm target lib ref
     * @throws RemoteException the remote exception
     */
    String getMmTargetLibRef(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the mm target lib stmt.
     *
     * @param scoringTaskID the scoring task id
     * @return the mm target lib stmt
     * @throws RemoteException the remote exception
     */
    String getMmTargetLibStmt(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the mm target sbip.
     *
     * @param scoringTaskID the scoring task id
     * @return the mm target sbip
     * @throws RemoteException the remote exception
     */
    String getMmTargetSBIP(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the notes.
     *
     * @param scoringTaskID the scoring task id
     * @return the notes
     * @throws RemoteException the remote exception
     */
    String getNotes(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the output DS key.
     *
     * @param scoringTaskID the scoring task id
     * @return the output DS key
     * @throws RemoteException the remote exception
     */
    String getOutputDSKey(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the output DS name.
     *
     * @param scoringTaskID the scoring task id
     * @return the output DS name
     * @throws RemoteException the remote exception
     */
    String getOutputDSName(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the output DSSBIP.
     *
     * @param scoringTaskID the scoring task id
     * @return the output DSSBIP
     * @throws RemoteException the remote exception
     */
    String getOutputDSSBIP(String scoringTaskID) throws RemoteException;
    
    /**
     * Checks if is output DS from metadata server.
     *
     * @param scoringTaskID the scoring task id
     * @return true, if is output DS from metadata server
     * @throws RemoteException the remote exception
     */
    boolean isOutputDSFromMetadataServer(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the scoring task type.
     *
     * @param scoringTaskID the scoring task id
     * @return the scoring task type
     * @throws RemoteException the remote exception
     */
    ScoringTaskType getScoringTaskType(String scoringTaskID) throws RemoteException;
    
    /**
     * Get scoring task execution type.
     *
     * @param scoringTaskId the scoring task id
     * @return the scoring task execution type
     * @throws RemoteException the remote exception
     */
    ScoringTaskType getScoringTaskExecutionType(String scoringTaskId) throws RemoteException;
    
    /**
     * Gets the number of observations.
     *
     * @param scoringTaskID the scoring task id
     * @return the number of observations
     * @throws RemoteException the remote exception
     */
    String getNumberOfObs(String scoringTaskID) throws RemoteException;
    
    /**
     * Gets the scheduling properties.
     *
     * @param scoringTaskId the scoring task id
     * @return the scheduling properties
     * @throws RemoteException the remote exception
     */
    Map<String, String> getSchedulingProperties(String scoringTaskId) throws RemoteException;

    /**
     * Updates the scheduling properties.
     *
     * @param scoringTaskId the scoring task id
     * @param properties the properties
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void updateSchedulingProperties(String scoringTaskId,
            Map<String, String> properties) throws RemoteException, ServiceException;

    /**
     * Gets the model.
     *
     * @param scoringTaskID the scoring task id
     * @return the model
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    MetadataDTO getModel(String scoringTaskID) throws RemoteException, ServiceException;
    
    /**
     * Sets the model.
     *
     * @param scoringTaskID the scoring task id
     * @param modelSourceId the model source id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    void setModel(String scoringTaskID,String modelSourceId) throws RemoteException, ServiceException;

    /**
     * Gets the model id.
     *
     * @param scoringTaskID the scoring task id
     * @return the model id
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getModelId(String scoringTaskID) throws RemoteException, ServiceException;
    
    /**
     * Gets the model name.
     *
     * @param scoringTaskID the scoring task id
     * @return the model name
     * @throws RemoteException the remote exception
     */
    String getModelName(String scoringTaskID) throws RemoteException;

    /**
     * Generate pre code assignments.
     *
     * @param scoringTaskID the scoring task id
     * @return the string
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String generatePreCodeAssignments(String scoringTaskID) throws RemoteException, ServiceException;
    
    /**
     * Gets the input library name.
     *
     * @param scoringTaskID the scoring task id
     * @return the input library name
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getInputLibraryName(String scoringTaskID) throws RemoteException, ServiceException;
    
    /**
     * Gets the output library name.
     *
     * @param scoringTaskID the scoring task id
     * @return the output library name
     * @throws RemoteException the remote exception
     * @throws ServiceException the service exception
     */
    String getOutputLibraryName(String scoringTaskID) throws RemoteException, ServiceException;

    /**
     * Check output table mapping.
     *
     * @param scoringTaskID the scoring task id
     * @return the boolean
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    boolean checkOutputTableMapping(String scoringTaskID) throws ServiceException, RemoteException;
    
    /**
     * Deploy mm scoring job  immediately.
     *
     * @param request the mm job DTO
     * @return the mm job status 
     * @throws MMServiceException the MM service exception
     */
    MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO request) throws MMServiceException;

    /**
     * Gets the scoring task.
     *
     * @param jobURI
     * @return the scoring task
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    ScoringTaskDTO getScoringTask(String jobURI) throws ServiceException, RemoteException;

    /**
     * Gets the job log info by job UUID.
     *
     * @param jobUUID
     * @return the job log info by job UUID
     * @throws MMServiceException the MM service exception
     */
    JobLogInfoList getJobLogInfoByJobUUID(String jobUUID) throws MMServiceException;

    /**
     * Update job log.
     *
     * @param job the mm job DTO
     * @throws MMServiceException the MM service exception
     */
    void updateJobLog(MmJobDTO job) throws MMServiceException;

    /**
     * Creates the schedule.
     *
     * @param reportManagerUri the report manager uri
     * @param job the mm job DTO
     * @param scheduleName the schedule name
     * @param scheduleDescription the schedule description
     * @param calendarName the calendar name
     * @param triggerEvent the trigger event
     * @return the map
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    Map<String, String> createSchedule(String reportManagerUri, MmJobDTO job,
            String scheduleName, String scheduleDescription, String calendarName, TriggerEventInfo triggerEvent) throws RemoteException, ServiceException;

    /**
     * Delete schedule.
     *
     * @param scheduleUri
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    void deleteSchedule(String scheduleUri) throws RemoteException, ServiceException;
    
    /**
     * The result depends on both scoringTaskID and codeFragment. A value cached per scoring task
     * alone can be stale when a different fragment is passed. This differs from
     * generatePreCodeAssignments, which takes only the task identifier. Unlike most getters in
     * this interface, which declare only RemoteException, this also declares ServiceException, so
     * callers must handle both.
     */
    String getPreCode(String scoringTaskID,String codeFragment) throws RemoteException, ServiceException;
    
    /**
     * This has the same signature as getPreCode, so the two are easy to swap by mistake at a call
     * site. As with getPreCode, the output depends on the codeFragment supplied as well as on the
     * task, and both RemoteException and ServiceException must be handled.
     */
    String getPostCode(String scoringTaskID,String codeFragment) throws RemoteException, ServiceException;
}

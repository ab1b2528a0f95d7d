/*
 * Declares the client contract for performance monitor tasks, extending MMFolderServiceInterface.
 * Callers fetch, save and execute a task keyed by project group id, validate its data source,
 * follow the resulting job, and manage a scheduler and its properties. The task methods and
 * checkPrecondition declare only PreconditionNotMeetException, while the rest declare remote and
 * service exceptions. The two project-group variants declare no checked exceptions at all.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.modelmanager.domain.PMDataDTO;
import com.ralnoro.modelmanager.domain.PMExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface PerformanceMonitorTaskServiceInterface extends MMFolderServiceInterface {
    /**
     * This method and the ByProjectGroupId variant below have the same parameter and return types,
     * so only their names tell them apart.
     */
    PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTO(String projectGroupId) throws PreconditionNotMeetException;

    PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOByProjectGroupId(String projectGroupId) throws PreconditionNotMeetException;

    void savePerformanceMonitorTask(String projectGroupId, PerformanceMonitorTaskDTO taskDTO) throws PreconditionNotMeetException;

    PMExecutionLog executePerformanceMonitorTask(String projectGroupId) throws PreconditionNotMeetException;

    void savePerformanceMonitorTaskForProjectGroup(String projectGroupId, PerformanceMonitorTaskDTO taskDTO);

    /**
     * Declares no checked exceptions and returns PublishModelToDatabaseDTO objects, the element
     * type that the batch publish methods of the model management interface take.
     */
    List<PublishModelToDatabaseDTO> executePerformanceMonitorTaskForProjectGroup(String projectGroupId, PerformanceMonitorTaskDTO taskDTO);

    String validateDataSourceCondition(String projectId, PerformanceMonitorTaskDTO modelExecutionTask) throws RemoteException, ServiceException;

    String validateDataSourceConditionForGroupProject(String projectId, PerformanceMonitorTaskDTO modelExecutionTask) throws RemoteException, ServiceException;

    // job for job id
    MmJobDTO updateJobLog(String jobID, String lastStatus) throws RemoteException, ServiceException;

    /**
     * Unlike the job lookup in the retrain interface, this takes only a task id, with no parent
     * folder.
     */
    MmJobDTO getJob(String taskId) throws RemoteException, ServiceException;

    // performance scheduler
    Map<String, String> createPerformanceScheduler(String definitionName, String description, String sasFileDir, String sasFileName, TriggerEventInfo schedulerTrigger) throws RemoteException, ServiceException;

    void deletePerformanceSchedule(String artifactURI) throws RemoteException, ServiceException;

    List<String> getApplicationServerList() throws RemoteException, ServiceException;

    List<String> getSchedulingServerNames() throws RemoteException, ServiceException;

    List<String> getBatchServerNames() throws RemoteException, ServiceException;

    /**
     * Declares only RemoteException, whereas updateScheduleProperties also declares
     * ServiceException.
     */
    Map<String, String> getScheduleProperties(String uri) throws RemoteException;

    void updateScheduleProperties(String uri, Map<String, String> appendProps) throws RemoteException, ServiceException;

    Map<String, PMDataDTO> getDataInfo(String projectId, List<String> dataInfoNames) throws RemoteException, ServiceException;

    void checkPrecondition(String projectId) throws PreconditionNotMeetException;

}

/*
 * Declares the client contract for model retrain work. It creates a retrain program file, runs or
 * executes it as a task, tracks the resulting job, reads configuration and reports, and manages a
 * schedule for it. MetadataDTO values flow between the calls: the file created by
 * createModelRetrainSasFile can serve as the sasfileMD argument of runModelRetrainJob, and a
 * parent folder MetadataDTO accompanies the task-id calls. The schedule methods are keyed by the
 * id strings returned in createSchedule's map.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MMJobStatusDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainReportDTO;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface ModelRetrainConfigInterface {
    /**
     * The only member that declares ItemAlreadyExistsException.
     */
    MetadataDTO createModelRetrainSasFile(String createModelRetrainSasFiledirPath, ModelRetrainConfigDTO modelRetrainConfigDTO) throws RemoteException, ItemAlreadyExistsException, ServiceException;

    ExecutionLog exeRetainTask(String sasFilePath, MetadataDTO parentFolderMD) throws RemoteException, ServiceException;

    MmJobDTO getJob(String taskId, MetadataDTO parentFolderMD) throws RemoteException, ServiceException;

    MmJobDTO updateJobLog(String jobID, String lastStatus) throws RemoteException, ServiceException;

    /**
     * Overloaded. This form runs from a file MetadataDTO with a console host, port and log flag,
     * and the next runs from a task id and a parent folder; both also declare MMServiceException.
     */
    MMJobStatusDTO runModelRetrainJob(MetadataDTO sasfileMD, String consoleHost, String consolePort, boolean processLog) throws RemoteException, ServiceException, MMServiceException;

    MMJobStatusDTO runModelRetrainJob(String taskId, MetadataDTO parentFolderMD) throws RemoteException, ServiceException, MMServiceException;

    ModelRetrainConfigDTO getTaskDTO(String taskId) throws RemoteException, ServiceException;

    ModelRetrainConfigDTO getModelRetrainDTOByProjectId(String projectGroupId) throws RemoteException, ServiceException;

    List<ModelRetrainReportDTO> getModelRetrainReports(String projectId) throws ServiceException, RemoteException;

    String getRetrainReportURL(String documentId) throws RemoteException, ServiceException;

    /**
     * Returns a string map; deleteSchedule, getSchedulingProperties and updateSchedulingProperties
     * are each keyed by a schedule id string.
     */
    Map<String, String> createSchedule(String definitionName, String description, String sasFileDir, String sasFileName, TriggerEventInfo triggerEventInfo) throws RemoteException, ServiceException;

    void deleteSchedule(String scheduleId) throws RemoteException, ServiceException;

    Map<String, String> getSchedulingProperties(String scheduleId) throws RemoteException, ServiceException;

    void updateSchedulingProperties(String schedulingId, Map<String, String> properties) throws RemoteException, ServiceException;
}

package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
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
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's PerformanceMonitorTaskServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class PerformanceMonitorTaskServiceImpl extends MMFolderDelegate implements PerformanceMonitorTaskServiceInterface {

	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTO(String projectGroupId) throws PreconditionNotMeetException {
		return null;
	}

	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOByProjectGroupId(String projectGroupId) throws PreconditionNotMeetException {
		return null;
	}

	public void savePerformanceMonitorTask(String projectGroupId, PerformanceMonitorTaskDTO taskDTO) throws PreconditionNotMeetException {
	}

	public PMExecutionLog executePerformanceMonitorTask(String projectGroupId) throws PreconditionNotMeetException {
		return null;
	}

	public void savePerformanceMonitorTaskForProjectGroup(String projectGroupId, PerformanceMonitorTaskDTO taskDTO) {
	}

	public List<PublishModelToDatabaseDTO> executePerformanceMonitorTaskForProjectGroup(String projectGroupId, PerformanceMonitorTaskDTO taskDTO) {
		return new ArrayList<>();
	}

	public String validateDataSourceCondition(String projectId, PerformanceMonitorTaskDTO modelExecutionTask) throws RemoteException, ServiceException {
		return null;
	}

	public String validateDataSourceConditionForGroupProject(String projectId, PerformanceMonitorTaskDTO modelExecutionTask) throws RemoteException, ServiceException {
		return null;
	}

	public MmJobDTO updateJobLog(String jobID, String lastStatus) throws RemoteException, ServiceException {
		return null;
	}

	public MmJobDTO getJob(String taskId) throws RemoteException, ServiceException {
		return null;
	}

	public Map<String, String> createPerformanceScheduler(String definitionName, String description, String sasFileDir, String sasFileName, TriggerEventInfo schedulerTrigger) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public void deletePerformanceSchedule(String artifactURI) throws RemoteException, ServiceException {
	}

	public List<String> getApplicationServerList() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<String> getSchedulingServerNames() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<String> getBatchServerNames() throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public Map<String, String> getScheduleProperties(String uri) throws RemoteException {
		return new HashMap<>();
	}

	public void updateScheduleProperties(String uri, Map<String, String> appendProps) throws RemoteException, ServiceException {
	}

	public Map<String, PMDataDTO> getDataInfo(String projectId, List<String> dataInfoNames) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public void checkPrecondition(String projectId) throws PreconditionNotMeetException {
	}
}

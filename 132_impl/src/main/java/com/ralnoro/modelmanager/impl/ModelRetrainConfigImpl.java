package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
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
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's ModelRetrainConfigInterface: its own
 * members answer nothing yet.
 */
public class ModelRetrainConfigImpl implements ModelRetrainConfigInterface {

	public MetadataDTO createModelRetrainSasFile(String createModelRetrainSasFiledirPath, ModelRetrainConfigDTO modelRetrainConfigDTO) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return null;
	}

	public ExecutionLog exeRetainTask(String sasFilePath, MetadataDTO parentFolderMD) throws RemoteException, ServiceException {
		return null;
	}

	public MmJobDTO getJob(String taskId, MetadataDTO parentFolderMD) throws RemoteException, ServiceException {
		return null;
	}

	public MmJobDTO updateJobLog(String jobID, String lastStatus) throws RemoteException, ServiceException {
		return null;
	}

	public MMJobStatusDTO runModelRetrainJob(MetadataDTO sasfileMD, String consoleHost, String consolePort, boolean processLog) throws RemoteException, ServiceException, MMServiceException {
		return null;
	}

	public MMJobStatusDTO runModelRetrainJob(String taskId, MetadataDTO parentFolderMD) throws RemoteException, ServiceException, MMServiceException {
		return null;
	}

	public ModelRetrainConfigDTO getTaskDTO(String taskId) throws RemoteException, ServiceException {
		return null;
	}

	public ModelRetrainConfigDTO getModelRetrainDTOByProjectId(String projectGroupId) throws RemoteException, ServiceException {
		return null;
	}

	public List<ModelRetrainReportDTO> getModelRetrainReports(String projectId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public String getRetrainReportURL(String documentId) throws RemoteException, ServiceException {
		return null;
	}

	public Map<String, String> createSchedule(String definitionName, String description, String sasFileDir, String sasFileName, TriggerEventInfo triggerEventInfo) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public void deleteSchedule(String scheduleId) throws RemoteException, ServiceException {
	}

	public Map<String, String> getSchedulingProperties(String scheduleId) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public void updateSchedulingProperties(String schedulingId, Map<String, String> properties) throws RemoteException, ServiceException {
	}
}

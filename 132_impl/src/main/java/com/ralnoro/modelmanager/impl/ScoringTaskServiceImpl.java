package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.client.TransformationServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's ScoringTaskServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class ScoringTaskServiceImpl extends MMFolderDelegate implements ScoringTaskServiceInterface {

	public void setInputDataMap(String scoringTaskID, List<String> titles, List<String> types) throws RemoteException, ServiceException {
	}

	public void setOutputDataMap(String scoringTaskID, List<String> titles, List<String> types) throws RemoteException, ServiceException {
	}

	public void clearInputDataMap(String scoringTaskID) throws RemoteException, ServiceException {
	}

	public void clearOutputDataMap(String scoringTaskID) throws RemoteException, ServiceException {
	}

	public String findInputDataMapEntry(String scoringTaskID, String key) throws RemoteException {
		return null;
	}

	public String findOutputDataMapEntry(String scoringTaskID, String key) throws RemoteException {
		return null;
	}

	public Map<String, String> getInputDSMap(String scoringTaskID) throws RemoteException {
		return new HashMap<>();
	}

	public Map<String, String> getOutputDSMap(String scoringTaskID) throws RemoteException {
		return new HashMap<>();
	}

	public String getOutputDBTableName(String scoringTaskID) throws RemoteException {
		return null;
	}

	public void setInputDS(String scoringTaskID, TableDTO dataSource) throws RemoteException, ServiceException {
	}

	public void setOutputDS(String scoringTaskID, TableDTO dataSource) throws RemoteException, ServiceException {
	}

	public Long getCreationDate(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getInputDSKey(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getInputDSName(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getInputDSSBIP(String scoringTaskID) throws RemoteException {
		return null;
	}

	public boolean isInputDSFromMetadataServer(String scoringTaskID) throws RemoteException {
		return false;
	}

	public String getMmModelLibStmt(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getMmSourceLibRef(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getMmSourceLibStmt(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getMmTargetLibRef(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getMmTargetLibStmt(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getMmTargetSBIP(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getNotes(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getOutputDSKey(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getOutputDSName(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String getOutputDSSBIP(String scoringTaskID) throws RemoteException {
		return null;
	}

	public boolean isOutputDSFromMetadataServer(String scoringTaskID) throws RemoteException {
		return false;
	}

	public ScoringTaskType getScoringTaskType(String scoringTaskID) throws RemoteException {
		return null;
	}

	public ScoringTaskType getScoringTaskExecutionType(String scoringTaskId) throws RemoteException {
		return null;
	}

	public String getNumberOfObs(String scoringTaskID) throws RemoteException {
		return null;
	}

	public Map<String, String> getSchedulingProperties(String scoringTaskId) throws RemoteException {
		return new HashMap<>();
	}

	public void updateSchedulingProperties(String scoringTaskId, Map<String, String> properties) throws RemoteException, ServiceException {
	}

	public MetadataDTO getModel(String scoringTaskID) throws RemoteException, ServiceException {
		return null;
	}

	public void setModel(String scoringTaskID, String modelSourceId) throws RemoteException, ServiceException {
	}

	public String getModelId(String scoringTaskID) throws RemoteException, ServiceException {
		return null;
	}

	public String getModelName(String scoringTaskID) throws RemoteException {
		return null;
	}

	public String generatePreCodeAssignments(String scoringTaskID) throws RemoteException, ServiceException {
		return null;
	}

	public String getInputLibraryName(String scoringTaskID) throws RemoteException, ServiceException {
		return null;
	}

	public String getOutputLibraryName(String scoringTaskID) throws RemoteException, ServiceException {
		return null;
	}

	public boolean checkOutputTableMapping(String scoringTaskID) throws ServiceException, RemoteException {
		return false;
	}

	public MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO request) throws MMServiceException {
		return null;
	}

	public ScoringTaskDTO getScoringTask(String jobURI) throws ServiceException, RemoteException {
		return null;
	}

	public JobLogInfoList getJobLogInfoByJobUUID(String jobUUID) throws MMServiceException {
		return null;
	}

	public void updateJobLog(MmJobDTO job) throws MMServiceException {
	}

	public Map<String, String> createSchedule(String reportManagerUri, MmJobDTO job, String scheduleName, String scheduleDescription, String calendarName, TriggerEventInfo triggerEvent) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	public void deleteSchedule(String scheduleUri) throws RemoteException, ServiceException {
	}

	public String getPreCode(String scoringTaskID, String codeFragment) throws RemoteException, ServiceException {
		return null;
	}

	public String getPostCode(String scoringTaskID, String codeFragment) throws RemoteException, ServiceException {
		return null;
	}

	public String getLastTransformedBy(String transformationUUID) throws RemoteException {
		return null;
	}

	public Date getLastTransformedDate(String transformationUUID) throws RemoteException {
		return null;
	}

	public Frequency getFrequency(String transformationUUID) throws RemoteException {
		return null;
	}

	public String getSASCode(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public String getSASLog(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public String getSASOutput(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public List<MetadataDTO> getModels(String transformationUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public void setModels(String transformationUUID, List<MetadataDTO> models) throws RemoteException, ServiceException {
	}

	public List<String> getModelIds(String transformationUUID) throws RemoteException {
		return new ArrayList<>();
	}

	public List<String> getModelNames(String transformationUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String getServerName(String transformationUUID) throws RemoteException {
		return null;
	}

	public String generateCode(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public String getPreCode(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public void setPreCode(String transformationUUID, String code) throws RemoteException, ServiceException {
	}

	public List<String> getTransformationCode(String transformationUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String getPostCode(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public void setPostCode(String transformationUUID, String code) throws RemoteException, ServiceException {
	}
}

/*
 * Builds a SAS program of %let statements from a ModelRetrainConfigDTO and stores it as
 * ModelRetrain.sas in a repository folder, and separately runs a program path as a job through the
 * job management service. The two steps are independent calls: createModelRetrainSasFile writes
 * the file through the inherited repository, and exeRetainTask takes a path and a folder that the
 * caller supplies. exeRetainTask reads both injected fields, so setExecutor and setJobService must
 * be called before it.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MMJobStatusDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainReportDTO;
import com.ralnoro.modelmanager.util.JobUtil;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's ModelRetrainConfigInterface: a project's model retrain task is kept as the code ModelRetrain.sas
 * of its model retrain folder and runs as a job of the job management service. Its other members answer nothing yet.
 */
public class ModelRetrainConfigImpl extends MetadataDelegate implements ModelRetrainConfigInterface {

	/**
	 * Supplies the sign-on statement text that exeRetainTask puts in front of the program path;
	 * null until setExecutor is called.
	 */
	private Executor executor;

	/**
	 * Runs the job built in exeRetainTask and returns its status; null until setJobService is
	 * called.
	 */
	private JobManagementServiceInterface jobService;

	/**
	 * Writes the task's settings as the macro variables of ModelRetrain.sas in the model retrain folder: the models to
	 * retrain and to compare (their UUIDs), their settings, the data sets, the project's target, the recipients and the
	 * folder of the reports.
	 */
	public MetadataDTO createModelRetrainSasFile(String createModelRetrainSasFiledirPath, ModelRetrainConfigDTO modelRetrainConfigDTO) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		ModelRetrainConfigDTO c = modelRetrainConfigDTO;
		// Everything after the header comment is a %let statement, so the order of the appends
		// below is the order of the macro variables in the file.
		StringBuilder code = new StringBuilder("/* model retrain of ").append(c.getProjSMMPath()).append(" */\n");
		// The UUIDs are joined with commas inside parentheses and do not go through markForNrstr;
		// a null list gives %let trainModels = ();.
		code.append("%let trainModels = (").append(c.getRmList() == null ? "" : String.join(",", c.getRmList())).append(");\n");
		code.append("%let comparisonModels = (").append(c.getVmList() == null ? "" : String.join(",", c.getVmList())).append(");\n");
		// A LinkedHashMap keeps insertion order: model settings first, then comparison settings,
		// then the fixed keys. A fixed key that repeats a model setting's name replaces its value
		// but keeps the earlier place.
		Map<String, String> settings = new LinkedHashMap<String, String>();
		if (c.getRmSetting() != null) settings.putAll(c.getRmSetting());
		// The compare_ prefix keeps comparison settings apart from model settings: an entry
		// alpha=0.05 becomes %let compare_alpha = %nrstr(0.05);.
		if (c.getVdSetting() != null) for (Map.Entry<String, String> e : c.getVdSetting().entrySet()) settings.put("compare_" + e.getKey(), e.getValue());
		settings.put("repositoryId", c.getRepositoryId());
		settings.put("trainDS", c.getTrainDS());
		settings.put("compareDS", c.getCompareDS());
		settings.put("targetName", c.getTargetName());
		settings.put("targetEvent", c.getTargetEvent());
		settings.put("targetLevel", c.getTargetLevel());
		settings.put("targetProbability", c.getTargetProbility());
		settings.put("recipients", c.getRecipientList() == null ? "" : String.join(" ", c.getRecipientList()));
		// A null value gives an empty %nrstr(), and a value such as a(b) is written as
		// %nrstr(a%(b%)).
		for (Map.Entry<String, String> e : settings.entrySet()) code.append("%let ").append(e.getKey()).append(" = %nrstr(").append(markForNrstr(e.getValue())).append(");\n");
		// This line is written after the loop, so the report folder is the last %let in the file.
		code.append("%let reportDAVFolder = %nrstr(").append(markForNrstr(c.getDavUrl())).append(");\n");
		// The path must name a model manager folder; any other object fails this cast with
		// ClassCastException.
		MMFolderInterface folder = (MMFolderInterface) getMmRepository().getObject(createModelRetrainSasFiledirPath);
		return newDTO(folder.addTextFile(new ReaderAdapter(new StringReader(code.toString())), "ModelRetrain.sas", true));
	}

	/** Runs the code (after the user's sign-on statements) now, as a job named after the report folder given. */
	public ExecutionLog exeRetainTask(String sasFilePath, MetadataDTO parentFolderMD) throws RemoteException, ServiceException {
		MmJobDTO job = new MmJobDTO();
		job.setJobName(parentFolderMD.getName());
		job.getSASCodes().add(executor.getDataStepLogonStatment(true) + sasFilePath);
		try {
			// The returned status is the only source of the log text and the error flag that the
			// ExecutionLog carries.
			MmJobStatus status = jobService.deployMMScoringJobImmediateWait(job);
			return new ExecutionLog(JobUtil.<String>getLog(status), JobUtil.<Boolean>hasSASError(status));
		} catch (MMServiceException e) {
			// The job service's exception becomes the ServiceException that this interface
			// declares, keeping its message and cause. A RemoteException passes through unchanged.
			throw new ServiceException(e.getMessage(), e);
		}
	}

	/** Marks parentheses, quotes and percent signs with % so that the value stays inside %nrstr( ). */
	private static String markForNrstr(String value) {
		// The replacement %$1 puts a percent sign in front of the character captured by group 1:
		// 50% becomes 50%%, and 'x' becomes %'x%'.
		return value == null ? "" : value.replaceAll("([()'\"%])", "%$1");
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

	public void setJobService(JobManagementServiceInterface jobService) {
		this.jobService = jobService;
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

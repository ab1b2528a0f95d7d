/*
 * Writes stored process job history through SAS code bundles run by the inherited execute method,
 * and reads that history back over SQL. record sends a job and its tasks, with each task's visible
 * prompt values nested inside, to the job-level recorder. updateResultStatus sends one task's
 * times and status to the result-status recorder, and the removal methods run the deleter with or
 * without a list of quoted job ids. listEntries reads the JOBS, TASKS and ARGS tables and nests
 * the rows into per-job maps. The record, removal and listing methods lock on the session's user
 * object, while updateResultStatus locks on the playpen, and most string arguments pass through
 * SubmitUtils.escapeForMacroArgument first.
 */
package com.ralnoro.solutions.risk.exec;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.solutions.risk.MvaBridge;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.RiskUser;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.data.DataUtil;
import com.ralnoro.solutions.risk.data.SqlConnectionFactory;
import com.ralnoro.solutions.risk.iom.ConfigurationBasedWorkspaceSessionFactory;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.UserEntityContext;
import com.ralnoro.solutions.risk.util.SubmitUtils;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * Stores the details of a stored process job to the Job History database.
 */
public class DefaultStoredProcessJobRecorder extends MvaBridge implements StoredProcessJobRecorder {

	// logger
	static Logger log = Logger.getLogger(DefaultStoredProcessJobRecorder.class) ;

	/**
	 * Used only by listEntries, together with _sqlConnectionFactory, to open a workspace and a SQL
	 * connection for the reads.
	 */
	private ConfigurationBasedWorkspaceSessionFactory _workspaceSessionFactory;
	private SqlConnectionFactory _sqlConnectionFactory;
	/**
	 * Run by updateResultStatus; _jobLevelRecorder is run by record, and _jobHistoryDeleter by
	 * both removal methods.
	 */
	private SasCodeBundle _resultStatusRecorder;
	private SasCodeBundle _jobLevelRecorder;
	private SasCodeBundle _jobHistoryDeleter;

	
	/**
	 * The enum constant name is the status text sent to the bundles, for example
	 * "COMPLETED_WITH_ERRORS".
	 */
	private String getStatusCode(ExecutionStatus status) {
		return status.name();
	}

	/**
	 * Records the full details of this stored process job
	 * @throws Exception 
	 */
	@Override
	public void record(StoredProcessJob job, ExecutionStatus status) throws Exception {
		ExecutionContext context = job.getExecutionContext();
		RiskSession session = context.getSession();
		// synchronize ensures only one record() at a time per user
		synchronized (session.getUser()) { 
		
			String id = job.getId();
			String name = job.getName();
			long start_l = job.getStartTime();
			double start = 0;
			double end = 0;
			// A start time of zero or less means the job never started: start and end stay 0, and
			// STARTED and ENDED are sent as ".", the SAS missing value.
			if (start_l > 0) {
				start = SASDateTimeFormat.javaDateToSASDateTime(start_l);
				end = SASDateTimeFormat.javaDateToSASDateTime(job.getEndTime());
			}
			String statusCode = getStatusCode(status);
			String configurationId = job.getConfigurationVersionId();
			Playpen playpen = job.getPlaypen();
			String application = playpen.getApplication();
			UserEntityContext userEntityContext = job.getUserEntityContext();
			String entityName = userEntityContext.getName();
			String playpenName = playpen.getName();
			
			// Job-level values use uppercase keys, task-level values use lowercase keys, and the
			// task maps go into this map under TASKS.
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("ID", SubmitUtils.escapeForMacroArgument(id));
			args.put("NAME", SubmitUtils.escapeForMacroArgument(name));
			args.put("ENTITY", SubmitUtils.escapeForMacroArgument(entityName));
			args.put("PLAYPEN", SubmitUtils.escapeForMacroArgument(playpenName));
			args.put("STARTED", start_l > 0 ? start : ".");
			args.put("ENDED", start_l > 0 ? end : ".");
			args.put("STATUS", SubmitUtils.escapeForMacroArgument(statusCode));
			args.put("CONFIG_VERSION_ID", SubmitUtils.escapeForMacroArgument(configurationId));
			args.put("APPLICATION", SubmitUtils.escapeForMacroArgument(application));
	
			List<Map<String, Object>> listOfTaskArgs = new ArrayList<Map<String, Object>>();
	
			List<StoredProcessJobTask> tasks = job.getTasks();
	
			for (StoredProcessJobTask task : tasks) {
				Map<String, Object> taskArgs = new HashMap<String, Object>();
				TaskDescriptor descriptor = task.getDescriptor();
				String taskName = descriptor.getName();
				String taskId = task.getId();
				String taskCode = descriptor.getCode();
				// start_l, start and end are reused for each task; if a task has not started, the
				// previous values stay in start and end but are not sent, because "." is chosen
				// instead.
				start_l = task.getStartTime();
				if (start_l > 0) {
					start = SASDateTimeFormat.javaDateToSASDateTime(start_l);
					end = SASDateTimeFormat.javaDateToSASDateTime(task.getEndTime());
				}
				// A null task code is sent as an empty string, so escaping and the bundle always
				// receive a string.
				if (taskCode == null) {
					taskCode = "";
				}
				statusCode = getStatusCode(task.getStatus());
				
				taskArgs.put("name", SubmitUtils.escapeForMacroArgument(taskName));
				taskArgs.put("id", SubmitUtils.escapeForMacroArgument(taskId));
				taskArgs.put("code", SubmitUtils.escapeForMacroArgument(taskCode));
				taskArgs.put("started", start_l > 0 ? start : ".");
				taskArgs.put("ended", start_l > 0 ? end : ".");
				taskArgs.put("status", SubmitUtils.escapeForMacroArgument(statusCode));
				taskArgs.put("prompt_values", getPromptValuesForTask(task));
				
				listOfTaskArgs.add(taskArgs);
	
			}
	
			args.put("TASKS", listOfTaskArgs);	
			
			// One execute call hands the whole job with all its tasks to the recorder; nothing is
			// written before this point.
			execute(session, _jobLevelRecorder, args);
		
		}
	}

	/**
	 * Maps each visible prompt's name to its value's toString, with both sides escaped. It returns
	 * an empty map when the task has no PROMPT_VALUES attribute and skips hidden prompts.
	 */
	private Map<String, String> getPromptValuesForTask(StoredProcessJobTask task) throws Exception {

		Map<String, String> result = new HashMap<String, String>();
		PromptValuesInterface prompts = (PromptValuesInterface)task.getTransitionalAttribute("PROMPT_VALUES");
		if (prompts == null) {
			return result;
		}
		Map promptValues = prompts.getPromptValues();
		Iterator i = promptValues.keySet().iterator();
		while (i.hasNext()) {
			// The prompt values map is keyed by prompt definitions, so each raw key is cast to
			// one.
			PromptDefinitionInterface promptDefinition = (PromptDefinitionInterface)i.next();
			if (promptDefinition.isHidden()) {
				continue;
			}
			String key = promptDefinition.getPromptName();
			String value = prompts.getPromptValue(promptDefinition).toString();
			result.put(SubmitUtils.escapeForMacroArgument(key), SubmitUtils.escapeForMacroArgument(value));
		}		
		return result;
	}
	
	public void setWorkspaceSessionFactory(ConfigurationBasedWorkspaceSessionFactory factory) {
		_workspaceSessionFactory = factory;
	}


	public void setSqlConnectionFactory(SqlConnectionFactory factory) {
		_sqlConnectionFactory = factory;
	}

	
	@Override
	public void removeAllEntries(RiskSession session) throws Exception {
		synchronized (session.getUser()) {
			// Passing null arguments runs the deleter without JOB_IDS, unlike removeEntries.
			execute(session, _jobHistoryDeleter, null);
		}
	}

	@Override
	public void removeEntries(RiskSession session, List<String> jobIds) throws Exception {
		synchronized (session.getUser()) {
			List<String> quotedJobIds = new ArrayList<String>();
			// Example: ids a and o'b become 'a' and 'o''b', joined by Spring as "'a','o''b'"; an
			// empty list gives an empty string, and a null id becomes 'null'.
			for (String jobId: jobIds) {
				// double embedded quotes so an id cannot end the quoted literal
				quotedJobIds.add("'" + String.valueOf(jobId).replace("'", "''") + "'");
			}
			String commaSeparated = StringUtils.collectionToCommaDelimitedString(quotedJobIds);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("JOB_IDS",  commaSeparated);
			execute(session, _jobHistoryDeleter, args);
		}
	}

	
	@Override
	public List<Map<String, Object>> listEntries(RiskSession session) throws Exception {
		synchronized (session.getUser()) {
			IWorkspace workspace = _workspaceSessionFactory.getWorkspaceSession(session);
			// The workspace and connection are opened for each call and closed in the finally
			// block even when a read throws.
			Connection c = _sqlConnectionFactory.getConnection(session, workspace, null);
			RiskUser user = (RiskUser) session.getUser();
			List<Map<String, Object>> jobs = null;
			List<Map<String, Object>> tasks = null;
			List<Map<String, Object>> args = null;
			try {
				synchronized (user) {
					jobs = DataUtil.readResults(c, "SELECT * FROM _RMXJOBH.JOBS", null);
					tasks = DataUtil.readResults(c, "SELECT * FROM _RMXJOBH.TASKS", null);
					args = DataUtil.readResults(c, "SELECT task_id, name, value FROM _RMXJOBH.ARGS", null);
				}
			} finally {
				c.close();
				workspace.Close();
			}
			// Each job row gets an empty tasks list. Each task row is attached to its job by
			// job_id, and each ARGS row is attached to its task's promptValues by task_id. This
			// relies on every job_id and task_id matching a row read in this same call.
			Map<String, Map<String, Object>> jobsById = new HashMap<String, Map<String, Object>>();
			Map<String, Map<String, Object>> tasksById = new HashMap<String, Map<String, Object>>();
			for (Map<String, Object> jobMap: jobs) {
				String jobId = (String)jobMap.get("id");
				jobsById.put(jobId, jobMap);			
				jobMap.put("tasks", new ArrayList<Map<String, Object>>());
			}
			for (Map<String, Object> taskMap: tasks) {
				String jobId = (String)taskMap.get("job_id");
				String taskId = (String)taskMap.get("id");
				Map<String, Object> jobMap = jobsById.get(jobId);
				// The id column is dropped from the returned task map, but tasksById is still
				// keyed by the taskId read above, so the ARGS rows can find it.
				taskMap.remove("id");
				List<Map<String, Object>> tasksForJob = (List)jobMap.get("tasks");
				taskMap.put("promptValues", new ArrayList<Map<String, Object>>());
				tasksForJob.add(taskMap);
				tasksById.put(taskId, taskMap);
			}
			for (Map<String, Object> argsMap: args) {
				String taskId = (String)argsMap.get("task_id");
				Map<String, Object> taskMap = tasksById.get(taskId);
				List<Map<String, Object>> promptsList = (List)taskMap.get("promptValues");
				// The task_id column is dropped, so each prompt entry keeps only its name and
				// value.
				argsMap.remove("task_id");
				promptsList.add(argsMap);
			}
			// Returns the job rows in the order readResults gave them, now holding the nested
			// tasks and promptValues.
			return jobs;
		}
	}


	public void setJobHistoryDeleter(SasCodeBundle bundle) {
		_jobHistoryDeleter = bundle;
	}

	public void setResultStatusRecorder(SasCodeBundle bundle) {
		_resultStatusRecorder = bundle;
	}
	

	public void setJobLevelRecorder(SasCodeBundle bundle) {
		_jobLevelRecorder = bundle;
	}
	
	@Override
	/**
	 * Update the history record with the given result status
	 */
	public void updateResultStatus(StoredProcessJobTask task, ExecutionStatus status) throws Exception {
		StoredProcessJob job = task.getJob();

		ExecutionContext context = job.getExecutionContext();
		RiskSession session = context.getSession();
		
		String jobId = job.getId();
		
		// Uses the task's configuration type code, whereas record sends the descriptor's code.
		String taskCode = task.getConfigurationTypeCode();
		if (taskCode == null) {
			taskCode = "";
		}
		String configurationVersionId = job.getConfigurationVersionId();
		// Unlike record, the times are converted without checking that the task has started.
		double start = SASDateTimeFormat.javaDateToSASDateTime(task.getStartTime());
		double end = SASDateTimeFormat.javaDateToSASDateTime(task.getEndTime());
		String statusCode = getStatusCode(status);

		Map<String, Object> args = new HashMap<String, Object>();
		
		// have to protect against injection, hence escaping all args
		Playpen playpen = job.getPlaypen();
		args.put("PLAYPEN", SubmitUtils.escapeForMacroArgument(playpen.getName()));
		args.put("JOB_ID", SubmitUtils.escapeForMacroArgument(jobId));
		args.put("TASK_CODE", SubmitUtils.escapeForMacroArgument(taskCode));
		args.put("STARTED", start);
		args.put("ENDED", end);
		args.put("STATUS", SubmitUtils.escapeForMacroArgument(statusCode));
		args.put("CONFIG_VERSION_ID", SubmitUtils.escapeForMacroArgument(configurationVersionId));

			// only one update per playpen at a time
		synchronized (playpen) {
			execute(session, _resultStatusRecorder, args);
		}
		
	}
	
}

/*
 * Runs an ordered list of tasks one after another, each as a stored process started through a
 * lazily created execution context. Each stored process gets hidden parameters built from the
 * additional parameters, the job parameters and the job and task identifiers. The run then blocks
 * until it ends and turns the SAS condition code into a task status. After each task, postProcess
 * may publish its results with a second stored process, and failure and error counts decide the
 * job's final status. Another thread may call cancel at any time. Volatile flags and a
 * synchronized handle on the current execution let the run loop and cancel agree on what to stop.
 */
package com.ralnoro.solutions.risk.exec;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.UserEntityContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class to manage the execution of a set of stored processes.
 *
 * Jobs provide an asynchronous way of executing one or more stored processes.
 * After each task runs, the job's <code>postProcess</code> method is called
 * to optionally publish the task's results.
 */
public class StoredProcessJob extends AbstractAnalysisJob {
	/**
	 * Run order is array order; the caller's array is kept, not copied.
	 */
	private StoredProcessJobTask[] _tasks;
	
	/**
	 * Zero-based index of the running task. It is -1 from the start of run until the loop begins,
	 * and it feeds TASK_INDEX, progress and which tasks get marked canceled.
	 */
	private volatile int _currentTask = 0;

	/**
	 * Written by cancel on another thread and read at several checkpoints in run and runTask,
	 * hence volatile.
	 */
	private volatile boolean _cancelPending = false;
	
	/**
	 * Null whenever no stored process is running; read and written only through the synchronized
	 * accessors.
	 */
	private volatile Execution2Interface _currentExecution;
	
	static Logger log = Logger.getLogger(StoredProcessJob.class);
	
	private Map<String, String> _additionalParms;
	
	private Playpen _playpen;

	private UserEntityContext _entity;
	
	/**
	 * Decides both whether a FAILED task stops the loop and whether a single failure makes the
	 * whole job FAILED.
	 */
	private boolean _abortOnFirstFailure = true;

	/**
	 * Counts COMPLETED_WITH_ERRORS tasks during run; at the end of run failures are added in, so
	 * getErrorCount reports both.
	 */
	private int _errorCount;
	
	private PathUrl _rrrPublishStpUrl;
	
	/**
	 * Defaults to true; setJobParameters can turn it off through CANCEL_SUPPORTED.
	 */
	private boolean _cancelSupported = true;
	
	private int _failureCount;

	private StoredProcessJobRecorder _jobRecorder;
	
	private Map<String, String> _jobParms;

	/**
	 * Created on first use by getExecutionContext and destroyed and cleared when run ends, so all
	 * tasks of one run share it.
	 */
	private transient volatile ExecutionContext _executionContext;

	private ExecutionContextFactory _executionContextFactory;

	/**
	 * Becomes true only after an abort goes through; after that every destroyExecution call
	 * returns at once.
	 */
	private boolean _executionAborted;
	

	/**
	 * Constant for the system parameter which controls wether RRR publish will be performed.
	 */
	public static final String RRR_PUBLISH = "LOAD_TO_RRR";
	
	/**
	 * Constant for the system parameter which controls wether debug mode is enabled.
	 */
	public static final String DEBUG = "DEBUG";
	
	/**
	 * Constant for the system parameter which controls cube output.
	 */
	public static final String CUBE_OUTPUT = "CUBE_OUTPUT";
	
	/**
	 * Constant for the system parameter for the reporting language.
	 */
	public static final String REPORTING_LANGUAGE = "REPORTING_LANGUAGE";
	
	public static final String MAX_NUMBER_RF_SENSITIVITIES = "MAX_NUMBER_RF_SENSITIVITIES";
	public static final String MAX_NUMBER_RF_REL_INFO = "MAX_NUMBER_RF_REL_INFO";
	public static final String PRODUCE_RUNSUMMARY = "PRODUCE_RUNSUMMARY";
	
	/**
	 * Key for the prompt values.
	 */
	protected static final String PROMPT_VALUES_KEY = "PROMPT_VALUES";
	
	/**
	 * Constant for the system parameter that determines whether the job will terminate if
	 * any stored process fails.
	 */
	public static final String ABORT_ON_FIRST_FAILURE = "ABORT_ON_FIRST_FAILURE";
			
	/**
	 * Constant for the system parameter that determines the name of the job.
	 */
	public static final String JOB_NAME = "JOB_NAME";
	
	/**
	 * Constant for the system parameter that controls whether cancel is supported.
	 */
	public static final String CANCEL_SUPPORTED = "CANCEL_SUPPORTED";
	
	/**
	 * Constant for passing the task's configuration type code.
	 */
	public static final String TASK_CONTEXT = "TASK_CONTEXT";
	
	/**
	 * Constant for the parameter that passes the configuration version id.
	 */
	public static final String CONFIG_ID_KEY = "CONFIG_VERSION_ID";
	
	public static final String CONFIG_DESCRIPTION_KEY = "CONFIG_DESCRIPTION";
	
	/**
	 * Read by isAnalysisJob, which treats only "Y" in any case as true.
	 */
	public static final String ANALYSIS_JOB_KEY = "ANALYSIS_JOB";
	
	/**
	 * Constant for the RSK_LOCALE parameter.
	 */
	public static final String RSK_LOCALE_KEY = "RSK_LOCALE";

	/**
	 * Constant for the RSK_PLAYPEN parameter.
	 */
	public static final String RSK_PLAYPEN_KEY = "RSK_PLAYPEN";
	
	/**
	 * Constant for the RSK_USER parameter.
	 */
	public static final String RSK_USER_KEY = "RSK_USER";
	
	/**
	 * Constant for the RSK_PASSWORD parameter.
	 */
	public static final String RSK_PASSWORD_KEY = "RSK_PASSWORD";
	
	/**
	 * Constant for the RSK_DOMAIN parameter.
	 */
	public static final String RSK_DOMAIN_KEY = "RSK_DOMAIN";
	
	/**
	 * The system id in the case of Analysis jobs.
	 */
	public static final String SYSTEM_ID_KEY = "SYSTEM_ID";
		
	/**
	 * These keys steer the job itself, so setAdditionalParametersOnStoredProcess leaves them out
	 * of the stored process parameters.
	 */
	private static final String[] JOB_PARMS_NOT_PASSED_TO_STP = {
		ABORT_ON_FIRST_FAILURE,
		JOB_NAME,
		CANCEL_SUPPORTED,
		RRR_PUBLISH
	};

	/**
	 * Constructor: creates a new StoredProcessJob that runs the given tasks in order.
	 */
	public StoredProcessJob(StoredProcessJobTask[] tasks) {
		_tasks = tasks;
		// Every task gets a back reference to the job that owns it.
		for (StoredProcessJobTask task : tasks) {
			task.setJob(this);
		}
	}
	
	public void setJobParameters(Map<String, String> jobParms) {
		this._jobParms = jobParms;
		
		if (_jobParms.containsKey(CANCEL_SUPPORTED)) {
			// The value is compared with "y" ignoring case, so "Y" enables cancel while "yes" or
			// "n" disables it.
			_cancelSupported = _jobParms.get(CANCEL_SUPPORTED).equalsIgnoreCase("y");
		}
	}
	
	public Map<String, String> getJobParameters() {
		return _jobParms;
	}
	
	public String getConfigurationVersionId() {
		// Falls back to an empty string when there is no parameter map or no version id key.
		String result = "";
		
		if (_jobParms != null && _jobParms.containsKey(CONFIG_ID_KEY)) {
			result = _jobParms.get(CONFIG_ID_KEY);
		}
		
		return result;
	}
	
	/**
	 * Constructor: creates a new named StoredProcessJob that runs the given tasks in order.
	 */
	public StoredProcessJob(StoredProcessJobTask[] tasks, String name) {
		this(tasks);
		setName(name);
	}
	
	public StoredProcessJob(List<StoredProcessJobTask> tasks) {
		// List order becomes run order.
		this(tasks.toArray(new StoredProcessJobTask[tasks.size()]));
	}
	
	public StoredProcessJob(List<StoredProcessJobTask> tasks, String name) {
		this(tasks);
		setName(name);
	}
	
	public void setAbortOnFirstFailure(boolean abortOnFirstFailure) {
		_abortOnFirstFailure = abortOnFirstFailure;
	}
	
	public boolean getAbortOnFirstFailure() {
		return _abortOnFirstFailure;
	}
	
	public List<StoredProcessJobTask> getTasks() {
		// Returns a fresh list, so callers can't reorder or replace the job's tasks, though the
		// task objects themselves are shared.
		List<StoredProcessJobTask> tasks = new ArrayList<StoredProcessJobTask> (_tasks.length);
		for (StoredProcessJobTask task : _tasks) {
			tasks.add(task);
		}
		return tasks;
	}
	
	public void setAdditionalParameters(Map<String, String> parms) {
		_additionalParms = parms;
	}

	private void setHiddenParameter(StoredProcess2Interface storedProcessExec, String parmName, String parmValue) throws Exception {
		storedProcessExec.setParameterValue(parmName, parmValue);
	}
	
	/**
	 * A linear scan is enough because the excluded list has four entries.
	 */
	private boolean skipWritingJobParmAsHiddenParameter(String key) {
		for (String ignore : JOB_PARMS_NOT_PASSED_TO_STP) {
			if (ignore.equals(key)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Parameters are applied in a fixed order: additional parameters first, then job parameters
	 * minus the excluded keys, then JOB_ID and, when a task is given, its identifiers.
	 */
	private void setAdditionalParametersOnStoredProcess(
			StoredProcessJobTask task,
			StoredProcess2Interface storedProcessExec
		) throws Exception {
		
		if (this._additionalParms != null) {
			Iterator<Map.Entry<String, String>> iter = _additionalParms.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				this.setHiddenParameter(storedProcessExec, key, value);
			}
		}
		
		if (this._jobParms != null) {
			Iterator<Map.Entry<String, String>> iterator = _jobParms.entrySet().iterator();
			
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				
				String key = entry.getKey();
				if (!skipWritingJobParmAsHiddenParameter(key)) {
					this.setHiddenParameter(storedProcessExec, key, entry.getValue());
				}
			}
		}
		
		setHiddenParameter(storedProcessExec, "JOB_ID", getId());
		if (task != null) {
			setHiddenParameter(storedProcessExec, "TASK_ID", task.getId());
			setHiddenParameter(storedProcessExec, "TASK_CODE", task.getConfigurationTypeCode());
			// TASK_INDEX is zero-based. For the third of five tasks it is "2" and JOB_TASK_COUNT
			// is "5".
			setHiddenParameter(storedProcessExec, "TASK_INDEX", Integer.toString(_currentTask));
			setHiddenParameter(storedProcessExec, "JOB_TASK_COUNT", Integer.toString(_tasks.length));
		}
	}
	
	/**
	 * Synchronized so that cancel and the run thread can't both release the same execution.
	 * useCancel true calls abort and false calls destroy. Clearing the handle afterwards makes a
	 * second call find null and return.
	 */
	private synchronized void destroyExecution(boolean useCancel) throws Exception {
		log.debug("abortExecution() for job " + this);
		
		if (_executionAborted) {
			log.debug("Execution already aborted.");
			return;
		}
		
		Execution2Interface execution = this.getExecution();
		if (execution == null) {
			log.debug("No current execution");
			return;
		}
		
		if (useCancel) {
			log.debug("calling abort on " + execution + " for job " + this);
			execution.abort();
		}
		else {
			log.debug("calling destroy on " + execution + " for job " + this);			
			execution.destroy();
		}
		
		setExecution(null);
		
		log.debug("back from calling abort on " + execution);
		
		_executionAborted = useCancel;
	}

	public boolean isPublishSet() {
		if (_jobParms == null) {
			return false;
		}
		
		String publish = _jobParms.get(RRR_PUBLISH);
		
		// Both "Y" and "YES" count, in any case; a missing value gives false.
		return "Y".equalsIgnoreCase(publish) || "YES".equalsIgnoreCase(publish);
	}
	
	public boolean isAnalysisJob() {
		if (_jobParms == null) {
			return false;
		}
		
		String analysisJob = _jobParms.get(ANALYSIS_JOB_KEY);
		
		return "Y".equalsIgnoreCase(analysisJob);
	}
	
	private synchronized void setExecution(Execution2Interface execution) {
		_currentExecution = execution;
	}
	
	private synchronized Execution2Interface getExecution() {
		return _currentExecution;
	}
	

	/**
	 * Configures and runs an individual task.
	 * 
	 * @return the resulting ExecutionStatus
	 */
	private ExecutionStatus runTask( StoredProcessJobTask task) throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("running task :" + task);
		}

		// Listeners get a one-based position, so the first task is reported as 1 of n.
		fireProgressChanged();

		PathUrl stpUrl = task.getStoredProcessPath(); 
		
		PromptValuesInterface promptValues = task.getParameters();
		
		ExecutionContext context = getExecutionContext();
		StoredProcess2Interface storedProcessExec = context.getStoredProcess(stpUrl);
		
		if (promptValues != null) {
			storedProcessExec.setPromptValues(promptValues);
		}
		
		setAdditionalParametersOnStoredProcess(task, storedProcessExec);

		if (log.isDebugEnabled()) {
			log.debug("Running stored process " + storedProcessExec.getName() );
		}
		
		// A cancel that arrived while the stored process was being configured stops the task
		// before it starts.
		if (_cancelPending) {
			log.debug("cancel check 2 - cancelling before task initiated for job " + this);
			return ExecutionStatus.CANCELED;
		}
		
		log.debug("calling execute on stored process exec for job " + this);
		// The log calls this execution async; completion is awaited below with waitForCompletion.
		Execution2Interface execution = storedProcessExec.execute(false, null, false, null);
		setExecution(execution);
		
		log.debug("async stored process execution started for job " + this);

		ExecutionStatus status = ExecutionStatus.FAILED;
		
		try {
			// A cancel that lands between execute and setExecution found no execution to abort, so
			// it is checked again here and the new execution is aborted.
			if (_cancelPending) {
				log.debug("cancel check 3 - aborting job " + this);
				destroyExecution(true);
			}
			
			// Still waits after an abort, so the status read below reflects how the execution
			// ended.
			execution.waitForCompletion();
		
			if (log.isDebugEnabled()) {
				log.debug("stored process " + storedProcessExec.getName() + " finished processing for job " + this);
				try {
					log.debug(execution.readSASLog(1, -1));
				} catch (Exception e) {
					log.error(e,e);
				}
			}
			
			task.setExceptions((Exception[]) execution.getExceptions());
			status = convertStatus(execution.getStatus());
			
			log.debug("Stored process returned status " + status);
			
			// The condition code is checked only when the execution itself reports COMPLETED. 9999
			// becomes FAILED, 0, 1 and 4 stay COMPLETED, and any other value such as 8 becomes
			// COMPLETED_WITH_ERRORS.
			if (status == ExecutionStatus.COMPLETED) {
				int sascc = execution.getSASConditionCode();
				log.debug("Stored process returned return code : " + sascc + " for job " + this);
				if (sascc == 9999) {
					status = ExecutionStatus.FAILED;
				}
				else if (sascc != 0 && sascc != 1 && sascc != 4) {
					status = ExecutionStatus.COMPLETED_WITH_ERRORS;
				}
			}
			log.debug("stored process completed with status " + status);
		}
		finally {
			log.debug("calling destroy on execution");
			// Runs even when an exception escapes, so the execution is released. It does nothing
			// if cancel already aborted and cleared it.
			destroyExecution(false);
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Finished running task " + task);
		}
		
		return status;
	}
	
	/**
	 * CANCELED always stops the job, FAILED stops it only when abort-on-first-failure is set, and
	 * COMPLETED_WITH_ERRORS never does.
	 */
	private boolean executionCausedJobToAbort(ExecutionStatus status) {
		return status == ExecutionStatus.CANCELED
			|| (status == ExecutionStatus.FAILED && this._abortOnFirstFailure);
	}
	
	public void cancel() throws Exception {
		if (!_cancelSupported) {
			// When cancel is not supported the call returns quietly, with no flag set and no task
			// marked.
			return; //cancel is intentionally not allowed so none of this fires
		}
		
		synchronized (this) {
			log.debug("cancelling job " + this);
			
			// The flag is raised and the remaining tasks are marked under the lock before the
			// running execution is aborted.
			_cancelPending = true;
			setAbortStatus(ExecutionStatus.CANCELED);
		}
		
		destroyExecution(true);
	}
	
	/**
	 * The fraction of tasks passed. With 4 tasks at index 1 it gives 0.25, and once the job status
	 * is finished it gives 1.0 no matter where the loop stopped.
	 */
	public float getProgress() {
		if (_tasks.length < 1) {
			return 0;
		}
		
		float current = _currentTask;
		
		if (ExecutionStatus.isFinished(getStatus())) {
			current = _tasks.length;
		}

		return current / _tasks.length;
	}
	
	private void fireProgressChanged() {
		fireProgressChanged(_currentTask + 1, _tasks.length);
	}
	
	private synchronized void setAbortStatus(ExecutionStatus status) {
		// For CANCELED the loop starts at the current task; otherwise it starts after it. With 5
		// tasks, a failure at index 1 marks tasks 2 to 4, while a cancel at index 1 marks tasks 1
		// to 4. Math.max covers the -1 index from a cancel before the loop starts.
		for (int i = Math.max(0, _currentTask) + (status == ExecutionStatus.CANCELED ? 0 : 1); i < _tasks.length; i++) {
			_tasks[i].setStatus(ExecutionStatus.CANCELED);
		}
	}
	
	/**
	 * Needs a configuration type code and a publish URL and throws when either is missing. It
	 * looks up the publish stored process by path, gives it the task's hidden parameters plus
	 * TASK_CONTEXT and playpen details, and reads its status without calling waitForCompletion.
	 */
	private ExecutionStatus publishResultsToRrr(StoredProcessJobTask task) throws Exception {
		log.debug("Publishing results to RRR");
		
		String configurationTypeCd = task.getConfigurationTypeCode();
		
		if (configurationTypeCd == null || configurationTypeCd.length() < 1) {
			throw new Exception("CONFIGURATION_TYPE_CD was not set for task " + task);
		}
		
		if (_rrrPublishStpUrl == null) {
			throw new IllegalStateException("RRR Publish Stored Process URL has not been set");
		}
		
		ExecutionContext context = getExecutionContext();
		UserContextInterface uci = context.getUserContext();
		InformationServiceInterface isi = context.getInformationService();
		
		StoredProcessInterface storedProcessMetadataObj = (StoredProcessInterface)isi.getObjectByPath(uci, _rrrPublishStpUrl);
		StoredProcess2Interface storedProcessExec = (StoredProcess2Interface)storedProcessMetadataObj.newServiceObject();
		
		setAdditionalParametersOnStoredProcess(task, storedProcessExec);
		// TASK_CONTEXT is set after the shared parameters, so it comes last in the order.
		setHiddenParameter(storedProcessExec, TASK_CONTEXT, configurationTypeCd);
				
		Playpen playpen = getPlaypen();
		if (playpen != null) {
			setHiddenParameter(storedProcessExec, "PLAYPEN_NN", playpen.getName());
			setHiddenParameter(storedProcessExec, "APPLICATION", playpen.getApplication().toUpperCase());
		}
	
		Execution2Interface publishExecution = storedProcessExec.execute(true, null, false, null);
		
		ExecutionStatus status;
		try {
			if (log.isDebugEnabled()) {
				log.debug(publishExecution.readSASLog(1, -1));
			}
			
			status = convertStatus(publishExecution.getStatus());
		}
		finally {
			// The publish execution is destroyed even when reading the log or status throws.
			publishExecution.destroy();
		}
		
		return status;
	}
	
	private ExecutionStatus postProcess(ExecutionStatus status, StoredProcessJobTask task) {
		// Only tasks that completed, with or without errors, are published, and only when
		// LOAD_TO_RRR is set.
		if ((status == ExecutionStatus.COMPLETED || status == ExecutionStatus.COMPLETED_WITH_ERRORS) 
				&& isPublishSet()) {
			
			try {
				ExecutionStatus publishStatus = publishResultsToRrr(task);
				// Only a FAILED publish overrides the task status. A task that is
				// COMPLETED_WITH_ERRORS whose publish returns COMPLETED stays
				// COMPLETED_WITH_ERRORS.
				if (publishStatus == ExecutionStatus.FAILED) {
					status = publishStatus;
				}
			} catch (Throwable e) {
				log.error(e,e);
				// Any throwable from publishing is logged and turns the task into FAILED instead
				// of ending the run.
				status = ExecutionStatus.FAILED;
			}
		}
		
		return status;
	}
	
	@Override
	public void run() {
		// An empty task array is rejected before any status or time is set.
		if (_tasks.length < 1) {
			throw new IllegalArgumentException("No tasks defined");
		}

		// -1 marks the job as not yet started for setAbortStatus and TASK_INDEX.
		_currentTask = -1;
		
		// A job canceled before it starts gets no start time; all its tasks are marked canceled
		// and the final status is worked out below.
		if (!_cancelPending) {
			setStartTime(System.currentTimeMillis());
			setStatus(ExecutionStatus.RUNNING);
			_currentTask = 0;
			
			while (_currentTask < _tasks.length) {
				ExecutionStatus taskExecutionStatus = ExecutionStatus.WAITING;
				StoredProcessJobTask task = _tasks[_currentTask];
				
				// A cancel between tasks marks the next task CANCELED without running it, which
				// then stops the loop.
				if (!_cancelPending) {
					try {
						task.setStatus(ExecutionStatus.RUNNING);
						taskExecutionStatus = runTask(task);
					}
					catch (Exception e) {
						log.error(e, e);
						task.setExceptions(new Exception[] { e });
						taskExecutionStatus = ExecutionStatus.FAILED;
					}
				} else {
					log.debug("cancel check 1");
					taskExecutionStatus = ExecutionStatus.CANCELED;
				}
				
				taskExecutionStatus = postProcess(taskExecutionStatus, task);
				
				if (taskExecutionStatus == ExecutionStatus.FAILED) {
					_failureCount++;
				}
				else if (taskExecutionStatus == ExecutionStatus.COMPLETED_WITH_ERRORS) {
					_errorCount++;
				}
			
				task.setStatus(taskExecutionStatus);

				// Per-task result status goes to the recorder only for analysis jobs.
				if (this.isAnalysisJob()) {
					updateResultStatus(task, taskExecutionStatus);
				}
				
				if (executionCausedJobToAbort(taskExecutionStatus)) {
					setAbortStatus(taskExecutionStatus);
					// Leaves _currentTask at the task that stopped the job.
					break;
				}
				
				_currentTask++;
			}
		}
		else {
			log.debug("cancel check 0");
			setAbortStatus(ExecutionStatus.CANCELED);
		}
		
		setEndTime(System.currentTimeMillis());
		
		ExecutionStatus status = ExecutionStatus.COMPLETED;
		
		// 3 tasks with abort off and 1 failure give COMPLETED_WITH_ERRORS, while 3 failures give
		// FAILED. With abort on, one failure gives FAILED. CANCELED is reported only when no task
		// failed or had errors.
		if (_failureCount >= _tasks.length || (_failureCount > 0 && _abortOnFirstFailure)) {
			status = ExecutionStatus.FAILED;
		}
		else if (_errorCount > 0 || _failureCount > 0) {
			status = ExecutionStatus.COMPLETED_WITH_ERRORS;
		}
		else if (_cancelPending) {
			status = ExecutionStatus.CANCELED;
		}
		
		// Folds failures into the error count reported by getErrorCount.
		_errorCount += _failureCount;
		
		setStatus(status);
		
		// Releases the shared context; a later getExecutionContext call would build a new one.
		if (_executionContext != null) {
			_executionContext.destroy();
			_executionContext = null;
		}
	}

	/**
	 * Recorder errors are logged and swallowed so that recording can't change the run's outcome.
	 */
	private void updateResultStatus(StoredProcessJobTask task, ExecutionStatus status) {
		if (_jobRecorder != null) {
			try {
				_jobRecorder.updateResultStatus(task, status);
			} catch (Exception e) {
				log.error(e,e);
			}
		}
	}
	
	/**
	 * Like updateResultStatus, failures here are only logged.
	 */
	private void record(ExecutionStatus status) {
		if (_jobRecorder != null) {
			try {
				_jobRecorder.record(this, status);
			} catch (Exception e) {
				log.error(e, e);
			}
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StoredProcessJob))
			return false;
		// Two jobs are equal when their ids are equal, whatever their tasks or state.
		return ((StoredProcessJob) o).getId().equals(getId());
	}
	

	public void setPlaypen(Playpen playpen) {
		this._playpen = playpen;
	}
	
	public Playpen getPlaypen() {
		return _playpen;
	}
	
	public void setUserEntityContext(UserEntityContext entity) {
		_entity = entity;
	}
	
	public UserEntityContext getUserEntityContext() {
		return _entity;
	}

	public int getErrorCount() {
		return _errorCount;
	}

	public void setRrrPublishStpUrl(PathUrl url) {
		_rrrPublishStpUrl = url;
	}
	
	public void setJobRecorder(StoredProcessJobRecorder recorder) {
		_jobRecorder = recorder;
	}
	
	public void setResultStatusRecorder(SasCodeBundle bundle) {
	}
	
	public void setExecutionContextFactory(ExecutionContextFactory factory) {
		this._executionContextFactory = factory;
	}
	
	@Override
	public ExecutionContext getExecutionContext() throws Exception {
		if (_executionContext == null) {
			_executionContext = _executionContextFactory.newExecutionContext();
		}
		return _executionContext;
	}
	
	@Override
	protected void setStatus(ExecutionStatus status) {
		ExecutionStatus myStatus = getStatus();
		
		if (myStatus == status) {
			return;
		}
		
		if (ExecutionStatus.isFinished(myStatus)) {
			return;
		}
		
		if (ExecutionStatus.isFinished(status)) {
			record(status);
		}
		
		super.setStatus(status);
	}
}

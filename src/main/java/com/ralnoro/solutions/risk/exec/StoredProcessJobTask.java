package com.ralnoro.solutions.risk.exec;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.solutions.risk.config.TaskDescriptor;

import java.rmi.dgc.VMID;
import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates information about a single task of a job.
 */
public class StoredProcessJobTask {
	
	/**
	 * Neither field is assigned anywhere except _promptValues in the constructor; the path is read
	 * from the descriptor instead.
	 */
	PathUrl _storedProcessPath;
	PromptValuesInterface _promptValues;

	/**
	 * Each task starts WAITING, with start and end times -1 until they are set.
	 */
	private ExecutionStatus _status = ExecutionStatus.WAITING;
	
	private Exception[] _exceptions = new Exception[0];
	
	private TaskDescriptor _descriptor;

	private Map<String, Object> _data = new HashMap<String, Object>();

	private long _startTime = -1;
	
	private long _endTime = -1;
	
	private String _id;
	
	private StoredProcessJob _job;
	
	/**
	 * Key for the task's configuration type code.
	 */
	public static final String CONFIGURATION_TYPE_CD_KEY = "CONFIGURATION_TYPE_CD";

	/**
	 * Constructs a task for the given descriptor and stored process parameters.
	 */
	public StoredProcessJobTask(
			TaskDescriptor descriptor,			
			PromptValuesInterface parameters) throws Exception
			{
		this._descriptor = descriptor;
		this._promptValues = parameters;
		
		
		// A new VMID each time, so two tasks built from the same descriptor still have different
		// ids.
		_id = new VMID().toString();
	}
	
	protected void setJob(StoredProcessJob job) {
		_job = job;
	}
	
	public StoredProcessJob getJob() {
		return _job;
	}
	
	/**
	 * This code is sent to the stored process as TASK_CODE and, when results are published, as
	 * TASK_CONTEXT.
	 */
	public String getConfigurationTypeCode() {
		return _descriptor.getCode();
	}
	
	public TaskDescriptor getDescriptor() {
		return _descriptor;
	}
	
	/**
	 * Internal identifier for the task.
	 */
	public String getId() {
		return _id;
	}
	
	
	protected void setTransitionalAttribute(String name, Object value) {
		_data.put(name, value);
	}
	
	protected Object getTransitionalAttribute(String name) {
		return _data.get(name);
	}
	
	/**
	 * The path of the stored process in metadata.
	 */
	public PathUrl getStoredProcessPath() {
		// Builds a new PathUrl from the descriptor path on every call.
		return new PathUrl(_descriptor.getPath());
	}

	/**
	 * Parameters provided to the stored process.
	 */
	public PromptValuesInterface getParameters() {
		return _promptValues;
	}

	/**
	 * Set the status.  Also sets the start/end time when the task
	 * starts running or finishes.
	 */
	public void setStatus(ExecutionStatus status) {
		// Each RUNNING or finished status stamps the current time again, so a later finished
		// status replaces the earlier end time.
		_status = status;
		
		if (status == ExecutionStatus.RUNNING) {
			setStartTime(System.currentTimeMillis());
		}
		else if (ExecutionStatus.isFinished(status)) {
			setEndTime(System.currentTimeMillis());
		}
	}

	/**
	 * The status of execution.
	 */
	public ExecutionStatus getStatus() {
		return _status;
	}

	/**
	 * Any exceptions returned from execution.
	 */
	public Exception[] getExceptions() {
		return _exceptions;
	}

	/**
	 * Sets the exceptions.
	 */
	public void setExceptions(Exception[] exceptions) {
		_exceptions = exceptions;
	}
	
	protected void setStartTime(long date) {
		_startTime = date;
	}
	
	protected void setEndTime(long date) {
		_endTime = date;
	}
	
	public long getStartTime() {
		return _startTime;
	}
	
	public long getEndTime() {
		return _endTime;
	}
}

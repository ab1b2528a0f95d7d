package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * Task that runs the stored process module which cleans up temporary filter subset
 * information.
 *  
 */
public class FilterSubsetCleanupTask extends TaskStoredProcess {
	
	/*
	 * Name of the stored process parameter that identifies what operation the process 
	 * should execute. 
	 */
	private static final String MODULE_PARAM_NAME = "s_module";

	/*
	 * Module name that deletes the data selection subset.
	 */
	private static final String MODULE_PARAM_VALUE = "UTIL_DELETEDATASELSUBSET";

	/*
	 * Parameter names passed to this stored process.
	 */
	private static final String[] STP_PARAM_NAMES = 
		new String[]{MODULE_PARAM_NAME};
	
	/**
	 * Create a stored process work unit.
	 * 
	 * @param owningJob 					The parent job that is executing this task.
	 * 
	 * @throws QueuingException				Indicates a failure creating the task and adding it to the owning job. 
	 */
	public FilterSubsetCleanupTask(JobInterface owningJob) throws QueuingException {
		// Runs the shared driver stored process. Which module it executes is chosen by the
		// s_module parameter.
		super(owningJob, 
				Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), 
				STP_PARAM_NAMES, 
				true, 
				false);
		
		// Stored under the name listed in STP_PARAM_NAMES, so the driver receives it as s_module
		// and runs the subset delete module.
		this.insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
	}
	
}

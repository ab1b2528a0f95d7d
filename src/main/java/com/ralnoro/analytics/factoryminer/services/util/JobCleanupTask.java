package com.ralnoro.analytics.factoryminer.services.util;

import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Class that will be used to instantiate a TimerTask for job clean up.
 *
 */
public class JobCleanupTask
		extends
			TimerTask {

	//
	// Private Data Members
	//

	/**
	 * The Logger instance for this class.
	 */
	private static final Logger logger = Logger.getLogger(JobCleanupTask.class);

	// Helper class that handles jobs cleanup
	public JobCleanupHelper jobCleanupHelper;

	public Integer maxJobRescheduleAttempts;

	/**
	 * Set JobCleanUp Helper.
	 * 
	 * @param jobCleanupHelper
	 */
	public void setJobCleanupHelper(final JobCleanupHelper jobCleanupHelper) {
		this.jobCleanupHelper = jobCleanupHelper;
	}

	public void setMaxJobRescheduleAttempts(
			final Integer maxJobRescheduleAttempts) {
		this.maxJobRescheduleAttempts = maxJobRescheduleAttempts;
	}

	/**
	 * Constructor.
	 */
	public JobCleanupTask() {
	}

	@Override
	public void run() {		
		// A null limit defaults to 20. The default is stored in the field, so later runs reuse it.
		if (this.maxJobRescheduleAttempts == null) {
			this.maxJobRescheduleAttempts = 20;
		}	
		logger.trace("Running Job Cleanup Task with maxJobRescheduleAttempts: " + this.maxJobRescheduleAttempts);
		// An exception escaping run() would end the Timer's thread and cancel every later run, so
		// failures are caught here as well.
		try {			
			this.jobCleanupHelper.cleanupJobs(this.maxJobRescheduleAttempts);			
		} catch (Exception ex) {
			logger.error(ex);
		}		
		logger.trace("Returning from Job Cleanup Task");	
	}
}

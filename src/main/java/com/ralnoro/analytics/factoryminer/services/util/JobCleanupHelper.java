package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.services.JobCleanupService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Scheduled job cleanup helper class.
 *
 */
public class JobCleanupHelper {
	//
	// Private Data Members
	//
	
	/**
	 * The Logger instance for this class.
	 */
	private static final Logger logger = Logger.getLogger( JobCleanupHelper.class );
		
	@Autowired
	public JobCleanupService jobCleanupService;

	/**
	 * Constructor.
	 */
	public JobCleanupHelper() {
	}

	/**
	 * Delegates job cleanup to the job cleanup service, logging any error.
	 * 
	 * @param maxJobRescheduleAttempts Maximum job reschedule attempts.
	 */
	public void cleanupJobs(
			final Integer maxJobRescheduleAttempts ) {
		logger.trace( "cleanupJobs(maxJobRescheduleAttempts = " + maxJobRescheduleAttempts + ")" );
		// Any exception is logged and swallowed, so a failed cleanup never reaches the caller. The
		// next scheduled run simply tries again.
		try {			
			this.jobCleanupService.cleanupJobs(maxJobRescheduleAttempts);
		} catch (Exception ex) {
			logger.error(ex);
		}		
		logger.trace( "Returning from cleanupJobs()" );	
	}
}

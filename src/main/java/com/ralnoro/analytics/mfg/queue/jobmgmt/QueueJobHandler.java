package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.jct.JobGeneratorInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queueapi.client.JCTActivationRequest;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

/**
 * This job handler should usually be replaced by an
 * application-specific implementation.  It supports the
 * Queuing Subsystem and other work.  It does the minimum necessary
 * to implement the API.
 */
public class QueueJobHandler implements ApplicationJobHandlerInterface
{
    // Local constants
    public static final String QUEUE_SUBSYSTEM_APP_NAME = "QueuingSubsystem";
    
    // This is a system application and so does not need to implement any methods
	public JobGeneratorInterface getJobControlTableRowGeneratorJobs(
			ExecContext execContext, int priority)
			throws QueuingException {
		// Null means this application supplies no generator jobs.
		return null;
	}

	/**
	 * Each key serves as its own label.
	 */
	public String getLabelForApplicationPropertyKey(String key) {
		return key;
	}

	public String getLogDirectoryForUser(String userUniqueName)
			throws QueuingException {
		// Every user gets the same fixed log directory name.
		return "00000000";
	}

	public String getUserIdForUser(String userUniqueName)
			throws QueuingException {
		// Batch work needs a subclass, and this class throws for every user.
		throw new UnsupportedOperationException("Derived classes must implement this method to do batch work");
	}

	public String getName() {
		return QUEUE_SUBSYSTEM_APP_NAME;
	}

	/**
	 * This notification and the ones below are accepted and ignored.
	 */
	public void manageJobContent(JobInterface job, Map<String,Object> jobAttrs)
			throws QueuingException {
	}

	public void notifyJobFinished(JobInterface job) throws QueuingException {
	}

	public void notifyJobStarted(JobInterface job) throws QueuingException {		
	}

	public void notifySynchCycleFinished(long completionTimeMillis)
			throws QueuingException {
	}

	public void processApplicationBatchJobs(List<JobInterface> jobs)
			throws QueuingException {
	}

	public void registerFatalError(Throwable t) {
	}

	public List<JCTActivationRequest> getSiblingJCTRecords(String existingJobId)
			throws QueuingException {
		// Null means no sibling records exist for any job.
		return null;
	}
}

/*
 * Declares one call that takes the job execution service and a job, returns a String, and may
 * throw JobSubmissionException.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;

/**
 * RunJesJobAsImpersonatedUser
 */
public interface RunJesJobAsImpersonatedUser {

	public String submitJobAndWait(JobExecutionServiceInterface jes, JobInterface ji)  throws JobSubmissionException;
}

/*
 * Passes the job straight to the service's own submitJobAndWait and returns its String unchanged,
 * adding no logic of its own; any JobSubmissionException propagates to the caller.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;

/**
 * RunJesJobAsImpersonatedUserImpl
 * 
 */
public class RunJesJobAsImpersonatedUserImpl implements
		RunJesJobAsImpersonatedUser {

	public String submitJobAndWait(JobExecutionServiceInterface jes, JobInterface ji) throws JobSubmissionException {
		return jes.submitJobAndWait(ji);
	}
}

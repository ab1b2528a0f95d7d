/*
 * Fetches the privileges of the job's user through the inherited getUserPrivs and stores them as
 * the inter-task result "itcUserPrivsRetrieval", where later tasks in the same job can read them.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseInfoServiceTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * Returns the security privileges for the job's user
 */
public class TaskMetaGetPrivilegesForUser extends BaseInfoServiceTask {

	public TaskMetaGetPrivilegesForUser(JobInterface owningJob) {
		super(owningJob);
	}
	public String getResultName() {
		return "itcUserPrivsRetrieval";
	}
	
	public void doExecute() throws QueuingException {
		try {
			UserPrivs userPrivs = getUserPrivs();
			insertInterTaskResult(userPrivs);
		}
		catch (Exception e) {
			// Any failure while fetching is rethrown as a QueuingException that carries the
			// original cause.
			throw new QueuingException("Failed to retrieve a list of Warranty identities (people and groups)", e);
		}
	}
}

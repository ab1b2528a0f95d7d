/*
 * Runs as a queued task that reads the user/group/role graph an earlier task stored as
 * "itcRawUserGroupRoleGraph" and asks SecurityUtil for the person identities registered to
 * Warranty roles. It sorts that list with a LinkedIdentityInfoComparator built from the job's
 * locale and stores it as this task's inter-task result, "itcListedIdentities".
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.util.LinkedIdentityInfoComparator;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Collections;
import java.util.List;

/**
 * Returns the sorted list of person identities registered to Warranty roles
 */
public class TaskExtractAllWarrantyPersonIdentities extends TaskJava {

	public TaskExtractAllWarrantyPersonIdentities(JobInterface owningJob) {
		super(owningJob);
	}
	public String getResultName() {
		return "itcListedIdentities";
	}
	
	public void execute() throws QueuingException {
		try {
			// The graph must already be stored by a preceding task in the same job. If it is
			// missing, the IllegalStateException below is raised and the catch wraps it.
			LinkedIdentityInfo rootIdentity = (LinkedIdentityInfo) getInterTaskResult("itcRawUserGroupRoleGraph");
			if (rootIdentity == null)
				throw new IllegalStateException("Failed to find raw user/group/role POJOs");
			List foundIdentities = SecurityUtil.getPersonIdentitiesRegisteredToWarrantyRoles(
							rootIdentity);
			Collections.sort(foundIdentities, new LinkedIdentityInfoComparator(getOwningJob().getJobLocale(), false));
			insertInterTaskResult(foundIdentities);
		}
		catch (Exception e) {
			throw new QueuingException("Failed to retrieve a list of Warranty identities (people and groups)", e);
		}
	}
}

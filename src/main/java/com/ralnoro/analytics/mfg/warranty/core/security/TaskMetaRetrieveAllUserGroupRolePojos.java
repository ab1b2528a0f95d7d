/*
 * Opens the foundation repository with the job user's credential, fetches the raw group, role and
 * person listing as one root LinkedIdentityInfo, and stores that root as this task's inter-task
 * result.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseInfoServiceTask;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;

/**
 * Loads the raw user/group/role graph from the foundation repository. Its root is published under
 * "itcRawUserGroupRoleGraph", the name TaskExtractAllWarrantyPersonIdentities reads, so this task
 * must run before that one.
 */
public class TaskMetaRetrieveAllUserGroupRolePojos extends BaseInfoServiceTask {

	public TaskMetaRetrieveAllUserGroupRolePojos(JobInterface owningJob) {
		super(owningJob);
	}
	public String getResultName() {
		return "itcRawUserGroupRoleGraph";
	}
	
	/**
	 * Unlike TaskExtractAllWarrantyPersonIdentities, this task reads no earlier result, so it can
	 * be the first of the pair in a job.
	 */
	public void doExecute() throws QueuingException {
		try {
			ExecContext userCredential = _userServerResources.getUserCredential();
			RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);
			LinkedIdentityInfo rootIdentity = 
				MetadataUtils.getRawGroupRolePersonListing(reposIfc);
			insertInterTaskResult(rootIdentity);
		}
		catch (Exception e) {
			// Every exception from credential lookup, repository access or the listing is wrapped,
			// so callers see only a QueuingException with the cause attached.
			throw new QueuingException("Failed to retrieve a list of Warranty identities (people and groups)", e);
		}
	}
}

/*
 * Looks up the immediate members of one group in the repository reached through the calling user's
 * credential, and stores the list as the inter-task result "itcListedIdentities".
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseInfoServiceTask;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;

import java.util.List;

/**
 * Returns all immediate subgroups and people who belong to a given group
 */
public class TaskMetaGetDirectMembersOfGroup extends BaseInfoServiceTask {

	/**
	 * The group whose members are listed, set once by the constructor. Only its name is used for
	 * the lookup.
	 */
	private IdentityInfo _group;
	
	public TaskMetaGetDirectMembersOfGroup(JobInterface owningJob, IdentityInfo group) {
		super(owningJob);
		_group = group;
	}
	public String getResultName() {
		return "itcListedIdentities";
	}
	
	public void doExecute() throws QueuingException {
		try {
			ExecContext userCredential = _userServerResources.getUserCredential();
			RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);
			// A null _group fails here with a NullPointerException, which the catch below rewraps.
			List groupMembers = MetadataUtils.getMemberIdentitiesFromGroup(_group.getName(), reposIfc, false);
			insertInterTaskResult(groupMembers);
		}
		catch (Exception e) {
			// Any failure, whether in getting the credential, the repository or the members,
			// reaches the queue as a QueuingException with the original cause attached.
			throw new QueuingException("Failed to retrieve a list of Warranty identities (people and groups)", e);
		}
	}
}

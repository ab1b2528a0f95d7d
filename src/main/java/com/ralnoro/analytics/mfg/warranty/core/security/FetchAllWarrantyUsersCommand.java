/*
 * Lists all warranty person identities as IdentityInfo objects. preprocess queues a task
 * retrieving all user, group and role records and a task extracting the person identities.
 * postprocess reads the extracted list under "itcListedIdentities" and copies each entry's
 * metadata ID, name and display name into a new IdentityInfo.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;

import java.util.ArrayList;
import java.util.List;

public class FetchAllWarrantyUsersCommand extends BaseCommand
{
	public FetchAllWarrantyUsersCommand(SessionInfo si)
	{
		super(si);
	}
	

	@Override
	protected List preprocess() throws WarrantyException
	{
		// Capacity 2 matches the two tasks added below.
		ArrayList tasks = new ArrayList(2);

		tasks.add(new TaskMetaRetrieveAllUserGroupRolePojos(null));
	    tasks.add(new TaskExtractAllWarrantyPersonIdentities(null));

		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		List identInfoObjects = new ArrayList();
			
		try
		{
			List userIdentities = (List) job.getInterTaskResult("itcListedIdentities");
			
			for(int i = 0; i < userIdentities.size(); i++)
			{
				LinkedIdentityInfo person = (LinkedIdentityInfo) userIdentities.get(i);
				
				// Each result is flagged as a person rather than a group, and not as a self
				// reference, even for the logged-in user's own entry.
				IdentityInfo identInfo = new IdentityInfo(person.getMetadataId(), person.getName(), person.getDisplayName(), false /* isGroup */, false /* isSelfReferenceIdentity*/);
				identInfoObjects.add(identInfo);
			}
			
			return identInfoObjects;
		}
		catch (Exception e)
		{
			// Any failure here, such as a missing list or an entry of another type, becomes a
			// WarrantyException.
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
	}

}

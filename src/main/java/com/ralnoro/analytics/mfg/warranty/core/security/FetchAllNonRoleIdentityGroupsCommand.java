/*
 * Lists every identity group that is not a role, as client-side IdentityInfo objects. preprocess
 * queues two tasks, one retrieving all user, group and role records and one extracting the
 * non-role groups, each created with a null job. postprocess reads the extracted list under
 * "itcListedIdentities" and converts each entry into a new IdentityInfo.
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

public class FetchAllNonRoleIdentityGroupsCommand extends BaseCommand
{	
	public FetchAllNonRoleIdentityGroupsCommand(SessionInfo si)
	{		
		super(si);
	}
	
	//-------------------------------------------------------------------//				
	// protected 
	//-------------------------------------------------------------------//

	@Override
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList(2);

		tasks.add(new TaskMetaRetrieveAllUserGroupRolePojos(null));
	    tasks.add(new TaskExtractAllNonRoleIdentityGroups(null));

		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{		
		List identInfoObjects = new ArrayList();
				
		try
		{
			// If no list was stored under this key, the null makes size() throw, and the catch
			// below turns that into a WarrantyException.
			List userIdentities = (List) job.getInterTaskResult("itcListedIdentities");	
				
			for(int i = 0; i < userIdentities.size(); i++)
			{
				LinkedIdentityInfo group = (LinkedIdentityInfo) userIdentities.get(i);

				// Every entry is marked as a group and never as the caller's own identity,
				// whatever the source entry holds.
				IdentityInfo identInfo = new IdentityInfo(group.getMetadataId(), group.getName(), group.getDisplayName(), true /* isGroup*/, false /* isSelfReferenceIdentity*/);	
				identInfoObjects.add(identInfo);				
			}
				
			return identInfoObjects;
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
	}

}

/*
 * Lists the direct members of one identity group as IdentityInfo objects. preprocess queues a
 * single task that fetches the group's direct members. postprocess reads the member list stored
 * under "itcListedIdentities" and copies each entry's metadata ID, name and display name into a
 * new IdentityInfo.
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

public class FetchDirectMembersOfGroupCommand extends BaseCommand
{
	private IdentityInfo _group;

	public FetchDirectMembersOfGroupCommand(SessionInfo si, IdentityInfo group)
	{
		super(si);
				
		// The group is not null-checked and is handed unchanged to the member task in preprocess.
		_group = group;
	}
	
	//-------------------------------------------------------------------//				
	// protected 
	//-------------------------------------------------------------------//

	@Override
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList(2);

		tasks.add(new TaskMetaGetDirectMembersOfGroup(null, _group));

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
				
				// Every member is flagged as a non-group, even an entry that is itself a group.
				IdentityInfo identInfo = new IdentityInfo(person.getMetadataId(), person.getName(), person.getDisplayName(), false /* isGroup */, false /* isSelfReferenceIdentity*/);
				identInfoObjects.add(identInfo);				
			}
				
			return identInfoObjects;
		}
		catch (Exception e)
		{
			// A missing list, or an entry that is not a LinkedIdentityInfo, is reported through
			// this WarrantyException.
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
	}

}

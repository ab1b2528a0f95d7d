/*
 * Builds the list of identities, persons and non-role groups, that a new object can be shared
 * with, leaving out the logged-in user. preprocess queues three tasks: one retrieving all user,
 * group and role records, and two extracting persons and non-role groups. postprocess takes the
 * result stored under "itcListedIdentities", removes it from the job, flattens it into one list
 * and converts each entry except the caller's own.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;

import java.util.ArrayList;
import java.util.List;

public class FetchIdentitiesForNewObjectCommand extends BaseCommand
{
	public FetchIdentitiesForNewObjectCommand(SessionInfo si)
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

	    JobInterface job = null; // the wirings for this task to other tasks is accomplished
	    						 // via the task key names, not job or task references. 
	    						 // consequently, it's perfectly okay for the various tasks to
	    						 // be in different jobs (this case) versus all in one job 
	    						 // (most cases). 
	    						  
		tasks.add(new TaskMetaRetrieveAllUserGroupRolePojos(job));
	    tasks.add(new TaskExtractAllWarrantyPersonIdentities(job));
	    tasks.add(new TaskExtractAllNonRoleIdentityGroups(job));

		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{		
		List identInfoObjects = new ArrayList();
				
		try
		{
			String loggedInUserName = getSessionInfo().getUserUniqueName();
			
			// The value may be a NamedTaskResultList that holds several lists, or a plain list;
			// both shapes are handled below.
			Object results = job.getInterTaskResult("itcListedIdentities");
			
			// free this entry ASAP so we don't hold up memory
			job.removeInterTaskResult("itcListedIdentities");
			
			
			List finalIdentities = new ArrayList();			
				
			if(results instanceof NamedTaskResultList)
			{
				NamedTaskResultList resList = (NamedTaskResultList) results;
				
				// Each value is itself a list of identities, and the lists are appended in the
				// order given.
				List listOfLists = resList.getValues();
				
				for(int i = 0; i < listOfLists.size(); i++)
				{
					List identities = (List) listOfLists.get(i);
					finalIdentities.addAll(identities);
				}				
			}
			else
			{
				// If nothing was stored, addAll receives null and throws, which the catch below
				// reports as a WarrantyException.
				List identities = (List) results;
				finalIdentities.addAll(identities);
			}
			
				
			for(int i = 0; i < finalIdentities.size(); i++)
			{
				LinkedIdentityInfo linkedIdentInfo = (LinkedIdentityInfo) finalIdentities.get(i);
					
				// The match ignores case, so an identity named "ADMIN" is dropped when the session
				// user is "admin". Every other entry is converted with IdentityInfo's constructor
				// that takes the linked record.
				if(linkedIdentInfo.getName().equalsIgnoreCase(loggedInUserName) == false)
				{
					IdentityInfo clientIdentInfo = new IdentityInfo(linkedIdentInfo);		
					identInfoObjects.add(clientIdentInfo);
				}				
			}
				
			return identInfoObjects;
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
	}

}

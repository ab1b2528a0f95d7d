/*
 * Lists the identities, other than the logged-in user, that have read access to one content
 * object. preprocess queues four tasks: retrieval of all user, group and role records, extraction
 * of persons and of non-role groups, and a read-privilege derivation for the object given by
 * smart-object type and external ID. postprocess reads the list under "itcListedIdentities", drops
 * the caller's own entry and converts the rest to IdentityInfo.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;

import java.util.ArrayList;
import java.util.List;

public class FetchIdentitiesHavingReadAccessToObjectCommand extends BaseCommand
{
	private String _smartObjectType;
	private ID _objectExternalId;

	/**
	 * Neither argument is checked; a null external ID fails in preprocess when its internal
	 * representation is read.
	 */
	public FetchIdentitiesHavingReadAccessToObjectCommand(SessionInfo si, ID objectExternalId, String smartObjectType)
	{
		super(si);
		
		_objectExternalId = objectExternalId;
		_smartObjectType = smartObjectType;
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
	    
	    String idExtId = null; // irrelevant here, use the EXT id instead
	    // The object is identified only by the external ID's internal form, and both the ID slot
	    // and the argument after it are passed as null.
	    tasks.add(new TaskDeriveObjectReadPrivsForAllIdentities(job, _smartObjectType, idExtId, null, _objectExternalId.getInternalRep()));	    

		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{		
		List identInfoObjects = new ArrayList();
				
		try
		{
			String loggedInUserName = getSessionInfo().getUserUniqueName();
			
			// Unlike the new-object command, this expects a plain list here, so any other shape
			// fails the cast and becomes a WarrantyException.
			List userIdentities = (List) job.getInterTaskResult("itcListedIdentities");	
		
			for(int i = 0; i < userIdentities.size(); i++)
			{
				LinkedIdentityInfo linkedIdentInfo = (LinkedIdentityInfo) userIdentities.get(i);
					
				// This is a case-insensitive match on the unique name, so the caller never appears
				// in the returned list.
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

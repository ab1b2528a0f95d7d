/*
 * Collects the non-role identity groups from the raw user/group/role graph that an earlier task
 * stored under "itcRawUserGroupRoleGraph". MetadataUtils gathers the groups into a list, which is
 * sorted with LinkedIdentityInfoComparator under the owning job's locale and then inserted as this
 * task's inter-task result.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.util.LinkedIdentityInfoComparator;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> This task extracts all non-role identity groups from the raw user/group/role graph,
 * sorted by name.
 * </p>
 */
public class TaskExtractAllNonRoleIdentityGroups
   extends TaskJava
{
	
	public TaskExtractAllNonRoleIdentityGroups(JobInterface owningJob)
	{
		super(owningJob);
	}
	
	//- Result name
	public String getResultName(){return "itcListedIdentities";}
	

	public void execute()throws QueuingException
	{		
		try{		
			//- The raw user/group/role graph must be present.
	    	LinkedIdentityInfo rootIdentity = 
	            (LinkedIdentityInfo)getInterTaskResult("itcRawUserGroupRoleGraph");
	    	// The graph must already be stored by an earlier task in the same job; without it the
	    	// task fails instead of publishing an empty list.
	    	if(rootIdentity == null) throw new IllegalStateException("Failed to find raw user/group/role POJOs");
	    	
	    	List foundIdentityGroups = new ArrayList();
		    Map alreadyTraversedGroups = new HashMap();
			MetadataUtils.getNonRoleGroupMemberIdentities(foundIdentityGroups, alreadyTraversedGroups, rootIdentity);

	    	//- Sort result.
	    	Collections.sort(foundIdentityGroups, 
	    	   new LinkedIdentityInfoComparator(getOwningJob().getJobLocale(), false));
		      
	    	insertInterTaskResult(foundIdentityGroups);
		}
   	    catch(Exception e){
   		   // Every failure, including the missing-graph IllegalStateException, is reported as
   		   // QueuingException with the cause attached.
   		   throw new QueuingException("Failed to retrieve a list of identity groups (no roles)", e);
   	    }
	}
	
}

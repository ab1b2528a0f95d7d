package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseInfoServiceTask;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> This task derives the possible read access of each listed identity to an object
 * from the identities that hold explicit privileges on that object.
 * </p>
 */
public class TaskDeriveObjectReadPrivsForAllIdentities
   extends BaseInfoServiceTask
{
	private String _contentType;
	private String _folderPathToContent;
	private String _objectName;
	private String _externalIdentityId;
	
	
	public TaskDeriveObjectReadPrivsForAllIdentities(JobInterface owningJob,
	      String contentType, String folderPathToContent, 
	      String objectName, String externalIdentityId)
	{
		super(owningJob);
		_contentType = contentType;
		_folderPathToContent = folderPathToContent;
		_objectName = objectName;
		_externalIdentityId = externalIdentityId;
	}
	
	//- Result name
	public String getResultName(){return "itcListedIdentities";}
	

	public void doExecute()throws QueuingException
	{		
		try{		
			//- The raw user/group/role graph must be present.
	    	LinkedIdentityInfo rootIdentity = 
	            (LinkedIdentityInfo)getInterTaskResult("itcRawUserGroupRoleGraph");
	    	// An earlier task must have stored the graph under "itcRawUserGroupRoleGraph"; without
	    	// it this task fails.
	    	if(rootIdentity == null) throw new IllegalStateException("Failed to find raw user/group/role POJOs");
	    	
	    	
	    	//- Whether pooling/parallel execution is in effect or not, we result in a list of identities when we 
	    	//  reach this point.
	        Object results = getInterTaskResult("itcListedIdentities");
	        // The incoming list is removed before the merged list is inserted under the same key,
	        // so the key ends up holding only the final list.
	        removeInterTaskResult("itcListedIdentities");
	         
  		    List finalIdentities = new ArrayList();
	        // Parallel execution yields a NamedTaskResultList of lists, which are concatenated in
	        // order. Duplicates are not removed.
	        if(results instanceof NamedTaskResultList){
	           NamedTaskResultList resList = (NamedTaskResultList) results;
	           List listOfLists = resList.getValues();
	           for(int i = 0; i < listOfLists.size(); i++){
		           List identities = (List) listOfLists.get(i);
		           finalIdentities.addAll(identities);
	           }
	        }
	        else{
	           // A null result fails the task through addAll and is reported as QueuingException.
	           List identities = (List)results;
	           finalIdentities.addAll(identities);
	        }
	        

	        //- Now, we can generate the in-context privileges for a listed identity within the context of what is assigned
	        //  directly to the Smart Object instance. This is hopefully less expensive than computing the in-context privileges
	        //  if all identities - even the top level directories are compared.
	        List privAssignedIdentities = getSmartObjectExplicitPrivilegeIdentities();
	        for(int identIdx = 0; identIdx < finalIdentities.size(); identIdx++){
	        	LinkedIdentityInfo testIdent = (LinkedIdentityInfo)finalIdentities.get(identIdx);
	        	
	        	//- Initialize. We do not have to go through all privileged identities;
	        	//  if a match is found, our task is done.
	        	testIdent.setReadState(0);
	        	// Read state is reset to 0 first, so an identity that matches no privileged
	        	// identity ends with read state 0.
	        	boolean foundReadMatch = false;
	        	
	        	// Only explicit identities with read state 1 are tried, and the loop stops at the
	        	// first one that yields a match.
	        	for(int explicitPrivIdentIdx = 0; !foundReadMatch && explicitPrivIdentIdx < privAssignedIdentities.size(); explicitPrivIdentIdx++){
	        		LinkedIdentityInfo explicitIdent = (LinkedIdentityInfo)privAssignedIdentities.get(explicitPrivIdentIdx);
	        		
	        		//- If we have an explicit read priv that matches or is the parent of a match in the context of a particular root identity,
	        		//  then we derive a possible read priv and see if we can quit early.
	        		if(explicitIdent.getReadState() == 1){
	        			foundReadMatch = derivePossibleReadAccessFromExplicitIdentity(testIdent, explicitIdent, rootIdentity);
	        		}
	        	}
	        	
	        	//- Only read access is derived; reset write and delete states and clear the change flags.
	        	testIdent.setWriteState(0);
        		testIdent.setDeleteState(0);
	        	// The change flags are cleared after all states are set, so none of the states set
	        	// above stay marked as changed.
	        	testIdent.clearChangedFlags();
	        	
	        }
	        
	        // Stored under "itcListedIdentities", the same key read above.
	        insertInterTaskResult(finalIdentities);
		}
   	    catch(Exception e){
   		   throw new QueuingException("Failed to retrieve a list of identity groups (no roles)", e);
   	    }
	}
    
	
	
	/**
	 * <p> Derives the possible read access of a test identity from an identity that has an explicit privilege.
	 * </p>
	 * @param testIdent  - identity to be tested for possible access.
	 * @param explicitIdent - an identity that has been assigned an explicit priv on the smart object.
	 * @param rootIdentity - root of the user/group/role graph.
     * @return  true if a read match was found, false otherwise.
     */
    private boolean derivePossibleReadAccessFromExplicitIdentity(IdentityInfo testIdent,
    	   IdentityInfo explicitIdent, LinkedIdentityInfo rootIdentity)throws Exception
    {
    	boolean foundReadMatch = false;
    	try{
    		//- If the testIdent's and explicitIdent's names match, then the testIdent takes the explicit read state.
    		if(explicitIdent.getName().equalsIgnoreCase(testIdent.getName())){
    		   // A direct name match, ignoring case, is flagged as explicit. A match through group
    		   // membership below is flagged as not explicit. Both record the explicit identity's
    		   // name.
    		   testIdent.setReadState(explicitIdent.getReadState());
    		   testIdent.setIsExplicitlyPrivileged(true, explicitIdent.getName());
    		   foundReadMatch = true;
    	    }
    		else{
    		   //- Group? Need to search the tree for possible graphs.
    		   if(explicitIdent.getIsGroup()){
    	            List allExplicitGroupInstancesByName = new ArrayList();
                    // A group name can occur at several places in the graph, so every instance is
                    // searched. The first instance that contains the test identity ends the
                    // search.
                    MetadataUtils.findIdentityGroupsMatchingName(allExplicitGroupInstancesByName, rootIdentity, explicitIdent.getName());
                         
                    for(int groupIdx = 0; !foundReadMatch && groupIdx < allExplicitGroupInstancesByName.size(); groupIdx++){
                    	LinkedIdentityInfo explicitGroupInContext = (LinkedIdentityInfo)allExplicitGroupInstancesByName.get(groupIdx);
                    	//- Now, we need an exhaustive search of this identity group now and that can result in recursive searches, a little more intensive to follow.
                        LinkedIdentityInfo foundGrantingIdentity =
                          MetadataUtils.findIdentityGroupWithTargetAsMember(explicitGroupInContext, testIdent.getName());
                    
                        if(foundGrantingIdentity != null){
                    	   testIdent.setReadState(explicitIdent.getReadState());
                    	   testIdent.setIsExplicitlyPrivileged(false, explicitIdent.getName());
                    	   foundReadMatch = true;
                        }
                    }
    		   }
    		}
    	}
    	catch(Exception e){
    	   // Rethrown unchanged; doExecute wraps it into QueuingException.
    	   throw e;
        }
    	
   	    return foundReadMatch;
    }

    
    private List getSmartObjectExplicitPrivilegeIdentities() throws Exception
    {
       ExecContext userCredential = _userServerResources.getUserCredential();
    	
    	//- Retrieve the full priv identities from the metadata server and return the immediate object ones.
    	List smartObjectPrivIdentities =
    	   MetadataUtils.getSmartObjectExplicitPrivilegeIdentities(userCredential, 
    		_folderPathToContent, _contentType, _objectName, _externalIdentityId, null);
    	
        return smartObjectPrivIdentities;
    }
    
}

package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> Used to manage user/group/role information.
 * We need a single entry point where this mapping is done, like a method call, so that we are free to code the
 * more complex logic that searches the user/group trees.
 * </p>
 */
public class SecurityUtil  
{
	

   /**
    * <p> This method collects the <em> users </em> that are 
    * registered to Warranty roles into a list of IdentityInfo objects. 
    * </p>
    * <p> Note: Not necessarily the most efficient logic flow considering we turn around
    * and search the graph.
    * </p>
    * @param rootIdentity  root of the user/group/role graph to be searched.
    * @return  a List of LinkedIdentityInfo POJOs that are linked to their respective InfoServiceObjects. These objects represent users 
    * that are registered to a particular role.
    * @throws WarrantyException  if the users could not be obtained.
    */
   public static List getPersonIdentitiesRegisteredToWarrantyRoles(LinkedIdentityInfo rootIdentity) throws WarrantyException
   {
      List foundIdentities = null;
      
      try{
         // All role names are read before any traversal. A failure reading any of them aborts
         // before the list is filled.
         String infoConsumerRoleName = Configuration.SYSTEM_INFORMATION_CONSUMER_ROLE_NAME.getValue();
         String dataAnalystRoleName = Configuration.SYSTEM_DATA_ANALYST_ROLE_NAME.getValue();
         String dataAdministratorsRoleName = Configuration.SYSTEM_DATA_ADMINISTRATORS_ROLE_NAME.getValue();
         String batchAdministratorsRoleName = Configuration.SYSTEM_BATCH_ADMINISTRATOR_ROLE_NAME.getValue();
         String systemAdministratorsRoleName = Configuration.SYSTEM_SYSTEM_ADMINISTRATOR_ROLE_NAME.getValue();
       
         foundIdentities = new ArrayList();
         // The same list and traversal map go to every role lookup. Results accumulate in one
         // list, and traversal state carries over from one role to the next.
         Map alreadyTraversedGroups = new HashMap();

         //- We must return a combined set of users. Recursive calls, actually.
         MetadataUtils.getPersonMemberIdentitiesFromRole(foundIdentities, alreadyTraversedGroups,
            infoConsumerRoleName, rootIdentity);

         MetadataUtils.getPersonMemberIdentitiesFromRole(foundIdentities, alreadyTraversedGroups,
                 dataAnalystRoleName, rootIdentity);

         MetadataUtils.getPersonMemberIdentitiesFromRole(foundIdentities, alreadyTraversedGroups,
                 dataAdministratorsRoleName, rootIdentity);

         MetadataUtils.getPersonMemberIdentitiesFromRole(foundIdentities, alreadyTraversedGroups,
                 batchAdministratorsRoleName, rootIdentity);

         MetadataUtils.getPersonMemberIdentitiesFromRole(foundIdentities, alreadyTraversedGroups,
                 systemAdministratorsRoleName, rootIdentity);

         //- The optional deny-EI-access role, when configured, also contributes its users.
         String optionalDenyAccessToEIRoleName = Configuration.SYSTEM_DENY_EI_ACCESS_ROLE_NAME.getValue();
         // The deny-EI-access role is optional. A null or empty name skips the lookup instead of
         // searching for a role with no name.
         if (!QueueClientUtil.isEmpty(optionalDenyAccessToEIRoleName)) {
            MetadataUtils.getPersonMemberIdentitiesFromRole(foundIdentities, alreadyTraversedGroups,
              optionalDenyAccessToEIRoleName, rootIdentity);
         }
      }
      catch(Exception e){
    	  // On any failure the partly filled list is discarded, so callers never receive partial
    	  // results.
    	  throw new WarrantyException("Failed to obtain a list of users registered to Warranty roles", e);
      }
	 
      return foundIdentities;
   }
    
}

package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the users who are members of the PAM ETL administrator, user and administrator groups
 */
public class PAMUserHelper {
    
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(PAMUserHelper.class);
    
    /**
     * Retrieves all users belonging to the PAM ETL administrator, PAM user
     * and PAM administrator groups, in that order
     */
    public static List<IdentityInfo> getPAMUsers() throws PAMException {
       
        // A single list collects the members of all three groups, appended group by group in the
        // order added below.
        List<IdentityInfo> users = new ArrayList<IdentityInfo>();
        List<String> groupNamesList = new ArrayList<String>();
        IdentityGroupInterface pamUmbrellaGroup = null;
        try { 
            
            // Order is ETL admin group, then user group, then admin group.
            groupNamesList.add(getConfigProvider().getPAMETLAdminGroupName());
            groupNamesList.add(getConfigProvider().getPAMUserGroupName());
            groupNamesList.add(getConfigProvider().getPAMAdminGroupName());
            // Each group is looked up in the user foundation repository under the logged-in user's
            // context. A failure in any group aborts the whole call, and no partial list is
            // returned.
            for (String groupName : groupNamesList) {
                //look the group up in the user foundation repository
                pamUmbrellaGroup = PAMMetadataUtils.getGroup(groupName,PAMMetadataUtils.getUserFoundationRepository(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext()));               
                PAMMetadataUtils.getUsersList(pamUmbrellaGroup, users,true);
            }          
         
        } catch (Exception e) {
            throw new PAMException("Failed to fetch users from groups", e);
        }
        return users;
    }
    
    /**
     * Compares the given user with the users of the PAM groups
     * @param userId the id of user
     * @return if valid it return true
     * @throws PAMException if the users of the PAM groups cannot be fetched
     */
    public static boolean isValidPAMUser(String userId) throws PAMException {
       // The member list is rebuilt from the metadata repository on every call; nothing is cached
       // here.
       List<IdentityInfo> users = getPAMUsers();
       for(IdentityInfo info : users){
           // One info line is logged for each member compared.
           logger.info("Compairsion : "+userId+" : "+info.getName());
           // Names match case-insensitively and the first match returns. A null userId never
           // matches, so the result is false.
           if(info.getName().equalsIgnoreCase(userId)){
               return true;
           }
       }
       return false;
    }
   
    /**
     * Retrieves the app configuration provider
     */  
    public static ConfigProvider getConfigProvider() throws PAMException {
       return PAMSpringBeanLocator.getConfigProvider();
    } 
}

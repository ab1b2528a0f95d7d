package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.services.command.PAMUserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An executor that fetches the metadata privileges associated with a PAM based publicType object.
 */
public class PublicTypeObjectShareFetchExecutor extends InfoServiceExecutorBase {

    private String objectType;
    private String databaseKey;

    /**
     * Only doExecute adds to this list and nothing clears it, so each run of the same instance
     * appends to the earlier result.
     */
    private List<IdentityInfo> privInfo = new ArrayList<IdentityInfo>();
    
    public PublicTypeObjectShareFetchExecutor() {
        setIsPrivilegedOperation(true);  // fetch privs requires admin level access.
    }
    
   
    /**
     * @param objectType the object type
     */
    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * @param databaseKey the database key
     */
    public void setDatabaseKey(String databaseKey) {
        this.databaseKey = databaseKey;
    }
   
    /**
     * @return the identity info privs
     */
    public List<IdentityInfo> getPrivilegeInformation() {
        return privInfo;
    }

   
    @Override
    public void doExecute() throws PAMException {
        try {
            if (objectType == null) {
                throw new IllegalArgumentException("Share privilege fetch requires object type");
            }

            if (databaseKey == null) {
                throw new IllegalArgumentException("Share privilege fetch requires database key");
            }

            // first get the explicit sharing information from metadata
            List<LinkedIdentityInfo> serverPrivInfo = PAMMetadataUtils.getSmartObjectExplicitPrivilegeIdentities(reposIfc, this.user, null, objectType, databaseKey, null);

            // we always return PAM groups so prime entries to create
            List<IdentityInfo> pamGroups = PAMSpringBeanLocator.getCacheHolder().getPamGroups(); // all groups are cached

            // also gather the users
            List<IdentityInfo> pamUsers = getPAMUsers();

            // pass1: parse existing privs from the server,
            // looking for users and groups that are currently in our system
            for (LinkedIdentityInfo lii : serverPrivInfo) {
                // Server entries are wrapped so that contains() can match them against the cached
                // groups and users, using IdentityInfo equality.
                IdentityInfo ii = new IdentityInfo(lii);
                // we only allow people to share object privs by users and groups and never roles.
                if (pamGroups.contains(ii) || pamUsers.contains(ii)) {
                    privInfo.add(ii);
                }
            }

            // pass2: add on groups or users. We are looking to see if we have a group or user
            //        in the existing information returned from the server. If not, then we add
            //        those groups or users.        
            for (IdentityInfo user : pamUsers) {
                // Every PAM user and group ends up in the result, even without an explicit
                // privilege. The order is matched server entries first, then the remaining users,
                // then the remaining groups.
                if (!privInfo.contains(user)) {
                    privInfo.add(user);
                }
            }

            // Run after the users, so an identity already added as a user is not added again.
            for (IdentityInfo group : pamGroups) {
                if (!privInfo.contains(group)) {
                    privInfo.add(group);
                }
            }
        }
        catch (Exception e) {
            // The key is included so the failing object can be identified.
            throw new PAMException("Failed to fetch object privilege information, key=" + databaseKey, e);
        }
    }
    
    
   
    /** 
     * Retrieves the PAM users.
     * 
     * @return list of IdentityInfo of PAM users.
     */
    public List<IdentityInfo> getPAMUsers() throws PAMException {
        List<IdentityInfo> identityInfoList = null;
        try {
            identityInfoList = PAMUserHelper.getPAMUsers();
        }
        catch (Exception ex) {
            PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_GET_PAM_USERS_TXT);
        } // end try
        return identityInfoList;
    }
}

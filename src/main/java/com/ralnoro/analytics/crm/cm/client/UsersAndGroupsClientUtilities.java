package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Utilities for dealing with the users and groups lists of a campaign.
 */
public class UsersAndGroupsClientUtilities
{

	
	/**
	 * Creates the access control list for the campaign VO.
	 * The current user's own entries cannot be changed.
	 * 
	 * @param users
	 * 			  The users list of UserAndGroupDOs.
	 * @param approvers
				The approvers list of UserAndGroupDOs.
	 * @param restrictAccess
	 * 			  Boolean for if access is restricted.
	 * @param currentUser
	 * 			  The current user, may be null.
	 * @return The list of AccessControlVOs.
	 */
	public static List<AccessControlVO> createVoAccessControlList(List<UserAndGroupDO> users,
																							  					 	  List<UserAndGroupDO> approvers,
																													boolean restrictAccess,
																													MAUser currentUser)
	{
        // Set when the current user is an edit-flagged approver, whether merged into an existing
        // entry or appended as a new one.
        boolean userIsApprover  	 = false;
        // Set when any approver merges into an existing entry or is appended as a new entry.
        boolean listContainsApprovers = false;
        
        List<AccessControlVO> accessControlList  = new ArrayList<AccessControlVO>();
        
        // A null or empty users list yields no entries here; users whose toAccessControlVO returns
        // null are dropped.
        if ( users != null && users.size() > 0 )
        {
        	for ( UserAndGroupDO user : users)
        	{
                AccessControlVO ace = user.toAccessControlVO();
                if (ace != null)
                {
                    // The current user cannot change their own entry.
                    if (currentUser != null && currentUser.getUserName().equals(ace.subjectId))
                        ace.canChange = false;
                	accessControlList.add( ace );
                }
        	}
        }
        
        if ( approvers != null)
        {
            for ( UserAndGroupDO ugdo : approvers)
            {
                // Only approvers with the edit flag are treated as approvers.
                if (ugdo.getEdit())
                {
                    /* We want to combine the list */
                    /* If they are not already in the list, we want to add them. */                    
                    boolean found = false;
                    
                    for ( AccessControlVO accessControlVO : accessControlList )
                    {
                        // An approver already present is upgraded to the approve permission
                        // instead of being added twice; only the first entry with that subject id
                        // is changed.
                        if ( accessControlVO.subjectId.equals( ugdo.getId() ) )
                        {
                            accessControlVO.permissionId = "Permission.APPROVE";
                            listContainsApprovers = true;
                            if (currentUser != null && currentUser.getUserName().equals(accessControlVO.subjectId))
                            {
                                accessControlVO.canChange = false;
                                userIsApprover = true;
                            }
                            found = true;
                            break;
                        }
                    }
                    
                    if (!found)
                    {
                        // Approvers absent from the users list get a new entry, so every
                        // edit-flagged approver with an access control entry appears in the result.
                        AccessControlVO ace = ugdo.toAccessControlVO();
                        
                        if (ace != null)
                        {
                            // It is an approver
                            ace.permissionId = "Permission.APPROVE";
                            listContainsApprovers = true;
                            
                            if (currentUser != null && currentUser.getUserName().equals(ace.subjectId))
                            {
                                ace.canChange = false;
                                userIsApprover = true;
                            }
                            
                            accessControlList.add(ace);
                        }
                    }
                }
            }
        }
        
        // When access is restricted and approvers are present, a current user
        // who is not one of them cannot change any approve entry.
        if (restrictAccess && listContainsApprovers && !userIsApprover)
        {
            Iterator<AccessControlVO> i = accessControlList.iterator();
            while (i.hasNext())
            {
                AccessControlVO ace = i.next();
                if (ace.permissionId.equals("Permission.APPROVE"))
                    ace.canChange = false;
            }               
        }
		return accessControlList;
	}	

    /**
     * Checks if the approvers in the access control list are the same
     * as the current list of approvers.
     * 
     * If this method returns true, the process for creating the list of changed approvers
     * will be used. The method createApprovalsList() below performs this operation.
     * 
     * @param accessControlList The access control list in the UI.
     * @param currentApprovers The current list of approvers on the campaign
     * @return True if the lists are different, false otherwise.
     */
    protected static boolean hasApproversChanged(List<AccessControlVO> accessControlList, 
                                                 List<UserAndGroupDO> currentApprovers)
    {
        // Compared as sets, so order and duplicates do not count. Example: approve entries {a, b}
        // against edit-flagged approvers {b, a, a} returns false. Both lists must be non-null.
        Set<String> approverNamesFromVO = new HashSet<String>();
        for (AccessControlVO accessControlVO : accessControlList )
        {
            if ( accessControlVO.permissionId.equals("Permission.APPROVE") )
            {
                approverNamesFromVO.add(accessControlVO.subjectId);
            }
        }
        Set<String> approverNamesFromDO = new HashSet<String>();
        for (UserAndGroupDO userAndGroupDO : currentApprovers)
        {
            if ( userAndGroupDO.getEdit() )
            {
                approverNamesFromDO.add(userAndGroupDO.getId());
            }
        }
        return  !approverNamesFromVO.equals(approverNamesFromDO);
    }
    
    /**
     * Creates the list of approvers for the given campaign.
     * 
     * This method should only be called when a campaign's list of approvers has changed.
     * 
     * Every user or group that has the approve permission in the access control list
     * gets the 'isEdit' flag set to 'true'.
     * 
     * @param sid The SID.
     * @param allUsersAndGroups List<UserAndGroupDO> that is the list of all users and groups.
     * @param accessControlList The access control list.
     * @return List<UserAndGroupDO> that is the list of all users and groups with the approvers marked.
     */
    protected static List<UserAndGroupDO> createApprovalsList(SID sid, List<UserAndGroupDO> allUsersAndGroups,
                                                             List<AccessControlVO> accessControlList)
    {
        // Mutates the given DOs in place and returns the same list. Edit is only ever set to true,
        // so a subject no longer approving keeps any earlier edit flag.
        HashSet<String> approvers = new HashSet<String>();
        for (AccessControlVO acVO : accessControlList)
        {
            if(acVO.permissionId.equals("Permission.APPROVE"))
            {
                approvers.add(acVO.subjectId);
            }
        }
        for (UserAndGroupDO ug : allUsersAndGroups)
        {

            if (approvers.contains(ug.getId()))
            {
                ug.setEdit(true);
            }
        }
        return allUsersAndGroups;
    }

    /**
     * Returns the approvers at index 0 and every subject that has an access control entry at index
     * 1; subjects without an entry appear in neither list. Flags are only set, never cleared.
     */
    public static List<List<UserAndGroupDO>> createListsForDO(SID sid, 
                                                       List<UserAndGroupDO> allUsersAndGroups, 
                                                       List<AccessControlVO> accessControlList)
                                    throws ApplicationException
    {
        List<List<UserAndGroupDO>> result = new ArrayList<List<UserAndGroupDO>>();
        
        List<UserAndGroupDO> resultingListOfApprovers = new ArrayList<UserAndGroupDO>();
        List<UserAndGroupDO> resultingListOfAllSubjects = new ArrayList<UserAndGroupDO>();
        
        AccessControlVO accessControlVOForUser;
        for (UserAndGroupDO oneUser : allUsersAndGroups)
        {
            accessControlVOForUser = null;
            for ( AccessControlVO accessControlVO : accessControlList )
            {
                // Only the first entry for a subject id is used.
                if (accessControlVO.subjectId.equals(oneUser.getId()))
                {
                    // We found the repo permissions for the current user.
                    accessControlVOForUser = accessControlVO;
                    break;
                }
            }         
            if (accessControlVOForUser != null)
            {
                // Means the DO must be modified.
                if (accessControlVOForUser.permissionId.equals("Permission.APPROVE"))
                {
                    // Approve implies edit and read, and edit implies read; any other permission
                    // id adds the subject to the full list without changing its flags.
                    oneUser.setEdit(true);
                    oneUser.setRead(true);
                    resultingListOfApprovers.add(oneUser);
                }
                else if (accessControlVOForUser.permissionId.equals("Permission.EDIT"))
                {
                    oneUser.setEdit(true);
                    oneUser.setRead(true);
                }
                else if (accessControlVOForUser.permissionId.equals("Permission.VIEW"))
                {
                    oneUser.setRead(true);
                }
                resultingListOfAllSubjects.add(oneUser);
            }
        }
        result.add(resultingListOfApprovers);
        result.add(resultingListOfAllSubjects);
        return result;
    }
	
	/**
	 * This method creates two lists: the list of approvers and the list of all
	 * subjects (which is derived from the access control VOs). 
	 * 
	 * If approvalCampaign is true and the approvers have changed, the approvers list
	 * is rebuilt from the access control list; otherwise the current approvers are returned.
	 * 
	 * @param accessControlList The access control list in the UI
	 * @param allUsersAndGroups The list of all users and groups
	 * @param currentApprovers The current list of approvers
	 * @param sid The SID.
	 * @param approvalCampaign True if the campaign requires approval.
	 * @return A list holding the approvers list at index 0 and the subjects list at index 1.
	 */
	public static List<List<UserAndGroupDO>> createListsForDO(List<AccessControlVO> accessControlList, 
			                                                List<UserAndGroupDO> allUsersAndGroups,
			                                                List<UserAndGroupDO> currentApprovers,
			                                                SID sid, boolean approvalCampaign)
	{
	    List<List<UserAndGroupDO>> result = new ArrayList<List<UserAndGroupDO>>();
	    
        // Without an approval campaign, or when the approvers are unchanged, the caller's own list
        // is returned as is.
        List<UserAndGroupDO> resultingListOfApprovers = currentApprovers;
		
		List<UserAndGroupDO> resultingListOfSubjects = new ArrayList<UserAndGroupDO>();

        
        if (accessControlList != null && accessControlList.size() > 0 )
        {
        	for (AccessControlVO ace : accessControlList)
        	{
        		UserAndGroupDO userDO = new UserAndGroupDO();
        		// Subjects are new DOs built from the access control entries, not taken from
        		// allUsersAndGroups.
        		userDO.updateDO(ace);
        		resultingListOfSubjects.add(userDO);
        	}
        }
		
        if ( approvalCampaign )
        {
            // Needs a non-null access control list here, since hasApproversChanged iterates it.
            if ( hasApproversChanged(accessControlList, currentApprovers) )
            {
                resultingListOfApprovers = createApprovalsList(sid, allUsersAndGroups, accessControlList);
            }
        }
        
        // Callers read the result by position: approvers first, subjects second.
        result.add(resultingListOfApprovers);
        result.add(resultingListOfSubjects);
		
		return result;

	}


}

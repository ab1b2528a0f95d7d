package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.util.Iterator;
import java.util.List;

/**
 * Methods to aid in handling classes representing users and groups. 
 *
 */
public class UsersAndGroupsHelper
{


	/**
	 * Defaults to reset=true, so roles not in specifiedUserRoles end up switched off.
	 */
	public static void mergeUserRoles(List specifiedUserRoles, List fullList) throws ApplicationException
	{
		mergeUserRoles(specifiedUserRoles, fullList, true);
	}
	/**
	 * Merge the specified user roles into a full list of user roles. When resetting, all of the roles are first turned off;
	 * then the ones in the specified user roles list are copied over.
	 *
	 * @param specifiedUserRoles - a list of UserAndGroupDO objects
	 * @param fullList - a list of UserAndGroupDO objects
	 * @param reset whether to clear the roles in the full list before merging
	 */
	public static void mergeUserRoles(List specifiedUserRoles, List fullList, boolean reset) throws ApplicationException
	{
		Iterator itr = null;

		// After a reset, every entry has no edit, read or portal view, is editable, and is not
		// inherited. Entries with no match in specifiedUserRoles stay that way.
		if (null != fullList && reset)
		{
			// this wipes out whatever permissions the user already had
			itr = fullList.iterator();
			while (itr.hasNext())
			{
				//go through all the user groups and turn off all of the roles
				UserAndGroupDO ug = (UserAndGroupDO) itr.next();
				ug.setEdit(false);
				ug.setRead(false);
				ug.setViewInPortal(false);
				ug.setCanBeEdited(true);
				ug.setIsInherited(false);
			}
		}

		if(null != specifiedUserRoles)
		{
			itr = specifiedUserRoles.iterator();
			while (itr.hasNext())
			{
				//for each of the specified user groups, copy its roles
				// onto the matching entry of the full list
				UserAndGroupDO sug = (UserAndGroupDO) itr.next();
				// Matching is by exact name. Specified entries with no match in fullList are
				// ignored.
				UserAndGroupDO fug = findUserRole(fullList, sug);
				if (fug != null)
				{
					fug.setEdit(sug.hasEdit());
					fug.setRead(sug.hasRead());
					fug.setViewInPortal(sug.getViewInPortal());
					fug.setIsInherited(sug.getIsInherited());
					// canBeEdited is copied only on reset. Without reset, the full list keeps its
					// own value.
					if(reset)
					{
						fug.setCanBeEdited(sug.getCanBeEdited());
					}	
				}
			}
		}


	}
	/**
	 * user must not be null when ugList is non-null. Entries whose name equals the current user's
	 * name are locked from editing, and null entries are skipped.
	 */
	public static void setCurrentUserPermissions(List<UserAndGroupDO> ugList , MAUser user) throws ApplicationException
	{


		if(null == ugList)
			return;

		String maUserName = user.getUserName();

		for(UserAndGroupDO fug : ugList)
		{
			if(fug != null && fug.getName().equals(maUserName))
			{
				fug.setCanBeEdited(false);
			}
			
		}
	}
	

	/**
	 * Find the entry in the list that has the same name.
	 *
	 * @param fullList - the full list of user groups
	 * @param userGroup - the user group whose name is looked up in the full list.
	 * @return null - the user group is not found. Otherwise, the user group.
	 */
	public static UserAndGroupDO findUserRole(List fullList, UserAndGroupDO userGroup)
	{
		// userGroup must not be null. Names are compared with case-sensitive String.equals.
		String userName = userGroup.getName();
		UserAndGroupDO found = null;
		if (null != fullList)
		{

			Iterator itr = fullList.iterator();
			// The loop stops at the first match, so later entries with the same name are never
			// returned or updated.
			while (itr.hasNext() && found == null)
			{
				UserAndGroupDO sug = (UserAndGroupDO) itr.next();
				if (sug.getName().equals(userName))
				{
					found = sug;
				}
			}

		}
		return found;
	}
	

}

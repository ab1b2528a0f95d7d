package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.util.Iterator;
import java.util.List;

public class UsersAndGroupsHelper
{
	/**
	 * The specifiedUserRoles passed in is a list of users/groups that are currently specified
	 * to have either edit or read privileges.
	 * The fullList is a complete list of all known Users & Groups that may
	 * have access.
	 * 
	 * fullList entries that are duplicated by specifiedUserRoles take over their flags.
	 * fullList entries that are not found in specifiedUserRoles have their "edit" and
	 * "read" flags cleared.
	 */
	public static void mergeUserRoles(List specifiedUserRoles, List fullList)
		throws ApplicationException
	{
		Iterator itr = null;
		
		// Wipe out all of the flags.
		if (null != fullList)
		{
			itr = fullList.iterator();
			for (;itr.hasNext();)
			{
				UserAndGroupDO ug = (UserAndGroupDO)itr.next();
				ug.setEdit(false);
				ug.setRead(false);
				ug.setViewInPortal(false);
				ug.setCanBeEdited(true);
				ug.setIsInherited(false);
			}
		}
		
		// Merge in the specific settings
		if (null != specifiedUserRoles)
		{
			itr = specifiedUserRoles.iterator();
			for (;itr.hasNext();)
			{
				UserAndGroupDO sug = (UserAndGroupDO)itr.next();
				// Matching is by name only; specified entries with no match in fullList are
				// ignored, and if a name repeats, the last one wins.
				UserAndGroupDO fug = findUserRole(fullList, sug);
				if(fug != null)
				{
					fug.setEdit(sug.hasEdit());
					fug.setRead(sug.hasRead());
					fug.setViewInPortal(sug.getViewInPortal());
					fug.setIsInherited(sug.getIsInherited());
					fug.setCanBeEdited(sug.getCanBeEdited());
					
				}
				
			}

		}
	
	}
	
	public static void setCurrentUserPermissions(List<UserAndGroupDO> ugList, MAUser user)
	throws ApplicationException
	{
		if (null == ugList){
			return ;
		}
		// user must be non-null whenever ugList is non-null.
		String  maUserName = user.getUserName();
		for (UserAndGroupDO fug : ugList)
		{
			if(fug != null)
			{
				if(fug.getName().equals(maUserName)){
					// The current user's own entry is locked against editing. Names are compared
					// case-sensitively.
					fug.setCanBeEdited(false);

				}
			}
		}

	}
	
	/**
	 * A simple helper routine to search a userRole list for a userRole with a matching
	 * name	 
	 */	
	public static UserAndGroupDO findUserRole(List fullList, UserAndGroupDO userGroup)
	{
		String userName = userGroup.getName();
		UserAndGroupDO found = null;
		if (null != fullList)
		{
			Iterator itr = fullList.iterator();
				
			// The search stops at the first match, so with duplicate names only the earliest entry
			// is ever returned.
			for (;itr.hasNext() && null == found;)
			{
				UserAndGroupDO sug = (UserAndGroupDO)itr.next();
				if (sug.getName().equals(userName))
				{
					found = sug;
				}
			}
		}
		
		return found;
	}
}

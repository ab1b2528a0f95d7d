/*
 * Loads the users and groups for the current session and stores them as the inherited definition
 * list. When a session user name is known, it marks that user's entry readable and editable and
 * clears read on every other entry.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Iterator;
import java.util.List;

public class ListUsersAndGroupsCommand extends ListDefinitionsCommand {

	protected void executeProgress(Object args) throws Exception {
		List usersAndGroups = MASession.getConfigManager()
		.getUsersAndGroups(MASession.getSID());
		// A null user name skips the marking and the check, so the list is stored exactly as
		// returned.
		String userName = MASession.getUserName();
		
		if(userName != null){
			Iterator itr = usersAndGroups.iterator();
			boolean found = false;
			while(itr.hasNext()){
				UserAndGroupDO ug = (UserAndGroupDO)itr.next();
				// Names are matched case-sensitively; entries that do not match keep their edit
				// flag as returned and only lose read.
				if(ug.getName().equals(userName)){
					ug.setRead(true);
					ug.setEdit(true);
					found = true;
				} else {
					ug.setRead(false);
				}
			}
			// Throws before setDefinitionList, so a user missing from the list leaves the
			// definition list unchanged.
			if(!found)
				throw new Exception(userName + " not in users and groups");
		}
		setDefinitionList(usersAndGroups);
	}

	public String getProgressMessage() {
		return SMCResources.getString("UsersAndGroups.progress.txt"); //$NON-NLS-1$
	}

}

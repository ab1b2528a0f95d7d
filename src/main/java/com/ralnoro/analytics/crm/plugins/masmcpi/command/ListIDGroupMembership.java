/*
 * Asks the security manager for the groups of the logged-in user, under the session id, and keeps
 * the result for getIDGroups.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

import java.util.List;

/**
 * Reads the group memberships for the logged in user
 */
public class ListIDGroupMembership extends ProgressCommand {

	/**
	 * Remains null until a lookup succeeds.
	 */
	private List groups = null;

	public ListIDGroupMembership() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		List params = (List) args;

		SecurityManagerInterface secMgr = MASession.getSecurityManager();
		try {
			groups = secMgr.getGroupsForUser(MASession.getSID(), MASession.getUserName());
		} catch (Exception e)	// any failure is only logged
		{
			// Only a fixed resource message is logged. The exception itself is neither logged nor
			// rethrown, so the command completes normally and callers must check getIDGroups for
			// null.
			ConsoleLog.logError(SMCResources.getString("BusinessContext.GroupError.txt"));
		}
	}

	public String getProgressMessage() {
		// Reuses the progress text of the domain objects listing.
		return SMCResources.getString("ListDomainObjects.progress.txt");
	}

	public List getIDGroups() {
		return groups;
	}
}

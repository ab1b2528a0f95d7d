/*
 * Retrieves the session listing from the security manager for the current session and sorts it in
 * place by user name. It keeps the list for getSessions and supplies a localized progress message.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSessionsCommand extends ProgressCommand {

	/**
	 * Stays null until executeProgress has completed, so getSessions returns null before then.
	 */
	private List sessions;

	protected void executeProgress(Object args) throws Exception {

		sessions = MASession.getSecurityManager().getSessionListing(
				MASession.getSID());
		// Sorts the list object the security manager returned, so that same list is the one
		// getSessions hands out.
		Collections.sort(sessions, new SessionComparator());
	}

	public List getSessions() {
		return sessions;
	}

	public String getProgressMessage() {
		return SMCResources.getString("ListSessions.progress.txt"); //$NON-NLS-1$
	}

	private class SessionComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			SessionListItemDO b1 = (SessionListItemDO) o1;
			SessionListItemDO b2 = (SessionListItemDO) o2;
			// A missing user name is compared as the text "null" instead of failing inside
			// compareStrings.
			String s1 = "" + b1.getUserName();
			String s2 = "" + b2.getUserName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

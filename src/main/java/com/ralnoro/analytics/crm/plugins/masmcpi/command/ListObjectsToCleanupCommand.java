/*
 * Fetches all locks for the session from the security manager, stores them as the definition list
 * and sorts that list by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List all locked objects.
 */
public class ListObjectsToCleanupCommand extends ListDefinitionsCommand {

	protected void executeProgress(Object args) throws Exception {
		// fetch all locked objects
		List locks = MASession.getSecurityManager().getLocks(MASession.getSID());
		setDefinitionList(locks);
		Collections.sort(getList(), new NameComparator());
	}

	public String getProgressMessage() {
		// Returns an empty string, so no progress text is shown for this command.
		return "";
	}

	/**
	 * A comparator to order objects in the tree by name.
	 */
	private class NameComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			String n1 = null;
			String n2 = null;
			// The names go to the comparison without the "" prefix the other comparators use, so a
			// null name reaches BaseDO.compareStrings as null.
			n1 =((LockedObjectConciseInfoDO)o1).getName();
			n2 =((LockedObjectConciseInfoDO)o2).getName();
			return BaseDO.compareStrings(n1, n2);
		}
	}
}

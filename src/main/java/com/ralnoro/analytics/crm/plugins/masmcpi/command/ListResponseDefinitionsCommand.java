/*
 * Loads the response list for the current session from the config manager. It stores the list as
 * the inherited definition list and sorts it in place by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;

public class ListResponseDefinitionsCommand extends ListDefinitionsCommand {

	private MAConfigInterface manager;

	public ListResponseDefinitionsCommand() {
		// The manager is taken from the session when the command is built, not when it runs.
		manager = MASession.getConfigManager();
	}

	protected void executeProgress(Object args) throws Exception {
		setDefinitionList(manager.getResponseList(MASession.getSID()));
		Collections.sort(getList(), new ResponseComparator());
	}

	private class ResponseComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			ResponseListItemDO b1 = (ResponseListItemDO) o1;
			ResponseListItemDO b2 = (ResponseListItemDO) o2;
			// Concatenation with "" maps a null name to "null" before comparing.
			String s1 = "" + b1.getName();
			String s2 = "" + b2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

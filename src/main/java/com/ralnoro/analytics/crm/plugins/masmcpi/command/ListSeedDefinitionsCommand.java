/*
 * Fetches all seed lists for the current session and the URL passed as the command argument. It
 * stores them as the inherited definition list and sorts them in place by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;

public class ListSeedDefinitionsCommand extends ListDefinitionsCommand {

	private ExportManagerInterface manager;

	public ListSeedDefinitionsCommand() {
		manager = MASession.getExportManager();
	}

	protected void executeProgress(Object args) throws Exception {

		// args must be a String or null; any other type makes this cast throw ClassCastException
		// before the server is called.
		String imapUrl = (String) args;

		setDefinitionList(manager.getAllSeedLists(MASession.getSID(), imapUrl));
		Collections.sort(getList(), new SeedsComparator());
	}

	private class SeedsComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			SeedListConciseInfoDO b1 = (SeedListConciseInfoDO) o1;
			SeedListConciseInfoDO b2 = (SeedListConciseInfoDO) o2;
			// A null name is compared as the text "null" rather than as null.
			String s1 = "" + b1.getName();
			String s2 = "" + b2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

/*
 * Retrieves the stored process list for the current session and the URL passed as the argument. It
 * sorts the list by name and then stores it as the inherited definition list, with a localized
 * progress message for the wait.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListStoredProcessesCommand extends ListDefinitionsCommand {

	private MAConfigInterface config;

	public ListStoredProcessesCommand() {
		config = MASession.getConfigManager();
	}

	protected void executeProgress(Object args) throws Exception {
		// The argument must be a String or null, or the cast throws ClassCastException.
		String geturl = (String) args;
		List processes = config.getStoredProcessList(MASession.getSID(),
				geturl);
		// Here sorting happens before setDefinitionList, so the list is already ordered when it is
		// stored.
		Collections.sort(processes, new ProcessComparator());
		setDefinitionList(processes);
	}

	public String getProgressMessage() {
		return SMCResources
				.getString("StoredProcessCommand.RetrievingStoredProcesses.txt");//$NON-NLS-1$
	}

	private class ProcessComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			StoredProcDetailDO pr1 = (StoredProcDetailDO) o1;
			StoredProcDetailDO pr2 = (StoredProcDetailDO) o2;
			// Null names are turned into "null" by the concatenation, so they sort as that word.
			String s1 = "" + pr1.getName();
			String s2 = "" + pr2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

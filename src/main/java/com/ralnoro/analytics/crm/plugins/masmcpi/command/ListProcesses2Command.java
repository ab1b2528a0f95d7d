/*
 * Fetches the process list for the current session and sorts it by physical name, optionally
 * clearing the inbound assets manager's process cache first. executeProgress stores the sorted
 * list as the inherited definition list. getModelList then reads that list back and keeps only
 * entries whose process type is 1.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ListProcesses2Command extends ListDefinitionsCommand {

	/**
	 * When true, every executeProgress call clears the process cache before asking for the list.
	 */
	private boolean _clearCache;

	public ListProcesses2Command() {
		_clearCache = false;		
	}

	public ListProcesses2Command(boolean clearCache) {
		_clearCache = clearCache;		
	}

	protected void executeProgress(Object args) throws Exception {
		ConsoleLog.logDebug("Getting list of processes.");

		if (_clearCache) {
			MASession.getInboundAssetsManager().clearProcessCache();
		}

		setDefinitionList(MASession.getInboundAssetsManager().getProcesses(
				MASession.getSID()));
		// Sorts whatever getList returns in place, after the list has been stored.
		Collections.sort(getList(), new ProcessesComparator());
	}

	public List getModelList() {

		List<ProcessConciseDO> ret = new ArrayList<ProcessConciseDO>();
		ProcessConciseDO item;

		List all = getList();
		// With no list loaded, the method returns an empty list rather than null.
		if (all != null) {
			for (Iterator it = all.iterator(); it.hasNext();) {
				item = (ProcessConciseDO) it.next();
				if (item.getProcessType() == 1) {
					ret.add(item);
				}
			}
		}

		return ret;
	}

	private class ProcessesComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			String s1 = "";
			String s2 = "";
			ProcessConciseDO b1 = (ProcessConciseDO) o1;
			// Prefixing with an empty string turns a null physical name into the text "null", so
			// compareStrings never receives null.
			s1 = "" + b1.getPhysicalName();
			ProcessConciseDO b2 = (ProcessConciseDO) o2;
			s2 = "" + b2.getPhysicalName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

/*
 * Retrieves the concise export definitions for the information map whose URL is passed as args,
 * stores them as the definition list and sorts that list by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;

/**
 * List Export Definitions command
 */
public class ListExportDefinitionsCommand extends ListDefinitionsCommand {
	/**
	 * The export manager is read from the session when the command object is built, not when it
	 * runs, so the command keeps the manager the session returned at construction.
	 */
	private ExportManagerInterface manager = MASession.getExportManager();

	public ListExportDefinitionsCommand() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		// The args value must be a String; any other type fails here with a ClassCastException
		// before any server call.
		String imapUrl = (String) args;
		setDefinitionList(manager.getAllExportDefinitionConciseInfoList(
				MASession.getSID(), "", imapUrl));
		Collections.sort(getList(), new ExportComparator());
	}

	/**
	 * A comparator to order objects in the tree by name.
	 */
	private class ExportComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			ExportDefinitionConciseInfoDO b1 = (ExportDefinitionConciseInfoDO) o1;
			ExportDefinitionConciseInfoDO b2 = (ExportDefinitionConciseInfoDO) o2;
			// A null name becomes the text "null" through the concatenation, so it sorts as that
			// word.
			String s1 = "" + b1.getName();
			String s2 = "" + b2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

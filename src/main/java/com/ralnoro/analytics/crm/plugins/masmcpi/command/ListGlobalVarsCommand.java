/*
 * Fetches the inbound global variables through the same call as ListGlobalVars2Command and sorts
 * them by name. Each entry is treated as an IBGlobalVariableDO.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List Global Variables
 */
public class ListGlobalVarsCommand extends ListDefinitionsCommand {

	/**
	 * Constructor for ListGlobalVarsCommand.
	 */
	public ListGlobalVarsCommand() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		List varList = MASession.getInboundAssetsManager().getGlobalVariables(
				MASession.getSID(), true);
		setDefinitionList(varList);
		Collections.sort(getList(), new VarComparator());
	}

	/**
	 * A comparator to order objects in the tree by name.
	 */
	private class VarComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			// Every element must be an IBGlobalVariableDO; any other type stops the sort with a
			// ClassCastException.
			IBGlobalVariableDO b1 = (IBGlobalVariableDO) o1;
			IBGlobalVariableDO b2 = (IBGlobalVariableDO) o2;
			// A null name becomes the text "null" through the concatenation. Because the sort is
			// stable, variables with equal names keep their fetched order.
			String s1 = "" + b1.getName();
			String s2 = "" + b2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

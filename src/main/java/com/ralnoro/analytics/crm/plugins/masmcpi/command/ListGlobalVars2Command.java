/*
 * Fetches the inbound global variables, with the flag set to true, and sorts them by physical
 * name. Each entry is treated as a concise info object.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List Global Variables with PhysicalName
 */
public class ListGlobalVars2Command extends ListDefinitionsCommand {

	/**
	 * Constructor for ListGlobalVars2Command.
	 */
	public ListGlobalVars2Command() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		// The flag value true is the same one ListGlobalVarsCommand passes. The two commands
		// differ only in the type each entry is cast to and in the name they sort on.
		List varList = MASession.getInboundAssetsManager().getGlobalVariables(
				MASession.getSID(), true);
		setDefinitionList(varList);
		Collections.sort(getList(), new VarComparator());
	}

	/**
	 * A comparator to order objects by physical name.
	 */
	private class VarComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			IBGlobalVariableConciseInfoDO b1 = (IBGlobalVariableConciseInfoDO) o1;
			IBGlobalVariableConciseInfoDO b2 = (IBGlobalVariableConciseInfoDO) o2;
			// A null physical name becomes the text "null" through the concatenation, so it sorts
			// as that word.
			String s1 = "" + b1.getPhysicalName();
			String s2 = "" + b2.getPhysicalName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

/*
 * Fetches all identifiers and replaces a null result with an empty list. It then sorts the list by
 * name and only after that stores it as the definition list.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List all identifiers.
 */
public class ListIdentifiers2Command extends ListDefinitionsCommand {

	protected void executeProgress(Object args) throws Exception {
		InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
		List identifiers = mgr.getIdentifiers(MASession.getSID());
		// Substituting an empty list lets the sort run and keeps a null from ever being stored as
		// the definition list.
		if (identifiers == null)
			identifiers = new ArrayList();
		Collections.sort(identifiers, new IdentifierComparator());
		// Storing after sorting means the list is already in name order when it is handed over.
		setDefinitionList(identifiers);
	}

	/**
	 * A comparator to order objects in a lists by name.
	 */
	private class IdentifierComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			IdentifierConciseInfoDO b1, b2;
			b1 = (IdentifierConciseInfoDO) o1;
			b2 = (IdentifierConciseInfoDO) o2;

			// A null name becomes the text "null" through the concatenation, so it sorts as that
			// word.
			String s1 = "" + b1.getName();
			String s2 = "" + b2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

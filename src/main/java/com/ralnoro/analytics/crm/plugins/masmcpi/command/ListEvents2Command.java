/*
 * Fetches the inbound events for the current session, stores them as the definition list and sorts
 * that list by physical name. The args value is not read.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;

/**
 * List Events, sorted by PhysicalName.
 */
public class ListEvents2Command extends ListDefinitionsCommand {

	/**
	 * Constructor for ListEvents2Command.
	 */
	public ListEvents2Command() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		setDefinitionList(MASession.getInboundAssetsManager().getEvents(
				MASession.getSID()));
		// Collections.sort is stable, so events with equal physical names keep the order in which
		// the inbound assets manager returned them.
		Collections.sort(getList(), new EventsComparator());
	}

	/**
	 * A comparator to order objects by physical name.
	 */
	private class EventsComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			String s1 = "";
			String s2 = "";
			EventConciseDO b1;
			b1 = (EventConciseDO) o1;
			// Concatenating with "" turns a null physical name into the text "null", so such an
			// event sorts as if it were named "null" instead of stopping the sort.
			s1 = "" + b1.getPhysicalName();

			EventConciseDO b2;
			b2 = (EventConciseDO) o2;
			s2 = "" + b2.getPhysicalName();

			return BaseDO.compareStrings(s1, s2);
		}
	}
}

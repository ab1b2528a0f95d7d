/*
 * Fetches every concise field info group for the session, stores the list as the definition list
 * and sorts it by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List all field info groups in the system.
 */
public class ListFieldInfoGroupsCommand extends ListDefinitionsCommand {

	protected void executeProgress(Object args) throws Exception {
		FieldInfoGroupInterface mgr = MASession.getFieldInfoGroupManager();
		List lst = mgr.getAllFieldInfoGroupConcise(MASession.getSID());
		setDefinitionList(lst);

		// Every element must be a FieldInfoGroupConciseInfoDO; any other type stops the sort with
		// a ClassCastException raised from the comparator.
		Collections.sort(lst, new FieldInfoComparator());
	}

	/**
	 * A comparator to order objects in the tree by name.
	 */
	private class FieldInfoComparator implements Comparator

	{

		public int compare(Object o1, Object o2) {
			FieldInfoGroupConciseInfoDO b1 = (FieldInfoGroupConciseInfoDO) o1;
			FieldInfoGroupConciseInfoDO b2 = (FieldInfoGroupConciseInfoDO) o2;

			// A null name becomes the text "null" through the concatenation. Because the sort is
			// stable, groups with equal names keep their fetched order.
			String s1 = "" + b1.getName();
			String s2 = "" + b2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

/*
 * Loads every field info tag for the current session and stores the list as the inherited
 * definition list. It then sorts that same list object in place by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListTagsCommand extends ListDefinitionsCommand {

	protected void executeProgress(Object args) throws Exception {

		FieldInfoTagInterface mgr = MASession.getFieldInfoTagManager();

		List lst = mgr.getAllFieldInfoTags(MASession.getSID());
		// The list is stored before sorting; because the sort works on the same object, the stored
		// list ends up ordered too.
		setDefinitionList(lst);
		Collections.sort(lst, new TagsComparator());
	}

	private class TagsComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			FieldInfoTagDO b1 = (FieldInfoTagDO) o1;
			FieldInfoTagDO b2 = (FieldInfoTagDO) o2;
			// Concatenating with "" makes a null tag name compare as "null".
			String s1 = "" + b1.getName();
			String s2 = "" + b2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

/*
 * Loads the reply definition summaries for the current session from the config manager. It stores
 * them as the inherited definition list and then sorts that list in place by name.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.Collections;
import java.util.Comparator;

public class ListReplyDefinitionsCommand extends ListDefinitionsCommand {

	private MAConfigInterface manager;

	public ListReplyDefinitionsCommand() {
		// The manager is looked up once, at construction, so execution uses the manager the
		// session returned at that moment.
		manager = MASession.getConfigManager();
	}

	protected void executeProgress(Object args) throws Exception {
		setDefinitionList(manager
				.getReplyDefinitionConciseInfo(MASession.getSID()));
		Collections.sort(getList(), new ReplyComparator());
	}

	private class ReplyComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			ReplyDefinitionConciseInfoDO b1 = (ReplyDefinitionConciseInfoDO) o1;
			ReplyDefinitionConciseInfoDO b2 = (ReplyDefinitionConciseInfoDO) o2;
			// A null name becomes the text "null" and sorts as that word instead of reaching
			// compareStrings as null.
			String s1 = "" + b1.getName();
			String s2 = "" + b2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

/*
 * Retrieves all node definitions through the config manager, stores them as the definition list
 * and sorts that list by label. While running it shows its own node retrieval progress text.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Collections;
import java.util.Comparator;

/**
 * Command to list all Node Definitions.
 */
public class ListNodeDefinitionsCommand extends ListDefinitionsCommand {

	/**
	 * Although named manager, this holds the config manager, and it is read from the session when
	 * the command object is built.
	 */
	private MAConfigInterface manager = MASession.getConfigManager();

	/**
	 * Constructor for ListNodeDefinitionsCommand.
	 */
	public ListNodeDefinitionsCommand() {
		super();
	}

	protected void executeProgress(Object args) throws Exception {
		setDefinitionList(manager
				.getAllNodeDefinitions(MASession.getSID()));
		// Collections.sort is stable, so nodes with equal labels keep the order in which the
		// config manager returned them.
		Collections.sort(getList(), new NodeComparator());
	}

	public String getProgressMessage() {
		return SMCResources.getString("Common.RetrievingNodes.txt");
	}

	/**
	 * A comparator to order objects by label.
	 */
	private class NodeComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			NodeDefinitionDO b1 = (NodeDefinitionDO) o1;
			NodeDefinitionDO b2 = (NodeDefinitionDO) o2;

			// The sort key is the label. A null label becomes the text "null" through the
			// concatenation.
			String s1 = "" + b1.getLabel();
			String s2 = "" + b2.getLabel();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}

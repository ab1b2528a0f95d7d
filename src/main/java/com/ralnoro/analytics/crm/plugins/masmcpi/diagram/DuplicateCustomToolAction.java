/*
 * Copies one custom tool by passing its id to DuplicateCustomToolCommand, then refreshes the node
 * so it reflects the copy.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateCustomToolCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class DuplicateCustomToolAction extends AbstractBaseAction {
	private ToolsItem _item;
	private NodeInterface _node;
	
	public DuplicateCustomToolAction(ToolsItem item, NodeInterface node) {
		SMCUtil.setDuplicateMnemonic(this);
		_item = item;
		_node = node;
	}

	/**
	 * No confirmation is asked, and the node is refreshed whatever the command did.
	 */
	public void actionPerformed(ActionEvent e) {

		DuplicateCustomToolCommand cmd = new DuplicateCustomToolCommand();
		cmd.execute(_item.getId());
		_node.refresh();
	}
}

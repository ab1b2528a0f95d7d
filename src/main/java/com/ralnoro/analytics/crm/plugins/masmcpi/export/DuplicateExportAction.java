/*
 * Duplicates one export item by passing its id to DuplicateExportCommand and then refreshes the
 * node so the copy appears; an item with a null id passes "0".
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateExportCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class DuplicateExportAction extends AbstractBaseAction {

	private ExportItem _item;
	private NodeInterface _node;
	
	public DuplicateExportAction(ExportItem item, NodeInterface node) {
		SMCUtil.setDuplicateMnemonic(this);
		_item = item;
		_node = node;
	}

	public void actionPerformed(ActionEvent e) {
		DuplicateExportCommand cmd = new DuplicateExportCommand();
		cmd.execute(_item.getId());
		_node.refresh();
	}

}

/*
 * Asks for confirmation, then deletes the selected custom tools through DeleteCustomToolCommand
 * and refreshes the node afterwards.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteCustomToolCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.util.List;

public class DeleteCustomToolAction extends AbstractBaseAction {
	protected List _items;
	protected NodeInterface _node;
	
	public DeleteCustomToolAction(List items, NodeInterface node) {
		SMCUtil.setDeleteMnemonic(this);
		_items = items;
		_node = node;
	}

	public void actionPerformed(ActionEvent e) {
		String deletionMessage = "";
		// One item is named in the question; any other count, including zero, uses the plural form
		// with the count as text, e.g. three items pass "3".
		if(_items.size() == 1){
			// The single item must be a ToolsItem, or the cast fails.
			ToolsItem item = (ToolsItem) _items.get(0);
			deletionMessage = SMCResources.getMessageString("CustomTool.Action.DeleteQuestion.fmt", item.getName()); //$NON-NLS-1$
		}
		else{
			deletionMessage = SMCResources.getMessageString("Common.deleteMany.fmt", Integer.toString(_items.size()));
		}
		
		boolean okPressed = MessageUtil
		.OkToContinue(
				deletionMessage, SMCResources.getString("CustomTool.Delete.title.txt")); //$NON-NLS-1$

		// Cancelling leaves the tools and the node untouched; the node is refreshed only after the
		// command runs.
		if (okPressed) {
			DeleteCustomToolCommand cmd = new DeleteCustomToolCommand();			
			cmd.execute(_items);
			_node.refresh();
		}
	}
}

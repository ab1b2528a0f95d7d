/*
 * Asks the user to confirm, then runs ResetToolsCommand with no arguments and refreshes the node.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ResetToolsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;

public class ResetToolsAction extends AbstractBaseAction {
	private NodeInterface _node;

	public ResetToolsAction(NodeInterface node) {
		SMCUtil.setActionMnemonic(this, "StandardTool.Action.reset.txt", false);
		_node = node;
	}

	public void actionPerformed(ActionEvent e) {
		String deletionMessage = SMCResources.getString("StandardTools.deleteTools.txt"); //$NON-NLS-1$

		// The warning text and title come from the StandardTools resource keys; cancelling leaves
		// everything as it is and skips the refresh.
		boolean okPressed = MessageUtil
				.OkToContinue(
						deletionMessage, SMCResources.getString("StandardTools.Delete.title.txt")); //$NON-NLS-1$

		if (okPressed) {
			ResetToolsCommand cmd = new ResetToolsCommand();
			cmd.execute();
			_node.refresh();
		}
	}
}

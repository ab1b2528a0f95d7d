/*
 * Deletes a list of campaign items after the user confirms, then asks the node to refresh. The
 * prompt names the item when one is selected, and otherwise shows how many items are selected.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteCampaignCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;

/**
 * Deletes a campaign definition
 */
public class DeleteCampaignDefAction extends AbstractBaseAction
{
	protected NodeInterface _node;

	private java.util.List _items = null;

	/**
	 * Constructor
	 */
	public DeleteCampaignDefAction(java.util.List selectedItems, NodeInterface node)
	{
		SMCUtil.setDeleteMnemonic(this);
		// The list is held by reference and read again when the action runs.
		_items = selectedItems;
		_node = node;
	}

	/**
	 * Performs an action when implemented
	 *
	 * @param e the event that started the action
	 */
	public void actionPerformed(ActionEvent e)
	{
		String deletionMessage = "";
		// One item uses its name in the question; otherwise the count is shown, so three items
		// give "3", and an empty list would give "0".
		if (_items.size() == 1)
		{
			CampaignItem item = (CampaignItem)_items.get(0);
			deletionMessage = SMCResources.getMessageString("Campaign.Action.DeleteQuestion.fmt", item.getName());
		}
		else
		{
			deletionMessage = SMCResources.getMessageString("Common.deleteMany.fmt", Integer.toString(_items.size()));
		}

		// show confirm delete dialog. If answer is no, get out.
		boolean okPressed = MessageUtil.OkToContinue(deletionMessage, SMCResources.getString("Campaign.Delete.title"));
		// On cancel nothing is deleted and the node is not refreshed.
		if (okPressed)
		{
			DeleteCampaignCommand cmd = new DeleteCampaignCommand();
			cmd.execute(_items);
			_node.refresh();
		}
	}
}

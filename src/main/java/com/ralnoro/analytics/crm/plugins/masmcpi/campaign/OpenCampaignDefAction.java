/*
 * Opens an existing campaign item with the open command that fits its kind. Inbound items use the
 * decision command with inbound set to true, and all other items use the selection command with
 * inbound set to false. Both receive the node and the item's id.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenCampaignCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenDecisionCampaignDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenSelectionCampaignDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

/**
 * Context menu action for opening a campaign definition
 */

public class OpenCampaignDefAction extends AbstractBaseAction
{
  private CampaignItem _item;
	private NodeInterface _node;
  /**
   * Constructor
   */
	public OpenCampaignDefAction(CampaignItem item, NodeInterface node)
	{
		// CampaignNode's showProperties calls actionPerformed(null) directly, so the event
		// argument is never read.
		SMCUtil.setPropertiesMnemonic(this);
		_item = item;
		_node = node;
	}

	/**
   * Performs an action when this button is implemented
   *
   * @param e the event that started the action
   */
	public void actionPerformed(ActionEvent e)
	{
		OpenCampaignCommand cmd = null;
		// getInbound is the same flag that CampaignNode's table uses to show the decision or
		// selection type label.
		if (_item.getInbound())
		{
			cmd = new OpenDecisionCampaignDefinitionCommand();
			cmd.setInbound(true);
		}
		else
		{
			cmd = new OpenSelectionCampaignDefinitionCommand();
			cmd.setInbound(false);
		}
		cmd.setNode(_node);
		cmd.execute(_item.getId());
	}
}

package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateCampaignCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

/**
 * Context menu action for duplicating a campaign definition
 */
public class DuplicateCampaignAction extends AbstractBaseAction
{
	/**
	 * The row that was selected when the menu was built.
	 */
	private CampaignItem _item;
	private NodeInterface _node;
	  /**
	   * Constructor
	   */
	public DuplicateCampaignAction(CampaignItem item, NodeInterface node)
	{
	  SMCUtil.setDuplicateMnemonic(this);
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
		DuplicateCampaignCommand cmd = new DuplicateCampaignCommand();
		// Refreshes after duplicating so the copy appears in the list.
		cmd.execute(_item.getId());
		_node.refresh();
	}
}

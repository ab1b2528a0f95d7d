/*
 * Starts a new decision campaign definition. It runs the decision open command for the stored
 * node, marks it inbound and passes no campaign id.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenDecisionCampaignDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * NewDecisionCampaignDefinitionAction class
 */
public class NewDecisionCampaignDefinitionAction extends AbstractBaseAction
{
	private NodeInterface _node = null;

	/**
	 * Constructor
	 */
	public NewDecisionCampaignDefinitionAction( NodeInterface node )
	{
		SMCUtil.setActionMnemonic(this,"Campaign.Action.NewDecisionCampaign.txt",true);
		putValue(Action.SMALL_ICON, SMCResources.getImageIcon("Campaign.TreeIcon.16.image"));  //NON-NLS-1
		_node = node;
	}

	/**
	 * Performs an action when this button is implemented
	 *
	 * @param e the event that started the action
	 */
	public void actionPerformed( ActionEvent e )
	{
		OpenDecisionCampaignDefinitionCommand cmd = new OpenDecisionCampaignDefinitionCommand();
		cmd.setNode(_node);
		// OpenCampaignDefAction sets the same inbound flag for items whose getInbound is true, and
		// CampaignNode treats "ibFlow" definitions as inbound.
		cmd.setInbound(true);
		// No id is passed here, unlike OpenCampaignDefAction, which passes the selected item's id
		// to open an existing definition.
		cmd.execute();
	}
}

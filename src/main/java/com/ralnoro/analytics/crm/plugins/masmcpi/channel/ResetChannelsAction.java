/*
 * Toolbar and context-menu action that asks the user to confirm, runs ResetChannelsCommand on the
 * channel list, and then asks the given node to refresh so its view reloads.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.channel;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ResetChannelsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

 /**
 * Action used to reset the whole channel list
 *
 */
public class ResetChannelsAction extends AbstractBaseAction
{
	/**
	 * Node to refresh after a confirmed reset; set once in the constructor.
	 */
	private NodeInterface  _node;
    
	/**
	 * Constructs a new ResetChannelsAction
	 */
	public ResetChannelsAction(NodeInterface node)
	{
		SMCUtil.setActionMnemonic(this, "Channels.menu.reset.txt", true);
		putValue(Action.SMALL_ICON, 
			SMCResources.getImageIcon("StandardTool.ResetIcon.16.image"));
		_node = node;
	}

	public void actionPerformed(ActionEvent e) 
	{
        String deletionMessage = SMCResources.getString("Channels.deleteTools.txt");
         
        // Nothing is reset unless the user confirms; cancelling leaves the channels and the view
        // as they were.
        boolean okPressed = MessageUtil.OkToContinue(deletionMessage, SMCResources.getString("Channels.Delete.title.txt"));
        if(okPressed)
		{
				
			
			ResetChannelsCommand cmd = new ResetChannelsCommand();
			cmd.execute();
			
			
			// Refresh runs only after a confirmed reset, so the node re-reads its channel data.
			_node.refresh();
		}
	}
}

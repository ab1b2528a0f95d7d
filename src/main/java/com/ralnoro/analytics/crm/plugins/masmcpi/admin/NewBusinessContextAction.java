package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenBusinessContextDlgCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to launch BusinessContext dialog for creating a new Business Context.
 */
public class NewBusinessContextAction extends AbstractBaseAction
{
	// Node
	private NodeInterface _node = null;
	
	/**
	 * Creates BusinessContext action.
	 */
	public NewBusinessContextAction(NodeInterface node)
	{
		// Label and mnemonic both come from this resource key.
		SMCUtil.setActionMnemonic(this,"BusinessContext.Action.NewBusinessContext.txt",true);   //$NON-NLS-1$
		putValue(AbstractAction.SMALL_ICON, SMCResources.getImageIcon("BusinessContext.TreeIcon.16.image"));    //$NON-NLS-1$
		// The node is kept as given and handed to each command this action creates.
		_node = node;
	}

	/**
	 * Invokes new business context command.
	 * 
	 * @param e action event.
	 */
	public void actionPerformed(ActionEvent e)
	{
	   // A fresh command is built on every invocation, so no state carries over between dialogs.
	   // The new flag makes the dialog create a business context.
	   OpenBusinessContextDlgCommand cmd = new OpenBusinessContextDlgCommand();
	   cmd.setNode(_node);
	   cmd.setIsNew(true);
	   cmd.execute();
	}
}

/*
 * Toolbar and menu action that starts a new export definition. It runs OpenExportCommand on the
 * node it was given, without a definition id, while OpenExportAction passes one.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenExportCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class NewExportDefinitionAction extends AbstractBaseAction
{
	private NodeInterface _node = null;

	public NewExportDefinitionAction (NodeInterface node)
	{
		// Sets the action's label text and mnemonic from this resource key.
		SMCUtil.setActionMnemonic( this, "Export.Action.NewDefinition.txt", true );

		// Icon
		putValue( Action.SMALL_ICON, SMCResources.getImageIcon( "Export.TreeIcon.16.image" ) );

		_node = node;
	}

	public void actionPerformed (ActionEvent e)
	{
		OpenExportCommand cmd = new OpenExportCommand();
		cmd.setNode( _node );
		cmd.execute();
	}
}

/*
 * Action that opens an existing export definition. It runs OpenExportCommand on its node with the
 * id of the ExportItem it was given.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenExportCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class OpenExportAction extends AbstractBaseAction
{
	private ExportItem _item;
	private NodeInterface _node;

	public OpenExportAction (ExportItem item, NodeInterface node)
	{
		SMCUtil.setPropertiesMnemonic( this );
		_item = item;
		_node = node;
	}

	public void actionPerformed (ActionEvent e)
	{
		OpenExportCommand cmd = new OpenExportCommand();
		cmd.setNode( _node );
		// Passing the item's id opens that definition rather than a new one.
		cmd.execute( _item.getId() );
	}
}

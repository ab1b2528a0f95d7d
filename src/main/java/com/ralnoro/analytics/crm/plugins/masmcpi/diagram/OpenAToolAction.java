/*
 * Opens an existing tool through OpenAToolCommand with new mode off, labelled as a properties
 * action, then refreshes the node.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenAToolCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class OpenAToolAction extends AbstractBaseAction {
	private NodeInterface _node;
	private ToolsItem _tool;
	
	public OpenAToolAction(NodeInterface node, ToolsItem tool) {
		SMCUtil.setPropertiesMnemonic(this);
		_node = node;
		_tool = tool;
	}

	public void actionPerformed(ActionEvent e) {	

		OpenAToolCommand cmd = new OpenAToolCommand();
		cmd.setNode(_node);
		cmd.setIsNew(false);
		// The refresh runs every time execute returns, so the node reflects any change the command
		// made.
		cmd.execute(_tool);	
		_node.refresh();
	}	
}

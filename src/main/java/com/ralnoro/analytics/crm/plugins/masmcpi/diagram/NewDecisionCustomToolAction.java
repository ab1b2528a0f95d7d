/*
 * Menu action that opens the given tool in new mode through OpenAToolCommand, labelled with the
 * add-decision text and the tree icon.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenAToolCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class NewDecisionCustomToolAction extends AbstractBaseAction {
	private NodeInterface _node;
	private ToolsItem _tool;

	public NewDecisionCustomToolAction(NodeInterface node, ToolsItem tool) {
		SMCUtil.setActionMnemonic(this, "CustomTool.Action.addDecision.txt", true);
		putValue(SMALL_ICON, SMCResources.getImageIcon("DiagramTools.TreeIcon.16.image")); //$NON-NLS-1$
		_node = node;
		_tool = tool;
	}

	/**
	 * The node and the new-mode flag are set on the command before execute is called with the
	 * tool; unlike OpenAToolAction, no node refresh follows here.
	 */
	public void actionPerformed(ActionEvent e) {	

		OpenAToolCommand cmd = new OpenAToolCommand();
		cmd.setNode(_node);
		cmd.setIsNew(true);
		cmd.execute(_tool);
		
	}
}

package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Provides the action for creating a new model group.
 * 
 */
public class NewModelGroupAction extends AbstractAction
{

	/**
	 * The console.
	 */
	protected ConsoleInterface _console;

	
	/**
	 * The node for which the action applies.
	 */
	protected NodeInterface _node;

	
	/**
	 * A reference to the plugin.
	 */
	protected EnterpriseMinerPlugin _plugin;

	/**
	 * The application logger.
	 */
	protected static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.plugins.emsmcpi");

	/**
	 * Creates a new instance.
	 * 
	 * 
	 */
	public NewModelGroupAction(NodeInterface node)
	{
		_node = node;
		// The node's plugin must be an EnterpriseMinerPlugin, or the cast below throws.
		_console = _node.getPlugin().getConsole();
		_plugin = (EnterpriseMinerPlugin) _node.getPlugin();

		Util.setupAction(this, RB.getString("newmodelaction.name.txt"));
		this.putValue(Action.SHORT_DESCRIPTION, RB.getString("newmodelaction.desc.txt"));
        // Uses the same icon that ModelsNode shows for a new model group.
        this.putValue(Action.SMALL_ICON, ModelsNode.NEW_MODEL_GROUP_ICON);
	}
	
	
	/**
	 * Called when the selected menu item is called.
	 * 
	 */
	public void actionPerformed(ActionEvent evt)
	{
		
	}
}

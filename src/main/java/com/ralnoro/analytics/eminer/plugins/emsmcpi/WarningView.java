/*
 * A console view showing a disabled, scrollable text pane with a warning chosen from the plugin's
 * state. The constructor registers the view as a console listener and sets the text once. refresh
 * runs again whenever a console change event of type 0 arrives. The context menu and toolbar
 * action lists are always empty.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.plugins.AbstractCustomView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * View showing a warning text about the plugin's repository status.
 */

public class WarningView extends AbstractCustomView implements ConsoleChangeListener {

	protected NodeInterface _node;
	JTextPane _textPane ;
	JScrollPane _jsp;
	/**
	 * Logger.
	 */
	protected static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.plugins.emsmcpi");
	
	public WarningView(NodeInterface node) {
		_node = node;
		_node.getPlugin().getConsole().addConsoleListener(this);
		_textPane = new JTextPane(); 
		// The text is set before the pane is disabled and wrapped in the scroll pane.
		refresh();

		// Disabled so the user cannot edit the warning.
		_textPane.setEnabled(false);
		_jsp = new JScrollPane(_textPane);
	}

	public Component getComponent() {
		return _jsp;
	}	
	
	/**
	 * A new empty list is returned on each call.
	 */
	public List getContextMenuActions() {
		return new ArrayList();
	}
 
	public List getToolBarActions() {
		return new ArrayList();
	}

	public void pluginChange(PluginChangeEvent ae) {
		logger.finest("pluginChange =" + ae);
		
	}

	public NodeInterface getNode() {
		return _node;
	}
	
	public void refresh() {
		EnterpriseMinerPlugin plugin = (EnterpriseMinerPlugin)_node.getPlugin();
		// A repository that is not managed gets one fixed message. A managed one gets a message
		// only for status 0 or 3, and any other status leaves the pane's current text.
		if (plugin.isManagedRepository()) {
			int status = plugin.getStatus();
			if (status == 0) {
				_textPane.setText(RB.getString("plugin.warn.noswc.txt"));
			}
			else if (status == 3) {
				_textPane.setText(RB.getString("plugin.warn.multipleswc.txt"));
			}
		}
		else {
			_textPane.setText(RB.getString("plugin.notfoundation.txt"));
		}
	}
		
	public void consoleChange(ConsoleChangeEvent event) {
		int id =  event.getEventType();
		// Only event type 0 triggers a refresh; every other type is ignored.
		switch (id) {
		case 0:
			refresh();

			break;
		default:
			break;
		}		
	}

}

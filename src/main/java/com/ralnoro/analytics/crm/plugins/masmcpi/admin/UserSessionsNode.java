package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

public class UserSessionsNode extends AbstractMACategoryNode {

	protected UserSessionsCustomView m_view;


	/**
	 * Constructor for the node.
	 * 
	 * @param plugin The plugin this node represents.
	 */
	public UserSessionsNode(PluginNavigationInterface plugin) {
		super(plugin, SMCResources.getString("Nodes.UserSessions.name.txt"));

		m_plugin = plugin;

	}

	/**
	 * Returns a <code>List</code> of <code>Action</code> used for the context
	 * menu.
	 * 
	 * @return The list of context menu actions.
	 */
	public List getContextMenuActions() {
		List contextActions = new Vector();
		return contextActions;
	}

	/**
	 * @see com.ralnoro.console.plugins.NodeInterface#getListViewData()
	 */
	public TableModelInterface getListViewData() {
		return null;
	}

	/**
	 * @see com.ralnoro.console.plugins.NodeInterface#getCustomView()
	 */
	public CustomViewInterface getCustomView() {
		// The view is created lazily on first request. refresh() goes through m_view, so it must
		// run after the view is constructed.
		if (m_view == null) {
			refreshChildLists();
			m_view = new UserSessionsCustomView(this);
			// This refresh will populate the user sessions
			refresh();   
		}
		return m_view;
	}

	/**
	 * Returns the list of toolbar actions for this node.
	 * 
	 * @return A List of toolbar actions.
	 */
	public List getToolBarActions() {
		List toolbarActions = new Vector();
		return toolbarActions;
	}

	/**
	 * Requires m_view to be set. getCustomView creates it before its first call here.
	 */
	public void refresh() {
		m_view.refreshSessionList();
		
	}

	protected void refreshChildLists() {
		// Does nothing here
	}

	protected void _populateNode() {
		refresh();		
	}

	/**
	 * Returns the icon that represents this node.
	 * 
	 * @param size The requested icon size; the same icon is returned for
	 *            every size.
	 * @return The icon that represents this node.
	 */
	public Icon getIcon(int size) {
		return SMCResources.getImageIcon("UserSessions.plugin.image");
	}
}

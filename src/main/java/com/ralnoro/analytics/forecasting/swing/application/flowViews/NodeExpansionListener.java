package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;

/**
 * This interface provides the methods that are implmented by listeners called
 * during node expansion. The methods of these should be called during Tree
 * Node's expansion, selection othet tree node events.
 *
 */
public interface NodeExpansionListener {
	
	/**
	 * Called as a part of Tree Node's expansion.
	 * 
	 * @param pluginAdapter : Reference to the plug-in adapter.
	 * @param model: Reference to underlying tree model.
	 */
	public void doExpansion(final PluginAdapter pluginAdapter, DefaultTreeModel model);
	
	/**
	 * Called as a part of Tree Node's collapse operation.
	 * 
	 * @param pluginAdapter : Reference to the plug-in adapter.
	 * @param model: Reference to underlying tree model.
	 */
	public void doCollapse(final PluginAdapter pluginAdapter, DefaultTreeModel model);
	
	/**
	 * Called as a part of Tree Node's select operation.
	 * 
	 * @param pluginAdapter : Reference to the plug-in adapter.
	 */
	public boolean doSelect(final PluginAdapter pluginAdapter);
	
	/**
	 * Get the respective icon of the node to which the listener is added.
	 * 
	 * @return The respective icon of the node to which the listener is added.
	 */
	public Icon getIcon();
	
	/**
	 * Is the expansion of the node to which the listener is added happen
	 * in an filtered mode?
	 * 
	 * @return true if the expansion is  happened in a filtered mode, false otherwise.
	 */
	public boolean isFilterApplied();
	
	/**
	 * Has the expansion of the node to which the listener is added happened?
	 * 
	 * @return true if the expansion is  happened of the node to which the listener is added,
	 *         false otherwise.
	 */
	public boolean isExpanded();
	
	/**
	 * Returns the popup menu for the node this listener is added to, built from the given context
	 * actions.
	 */
	public JPopupMenu getPopUpMenu(ContextAction [] actions);
	
	/**
	 * Get the corresponding context tyoe of the node to which the listener is added.
	 *  
	 * @return corresponding context tyoe of the node to which the listener is added.
	 */
	public ContextActionHelper.Context getType();
}

/*
 * Server node whose first expansion asks the adapter for environment descriptions and inserts one
 * leaf EnvironmentNode per description. The isExpanded flag keeps repeated expansions from adding
 * duplicate children. refreshNode reloads the adapter's server and environment data, then
 * collapses and re-expands the node so the children are rebuilt from the new list. Load failures
 * are shown in an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

public class ForecastServerNode extends DefaultExpansionListener {

	private PluginAdapter adapter;
	/**
	 * Saved on expansion so refreshNode can rebuild the children; it is null until the node has
	 * been expanded.
	 */
	private DefaultTreeModel _treeModel;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");
	
	/**
	 * Only this constructor sets the adapter; with the others it stays null until doSelect
	 * supplies one.
	 */
	public ForecastServerNode(PluginAdapter adapter) {
		this.adapter = adapter; 
	}	
	public ForecastServerNode(Object userObject) {
	    super(userObject);
	}

	public ForecastServerNode(Object userObject, boolean allowChildren) {
	    super(userObject, allowChildren);
	}

	@Override
	public void doExpansion(PluginAdapter adapter, DefaultTreeModel _treeModel) {

		if (!isExpanded) { 
			super.doExpansion(adapter, _treeModel);
			this._treeModel = _treeModel;
			try {
				EnvironmentDescription envDescs[] = adapter.getEnvironmentDescriptions();
	    
				int count = 0;
				for (EnvironmentDescription envDesc : envDescs) { 
					// The running count keeps children in array order, e.g. three descriptions are
					// inserted at 0, 1 and 2.
					_treeModel.insertNodeInto(new EnvironmentNode(envDesc, false), this, count);
					count++;
				}//for loop
				isExpanded = true; 
						
			} catch (AdminClientException e) {
				// isExpanded stays false on failure, so the next expansion tries again.
				GenericOptionPane.showErrorDialog(e.getMessage(),
						rb.getString("Screen.error.title.txt"), e);
			}
		}
	}//doExpansion

	@Override
	public void doCollapse(PluginAdapter adapter, DefaultTreeModel _treeModel) {
		super.doCollapse(adapter, _treeModel);
	}

	/**
	 * Servers and environments are refreshed before the rebuild so the re-expansion reads fresh
	 * data; the rebuild runs only if the node was already expanded, which is when _treeModel has
	 * been set.
	 */
	public void refreshNode() throws AdminClientException { 
		if(adapter != null) {
            adapter.refreshServers();
            adapter.refreshEnvironments();
        } 
		if(isExpanded()){
			doCollapse(adapter, _treeModel);
			doExpansion(adapter, _treeModel); 
			_treeModel.nodeStructureChanged(this);
		}
	}
	  
	public Icon getIcon() {
	    String image = "pluginImages/ForecastProjectManagerApp.gif";
	    // Needs a non-null adapter; the WIP version keeps the first image and any other uses the
	    // desktop variant.
	    if (!adapter.isWIPVersion()) {
	        image = "pluginImages/ForecastProjectManagerApp_desktop.gif";
	    }
	    return new ImageIcon(getClass().getClassLoader().getResource(image));
	}

	public ContextActionHelper.Context getType() {
		return ContextActionHelper.Context.SERVER;
	}

	public String toString() {
		return rb.getString("ForecastServerNode.name.txt");
	}

	@Override
	public boolean doSelect(PluginAdapter adapter) {
		this.adapter = adapter;
		return true;
	}
}//end of class

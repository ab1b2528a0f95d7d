/*
 * Leaf tree node that wraps an EnvironmentDescription as its user object. It takes its label from
 * the description's name and, when selected, points the adapter at that environment by name.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

public class EnvironmentNode extends DefaultExpansionListener {

	  public EnvironmentNode() {
		    super();
		  }

		  public EnvironmentNode(Object userObject) {
		    super(userObject);
		  }
		  public EnvironmentNode(Object userObject, boolean allowChildren) {
		    super(userObject, allowChildren);
		  }
		  @Override
		  public void doExpansion(PluginAdapter adapter, DefaultTreeModel _treeModel) {
			  // Only marks the node expanded; as a leaf it adds no children.
			  super.doExpansion(adapter, _treeModel);
			  isExpanded = true;
		  }

		  public void refreshNode() {
		  }
		  
		  public Icon getIcon() {
			// Loads the icon from the classpath on every call.
			return new ImageIcon(getClass().getClassLoader().getResource("pluginImages/GISMember.gif"));
		  }
		  
		  public String toString() { 
		    // Requires the user object to be an EnvironmentDescription; the no-argument
		    // constructor sets none.
		    return ((EnvironmentDescription)getUserObject()).getName();
		  }
		   
			/**
			 * Returns true only when the adapter accepts the environment name; a
			 * ForecastingSessionException is swallowed and gives false.
			 */
			public boolean doSelect(PluginAdapter adapter) { 
				String envName = ((EnvironmentDescription)getUserObject()).getName();
				try {
					adapter.setEnvironment(envName); 
					return true;
				} catch (ForecastingSessionException e) {
					// selection fails when the environment cannot be set
				}
							return false;
						}
	
			public ContextActionHelper.Context getType() { 
				return ContextActionHelper.Context.ENVIRONMENT;
			}
			
		   @Override
		  public boolean isLeaf() {
		    // Always a leaf, whatever allowChildren was given.
		    return true;
		  }	  
}//end class

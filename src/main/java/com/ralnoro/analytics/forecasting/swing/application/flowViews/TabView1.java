package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

import java.util.ResourceBundle;

/**
 * Tab based Navigation view for the Environments.
 * Has only a single tab for Environments
 */
public class TabView1 extends AbstractTabView {

	private static ResourceBundle rb = 
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");

    /**
     * Constructor
     * @param pluginAdapter The reference to the plug-in adapter.
     */
	public TabView1(PluginAdapter pluginAdapter) {
		super(pluginAdapter);
	}
   
	protected void createUI() {
		// Create the environments tab and provide the contents to be shown in it
		EnvironmentInfoPanel envInfoPanel = new EnvironmentInfoPanel(adapter);
		
		new EnvironmentInfoPanel2(adapter);
		
		// The only tab. The test helpers below expect EnvironmentInfoPanel at index 0.
		contextViews.add(new ContextViewDescriptor(envInfoPanel, 
			rb.getString("TabView1.environments.tab.txt")));
	}
	
	/**
	 * Test hooks delegate to the panel at index 0. The cast fails if another view is placed there.
	 */
	public int testEnvironmentCount() {
		return ((EnvironmentInfoPanel) contextViews.get(0).getContextView()).testEnvironmentCount();
	}
	
	public int testEnvironmentActionsCount() {
		return ((EnvironmentInfoPanel) contextViews.get(0).getContextView()).testEnvironmentActionsCount();
	}
	
	public int testProjectActionsCount() {
		return ((EnvironmentInfoPanel) contextViews.get(0).getContextView()).testProjectActionsCount();
	}
	
	public int testReportsActionsCount() {
		return ((EnvironmentInfoPanel) contextViews.get(0).getContextView()).testReportsActionsCount();
	}
	
	public int testRenameEnvAction() {
		return ((EnvironmentInfoPanel) contextViews.get(0).getContextView()).testRenameEnvAction();
	}
	
	public int testDeleteEnvAction(String envName) {
		return ((EnvironmentInfoPanel) contextViews.get(0).getContextView()).testDeleteEnvAction(envName);
	}
}

/*
 * Standalone demo that puts one hierarchy component into a workbench panel and hands the workbench
 * to the application launcher.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.hierarchy;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.HierarchyComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.ForecastStudioWorkbench;

public class ProductHierarchyPlugin
{
	private ForecastStudioWorkbench workbench =
	  new ForecastStudioWorkbench();
	
	private HierarchyComponent hierarchyComponent = new HierarchyComponent();
	
	public ProductHierarchyPlugin()
	{
		// Layout runs during construction, so the panel already holds the hierarchy view before
		// launch passes the workbench to the launcher.
		doLayout();
	}
	
	private void doLayout()
	{
	  workbench.getWorkbenchPanel().add(
	    hierarchyComponent.getViewComponent());	  
	}
	
	public void launch()
	{
	  new ApplicationLauncher(workbench).launch();
	}
	
	public static void main(String[] args)
	{
		ProductHierarchyPlugin pHierarchy = 
			new ProductHierarchyPlugin();
		pHierarchy.launch();
	}
	
}

package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.app;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy.CommodityTreeComponent;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import javax.swing.WindowConstants;

/**
 * A simple in-process application that shows a tree of commodities
 */
public class FruitsApp extends SwingDialogApplication {

	CommodityTreeComponent treeComponent;

	/**
	 * Constructs the application, disposing it on close.
	 */
	public FruitsApp() {
		// Disposes rather than exits, so closing this in-process dialog leaves the hosting
		// application running.
		super(WindowConstants.DISPOSE_ON_CLOSE);
	}
	/**
	 * Initialize the application
	 */
	protected void init() {
	}
	/**
	 * Get or construct the application view. The application view used to provided hooks into
	 * the application containers (e.g. menus, toolbars, etc.).
	 */
	public View getView() {
		// Built once; later calls return the same tree component.
		if (treeComponent == null) {
 			treeComponent = new CommodityTreeComponent();
		}
 		return treeComponent;
	}
	/**
	 * Called by the application to close.
	 */
	public void close() {
	}
}

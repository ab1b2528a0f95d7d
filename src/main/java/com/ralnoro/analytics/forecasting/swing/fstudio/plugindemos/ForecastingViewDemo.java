/*
 * Shows the hierarchy component on the left and a forecasting view on the right of a titled
 * workbench, laid out once in the constructor and opened through ApplicationLauncher.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.HierarchyComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastingView;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import javax.swing.JDialog;
import javax.swing.JSplitPane;

public class ForecastingViewDemo {
	
	/**
	 * Created in the field initializer, so the workbench and its panel exist before the
	 * constructor lays out the views.
	 */
	private ForecastStudioWorkbench workbench = new ForecastStudioWorkbench("Forecasting & Hierarchy Views");
	
	private ForecastingViewDemo modelSelectionListComponentDnD;
	
	private ForecastingView forecastingView;
	
	private HierarchyComponent hierarchyComponent = new HierarchyComponent();
	
	
	private DefaultReceiverView _defReceiverView;

	
	
	private JDialog _baseDialog;
	
	public ForecastingViewDemo() {
		// The forecasting view must exist before doLayout, which places its component on the right
		// of the split.
		this.forecastingView  = new ForecastingView();
		
		doLayout();
	}
	
	private void doLayout() {
		JSplitPane spiltPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		
		spiltPane.setLeftComponent(this.hierarchyComponent.getViewComponent());
		
		spiltPane.setRightComponent(this.forecastingView.getViewComponent());
		// The divider starts 200 pixels from the left edge, and the workbench panel's preferred
		// size is the screen size.
		spiltPane.setDividerLocation(200);
		this.workbench.getWorkbenchPanel().add(spiltPane);
		this.workbench.getWorkbenchPanel().setPreferredSize(ScreenSettings.getScreenSize());
	}
	
	public void launch() {
		new ApplicationLauncher(workbench).launch();
	}
	
	public static void main(String[] args) {
		new ForecastingViewDemo().launch();
	}


}

/*
 * Places only the hierarchy component, on the left side of a horizontal split pane inside a titled
 * workbench, and then launches it; the right side of the split stays empty.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.HierarchyComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import javax.swing.JDialog;
import javax.swing.JSplitPane;

public class HierarchyTreeTableDemo {
	
	private ForecastStudioWorkbench workbench = new ForecastStudioWorkbench("Hierarchy Views");
		
	private HierarchyComponent hierarchyComponent = new HierarchyComponent();
	
	private DefaultReceiverView _defReceiverView;

	private JDialog _baseDialog;
	
	public HierarchyTreeTableDemo() {	
		doLayout();
	}
	
	private void doLayout() {
		JSplitPane spiltPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		spiltPane.setLeftComponent(this.hierarchyComponent.getViewComponent());
		
		// The divider starts 200 pixels in, and the panel's preferred size is the screen size from
		// ScreenSettings.
		spiltPane.setDividerLocation(200);
		this.workbench.getWorkbenchPanel().add(spiltPane);
		this.workbench.getWorkbenchPanel().setPreferredSize(ScreenSettings.getScreenSize());
	}
	
	public void launch() {
		new ApplicationLauncher(workbench).launch();
	}
	
	public static void main(String[] args) {
		new HierarchyTreeTableDemo().launch();
	}


}

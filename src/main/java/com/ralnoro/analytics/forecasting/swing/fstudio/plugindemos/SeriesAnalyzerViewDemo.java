/*
 * Shows a hierarchy tree and a series analyzer side by side, with a series properties view that
 * can be shown or hidden beneath the tree. The constructor first gives the series-properties
 * toggle action to the workbench so its menu gains a View entry. It then registers a toggle
 * listener on that action's view, builds the two main views and lays them out. The listener adds
 * or removes the properties view in the left vertical split and moves its divider. main creates
 * the application configuration from its arguments before any of this runs.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.SeriesAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationConfigurationHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.HierarchyTreeToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties.SeriesPropertiesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JSplitPane;

public class SeriesAnalyzerViewDemo {

	private ForecastStudioWorkbench workbench = new ForecastStudioWorkbench("Series Analyzer & Hierarchy Views");

	private SeriesAnalyzerViewComponent seriesAnalyzerViewComponent;

	private HierarchyTreeToggleView hierarchyTreeComponent;

	private DefaultReceiverView _defReceiverView;

	private ToggleListener _seriesPropToggleListener;

	private ToggleViewAction seriesPropertiesAction;

	private JSplitPane leftSidePane;

	private JDialog _baseDialog;

	public SeriesAnalyzerViewDemo() {
		// Both setters must run before the workbench first builds its menu bar, which reads them
		// only once.
		workbench.setSeriesPropPanelAdded(true);
		workbench
				.setShowSeriesPropertiesAction(getSeriesPropertiesAction());
		createSeriesPropertiesView();

		hierarchyTreeComponent = new HierarchyTreeToggleView();
		seriesAnalyzerViewComponent = new SeriesAnalyzerViewComponent();
		seriesAnalyzerViewComponent.setEditable(true);
		this._defReceiverView = new DefaultReceiverView(
				seriesAnalyzerViewComponent, seriesAnalyzerViewComponent);

		doLayout();
	}

  private void createSeriesPropertiesView()
  {
    // Called to create the listener field, which the next line reads directly; without this call a
    // null listener would be registered.
    getSeriesPropetiesToggleListener();
    getSeriesPropertiesAction().getToggleView().addToggleListener(this._seriesPropToggleListener);
  }

	private void doLayout() {
		// Both views are toggled before their components are placed in the panes.
		this.hierarchyTreeComponent.toggle();
		this.seriesAnalyzerViewComponent.toggle();

		JSplitPane spiltPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		// The left side is a vertical split, with the tree on top and the bottom filled only while
		// the series properties view is selected.
		leftSidePane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		leftSidePane
				.setTopComponent(this.hierarchyTreeComponent.getViewComponent());

		spiltPane.setLeftComponent(leftSidePane);

		spiltPane.setRightComponent(this.seriesAnalyzerViewComponent
				.getViewComponent());

		spiltPane.setDividerLocation(200);
		this.workbench.getWorkbenchPanel().add(spiltPane);
		this.workbench.getWorkbenchPanel().setPreferredSize(
				ScreenSettings.getScreenSize());
	}

  /**
   * Creates the action on first use, so the constructor and the workbench menu share one instance.
   */
  ToggleViewAction getSeriesPropertiesAction()
  {
    if (this.seriesPropertiesAction == null)
    {
      this.seriesPropertiesAction = new SeriesPropertiesAction();
    }
    return this.seriesPropertiesAction;
  }

  ToggleListener getSeriesPropetiesToggleListener()
  {
    if (this._seriesPropToggleListener == null)
    {
      this._seriesPropToggleListener = new SeriesPropertiesToggleListener();
    }
    return this._seriesPropToggleListener;
  }

	/**
	 * Uses the leftSidePane field that doLayout sets, so it must not receive a toggle before
	 * doLayout has run.
	 */
	private class SeriesPropertiesToggleListener implements ToggleListener {

		public void viewToggled(ToggleView view) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension dimen = toolkit.getScreenSize();
			int screenHeight = dimen.height;
			// Hiding removes the component and moves the divider down to the full screen height,
			// for example 1080 on a 1080-pixel-high screen.
			if (!view.isSelected()) {
				leftSidePane.remove(view.getViewComponent());
				leftSidePane.setDividerLocation(screenHeight * 1);
				leftSidePane.repaint();

			} else {
				leftSidePane.setBottomComponent(view.getViewComponent());
				// Showing places the view at the bottom with the divider at seven twelfths of the
				// screen height. The multiplication comes first in integer arithmetic, so a height
				// of 1080 gives 7560 / 12 = 630.
				leftSidePane.setDividerLocation(screenHeight * 7 / 12);
				leftSidePane.repaint();

			}
		}
	}

	public void launch() {
		new ApplicationLauncher(workbench).launch();
	}

	public static void main(String[] args) {
		// The configuration is created from the command-line arguments before the demo builds any
		// views.
		ApplicationConfigurationHelper.createApplicationConfiguration(args);
		SeriesAnalyzerViewDemo demo = new SeriesAnalyzerViewDemo();
		demo.launch();
	}

}

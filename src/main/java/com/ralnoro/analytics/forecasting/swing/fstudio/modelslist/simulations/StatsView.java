/*
 * Combines the plot view and the statistics table into one screen, split vertically with the plot
 * on top and the table below it in a collapsible section. setSimulationStatistics passes the same
 * statistics and format helper to both child views. The holder's back range serves as the plot's
 * back-value range and as the table's lead-time range.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationException;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationStatistics;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.exview.CollapsibleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.exview.ResizableLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.RollingSimulationHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class StatsView extends AbstractView {


	private StatsPlotView _plotView;

	private StatsTableView _tableView;

	private JSplitPane _splitPane;

	private JPanel _mainPanel;

	public StatsView() {
		// The table builds its component in its own constructor, while the plot builds its
		// component only on its first getViewComponent call.
		_plotView = new StatsPlotView();
		_tableView = new StatsTableView();
	}

	/** 
	 * Do actions for setting component not editable
	 */
	protected void doCustomSetEditable() {
		//leave panel empty
	}

	/**
	 * Get the view component
	 */
	public Component getViewComponent() {

		if (_mainPanel == null) {

			_mainPanel = new JPanel(new BorderLayout(5, 5));
			
			
			CollapsibleView detailsView = new CollapsibleView(
	                (JComponent) _tableView.getViewComponent());
	        JPanel shadesPanel = new JPanel(new ResizableLayout(10));
	        shadesPanel.add(detailsView);
	        JScrollPane scroll = new JScrollPane(shadesPanel,
	        		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	        // A minimum width of 235 pixels keeps the table section from being squeezed when the
	        // divider is dragged.
	        scroll.setMinimumSize(new Dimension(235,((JComponent)_tableView.getViewComponent()).getSize().height));
			_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			_splitPane.setTopComponent(_plotView.getViewComponent());

			Toolkit toolkit = Toolkit.getDefaultToolkit();

			_splitPane.setBottomComponent(scroll);

			Dimension dimen = toolkit.getScreenSize();

			_mainPanel.add(_splitPane, BorderLayout.CENTER);
			
			// Preferred size is three quarters of the screen in each direction, e.g. a
			// 1080-pixel-high screen gives 810.
			dimen.height = (int) (dimen.height*0.75);
			dimen.width = (int) (dimen.width*0.75);

			// The divider sits at two thirds of that height plus 30, e.g. 810 gives 570, so the
			// plot gets most of the space.
			_splitPane.setDividerLocation(  (dimen.height * 2) / 3 + 30);

			_mainPanel.setPreferredSize(dimen);

		}

		return _mainPanel;
	}

	public void setSimulationStatistics(RollingSimulationHolder simHolder, RollingSimulationStatistics[] statistics, FormatHelper simHelper) {
		try {
			// The back range is set first because the plot builds its model from it inside
			// setSimulationStats.
			_plotView.setBackValueRange(simHolder.getBackRange());
			_plotView.setSimulationStats(statistics, simHelper);
			_tableView.setSimulationStatistics(statistics, simHolder.getBackRange(), simHelper);
		} catch (RollingSimulationException e) {
			e.printStackTrace();
		}

	}
	

}

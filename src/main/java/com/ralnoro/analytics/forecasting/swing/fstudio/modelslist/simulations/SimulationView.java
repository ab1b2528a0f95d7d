/*
 * Combines the simulation plot and the simulation details table in a vertical split pane and keeps
 * them in step. The constructor wires them in a chain: the plot view gets this view for mode
 * callbacks, and the table view gets the plot view for selection changes. setHolders feeds one
 * rolling simulation holder to both views. The two mode methods forward the radio button choices
 * from the plot view to the table view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.exview.CollapsibleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.exview.ResizableLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.RollingSimulationHolder;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SimulationView extends AbstractView {
	
	private SimulationPlotView _plotView;
	private SimulationTableView _tableView;
	private JSplitPane _splitPane;
	/**
	 * Panel to house all the elements
	 */
	private JPanel           _mainPanel;

	public SimulationView(BaseElementComponent graph) {
		// The plot view is created first because the table view needs it when it is constructed.
		_plotView = new SimulationPlotView(graph, this);
		_tableView = new SimulationTableView(_plotView);
	}
	
	protected void doCustomSetEditable() {

	}

	public Component getViewComponent() {

	    if (_mainPanel == null) {
	    	_mainPanel = new JPanel(new BorderLayout(5, 5));
	        
	        CollapsibleView detailsView = new CollapsibleView((JComponent)_tableView.getViewComponent());
	        
	        JPanel shadesPanel = new JPanel(new ResizableLayout(10));
	    	
	    	shadesPanel.add(detailsView);
	    	
	    	_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	    	_splitPane.setTopComponent(_plotView.getViewComponent());
	    	_splitPane.setBottomComponent(_tableView.getViewComponent());
	    	Toolkit toolkit = Toolkit.getDefaultToolkit();
	    	Dimension dimen = toolkit.getScreenSize();
	    	_mainPanel.add(_splitPane, BorderLayout.CENTER);

	    	// The preferred size is three quarters of the screen, and the divider sits at two
	    	// thirds of that height; on a 1080-pixel-high screen that gives 810 and 540.
	    	dimen.height = (int)(dimen.height * .75);
	    	dimen.width = (int)(dimen.width * .75);
	    	_splitPane.setDividerLocation(dimen.height*2/3);
	    	_mainPanel.setPreferredSize(dimen);
	        
	    }
	
		return _mainPanel;
	}

	/**
	 * The plot is updated before the table. A ForecastingException from either call is printed and
	 * not passed on, and if the plot throws, the table keeps its old data.
	 */
	public void setHolders(FormatHelper simHelper, RollingSimulationHolder _simHolder) {
		try {
			_plotView.setHolders(simHelper, _simHolder);
			_tableView.setForecasts(simHelper, _simHolder.getBackRange(), _simHolder.getRSLead(), _simHolder.getForecastsInRange());
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Method to switch to all simulations mode This method primarily serves the table view
	 */
	public void setModeAllSimulations() {
		// Called from the plot view's all-simulations radio action; the table drops its row
		// selection and its selection listener.
		_tableView.setAllSimulationsMode(true);
		
	}

	/**
	 * Method to switch to selected simulations mode This method primarily serves the table view
	 */
	public void setModeSelectedSimulations() {
		
		// In this mode the table shows a label above it and selects its first simulation row,
		// which drives the plot through the table's selection listener.
		_tableView.setAllSimulationsMode(false);
	}

}

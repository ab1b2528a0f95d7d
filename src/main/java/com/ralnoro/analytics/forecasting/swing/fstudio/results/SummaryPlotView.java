/*
 * Plots one forecastable unit in a SILK graph component, with three exclusive radio buttons above
 * it for history plus forecast, history only, or forecast only. setUnit keeps the existing
 * OverlayPlotModel when the baseline forecast's point count is unchanged. Otherwise it discards
 * the graph and builds a new model through getGraphModel, which turns the radio selection and
 * customizer flags into a start/end index range and a list of model ids. A radio click stores the
 * choice as 0, 1 or 2 in the customizer, rebuilds the plot and adjusts the details table's scroll
 * position. The model generator, customizer and details table view are supplied through package
 * setters and must be set before setUnit or a radio click uses them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverlayPlotModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayPlotModelHelper;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class SummaryPlotView extends AbstractForecastingView 
{
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
	
	ForecastModelsGererator _modelGen;	
	BaseElementComponent graph;
	JPanel viewPanel;
	JPanel mainPanel;
	OverlayPlotModel plotModel;	
	
	boolean forecastOnly;

	private JRadioButton rbForecastOnly;

	private JRadioButton rbHistoryOnly;

	private JRadioButton rbHistoryForecast;

	/**
	 * 0 is history plus forecast, 1 is history only, 2 is forecast only; kept in step with the
	 * radio buttons and the customizer.
	 */
	private int plotDisplyOption = 0;

	private ButtonGroup btnGrp;

	private CustomActionListener actionListener;
	ForecastingProjectHolder _projectHolder;
	ForecastingViewCustomizer _customizer;
	
	DetailsTableView detailsTableView;
	
	/**
	 * Starts at -1, so the first real count differs. For example, a unit with 24 points makes the
	 * first isDifferentWidth call reset the graph.
	 */
	int numForecastPoints = -1;
	
	public SummaryPlotView() {
		super();
		actionListener = new CustomActionListener();
		// Built eagerly so the radio buttons exist before setPlotDisplayOption selects one.
		getViewComponent();
	}
	
	@Override
	public Component getViewComponent()
	{
		// The panels are built only once; later calls return the same mainPanel.
		if (viewPanel == null)
		{
		  mainPanel = new JPanel(new BorderLayout());
		  viewPanel = new JPanel();
		  viewPanel.setLayout(new BorderLayout());
			viewPanel.setBackground( UIManager.getColor("Table.background"));
			
			rbHistoryForecast = new JRadioButton(rb.getString("SummaryPlotView.historyForecast.txt"));
			rbHistoryOnly = new JRadioButton(rb.getString("SummaryPlotView.historyOnly.txt"));
			rbForecastOnly = new JRadioButton(rb.getString("SummaryPlotView.forecastOnly.txt"));
			btnGrp = new ButtonGroup();
			btnGrp.add(rbForecastOnly);
			btnGrp.add(rbHistoryForecast);
			btnGrp.add(rbHistoryOnly);
			// The default selection matches display option 0.
			rbHistoryForecast.setSelected(true);
			
			rbForecastOnly.addActionListener(actionListener);
			rbHistoryForecast.addActionListener(actionListener);
			rbHistoryOnly.addActionListener(actionListener);			
			
			Box box = Box.createHorizontalBox();
			box.add(rbHistoryForecast);
			box.add(Box.createHorizontalStrut(1));
			box.add(rbHistoryOnly);
			box.add(Box.createHorizontalStrut(1));
			box.add(rbForecastOnly);
			box.add(Box.createHorizontalStrut(1));

			graph = new BaseElementComponent();

			viewPanel.add(graph, BorderLayout.CENTER);
			mainPanel.add(box, BorderLayout.NORTH);
			mainPanel.add(viewPanel, BorderLayout.CENTER);
		}

		return mainPanel;
	}
	
	/**
	 * Collects references to the items at indices 0, 2, 3, 4, 5 and 7 before removing any.
	 * Removing by index would shift the later indices after each removal.
	 */
	private void removeMenuOptions() {
		JPopupMenu popupMenu = graph.getPopupMenu();
		Component comp1=popupMenu.getComponent(0);
		Component comp2=popupMenu.getComponent(2);
		Component comp3=popupMenu.getComponent(3);
		Component comp4=popupMenu.getComponent(4);
		Component comp5=popupMenu.getComponent(5);
		Component comp6=popupMenu.getComponent(7);
		popupMenu.remove(comp1);
		popupMenu.remove(comp2);
		popupMenu.remove(comp3);
		popupMenu.remove(comp4);
		popupMenu.remove(comp5);
		popupMenu.remove(comp6);
	}
	
	private void showForecastOnly(boolean forcastOnly) {	
		// When true, this flag overrides the start index chosen from the radio buttons in
		// getGraphModel.
		this.forecastOnly = forcastOnly;
		reloadView();		
	}

	@Override
	public void setUnit(ForecastableUnitHolder unitHolder) {
		super.setUnit(unitHolder);
		
	    if (_unitHolder != null) 
    	{
			// Short-circuit order matters: with no model, isDifferentWidth is skipped and
			// numForecastPoints is not updated. With a model, a changed count resets the graph and
			// falls into the rebuild branch.
			if (plotModel != null && !isDifferentWidth()) 
			{
				plotModel.setUnit(_unitHolder);
				graph.resetViewport();
			} else {

				plotModel = getGraphModel();
	 			OverlayPlotModelHelper.setUpSilkPlot(graph, plotModel);
				graph.resetViewport();
			}
			// resetGraph leaves a new graph hidden, so it is shown again here.
			if (!graph.isVisible())
				graph.setVisible(true);
			
		}
	}
	
	boolean isDifferentWidth()
	{
		boolean isDifferent = false;
		int oldNumPoints = numForecastPoints;

		try 
		{
			// If reading fails, numForecastPoints keeps its old value and the width counts as
			// unchanged. A change from 24 to 36 points returns true after resetting the graph.
			numForecastPoints = (int)_unitHolder.getBaselineForecastHolder().getNumPoints();
		} catch (ForecastingException e) 
		{
		}
		if (oldNumPoints != numForecastPoints)
		{ 
		  isDifferent = true;
		  // Reset the whole view
		  resetGraph();
		}
		return isDifferent;
	}
	
	void setModelGenerator(ForecastModelsGererator generator)
	{
		this._modelGen = generator;
	}


	void setProjectHolder(ForecastingProjectHolder projectHolder)
	{
		this._projectHolder = projectHolder;
	}
	
	void setCustomizer(ForecastingViewCustomizer customizer)
	{
		this._customizer = customizer;
	}
	
	void setDetailsTableView(DetailsTableView view){
		this.detailsTableView=view;
	}
		
	void setPlotDisplayOption() {
		// Selecting programmatically does not fire the buttons' action listener, so the plot is
		// not reloaded here. Values other than 0–2 leave the selection unchanged.
		plotDisplyOption = _customizer.getPlotDisplayOptionValue();
        switch (plotDisplyOption) {
        case 0:
        	rbHistoryForecast.setSelected(true);
        	break;
        case 1:
        	rbHistoryOnly.setSelected(true);
        	break;
        case 2:
        	rbForecastOnly.setSelected(true);
        	break;
        default:
        	break;
        }	
        detailsTableView.setTableScrollPosition();
	}
	
	int getPlotDisplayOption() {
		return plotDisplyOption;
	}
	
	int [] getCustomModels()
	{
		// Row 0, columns 0–8 of the customizer each map to one model id, in column order. For
		// example, if only columns 0 and 3 are set, the result is {1, 13}.
		ArrayList<Integer> customModelsList = new ArrayList<Integer>();
		
		// Map each selected customizer option to its plot model id
		if(_customizer.getValue(0, 0))
		{
			customModelsList.add(new Integer(1));
		}
		if(_customizer.getValue(0, 1))
		{
			customModelsList.add(new Integer(2));
		}			
		if(_customizer.getValue(0, 2))
		{
			customModelsList.add(new Integer(3));
		}
		if(_customizer.getValue(0, 3))
		{
			customModelsList.add(new Integer(13));
		}
		if(_customizer.getValue(0, 4))
		{
			customModelsList.add(new Integer(14));
		}
		
		if(_customizer.getValue(0, 5))
		{
			customModelsList.add(new Integer(5));
		}
		if(_customizer.getValue(0, 6))
		{
			customModelsList.add(new Integer(6));
		}
		if(_customizer.getValue(0, 7))
		{
			customModelsList.add(new Integer(7));
		}
		
		if(_customizer.getValue(0, 8))
		{
			customModelsList.add(new Integer(9));
		}
		
		Integer[] modelList = customModelsList.toArray(new Integer[0]);
		int[] customModels = new int[modelList.length];
		for(int i = 0; i < modelList.length; i++)
		{
			customModels[i] = modelList[i]; 
		}
		return customModels;
	}
	
	OverlayPlotModel getGraphModel()
	{
		// Column 9 of row 0 controls the legend.
		boolean showLegend = _customizer.getValue(0, 9);
		_modelGen.setNumberFormatForPlot(_customizer.getPlotFormat());
		// Forecast only gives start at the horizon start and end -1. History only gives 0 to the
		// horizon start. Both gives 0 and -1. A failed lookup keeps these defaults.
		int startIndex =0, endIndex =-1;
		try{
			if (rbForecastOnly.isSelected())
				startIndex = _unitHolder.getMultiStepHorizonStartIndex();
			else if(rbHistoryOnly.isSelected()){
				startIndex = 0;
				endIndex = _unitHolder.getMultiStepHorizonStartIndex();				
			}
			else if(rbHistoryForecast.isSelected()){
				startIndex = 0;				
			}
		}catch(ForecastingException e)
		{
			e.printStackTrace();
		}
		if(forecastOnly){
			try{
			startIndex = _unitHolder.getMultiStepHorizonStartIndex();
			}catch(ForecastingException e)
			{
				e.printStackTrace();
			}
		}
		return new OverlayPlotModel(_modelGen, false, getCustomModels(), _unitHolder, showLegend, startIndex, endIndex);		
	}

	
	@Override
	protected void doCustomSetEditable() {				
	}
	
	void reloadView()
	{
		// plotModel is nulled so setUnit always takes its rebuild branch.
		resetGraph();
		plotModel = null;
		setUnit(_unitHolder);
	}
	
	@Override
	public void setEnabled(boolean enable) 
	{
		super.setEnabled(enable);
		
		// Disabling the view discards the plot; enabling does not rebuild it.
		if(!enable)
		{
			resetGraph();
		}
	}
	
	void resetGraph()
	{
		if(graph != null)
		{
	    // Swaps in a new, hidden BaseElementComponent and unregisters all SILK property listeners
	    // before the old graph is dropped. The helper reset runs even when there was no graph.
	    viewPanel.remove(graph);
	 	cleanUpSilkComponents();
			graph = null;
			graph = new BaseElementComponent();
			viewPanel.add(graph, BorderLayout.CENTER);
			graph.setVisible(false);
			plotModel = null;
		}
		OverlayPlotModelHelper.resetAll(graph);
					 
	}
	 
	private void cleanUpSilkComponents()
	{
		 // Unregisters every listener registered with the SILKGlobal singleton, not only those of
		 // this view's graph.
		 SILKGlobal sg = SILKGlobal.getInstance();
 
		 PropertyInterface[] listeners = sg.getRegisteredPropertyListeners();
 		 for(int i=0; i< listeners.length; i++)
		{
			 SILKGlobal.unregister(listeners[i]);
		}
 	}
	
	class CustomActionListener implements ActionListener
	{	
			public void actionPerformed(ActionEvent e)
			{ 
				// Maps the selected button to the display option, persists it in the customizer
				// and reloads the plot before the details table scroll positions are reset.
				if (rbForecastOnly.isSelected())
			         plotDisplyOption = 2;
				else if (rbHistoryOnly.isSelected())
					plotDisplyOption = 1;
				else
				    plotDisplyOption = 0;
				_customizer.setPlotDisplayOptionValue(plotDisplyOption);
				reloadView();
				detailsTableView.setTableScrollPosition();
				detailsTableView.setInitialScrollPosition();
			}			
	}
}

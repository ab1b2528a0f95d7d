/*
 * Shows an overlay plot of rolling simulations on a shared graph component, under a row of two
 * radio buttons that switch between showing all simulations and only those picked in the table.
 * setHolders builds an OverlaySimulationPlotModel from the holder and installs it on the graph.
 * selectSimulations and the all-simulations action then change each scatter element's plot flag
 * and rebuild the graph from that same model. The radio actions call back into the owning
 * SimulationView, which switches the table view's mode, and the table's selection listener in turn
 * calls selectSimulations. Every rebuild first clears the graph and unregisters the SILK property
 * listeners.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.RollingSimulationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.OverlaySimulationPlotModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.SimulationPlotModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.SimulationScatterElementModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * This view is used to display the simulation plots.
 */
public class SimulationPlotView implements View {
	/**
	 * Graph object
	 */
	private BaseElementComponent     _graph;
	
	/**
	 * Model object for each SILK graph
	 */
	private OverlaySimulationPlotModel    _plotModel;
    
    /**
     * Panel object to house all simulation plot elements
     */
    private JPanel          _mainPanel;
    
    /**
     * Number of back values of the current holder, copied from it in setHolders; isindexInArray
     * uses it to turn table row numbers into scatter element indexes.
     */
    private int _backValueRange;
    
    /**
     * Groups the two mode buttons so that only one can be selected at a time.
     */
    private ButtonGroup _btnGrp;
    private JRadioButton _btnAllSimulations;
    private JRadioButton _btnSelectedSimulations;
    
    /**
     * Owning view, told of mode changes so it can switch the table between its two modes.
     */
    private SimulationView _simView;
    
    private AllSimulationsAction allSimAction;
    private SelectedSimulationsAction selSimAction;
    
    /**
     * console values resource bundle
     */
    private static ResourceBundle rb = 
    	ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.resources"); 	 
    
    /**
     * Creates the plot view for the given graph and owning simulation view
     */
    public SimulationPlotView(BaseElementComponent graph, SimulationView simView) {
        _simView = simView;
    	_graph = graph;
        // Clears anything left on the shared graph and unregisters SILK listeners before any model
        // exists; _plotModel stays null until setHolders runs.
        SimulationPlotModelHelper.resetAll(_graph);
        resetGraph();
    }
    
	public int getBackValueRange() {
		return _backValueRange;
	}
    
	public void setBackValueRange(int valueRange) {
		_backValueRange = valueRange;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#doDefaultButtonAction(java.awt.event.ActionEvent)
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
			
	}
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#getViewComponent()
     */
    public Component getViewComponent() {
        // Built on the first call only, and later calls return the same panel. The buttons and
        // actions exist only after this has run once, and setHolders reads the selected-button
        // state.
        if (_mainPanel == null) {
            _mainPanel = new JPanel(new BorderLayout());
            _mainPanel.setBackground(UIManager.getColor("Table.background"));
            allSimAction = new AllSimulationsAction(rb.getString("SimulationPlotView.AllSimulations.label.txt"));
            selSimAction = new SelectedSimulationsAction(rb.getString("SimulationPlotView.SelectedSimulations.label.txt"));
            _btnAllSimulations = new JRadioButton(allSimAction);
            // All simulations starts selected, matching the table view, which also starts in
            // all-simulations mode.
            _btnAllSimulations.setSelected(true);
            _btnSelectedSimulations = new JRadioButton(selSimAction);
            
            _btnGrp = new ButtonGroup();
            _btnGrp.add(_btnAllSimulations);
            _btnGrp.add(_btnSelectedSimulations);

            JPanel panel = new JPanel();
            GridBag.addTo(panel, _btnAllSimulations,        0, 0, GridBagConstraints.RELATIVE, 0, 0,   0, GridBagConstraints.WEST, 0, new Insets(6, 3, 6, 3));
            GridBag.addTo(panel, _btnSelectedSimulations,   1, 0, GridBagConstraints.RELATIVE, 0, 0, 0.0, GridBagConstraints.WEST, 0, new Insets(6, 3, 6, 3));
            GridBag.addTo(panel, new JPanel(),              1, 0, GridBagConstraints.REMAINDER, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            
            GridBag.addTo(_mainPanel, panel, 0, 0, 1, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
            GridBag.addTo(_mainPanel, _graph, 0, 1, 1, 1, 1, 1, 10, GridBagConstraints.BOTH);
        }

        return _mainPanel;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#isEditable()
     */
    public boolean isEditable() {
        // The view has no editable content, so setEditable below ignores its argument.
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#setEditable(boolean)
     */
    public void setEditable(boolean b) {
        return;
    }

    /**
     * Rebuilds the plot from the given simulation holder
     * @throws ForecastingException 
     */
    public void setHolders(FormatHelper simHelper,
    					  RollingSimulationHolder simHolder) throws ForecastingException {
    	// Stored first because the row-to-element mapping in isindexInArray depends on it.
    	_backValueRange = simHolder.getBackRange();     
    	
    	// The old model and SILK listeners are dropped before the new model is created and
    	// installed on the graph.
    	SimulationPlotModelHelper.resetAll(_graph);
        resetGraph();
        _plotModel = new OverlaySimulationPlotModel(simHelper, simHolder, true);
        SimulationPlotModelHelper.setUpSilkPlot(_graph, _plotModel);
        if(!_graph.isVisible()){
        	_graph.setVisible(true);
        }
        _graph.resetViewport();
        
        // The fresh model shows every simulation, so in selected mode the selection is reapplied
        // for table row 0. With a back range of 3, that row maps to element |(0 - 2) - 3| = 5, and
        // every other element from index 1 up is hidden.
        if (_btnSelectedSimulations.isSelected()) {
        	int[] temp = {0};
        	selectSimulations(temp);
        }
        
        return;
    }
    
    private void resetGraph() {
    	if (_graph != null) {
    		cleanUpSilkComponents();
    		_plotModel = null;
    	}
    }
    
    /**
     * Unregisters every property listener currently registered with the SILKGlobal singleton, not
     * only those belonging to this graph.
     */
    private void cleanUpSilkComponents() {
		SILKGlobal sg = SILKGlobal.getInstance();
		PropertyInterface[] listeners = sg.getRegisteredPropertyListeners();
		for (int i = 0; i < listeners.length; i++) {
			SILKGlobal.unregister(listeners[i]);
		}
    }
    
    /**
     * Selects a list of single of simulations
     * @param simIndexes Array of indexes selections
     */
    public void selectSimulations(int[] simIndexes) {
		// Relies on the model built by setHolders. Element 0 is skipped, so its plot flag keeps
		// whatever value it had; each other element is shown only if some selected row maps to it.
		SimulationScatterElementModel[] models =
						(SimulationScatterElementModel[])_plotModel.getScatterElements();
		for(int j = 1; j < models.length; j++) {
			if (isindexInArray(simIndexes, j)) {
				models[j].setPlotAllowed(true);
			}
			else {
				models[j].setPlotAllowed(false);
			}
		}
		// The graph is rebuilt from the same model so that the changed flags take effect.
		SimulationPlotModelHelper.resetAll(_graph);
		cleanUpSilkComponents();
		SimulationPlotModelHelper.setUpSilkPlot(_graph, _plotModel);
		_graph.resetViewport();
    }
    
    /**
     * Finds a particular simulation index in an array
     * @param simIndexes Array of simulation indexes
     * @param index simulation index to look for
     * @return boolean
     */
    private boolean isindexInArray(int[] simIndexes, int index) {
    	for (int i=0; i < simIndexes.length; i++) {
    		// Maps a table row to an element index as |(row - 2) - backRange|. With a back range
    		// of 3, row 1 gives |-1 - 3| = 4 and row 2 gives 3, so later rows map to lower
    		// indexes. An empty array matches nothing, which hides every element from index 1 up.
    		if (Math.abs((simIndexes[i]-2) - _backValueRange) == index) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * All Simulations Action class
     */
    class AllSimulationsAction extends AbstractAction {
    	/**
    	 * @param name action label
    	 */
    	public AllSimulationsAction(String name) {
    		super(name);
    	}
    	
    	/* (non-Javadoc)
    	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    	 */
    	public void actionPerformed(ActionEvent e) {
    		//call a function in the table view
    		if (_btnAllSimulations.isSelected()) {
    			// The table is switched only when this button is now selected; the plot below is
    			// rebuilt either way.
    			_simView.setModeAllSimulations();
    		}
    		
	    	SimulationScatterElementModel[] models =
					(SimulationScatterElementModel[])_plotModel.getScatterElements();
			// Unlike selectSimulations, this loop starts at index 0, so every element is shown.
			for(int j = 0; j < models.length; j++) {
				models[j].setPlotAllowed(true);
			}
			SimulationPlotModelHelper.resetAll(_graph);
			cleanUpSilkComponents();
			SimulationPlotModelHelper.setUpSilkPlot(_graph, _plotModel);
			_graph.resetViewport();
    	}
    }
    
    /**
     * Selected Simulations Action class
     */
    class SelectedSimulationsAction extends AbstractAction {
    	/**
    	 * @param name action label
    	 */
    	public SelectedSimulationsAction(String name) {
    		super(name);
    	}
    	
    	/* (non-Javadoc)
    	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    	 */
    	public void actionPerformed(ActionEvent e) {
    		//call a function in the table view
    		if (_btnSelectedSimulations.isSelected()) {
    			// Only the table mode changes here. The table then selects its first simulation
    			// row, and its selection listener calls selectSimulations to update the plot.
    			_simView.setModeSelectedSimulations();
    		}
    	}
    }

}

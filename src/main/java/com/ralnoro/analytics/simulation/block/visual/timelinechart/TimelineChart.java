package com.ralnoro.analytics.simulation.block.visual.timelinechart;

import com.ralnoro.analytics.simulation.block.visual.ChartBlock;
import com.ralnoro.graphics.data.MovingWindowDataFilter;
import com.ralnoro.graphics.silk.NeedleComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The class to display univariate time series data using a scrolling timeline chart
 * 
 */
public class TimelineChart extends ChartBlock {
    /**
     * Block name displayed in the Simulation Manager
     */
    public static final String BLOCK_NAME = "Timeplot"; //$NON-NLS-1$

    /**
     * Instance variables
     */
    private transient MovingWindowDataFilter _dataModelFilter;
    private String _varName;

    /**
     * Constructs a <code>TimelineChart</code>.
     */
    public TimelineChart() {
        this(BLOCK_NAME);
    }

    /**
     * Constructs a <code>TimelineChart</code> with the specified <code>name</code>.
     * @param name The block name.
     */
    public TimelineChart(String name) {
        super(name);
        initializeBlock();
    }

    // Overrides initializeBlock in Block class
    @Override
    protected void initializeBlock() {
        super.initializeBlock();
        // Default Y variable. The X axis is always the fixed "Time" variable.
        _varName = "Value"; //$NON-NLS-1$
    }
    
    public String getVariableName() {
        return _varName;
    }

    /**
     * Sets the name of the variable in the data source to display in this block.
     * @param name
     */
    public void setVariableName(String name) {
        // Remove warnings
        if (_warningLabel != null) {
            _view.remove(_warningLabel);
            _warningLabel = null;
        }
        // Since there is no current data source connected, check if need
    	// to set the variable name and exit.
        if (_dataModel == null) {
            // With no data source, the name is stored without checking. start() calls this method
            // again and verifies it against the connected model.
            _varName = name;
            return;
        }
        // Verify that the "Time" variable and the named variable exists in data source
        int timeIndex = _dataModel.findVarIndex("Time"); //$NON-NLS-1$
        int nameIndex = _dataModel.findVarIndex(name);
        if (timeIndex >= 0 && nameIndex >= 0) {
            // The roles are reset only when the name changed, the chart is new or the filter was
            // replaced.
            boolean needToSetVarRole = !name.equals(_varName);
            _varName = name;
            if (_chart == null) {
                needToSetVarRole = true;
                _chart = new NeedleComponent();
                _chart.getPopupMenu().addSeparator();
                _chart.getPopupMenu().add(_printAction);
                _view.add(_chart, BorderLayout.CENTER);
            }
            Object dataSource = _chart.getDataSource(); 
            // The chart reads through a MovingWindowDataFilter that wraps the model. A new filter
            // is created when there is none or when it wraps an earlier model.
            if (!(dataSource instanceof MovingWindowDataFilter) || ((MovingWindowDataFilter)dataSource).getSource() != _dataModel) {
               needToSetVarRole = true;
               _dataModelFilter = new MovingWindowDataFilter();
               _dataModelFilter.setSource(_dataModel);
               // Every new filter gets a window size of 1000. This method offers no way to change
               // it.
               _dataModelFilter.setWindowSize(1000);
               _chart.setDataSource(_dataModelFilter);
            }
            if (needToSetVarRole) {
                _chart.setRole("Time", RoleInterface.ROLE_X); //$NON-NLS-1$
                _chart.setRole(_varName, RoleInterface.ROLE_Y);
            }
        }
        else {
            // On a missing variable, the chart is disposed and the warning names "Time" and the
            // requested name. _varName keeps its previous value.
            if (_chart != null) {
                _view.remove(_chart);
                _chart.dispose();
                _chart = null;
            }          
            String msg = getResourceString("unknown.variables.log.txt","Time",name); //$NON-NLS-1$ //$NON-NLS-2$
            _warningLabel = new JLabel(msg);
            _view.add(_warningLabel, BorderLayout.CENTER);
        }
        _view.validate();
    }

    // Overrides Block.start()
    @Override
    public void start() {
       super.start();
       // Re-applies the stored name to the data source connected at start.
       setVariableName(_varName);
    }
    
}

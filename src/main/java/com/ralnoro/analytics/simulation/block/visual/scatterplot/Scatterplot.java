package com.ralnoro.analytics.simulation.block.visual.scatterplot;

import com.ralnoro.analytics.simulation.block.visual.ChartBlock;
import com.ralnoro.graphics.silk.BaseScatterComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The class to plot data on a 2D scatterplot.
 * 
 */
public class Scatterplot extends ChartBlock {
    /**
     * Block name displayed in the Simulation Manager
     */
    public static final String BLOCK_NAME = "Scatterplot"; //$NON-NLS-1$

    /**
     * Constants
     */
    private static final String INVALID_NUM_VARS = "invalid.number.variables.log.txt"; //$NON-NLS-1$

    // Instance variables
    private String [] _varNames = { "Time", "Value" }; //$NON-NLS-1$ //$NON-NLS-2$

    public Scatterplot() {
        this(BLOCK_NAME);
    }

    /**
     * Constructs a <code>Scatterplot</code> with the specified <code>name</code>.
     * @param name The block name.
     */
    public Scatterplot(String name) {
        super(name);
        initializeBlock();
    }

    /**
     * Returns a copy of the names, so changes made through it do not alter the names this block
     * plots.
     */
    public String [] getVariableNames() {
        return _varNames.clone();
    }

    /**
     * Sets the names of the two variable in the data source displayed in this block.
     * @param varnames a two-element array containing the names of the two variables to display.
     */
    public void setVariableNames(String [] varnames) throws IllegalArgumentException {
        // Check number of input args
        int numNames = varnames.length;
        // Exactly two names are required: index 0 is the X variable and index 1 is the Y variable.
        // A null array fails on the length read before this check.
        if (numNames != 2) {
            throw new IllegalArgumentException(getResourceString(INVALID_NUM_VARS));
        }
        // Remove any warnings
        if (_warningLabel != null ) {
            _view.remove(_warningLabel);
            _warningLabel = null;
        }
        // Since there is no current data source connected, check if need
    	// to set the variable names and exit.
        if (_dataModel == null) {
            // With no data source, the names are stored without checking. start() calls this
            // method again once a model is connected, and the names are verified then.
            _varNames = varnames;
            return;
        }
        // Verify that the variables match those of data source
        int xIndex = _dataModel.findVarIndex(varnames[0]);
        int yIndex = _dataModel.findVarIndex(varnames[1]);
        if (xIndex >= 0 && yIndex >= 0) {
            // Roles and sort order are reset only when a name changed, the chart is new or the
            // data source changed. This keeps the existing chart setup on repeated starts.
            boolean needToSetVarRoles = varnames.length != _varNames.length ||
                !(varnames[0].equals(_varNames[0])) || !(varnames[1].equals(_varNames[1]));
            _varNames = varnames;
            if ( _chart == null ) {
                needToSetVarRoles = true;
                _chart = new BaseScatterComponent();
                _chart.getPopupMenu().addSeparator();
                _chart.getPopupMenu().add(_printAction);
                _view.add(_chart, BorderLayout.CENTER);
            }
            if (_chart.getDataSource() != _dataModel) {
                needToSetVarRoles = true;
                _chart.setDataSource( _dataModel );
            }
            if (needToSetVarRoles) {
                _chart.setRole( _varNames[0], RoleInterface.ROLE_X );
                _chart.setRole( _varNames[1], RoleInterface.ROLE_Y );
                _chart.setSortOrder( RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_ASCENDING );
                _chart.setSortOrder( RoleInterface.ROLE_Y, RoleInterface.ROLE_SORT_ASCENDING );
            }
        }
        else {
            // If either name is missing from the data source, the chart is disposed and a warning
            // naming both variables takes its place. _varNames keeps its previous value.
            if (_chart != null) {
                _view.remove(_chart);
                _chart.dispose();
                _chart = null;
            }
            String msg = getResourceString("unknown.variables.log.txt", varnames[0], varnames[1]); //$NON-NLS-1$
            _warningLabel = new JLabel(msg);
            _view.add(_warningLabel, BorderLayout.CENTER);
        }
        // Components were added or removed above, so the view is revalidated to lay them out
        // again.
        _view.validate();
    }

    // Overrides Block.start()
    @Override
    public void start() {
        super.start();
        // Re-applies the stored names to whatever data source is now connected. This builds the
        // chart or shows the warning.
        setVariableNames(_varNames);
    }

}

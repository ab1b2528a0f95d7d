package com.ralnoro.analytics.simulation.block.visual.boxplot;

import com.ralnoro.analytics.simulation.block.visual.ChartBlock;
import com.ralnoro.graphics.silk.VerticalBoxComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * A chart block that displays a vertical box plot of one variable, optionally grouped by a second variable.
 * 
 */
public class Boxplot extends ChartBlock {
    
    /**
     * Default block name, used by the parameterless constructor.
     */
    public static final String BLOCK_NAME = "Boxplot";
    
    private static final String INVALID_NUM_VARS = "invalid.number.variables.log.txt";
    
    /**
     * Starts with one name, so the array always holds one or two entries; setVariableNames keeps
     * that rule.
     */
    private String[] _varNames = new String[] {"Value"};

    /**
     * Default constructor.
     */
    public Boxplot() {
        this(BLOCK_NAME);
    }

    /**
     * Secondary constructor.
     * @param name The block's name.
     */
    public Boxplot(String name) {
        super(name);
        initializeBlock();
    }
    
    /**
     * Get the current list of variable names.
     * @return The current list of variable names.
     */
    public String[] getVariableNames() {
        return _varNames.clone();
    }
    
    /**
     * Update the list of variable names. The first name is the plotted variable, an optional second name is the
     * grouping variable. If a name is not found in the data model, a warning is displayed instead of the chart.
     * @param varnames The new array of variable names.
     * @throws IllegalArgumentException If varnames does not contain an array of one or two names.
     */
    public void setVariableNames(String[] varnames) throws IllegalArgumentException {
        // A null array fails here with NullPointerException before the length check; only arrays
        // of one or two names pass.
        int numNames = varnames.length;
        if (numNames < 1 || numNames > 2) {
            throw new IllegalArgumentException(getResourceString(INVALID_NUM_VARS));
        }
        
        // The old warning is removed first, so a successful call never leaves it beside the chart
        // and a failing call never stacks two labels.
        if (_warningLabel != null) {
            // Remove any old warning.
            _view.remove(_warningLabel);
            _warningLabel = null;
        }
        
        // Without a data model only the names are stored.
        if (_dataModel == null) {
            // Names are stored here without any check; start() reapplies them against the data
            // model in place at that time.
            _varNames = varnames;
            return;
        }
        
        if (numNames == 1) {
            // Check that there is a variable with this name.
            int varIndex = _dataModel.findVarIndex(varnames[0]);
            // On an unknown name _varNames keeps its previous value, so getVariableNames and
            // start() go on using the last accepted names.
            if (varIndex < 0) {
                // Variable not found. Display warning msg.
                if (_chart != null) {
                    _view.remove(_chart);
                    _chart.dispose();
                    _chart = null;
                }
                String msg = getResourceString("unknown.variable.log.txt", varnames[0]);
                _warningLabel = new JLabel(msg);
                _view.add(_warningLabel, BorderLayout.CENTER);
            }
            else {
                // Does the new varnames include a grouping variable or have the values changed.
                String oldGroupVarName = null;
                // Read before _varNames is overwritten, so the X role of a former grouping
                // variable can still be removed when going from two names to one.
                if (_varNames.length == 2) {
                    oldGroupVarName = _varNames[1];
                }
                boolean needToSetVarRole = (varnames.length != _varNames.length) || !(varnames[0].equals(_varNames[0]));
                
                _varNames = varnames;
                // A chart built here has no roles yet, so they are always set on it.
                if (_chart == null) {
                    needToSetVarRole = true;
                    _chart = new VerticalBoxComponent();
                    _chart.getPopupMenu().addSeparator();
                    _chart.getPopupMenu().add(_printAction);
                    _view.add(_chart, BorderLayout.CENTER);
                }
                // Reference comparison: a replaced data model forces the roles to be set again on
                // the new source.
                if (_chart.getDataSource() != _dataModel) {
                    needToSetVarRole = true;
                    _chart.setDataSource(_dataModel);
                }
                if (needToSetVarRole) {
                    if (oldGroupVarName != null) {
                        _chart.removeRole(oldGroupVarName, RoleInterface.ROLE_X);
                    }
                    _chart.setRole(_varNames[0], RoleInterface.ROLE_Y);
                }
            }
        }
        else {
            int firstVarIndex = _dataModel.findVarIndex(varnames[0]);
            int secondVarIndex = _dataModel.findVarIndex(varnames[1]);
            if (firstVarIndex < 0 || secondVarIndex < 0) {
                // Variable not found. Display warning msg.
                if (_chart != null) {
                    _view.remove(_chart);
                    _chart.dispose();
                    _chart = null;
                }
                String msg = getResourceString("unknown.variables.log.txt", varnames[0], varnames[1]);
                _warningLabel = new JLabel(msg);
                _view.add(_warningLabel, BorderLayout.CENTER);
            }
            else {
                // Check that varnames has changed.
                boolean needToSetVarRoles = (varnames.length != _varNames.length) || !(varnames[0].equals(_varNames[0])) || 
                    !(varnames[1].equals(_varNames[1]));
                 
                // Roles are reapplied when the count or either name changed; with two names the
                // group role and its ascending sort are always set together.
                _varNames = varnames;
                if (_chart == null) {
                    needToSetVarRoles = true;
                    _chart = new VerticalBoxComponent();
                    _chart.getPopupMenu().addSeparator();
                    _chart.getPopupMenu().add(_printAction);
                    _view.add(_chart, BorderLayout.CENTER);
                }
                if (_chart.getDataSource() != _dataModel) {
                    needToSetVarRoles = true;
                    _chart.setDataSource(_dataModel);
                }
                if (needToSetVarRoles) {
                    _chart.setRole(_varNames[0], RoleInterface.ROLE_Y);
                    _chart.setRole(_varNames[1], RoleInterface.ROLE_X);
                    _chart.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_ASCENDING);
                }
            }
        }
        // Revalidate so the layout reflects the chart or warning added or removed above.
        _view.validate();
    }
    
    @Override
    public void start() {
        // super.start() runs first; the stored names are then checked again against _dataModel as
        // it stands, which also builds the chart for names stored while there was no model.
        super.start();
        // Reapply the varnames against the current data model.
        setVariableNames(_varNames);
    }

}

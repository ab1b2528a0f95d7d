package com.ralnoro.analytics.simulation.block.visual.vbarchart;

import com.ralnoro.analytics.simulation.block.visual.ChartBlock;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * <h3>BarChart</h3>
 *
 * <p><b>Description</b></p>
 *
 * <p>The VBarChart simulation block displays a vertical bar chart.
 * A vertical bar chart displays the
 * distribution of a categorical variable, for which each value of the variable
 * is assigned to a category.  The frequencies for the distinct categories are
 * indicated by the height of the bars.  If frequencies for the categories have
 * been predetermined, the frequencies can be optionally be specified as a
 * numeric variable.</p>
 *
 * <p>If a selected variable is not found in the data model, a warning
 * message is shown in place of the chart.</p>
 *
 */
public class VBarChart extends ChartBlock {

    public static final String BLOCK_NAME = "BarChart";
    private static final String INVALID_NUM_VARS = "invalid.number.variables.log.txt";

    /**
     * Default of one name, so a new block charts category counts of this variable.
     */
    private String[] _varNames = {"Value"};

    /**
     * Constructor
     */
    public VBarChart() {
        this(BLOCK_NAME);
    }

    /**
     * Constructor
     * @param name The string name of the block.
     */
    public VBarChart(String name) {
        super(name);
        initializeBlock();
    }

    /**
     * Gets the variable names to chart.
     * @return The variable names to chart.
     */
    public String[] getVariableNames() {
        return _varNames.clone();
    }

    /**
     * Sets the variable names used to determine points for the vertical bar
     * chart.
     *
     * @param varnames The variable names.  There can be either one variable (in which
     * case, its frequencies by class are displayed) or two variables (in which case the
     * frequencies for the second variable are plotted as the response by the first variable's
     * classes).
     *
     * @throws IllegalArgumentException if the array is out of range.
     */
    public void setVariableNames(String[] varnames) throws IllegalArgumentException {
        int numNames = varnames.length;
        // Length is checked before any state changes, so a rejected call leaves chart, warning and
        // names as they were; a null array fails here too.
        if (numNames < 1 || numNames > 2) {
            throw new IllegalArgumentException(getResourceString(VBarChart.INVALID_NUM_VARS));
        } else if (_warningLabel != null) {
            // Reset the "No Variable to display" case
            _view.remove(_warningLabel);
            _warningLabel = null;
        }

        // Wait for the data model to be defined.
        if (null == _dataModel) {
            // Names are kept unchecked until a data model exists; start reapplies them.
            _varNames = varnames;
            return;
        }

        // Check for one variable ...
        if (numNames == 1) {
            int varIndex = _dataModel.findVarIndex(varnames[0]);
            // On an unknown name the chart is disposed and replaced by a warning, and _varNames
            // keeps its previous value.
            if (varIndex < 0) {
                // Remove the chart.
                if (_chart != null) {
                    _view.remove(_chart);
                    _chart.dispose();
                    _chart = null;
                }
                // Add the warning text to the View.
                String msg = getResourceString("unknown.variable.log.txt", varnames[0]);
                _warningLabel = new JLabel(msg);
                _view.add(_warningLabel, BorderLayout.CENTER);
            } else {
                // We have a valid variable ...
                String oldResponseVarName = null;
                // Captured before _varNames is overwritten, so a previous response role can be
                // removed when going from two names to one.
                if (_varNames.length == 2) {
                    oldResponseVarName = _varNames[1];
                }

                // Take a shortcut to see if the roles need to be set.
                boolean needToSetVarRole = ((varnames.length != _varNames.length) ||
                                            !varnames[0].equals(_varNames[0]));

                _varNames = varnames;
                if (_chart == null) {
                    needToSetVarRole = true;
                    _chart = new VerticalBarComponent();
                    // A new chart gets the print action in its popup menu, after a separator.
                    _chart.getPopupMenu().addSeparator();
                    _chart.getPopupMenu().add(_printAction);
                    _view.add(_chart, BorderLayout.CENTER);
                }

                // Compared by identity, so any different model object forces the roles to be set
                // again.
                if (_chart.getDataSource() != _dataModel) {
                    needToSetVarRole = true;
                    _chart.setDataSource(_dataModel);
                }

                if (needToSetVarRole) {
                    // Set the variable roles.
                    if (oldResponseVarName != null) {
                        _chart.removeRole(oldResponseVarName, RoleInterface.ROLE_RESPONSE);
                    }
                    _chart.setRole(_varNames[0], RoleInterface.ROLE_CATEGORY);
                    _chart.setSortOrder(RoleInterface.ROLE_CATEGORY, RoleInterface.ROLE_SORT_ASCENDING);
                }
            }
        } else { // We have two variables ...
            int var1Index = _dataModel.findVarIndex(varnames[0]);
            int var2Index = _dataModel.findVarIndex(varnames[1]);
            // Both names must be known; otherwise the chart is replaced by a warning and the
            // stored names are left unchanged.
            if (var1Index < 0 || var2Index < 0) {
                // Remove the chart.
                if (_chart != null) {
                    _view.remove(_chart);
                    _chart.dispose();
                    _chart = null;
                }
                // Add the warning text to the View.
                String msg = getResourceString("unknown.variables.log.txt", varnames[0], varnames[1]);
                _warningLabel = new JLabel(msg);
                _view.add(_warningLabel, BorderLayout.CENTER);
            } else {
                // Reset the variables
                boolean needToSetVarRoles = ((varnames.length != _varNames.length) || 
                                             !varnames[0].equals(_varNames[0]) || 
                                             !varnames[1].equals(_varNames[1]));
                
                _varNames = varnames;
                if (_chart == null) {
                    needToSetVarRoles = true;
                    _chart = new VerticalBarComponent();
                    _chart.getPopupMenu().addSeparator();
                    _chart.getPopupMenu().add(_printAction);
                    _view.add(_chart, BorderLayout.CENTER);
                }

                if (_chart.getDataSource() != _dataModel) {
                    needToSetVarRoles = true;
                    _chart.setDataSource(_dataModel);
                }
                
                if (needToSetVarRoles) {
                    // Set the variable roles.
                    _chart.setRole(_varNames[0], RoleInterface.ROLE_CATEGORY);
                    _chart.setRole(_varNames[1], RoleInterface.ROLE_RESPONSE);
                    _chart.setSortOrder(RoleInterface.ROLE_CATEGORY, RoleInterface.ROLE_SORT_ASCENDING);
                }
            }
        }
        // Revalidated after components were added or removed so the view lays out the chart or
        // warning.
        _view.validate();
    }
    
   /**
    * Start this simulation block for another run ...
    */
    @Override
    public void start() {
        // The base start runs before the names are reapplied against the current data model.
        super.start();
        
        // Reapply the variable names so the chart matches the current data model.
        setVariableNames(_varNames);
    }        
}

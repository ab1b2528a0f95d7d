package com.ralnoro.analytics.eminer.visuals.replacement;

import com.ralnoro.analytics.eminer.visuals.filter.IntervalVariablesDialog;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.beans.PropertyChangeListener;

/**
 * UI for the data-replacement node
 * Extends the filter ui for an interval variables
 */
public class IntervalReplacementDialog extends IntervalVariablesDialog
     implements PropertyChangeListener {


  /**
   * Sets the replacement title after the parent layout, so it replaces any title the parent set.
   */
  @Override
  public void _layoutWidgets() throws ApplicationException,
      PlatformException {
    
    // Parent widgets must exist before the title is changed.
    super._layoutWidgets();

    setTitle(RB.getString("title.replacement.intervalfilter.txt"));

  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.eminer.visuals.filter.IntervalVariablesDialog#setAttributeValues(java.lang.String, java.lang.Double, java.lang.Double)
   * Over-rides parent method to set low REPLACEMIN and high REPLACEMAX values as well as
   * setting the REPLACEMETHOD to MANUAL
   */
  protected void setAttributeValues(String originalVarName, Double lowValue, Double highValue)
      throws ApplicationException, PlatformException {
    // The parent updates its own filter attributes first. The replacement columns of the same row
    // are then updated in both the model and the visible component. Updating only one of them
    // would leave the grid and the stored attributes out of step.
    super.setAttributeValues(originalVarName, lowValue,highValue);
    
    //low value for minimum REPLACE_MIN interval
    _variablesModel.setAttribute("REPLACEMIN", lowValue.doubleValue(),
        originalVarName);
    
    // Columns are looked up by name, so the column order in the component does not matter here.
    int minReplaceColIndex = _variablesComponent
        .indexOfColumnName("REPLACEMIN");
    _variablesComponent.setValueAt(lowValue, _selectedRowIndex,
        minReplaceColIndex);
    
    //high value for maximum REPLACE_MAX interval
    _variablesModel.setAttribute("REPLACEMAX", highValue.doubleValue(),
        originalVarName);
    
    int maxReplaceColIndex = _variablesComponent
        .indexOfColumnName("REPLACEMAX");
    _variablesComponent.setValueAt(highValue, _selectedRowIndex,
        maxReplaceColIndex);
    
    //set replace method to MANUAL indicating the user has set their own values
    _variablesModel.setAttribute("REPLACEMETHOD", "MANUAL", originalVarName);
    
    // A MANUAL method is recorded whenever bounds are set, so these bounds are used for this
    // variable instead of the default.
    int replaceMethodColIndex = _variablesComponent
        .indexOfColumnName("REPLACEMETHOD");
    _variablesComponent.setValueAt("MANUAL", _selectedRowIndex,
        replaceMethodColIndex);

  }


  /* (non-Javadoc)
   * @see com.ralnoro.analytics.eminer.visuals.filter.IntervalVariablesDialog#resetAttributeValues(java.lang.String)
   * Over-rides parent method to set REPLACEMETHOD value to DEFAULT and set 
   * REPLACEMIN and REPLACEMAX values to missing (double.NaN)
   */
  protected void resetAttributeValues(String originalVarName)
      throws ApplicationException, PlatformException {
    // After the parent reset, the row falls back to the DEFAULT method and both bounds become NaN,
    // which marks them as missing.
    super.resetAttributeValues(originalVarName);
    
    //set replacemethod to DEFAULT to utilize global option
    _variablesModel.setAttribute("REPLACEMETHOD", "DEFAULT", originalVarName);
    int replaceMethodColIndex = _variablesComponent
        .indexOfColumnName("REPLACEMETHOD");
    _variablesComponent.setValueAt("DEFAULT", _selectedRowIndex,
        replaceMethodColIndex);

    //also reset minimum REPLACE_MIN value to empty
    _variablesModel.setAttribute("REPLACEMIN", Double.NaN,
        originalVarName);
    int minReplaceColIndex = _variablesComponent
        .indexOfColumnName("REPLACEMIN");    
    // The grid cell gets NaN as well, so it shows a missing value instead of the last bound.
    _variablesComponent.setValueAt(new Double(Double.NaN), _selectedRowIndex,
        minReplaceColIndex);
    
    //also reset maximum REPLACE_MAX value to empty
    _variablesModel.setAttribute("REPLACEMAX", Double.NaN,
        originalVarName);
    int maxReplaceColIndex = _variablesComponent
        .indexOfColumnName("REPLACEMAX");
    _variablesComponent.setValueAt(new Double(Double.NaN), _selectedRowIndex,
        maxReplaceColIndex);
    
  }


  /* (non-Javadoc)
   * @see com.ralnoro.analytics.eminer.visuals.filter.IntervalVariablesDialog#getRuleClass()
   */
  protected String getRuleClass() {
    // The rule class is named as a string and is not referenced at compile time.
    return "com.ralnoro.analytics.eminer.components.variablesrules.ReplaceVariablesRules";
  }
}

/*
 * Maps model variable names to data variable names through SelectionMapping; lookups cast the
 * stored value to String.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.util.List;

public class InputMap extends SelectionMapping {

  public void addInput(String modelVariableName, String dataVariableName) {
    addMapping(modelVariableName, dataVariableName);
  }

  public List getModelVariables() {
    return getKeys();
  }

  public String getDataVariableFor(String modelVariableName) {
    return (String) getMapping(modelVariableName);
  }

}

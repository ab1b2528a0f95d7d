/*
 * Maps each model variable name to the one data variable that feeds it.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.support;

import java.util.List;

public class InputMap extends SelectionMapping {

    private static final long serialVersionUID = 1L;

    public InputMap() {
    }

    public void addInput(String modelVariableName, String dataVariableName) {
        this.addMapping(modelVariableName, dataVariableName);
    }

    /**
     * Returns a List.
     * 
     * @return List
     */
    public List getModelVariables() {
        return this.getKeys();
    }

    /**
     * Returns null for an unmapped model variable; adding the same model variable again replaces
     * its earlier data variable.
     */
    public String getDataVariableFor(String modelVariableName) {
        return (String) this.getMapping(modelVariableName);
    }

}

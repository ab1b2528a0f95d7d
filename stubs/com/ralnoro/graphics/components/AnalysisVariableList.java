/* Stand-in for the platform graphics library's list of analysis variables of a chart
 * (com.ralnoro.graphics.components.AnalysisVariableList, not available): the response columns, in order. */
package com.ralnoro.graphics.components;

public class AnalysisVariableList {
    private final AnalysisVariable[] variables;
    public AnalysisVariableList(AnalysisVariable[] variables) { this.variables = variables.clone(); }
}

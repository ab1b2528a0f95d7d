/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.VariableProcessor (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class VariableProcessor extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HiliteProcessor {
    public VariableProcessor() { }
    public void addGroupVariable(java.lang.Object variable) {  }
    public void addVariable(java.lang.Object variable) {  }
    public void addVariable(java.lang.Object variable, int value) {  }
    public void init() {  }
    public void setSort(java.lang.Object variable, int sort) {  }
    public void setSubsetByObservation(int[] observations, int count) {  }
    public boolean setWhereExpression(java.lang.String expression) { return false; }
}

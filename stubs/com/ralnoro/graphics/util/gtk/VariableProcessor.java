/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.VariableProcessor (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class VariableProcessor extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HiliteProcessor {
    public VariableProcessor() { }
    public void addGroupVariable(java.lang.Object a0) {  }
    public void addVariable(java.lang.Object a0) {  }
    public void addVariable(java.lang.Object a0, int a1) {  }
    public void init() {  }
    public void setSort(java.lang.Object a0, int a1) {  }
    public void setSubsetByObservation(int[] a0, int a1) {  }
    public boolean setWhereExpression(java.lang.String a0) { return false; }
}

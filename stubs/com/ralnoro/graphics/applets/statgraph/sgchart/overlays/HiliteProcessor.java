/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HiliteProcessor (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class HiliteProcessor {
    public HiliteProcessor() { }
    public void addVariable(java.lang.Object variable) {  }
}

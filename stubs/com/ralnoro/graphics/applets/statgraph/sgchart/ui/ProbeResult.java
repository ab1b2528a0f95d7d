/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.ui;

public class ProbeResult {
    public ProbeResult() { }
    public java.lang.Object getElement() { return null; }
    public java.lang.Object getProbe() { return null; }
    public int getRow() { return 0; }
}

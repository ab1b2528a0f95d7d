/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.XAxis (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class XAxis {
    public XAxis() { }
    public boolean equalsIgnoreCase(java.lang.String anotherString) { return false; }
}

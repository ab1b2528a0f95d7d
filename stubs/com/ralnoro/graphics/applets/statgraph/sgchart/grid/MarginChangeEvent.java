/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

public class MarginChangeEvent {
    public MarginChangeEvent() { }
    public MarginChangeEvent(com.ralnoro.analytics.qc.graphics.ShewhartComponent source) { }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

public class AxisLegend extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent {
    public AxisLegend() { }
    public float getAlignmentX() { return 0; }
    public float getAlignmentY() { return 0; }
    public void setAlignmentY(float alignmentY) {  }
}

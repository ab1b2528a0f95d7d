/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

public class Legend extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent {
    public Legend() { }
    public float getAlignmentX() { return 0; }
    public float getAlignmentY() { return 0; }
    public void setAlignmentY(float alignmentY) {  }
}

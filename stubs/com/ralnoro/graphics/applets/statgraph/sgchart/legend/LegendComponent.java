/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.legend;

public class LegendComponent extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent {
    public LegendComponent() { }
    public float getAlignmentX() { return 0; }
    public float getAlignmentY() { return 0; }
    public void setAlignmentX(float alignmentX) {  }
    public void setHorizontal(boolean horizontal) {  }
}

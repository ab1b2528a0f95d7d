package com.ralnoro.graphics.silk;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.GraphLayout (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class GraphLayout {
    public GraphLayout() { }
    public void doLayout(com.ralnoro.analytics.qc.graphics.ShewhartComponent a0) {  }
    public void draw(java.awt.Graphics2D a0) {  }
    public java.awt.Rectangle getChartArea() { return null; }
    public com.ralnoro.graphics.silk.util.Footnote getFootnote() { return null; }
    public com.ralnoro.graphics.silk.interfaces.LegendInterface[] getLegends() { return null; }
    public com.ralnoro.graphics.silk.util.Title getTitle() { return null; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class Wall {
    public Wall() { }
    public Wall(boolean flag) { }
    public void drawFill(java.awt.Graphics g) {  }
    public void drawOutline(java.awt.Graphics g) {  }
    public java.lang.Object getAxisLineStyle() { return null; }
    public java.lang.Object getEdgeStyle() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs getFillStyle() { return null; }
    public boolean isFillOn() { return false; }
    public void setEdgeOn(boolean on) {  }
    public void setFillOn(boolean on) {  }
}

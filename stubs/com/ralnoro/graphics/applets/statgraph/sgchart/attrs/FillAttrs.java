/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

public class FillAttrs extends com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr {
    public FillAttrs() { }
    public java.awt.Color getColor() { return null; }
    public double getTransparency() { return 0; }
    public void setColor(java.lang.Object color) {  }
    public void setTransparency(java.lang.Object transparency) {  }
}

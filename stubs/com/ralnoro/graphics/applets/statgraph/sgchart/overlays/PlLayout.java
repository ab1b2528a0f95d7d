/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PlLayout (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class PlLayout {
    public java.lang.Object adjustedLabel;
    public java.lang.Object hAlign;
    public com.ralnoro.graphics.silk.util.Label label;
    public java.lang.Object vAlign;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.X x;
    public java.lang.Object xpos;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Y y;
    public java.lang.Object ypos;
    public PlLayout() { }
    public void setFontMetrics(java.awt.FontMetrics metrics) {  }
    public void setMarkerSize(int size) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class CurveLabelLayout {
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Angle angle;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.ClosestAxis closestAxis;
    public com.ralnoro.awt.Color color;
    public java.lang.Object hAlign;
    public com.ralnoro.graphics.silk.util.Label label;
    public java.lang.Object labelColor;
    public java.lang.Object labelOut;
    public java.lang.Object vAlign;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.X x;
    public java.lang.Object xout;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Y y;
    public java.lang.Object yout;
    public CurveLabelLayout() { }
    public void setFontMetrics(java.awt.FontMetrics metrics) {  }
    public void setLocation(java.lang.Object location) {  }
    public void setPosition(java.lang.Object position) {  }
}

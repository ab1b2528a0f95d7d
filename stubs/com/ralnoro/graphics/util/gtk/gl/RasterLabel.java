/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.RasterLabel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class RasterLabel {
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Angle angle;
    public com.ralnoro.graphics.util.gtk.ColorPipe color;
    public com.ralnoro.graphics.util.gtk.gl.CoordX coordX;
    public com.ralnoro.graphics.util.gtk.gl.CoordY coordY;
    public com.ralnoro.graphics.util.gtk.gl.CoordZ coordZ;
    public com.ralnoro.graphics.util.gtk.gl.FontName fontName;
    public com.ralnoro.graphics.styles.FontSize fontSize;
    public com.ralnoro.graphics.util.gtk.gl.FontStyle fontStyle;
    public com.ralnoro.graphics.util.gtk.gl.HorizontalJustification horizontalJustification;
    public com.ralnoro.graphics.util.gtk.gl.String string;
    public com.ralnoro.graphics.util.gtk.gl.Transform transform;
    public com.ralnoro.graphics.util.gtk.gl.TrimOn trimOn;
    public com.ralnoro.graphics.util.gtk.gl.VerticalJustification verticalJustification;
    public RasterLabel() { }
    public static java.lang.Object drawRasterLabel(com.ralnoro.graphics.util.gl.Channel a0, java.lang.String a1, java.awt.Color a2, double a3, int a4, int a5, boolean a6, boolean a7, double a8, double a9, java.awt.Font a10, java.lang.Object a11, java.lang.Object a12, java.lang.Object a13, java.lang.Object a14, java.lang.Object a15) { return null; }
    public com.ralnoro.graphics.util.gtk.gl.Font getFont() { return null; }
    public void render(com.ralnoro.graphics.util.gtk.ABuildAction a0) throws com.ralnoro.graphics.util.gtk.MissingValueException {  }
    public void setFont(java.awt.Font a0) {  }
    public void setUserData(java.lang.Object a0) {  }
}

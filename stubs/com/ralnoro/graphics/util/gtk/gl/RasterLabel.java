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
    public static java.lang.Object drawRasterLabel(com.ralnoro.graphics.util.gl.Channel channel, java.lang.String text, java.awt.Color color, double angle, int justification, int anchor, boolean fit, boolean rectFlag, double padFrac, double limit, java.awt.Font font, java.lang.Object backgroundColor, java.lang.Object shadowFlag, java.lang.Object shadowColor, java.lang.Object shadowXOffset, java.lang.Object shadowYOffset) { return null; }
    public com.ralnoro.graphics.util.gtk.gl.Font getFont() { return null; }
    public void render(com.ralnoro.graphics.util.gtk.ABuildAction buildAction) throws com.ralnoro.graphics.util.gtk.MissingValueException {  }
    public void setFont(java.awt.Font font) {  }
    public void setUserData(java.lang.Object userData) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ALineConnector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ALineConnector {
    public com.ralnoro.awt.Color color;
    public java.lang.Object currentGroup;
    public com.ralnoro.graphics.util.gtk.gl.FillColor fillColor;
    public com.ralnoro.graphics.util.gtk.gl.FillOn fillOn;
    public com.ralnoro.graphics.util.gtk.gl.LineWidth lineWidth;
    public boolean multipleGroup;
    public com.ralnoro.graphics.util.gtk.gl.PointX pointX;
    public com.ralnoro.graphics.util.gtk.gl.PointY pointY;
    public com.ralnoro.graphics.util.gtk.PointZ pointZ;
    public com.ralnoro.graphics.util.gtk.RenderIndices renderIndices;
    public int stippleFactor;
    public java.lang.Object stipplePattern;
    public ALineConnector() { }
    public ALineConnector(com.ralnoro.graphics.util.gtk.gl.Transform transform) { }
    public java.util.Vector getCurrentPolyline() { return null; }
    public int getFirstIndex() { return 0; }
    public void replaceObservation(com.ralnoro.graphics.util.gl.Channel channel, int index) {  }
    public void reset(com.ralnoro.graphics.util.gtk.AResetAction resetAction) {  }
    public void resetRenderIndices() {  }
}

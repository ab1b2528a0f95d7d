/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.FilledLineConnector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

/**
 * Nothing in this class fills its public fields, and every method has an empty body, so init,
 * render and getBoundingBox draw or measure nothing and never throw.
 */
public class FilledLineConnector {
    public double beginPointX;
    public double beginPointY;
    public double beginPointZ;
    public com.ralnoro.awt.Color color;
    public double endPointX;
    public double endPointY;
    public double endPointZ;
    public com.ralnoro.graphics.util.gtk.gl.FillColor fillColor;
    public com.ralnoro.graphics.util.gtk.BooleanProperty fillOn;
    public com.ralnoro.graphics.util.gtk.BooleanProperty lineOn;
    public com.ralnoro.graphics.util.gtk.gl.LinePattern linePattern;
    public com.ralnoro.graphics.util.gtk.gl.LineWidth lineWidth;
    public java.lang.Object multipleGroup;
    public com.ralnoro.graphics.util.gtk.NumericGroup numericGroup;
    public com.ralnoro.graphics.util.gtk.gl.PointX pointX;
    public com.ralnoro.graphics.util.gtk.gl.PointY pointY;
    public com.ralnoro.graphics.util.gtk.PointZ pointZ;
    public com.ralnoro.graphics.util.gtk.gl.SelectEnabled selectEnabled;
    public boolean skipMissing;
    public java.lang.Object stippleFactor;
    public java.lang.Object stipplePattern;
    public FilledLineConnector() { }
    public FilledLineConnector(com.ralnoro.graphics.util.gtk.ATransform transform) { }
    public void getBoundingBox(com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction boundingBoxAction) throws com.ralnoro.graphics.util.gtk.MissingValueException {  }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void render(com.ralnoro.graphics.util.gtk.ABuildAction buildAction) throws com.ralnoro.graphics.util.gtk.MissingValueException {  }
    public void setConnectionOrder(int connectionOrder) {  }
    public void setSkipMissingOn(boolean skipMissingOn) {  }
    public void setStippleScaleFactor(java.lang.Object stippleScaleFactor) {  }
    public void setUserData(java.lang.Object userData) {  }
    /**
     * Reports zero polylines, gives null from getPolyline, and gives null for colors, line width
     * and stipple; setDrawAttributes ignores its channel.
     */
    public static class PolylineGroup {
        public PolylineGroup() { }
        public java.awt.Color getFillColor() { return null; }
        public java.awt.Color getHighlightColor() { return null; }
        public java.awt.Color getLineColor() { return null; }
        public java.lang.Object getLineWidth() { return null; }
        public java.util.Vector getPolyline(int index) { return null; }
        public int getPolylineCount() { return 0; }
        public java.lang.Object getStippleFactor() { return null; }
        public java.lang.Object getStipplePattern() { return null; }
        public boolean isHighlightOn() { return false; }
        public void setDrawAttributes(com.ralnoro.graphics.util.gl.Channel channel) {  }
    }
}

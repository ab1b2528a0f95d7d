/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.LineConnector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class LineConnector {
    public double beginPointX;
    public double beginPointY;
    public double beginPointZ;
    public com.ralnoro.awt.Color color;
    public com.ralnoro.graphics.util.gtk.gl.Depth depth;
    public double endPointX;
    public double endPointY;
    public double endPointZ;
    public com.ralnoro.graphics.util.gtk.gl.FillColor fillColor;
    public com.ralnoro.graphics.util.gtk.gl.FillOn fillOn;
    public com.ralnoro.graphics.util.gtk.gl.LinePattern linePattern;
    public com.ralnoro.graphics.util.gtk.gl.LineWidth lineWidth;
    public boolean multipleGroup;
    public com.ralnoro.graphics.util.gtk.NumericGroup numericGroup;
    public com.ralnoro.graphics.util.gtk.gl.PerGroupPolylines perGroupPolylines;
    public com.ralnoro.graphics.util.gtk.gl.PointX pointX;
    public com.ralnoro.graphics.util.gtk.gl.PointY pointY;
    public com.ralnoro.graphics.util.gtk.PointZ pointZ;
    public com.ralnoro.graphics.util.gtk.gl.SelectEnabled selectEnabled;
    public boolean skipMissing;
    public java.lang.Object stippleFactor;
    public java.lang.Object stipplePattern;
    public com.ralnoro.graphics.util.gtk.gl.StringGroup stringGroup;
    public LineConnector() { }
    public void drawSelectableGeometryForGroup(com.ralnoro.graphics.util.gl.Channel channel, java.util.Vector line) {  }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setConnectionOrder(int connectionOrder) {  }
    public void setMissingGroupOn(java.lang.Object missingGroupOn) {  }
    public void setMultipleGroup(boolean multipleGroup) {  }
    public void setSelectionInterpolationEnabled(boolean enabled) {  }
    public void setSkinType(java.lang.Object skinType) {  }
    public void setSkipMissingOn(boolean skipMissingOn) {  }
    public void setStipple(java.lang.Object stipplePattern, java.lang.Object stippleFactor) {  }
    public void setStippleScaleFactor(java.lang.Object stippleScaleFactor) {  }
    public void setUserData(java.lang.Object userData) {  }
}

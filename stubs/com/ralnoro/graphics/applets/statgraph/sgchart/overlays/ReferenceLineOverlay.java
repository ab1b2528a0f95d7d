/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class ReferenceLineOverlay extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay {
    public ReferenceLineOverlay() { }
    public int getCurveLabelLocation() { return 0; }
    public int getCurveLabelPosition() { return 0; }
    public com.ralnoro.graphics.util.gtk.TextStyle getLabelStyle() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout getPointLabelLayout() { return null; }
    public boolean isCurveLabeled() { return false; }
    public boolean isHorizontal() { return false; }
    public boolean isProtectedLine() { return false; }
    public void setClipRect(java.awt.Rectangle rect) {  }
    public void setCurveLabelLayout(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout layout) {  }
    public void setPointLabelLayout(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout layout) {  }
}

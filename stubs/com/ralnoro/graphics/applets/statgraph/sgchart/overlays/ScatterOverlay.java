/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class ScatterOverlay extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay {
    public ScatterOverlay() { }
    public void connectNetwork() {  }
    public int getCurveLabelLocation() { return 0; }
    public int getCurveLabelPosition() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CurveLabelStyle getCurveLabelStyle() { return null; }
    public java.lang.Object getPointCurveLabelLayout() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout getPointLabelLayout() { return null; }
    public boolean isCurveLabeled() { return false; }
    public boolean isLabelCollisionAvoidance() { return false; }
    public boolean isLabelVisible() { return false; }
    public boolean isObstacle() { return false; }
    public boolean isPointCurveLabeled() { return false; }
    public boolean isVertexLabelOn() { return false; }
    public void setCurveLabelLayout(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout layout) {  }
    public void setPointCurveLabelLayout(java.lang.Object layout) {  }
    public void setPointLabelLayout(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout layout) {  }
}

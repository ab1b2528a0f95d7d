/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class PointLabelLayout {
    public java.lang.Object adjustedLabel;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Candidate candidate;
    public java.lang.Object hAlign;
    public com.ralnoro.graphics.silk.util.Label label;
    public java.lang.Object vAlign;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.X x;
    public java.lang.Object xpos;
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.Y y;
    public java.lang.Object ypos;
    public PointLabelLayout() { }
    public int getValueCount() { return 0; }
    public void setFontMetrics(java.awt.FontMetrics metrics) {  }
    public void setMarkerSize(int size) {  }
    public void setObstaclesSource(com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay source) {  }
    public void setVisibleVariable(com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable variable) {  }
}

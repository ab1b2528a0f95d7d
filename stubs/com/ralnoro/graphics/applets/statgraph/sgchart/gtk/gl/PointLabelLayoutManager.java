/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class PointLabelLayoutManager extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.Pcmgr {
    public PointLabelLayoutManager() { }
    public PointLabelLayoutManager(java.awt.Rectangle a0, int a1) { }
    public PointLabelLayoutManager(java.awt.Rectangle a0, int a1, boolean a2) { }
    public void initGraph() {  }
    public void setLabelDisplaceable(boolean a0) {  }
    public void setLabelVerbose(boolean a0) {  }
    public void setSALabeling(boolean a0) {  }
    public void setSAMaxIterations(int a0) {  }
    public void setSAWeightMap(java.util.HashMap a0) {  }
}

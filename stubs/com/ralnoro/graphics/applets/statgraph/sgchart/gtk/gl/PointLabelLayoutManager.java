/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

public class PointLabelLayoutManager extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.Pcmgr {
    public PointLabelLayoutManager() { }
    public PointLabelLayoutManager(java.awt.Rectangle bounds, int height) { }
    public PointLabelLayoutManager(java.awt.Rectangle bounds, int height, boolean flag) { }
    public void initGraph() {  }
    public void setLabelDisplaceable(boolean displaceable) {  }
    public void setLabelVerbose(boolean verbose) {  }
    public void setSALabeling(boolean saLabeling) {  }
    public void setSAMaxIterations(int maxIterations) {  }
    public void setSAWeightMap(java.util.HashMap weightMap) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class BlockOverlay extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay {
    public java.lang.Object colorList;
    public BlockOverlay() { }
    public void addRole(java.lang.String variable, java.lang.Object role) {  }
    public com.ralnoro.graphics.util.gtk.TextStyle getLabelStyle() { return null; }
    public java.lang.Object getValueStyle() { return null; }
    public void setEdgeOn(boolean on) {  }
    public void setFillOn(boolean on) {  }
    public void setLabelOn(boolean on) {  }
    public void setModel(com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD model) {  }
    public void setOverlayJustification(int justification) {  }
    public void setRepeatValue(boolean repeat) {  }
    public void setValueFitStrategy(int strategy) {  }
    public void setValueHAlign(int align) {  }
    public void setValueOn(boolean on) {  }
    public void setXAxis(java.lang.Object axis) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class BlockOverlay extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay {
    public java.lang.Object colorList;
    public BlockOverlay() { }
    public void addRole(java.lang.String a0, java.lang.Object a1) {  }
    public com.ralnoro.graphics.util.gtk.TextStyle getLabelStyle() { return null; }
    public java.lang.Object getValueStyle() { return null; }
    public void setEdgeOn(boolean a0) {  }
    public void setFillOn(boolean a0) {  }
    public void setLabelOn(boolean a0) {  }
    public void setModel(com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD a0) {  }
    public void setOverlayJustification(int a0) {  }
    public void setRepeatValue(boolean a0) {  }
    public void setValueFitStrategy(int a0) {  }
    public void setValueHAlign(int a0) {  }
    public void setValueOn(boolean a0) {  }
    public void setXAxis(java.lang.Object a0) {  }
}

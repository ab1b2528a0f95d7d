/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayInnerMargin (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class OverlayInnerMargin {
    public OverlayInnerMargin() { }
    public OverlayInnerMargin(int a0) { }
    public void addOverlay(com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay a0) {  }
    public com.ralnoro.graphics.applets.statgraph.sgchart.composite.Overlays getOverlays() { return null; }
    public java.lang.Object getSeparatorAttrs() { return null; }
    public boolean isSeparatorOn() { return false; }
    public void setBackground(java.awt.Color a0) {  }
    public void setGutter(java.lang.Object a0) {  }
    public void setOpaque(boolean a0) {  }
    public void setPad(int a0, int a1, int a2, int a3) {  }
    public void setSeparatorOn(boolean a0) {  }
}

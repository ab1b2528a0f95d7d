/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayInnerMargin (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class OverlayInnerMargin {
    public OverlayInnerMargin() { }
    public OverlayInnerMargin(int justification) { }
    public void addOverlay(com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay overlay) {  }
    public com.ralnoro.graphics.applets.statgraph.sgchart.composite.Overlays getOverlays() { return null; }
    public java.lang.Object getSeparatorAttrs() { return null; }
    public boolean isSeparatorOn() { return false; }
    public void setBackground(java.awt.Color color) {  }
    public void setGutter(java.lang.Object gutter) {  }
    public void setOpaque(boolean opaque) {  }
    public void setPad(int top, int left, int bottom, int right) {  }
    public void setSeparatorOn(boolean on) {  }
}

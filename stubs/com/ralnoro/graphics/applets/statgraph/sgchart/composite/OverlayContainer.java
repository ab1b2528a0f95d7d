/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class OverlayContainer extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer {
    public com.ralnoro.graphics.applets.statgraph.sgchart.composite.Cc cc;
    public java.lang.Object dirty;
    public int prevx;
    public int prevy;
    public com.ralnoro.graphics.util.gtk.Probe probe;
    public OverlayContainer() { }
    public OverlayContainer(boolean a0, boolean a1, boolean a2) { }
    public OverlayContainer(boolean a0, boolean a1, boolean a2, boolean a3) { }
    public void add(java.awt.Component a0, int a1, java.lang.String a2) {  }
    public void addLegend(java.lang.Object a0) {  }
    public void addSelectionListener(java.lang.Object a0) {  }
    public void addSidebar(java.lang.Object a0) {  }
    public static javax.swing.JPopupMenu createChartPopupMenu() { return null; }
    public com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCSimple2DOverlayComposite getComposite() { return null; }
    public java.lang.String getLayoutComponentName(java.awt.Component a0) { return null; }
    public boolean isGraphComposite() { return false; }
    public boolean isHorizontal() { return false; }
    public void setChartPopupMenu(java.lang.Object a0) {  }
    public void setComposite(com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCSimple2DOverlayComposite a0) {  }
    public void setViewportEnabled(int a0, boolean a1) {  }
}

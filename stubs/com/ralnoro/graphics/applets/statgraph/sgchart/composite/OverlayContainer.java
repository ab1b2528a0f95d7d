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
    public OverlayContainer(boolean view2D, boolean softwareBuffered, boolean interactive) { }
    public OverlayContainer(boolean view2D, boolean softwareBuffered, boolean interactive, boolean noComposite) { }
    public void add(java.awt.Component component, int index, java.lang.String name) {  }
    public void addLegend(java.lang.Object legend) {  }
    public void addSelectionListener(java.lang.Object listener) {  }
    public void addSidebar(java.lang.Object sidebar) {  }
    public static javax.swing.JPopupMenu createChartPopupMenu() { return null; }
    public com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCSimple2DOverlayComposite getComposite() { return null; }
    public java.lang.String getLayoutComponentName(java.awt.Component component) { return null; }
    public boolean isGraphComposite() { return false; }
    public boolean isHorizontal() { return false; }
    public void setChartPopupMenu(java.lang.Object menu) {  }
    public void setComposite(com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCSimple2DOverlayComposite composite) {  }
    public void setViewportEnabled(int axisID, boolean enable) {  }
}

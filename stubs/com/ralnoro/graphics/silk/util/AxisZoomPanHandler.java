/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.AxisZoomPanHandler (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class AxisZoomPanHandler {
    public AxisZoomPanHandler() { }
    public AxisZoomPanHandler(com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes a0) { }
    public void addViewportListener(com.ralnoro.analytics.qc.graphics.ShewhartComponent a0) {  }
    public void drawViewportIndicator(java.awt.Graphics a0) {  }
    public void drawZoomPanIndicator(java.awt.Graphics a0) {  }
    public boolean isMouseInZoomPanArea(java.awt.event.MouseEvent a0) { return false; }
    public boolean isZoomPanEnabled() { return false; }
    public void mouseDragged(java.awt.event.MouseEvent a0) {  }
    public void mouseMoved(java.awt.event.MouseEvent a0) {  }
    public void mousePressed(java.awt.event.MouseEvent a0) {  }
    public void mouseReleased(java.awt.event.MouseEvent a0) {  }
    public void removeViewportListener(com.ralnoro.analytics.qc.graphics.ShewhartComponent a0) {  }
    public void setDataRange(double a0, double a1) {  }
    public void setStyle(java.lang.Object a0) {  }
    public void setViewport(double a0, double a1) {  }
    public void setZoomPanEnabled(boolean a0) {  }
}

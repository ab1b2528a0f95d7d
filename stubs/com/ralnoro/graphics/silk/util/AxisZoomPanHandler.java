/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.AxisZoomPanHandler (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class AxisZoomPanHandler {
    public AxisZoomPanHandler() { }
    public AxisZoomPanHandler(com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes axis) { }
    public void addViewportListener(com.ralnoro.analytics.qc.graphics.ShewhartComponent listener) {  }
    public void drawViewportIndicator(java.awt.Graphics g) {  }
    public void drawZoomPanIndicator(java.awt.Graphics g) {  }
    public boolean isMouseInZoomPanArea(java.awt.event.MouseEvent e) { return false; }
    public boolean isZoomPanEnabled() { return false; }
    public void mouseDragged(java.awt.event.MouseEvent e) {  }
    public void mouseMoved(java.awt.event.MouseEvent e) {  }
    public void mousePressed(java.awt.event.MouseEvent e) {  }
    public void mouseReleased(java.awt.event.MouseEvent e) {  }
    public void removeViewportListener(com.ralnoro.analytics.qc.graphics.ShewhartComponent listener) {  }
    public void setDataRange(double min, double max) {  }
    public void setStyle(java.lang.Object style) {  }
    public void setViewport(double min, double max) {  }
    public void setZoomPanEnabled(boolean enabled) {  }
}

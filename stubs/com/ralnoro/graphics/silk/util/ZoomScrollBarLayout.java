/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ZoomScrollBarLayout (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

/**
 * Every method is empty or returns null, zero or false, so no scroll bars or zoom button appear.
 */
public class ZoomScrollBarLayout {
    public ZoomScrollBarLayout() { }
    public ZoomScrollBarLayout(boolean horizontal, boolean vertical, com.ralnoro.analytics.qc.graphics.ShewhartComponent component, com.ralnoro.analytics.qc.graphics.ShewhartComponent listener) { }
    public void dispose() {  }
    public javax.swing.JButton getButton() { return null; }
    public int getHorizontalScrollBarHeight() { return 0; }
    public int getVerticalScrollBarWidth() { return 0; }
    public boolean isButtonOn() { return false; }
    public boolean isScrollBarOn(int dimension) { return false; }
    public void setButtonOn(boolean on) {  }
    public void setChartArea(java.awt.Rectangle area) {  }
    public void setDataRange(int dimension, double min, double max) {  }
    public void setScrollBarOn(int dimension, boolean on) {  }
    public void updateScrollbars() {  }
}

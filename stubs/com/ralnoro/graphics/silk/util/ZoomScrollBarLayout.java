/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ZoomScrollBarLayout (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class ZoomScrollBarLayout {
    public ZoomScrollBarLayout() { }
    public ZoomScrollBarLayout(boolean a0, boolean a1, com.ralnoro.analytics.qc.graphics.ShewhartComponent a2, com.ralnoro.analytics.qc.graphics.ShewhartComponent a3) { }
    public void dispose() {  }
    public javax.swing.JButton getButton() { return null; }
    public int getHorizontalScrollBarHeight() { return 0; }
    public int getVerticalScrollBarWidth() { return 0; }
    public boolean isButtonOn() { return false; }
    public boolean isScrollBarOn(int a0) { return false; }
    public void setButtonOn(boolean a0) {  }
    public void setChartArea(java.awt.Rectangle a0) {  }
    public void setDataRange(int a0, double a1, double a2) {  }
    public void setScrollBarOn(int a0, boolean a1) {  }
    public void updateScrollbars() {  }
}

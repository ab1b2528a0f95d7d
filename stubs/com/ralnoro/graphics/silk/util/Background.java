package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Background (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Background {
    public Background() { }
    public void applyPropertyChanges(java.lang.Object a0) {  }
    public void drawBackground(java.awt.Graphics2D a0, com.ralnoro.analytics.qc.graphics.ShewhartComponent a1, java.awt.Rectangle a2) {  }
    public java.lang.Object getPropertyValue(int a0) { return null; }
    public boolean isPropertySupported(int a0) { return false; }
    public void setPropertyValue(int a0, java.lang.Object a1) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.LineSegment (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class LineSegment {
    public com.ralnoro.graphics.util.gtk.BeginX beginX;
    public com.ralnoro.graphics.util.gtk.BeginY beginY;
    public com.ralnoro.graphics.util.gtk.BeginZ beginZ;
    public com.ralnoro.awt.Color color;
    public com.ralnoro.graphics.util.gtk.EndX endX;
    public com.ralnoro.graphics.util.gtk.EndY endY;
    public com.ralnoro.graphics.util.gtk.EndZ endZ;
    public com.ralnoro.graphics.util.gtk.gl.LineWidth lineWidth;
    public LineSegment() { }
    public static void drawLineSegment(com.ralnoro.graphics.util.gl.Channel a0, double a1, double a2, double a3, double a4, double a5, double a6, java.awt.Color a7, int a8, int a9, int a10) {  }
    public static void drawLineSegment(com.ralnoro.graphics.util.gl.Channel a0, double a1, double a2, double a3, double a4, double a5, double a6, java.lang.Object a7, java.lang.Object a8, java.lang.Object a9, int a10, boolean a11, int a12) {  }
    public static void drawLineSegment(com.ralnoro.graphics.util.gl.Channel a0, double a1, double a2, double a3, double a4, double a5, double a6, java.lang.Object a7, java.lang.Object a8, java.lang.Object a9, int a10, boolean a11, int a12, boolean a13, java.lang.Object a14) {  }
    public static void drawLineSegment(com.ralnoro.graphics.util.gl.Channel a0, double a1, double a2, double a3, double a4, double a5, double a6, java.lang.Object a7, java.lang.Object a8, java.lang.Object a9, int a10, boolean a11, int a12, int a13, java.lang.Object a14) {  }
    public void setDPIScaleFactor(float a0) {  }
    public void setSkinType(java.lang.Object a0) {  }
    public java.lang.Object setStipple(java.lang.Object a0, java.lang.Object a1) { return null; }
    public void setStippleScaleFactor(java.lang.Object a0) {  }
    public void setUserData(java.lang.Object a0) {  }
}

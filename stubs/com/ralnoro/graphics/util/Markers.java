package com.ralnoro.graphics.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.Markers (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Markers {
    public Markers() { }
    public static java.lang.Object draw(java.awt.Graphics2D a0, java.awt.Color a1, java.awt.Color a2, int a3, int a4, int a5, int a6) { return null; }
    public static void draw(java.awt.Graphics2D a0, java.awt.Color a1, java.awt.Color a2, int a3, int a4, int a5, int a6, boolean a7, int a8, int a9) {  }
    public java.lang.Object draw(java.awt.Graphics2D a0, java.awt.Color a1, java.awt.Color a2, int a3, java.lang.Object a4, int a5, int a6, boolean a7, int a8, int a9) { return null; }
    public java.lang.Object draw(java.awt.Graphics2D a0, java.awt.Color a1, java.lang.Object a2, java.lang.Object a3, java.lang.Object a4, int a5, int a6) { return null; }
    public static int getAdjustedSize(java.lang.Object a0, java.lang.Object a1, boolean a2) { return 0; }
    public static int getShape(java.lang.String a0) { return 0; }
    public static java.lang.String getShapeName(java.lang.Object a0) { return null; }
    public static boolean isFilled(int a0) { return false; }
}

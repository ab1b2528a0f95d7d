package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Print (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Print {
    public Print() { }
    public static void print(com.ralnoro.analytics.qc.graphics.ShewhartComponent component) {  }
    public static void print(java.awt.Component component) { }
    public static void print(com.ralnoro.graphics.silk.interfaces.GraphInterface graph) { }
    public static void print(com.ralnoro.graphics.silk.base.BaseElementComponent chart) { }
    public static void print(java.lang.Object printable) { }
    public static void print(java.awt.Component component, boolean fitToPage) { }
    // ---- members used by the results package viewer
    public static void print(java.lang.Object printable, boolean fitToPage) { }
}

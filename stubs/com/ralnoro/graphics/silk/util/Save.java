package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Save (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Save {
    public Save() { }
    public static boolean saveAsImage(com.ralnoro.analytics.qc.graphics.ShewhartComponent a0, java.lang.String a1, int a2) { return false; }
}

package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.SILKUtilities (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SILKUtilities {
    public SILKUtilities() { }
    public static int adjustFontSize(int a0) { return 0; }
    public static java.awt.Font adjustFontSize(java.awt.Font a0) { return null; }
    public static double getDPIScaleFactor() { return 0; }
    public static boolean isFakeString(java.lang.Object a0) { return false; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.SASLinePatterns (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class SASLinePatterns {
    public SASLinePatterns() { }
    public static double getStippleFactor(int a0) { return 0; }
    public static int getStipplePattern(int a0) { return 0; }
    public static java.awt.BasicStroke getStroke(java.lang.Object a0, int a1) { return null; }
}

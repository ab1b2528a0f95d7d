/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ColorUtilities (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class ColorUtilities {
    public ColorUtilities() { }
    public static java.awt.Color brighter(java.awt.Color a0) { return null; }
    public static java.awt.Color brighter(java.awt.Color a0, double a1) { return null; }
    public static java.awt.Color darker(java.awt.Color a0, double a1) { return null; }
}

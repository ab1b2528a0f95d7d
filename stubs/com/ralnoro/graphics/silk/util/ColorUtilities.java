/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ColorUtilities (not available): darker works out the
 * darker colour; the rest are plain members that let the statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class ColorUtilities {
    public ColorUtilities() { }
    public static java.awt.Color brighter(java.awt.Color a0) { return null; }
    public static java.awt.Color brighter(java.awt.Color a0, double a1) { return null; }
    /** The colour with each component lowered by the fraction a1 (0.2: 80 per cent); null stays null. */
    public static java.awt.Color darker(java.awt.Color a0, double a1) {
        if (a0 == null) return null;
        double f = 1.0 - a1;
        return new java.awt.Color((int) (a0.getRed() * f), (int) (a0.getGreen() * f), (int) (a0.getBlue() * f), a0.getAlpha());
    }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ColorUtilities (not available): darker works out the
 * darker colour; the rest are plain members that let the statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class ColorUtilities {
    public ColorUtilities() { }
    public static java.awt.Color brighter(java.awt.Color color) { return null; }
    public static java.awt.Color brighter(java.awt.Color color, double factor) { return null; }
    /** The colour with each component lowered by the fraction factor (0.2: 80 per cent); null stays null. */
    public static java.awt.Color darker(java.awt.Color color, double factor) {
        if (color == null) return null;
        double f = 1.0 - factor;
        return new java.awt.Color((int) (color.getRed() * f), (int) (color.getGreen() * f), (int) (color.getBlue() * f), color.getAlpha());
    }
}

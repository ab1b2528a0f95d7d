/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.SILKUtilities (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class SILKUtilities {
    public SILKUtilities() { }
    /** Font sizes are in points at 100 dpi: they scale by the dpi factor (global property 54). */
    public static int adjustFontSize(int size) { return (int) Math.round(size * getDPIScaleFactor()); }
    public static java.awt.Font adjustFontSize(java.awt.Font font) { return font == null ? null : font.deriveFont((float) adjustFontSize(font.getSize())); }
    public static double getDPIScaleFactor() {
        Object o = SILKGlobal.getInstance().getPropertyValue(54);
        return o instanceof Number ? ((Number) o).doubleValue() : 1.0;
    }
    public static boolean isFakeString(java.lang.Object value) { return false; }
    /** Lets go of a chart's data model (nothing listens to it here). */
    public static void detachFromDataModel(java.lang.Object model) { }
}

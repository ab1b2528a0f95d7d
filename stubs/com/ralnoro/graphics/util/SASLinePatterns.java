/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.SASLinePatterns (not available): getStroke builds the stroke
 * of a line pattern and width; the rest are plain members that let the statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class SASLinePatterns {
    public SASLinePatterns() { }
    public static double getStippleFactor(int linePattern) { return 0; }
    public static int getStipplePattern(int linePattern) { return 0; }
    /** Line pattern 1 (or none) is solid; pattern n > 1 is dashed, with dashes n times the width. */
    public static java.awt.BasicStroke getStroke(java.lang.Object linePattern, int lineThickness) {
        int pattern = linePattern instanceof Number ? ((Number) linePattern).intValue() : 1;
        if (pattern <= 1) return new java.awt.BasicStroke(lineThickness, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER);
        float dash = pattern * Math.max(1, lineThickness);
        return new java.awt.BasicStroke(lineThickness, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER, 10f, new float[] { dash, Math.max(1, lineThickness) * 2f }, 0f);
    }
}

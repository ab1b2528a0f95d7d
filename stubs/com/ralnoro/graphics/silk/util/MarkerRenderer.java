/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.MarkerRenderer (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class MarkerRenderer {
    public MarkerRenderer() { }
    public static java.lang.Object drawStandardMarker(java.awt.Graphics2D g, int x, int y, java.awt.Color fillColor, java.awt.Color outlineColor, int shape, boolean outlineOn, int size, int halfSize, int outlineWidth) { return null; }
}

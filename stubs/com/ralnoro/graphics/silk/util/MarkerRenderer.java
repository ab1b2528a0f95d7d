/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.MarkerRenderer (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class MarkerRenderer {
    public MarkerRenderer() { }
    public static java.lang.Object drawStandardMarker(java.awt.Graphics2D a0, int a1, int a2, java.awt.Color a3, java.awt.Color a4, int a5, boolean a6, int a7, int a8, int a9) { return null; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.FitLineOverlay (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class FitLineOverlay extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay {
    public FitLineOverlay() { }
    public static java.lang.Object computeBestAlignment(java.lang.Object label, int x, int y, java.awt.Rectangle clipRect, java.awt.FontMetrics fm, boolean a5, boolean a6, com.ralnoro.graphics.util.gtk.TextStyle labelStyle) { return null; }
}

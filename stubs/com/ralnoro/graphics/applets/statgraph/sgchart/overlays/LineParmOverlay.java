/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class LineParmOverlay extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay {
    public LineParmOverlay() { }
}

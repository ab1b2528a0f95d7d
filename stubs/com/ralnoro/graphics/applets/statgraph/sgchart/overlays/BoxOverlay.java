/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class BoxOverlay extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay {
    public BoxOverlay() { }
    public com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay[] getBlockOverlays() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD getModel() { return null; }
    public int getOrientation() { return 0; }
}

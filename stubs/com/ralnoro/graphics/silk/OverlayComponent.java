/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.OverlayComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class OverlayComponent extends com.ralnoro.graphics.silk.SILKXYComponent {
    private final java.util.List<Object> layers = new java.util.ArrayList<Object>();
    public void addLayer(Object layer) { layers.add(layer); }
    public int getLayerCount() { return layers.size(); }
}

/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.SurfaceComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class SurfaceComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {

    // ---- members used by the risk client
    private int tilt, rotation;
    private double zoom = 1.0;
    /** The view of the 3-D chart: its tilt and rotation (degrees) and zoom. */
    public int getTilt() { return tilt; }
    public void setTilt(int tilt) { this.tilt = tilt; }
    public int getRotation() { return rotation; }
    public void setRotation(int rotation) { this.rotation = rotation; }
    public double getZoom() { return zoom; }
    public void setZoom(double zoom) { this.zoom = zoom; }
}

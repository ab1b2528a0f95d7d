/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.event;

public class ViewportEvent {
    public double[] max;
    public double[] min;
    public int mode;
    public java.lang.Object source;
    public ViewportEvent() { }
    public ViewportEvent(com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCOverlayContainer source, double[] min, double[] max) { }
    public ViewportEvent(com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCOverlayContainer source, int mode, double[] min, double[] max) { }
}

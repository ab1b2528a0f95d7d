/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.VTKAxis (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class VTKAxis {
    public VTKAxis() { }
    public double getLength() { return 0; }
    public double getLineOffset() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.axis.Metrics getMetrics(com.ralnoro.graphics.util.gl.Channel channel) { return null; }
}

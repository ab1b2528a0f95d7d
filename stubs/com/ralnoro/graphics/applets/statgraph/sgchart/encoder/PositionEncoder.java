/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

public class PositionEncoder extends com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder {
    public PositionEncoder() { }
    public PositionEncoder(com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange range) { }
    public com.ralnoro.graphics.util.gtk.ValueMap getAxisLabelMap() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange getInput() { return null; }
    public double getLowerLimit() { return 0; }
    public double getOutputMax() { return 0; }
    public double getOutputMin() { return 0; }
    public double getUpperLimit() { return 0; }
    public com.ralnoro.graphics.util.gtk.ValueMap getValueMap() { return null; }
    public boolean isReversed() { return false; }
    public void setOutputMax(double max) {  }
    public void setOutputMin(double min) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class DiscreteRangeToColorMapper extends com.ralnoro.graphics.util.gtk.ColorMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public DiscreteRangeToColorMapper() { }
    public void setMap(com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMap map) {  }
    public void setRangeSegments(com.ralnoro.util.NumericRangeSegment[] rangeSegments) {  }
}

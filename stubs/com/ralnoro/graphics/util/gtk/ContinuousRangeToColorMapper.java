/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ContinuousRangeToColorMapper extends com.ralnoro.graphics.util.gtk.ColorMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public ContinuousRangeToColorMapper() { }
    public double getInputMax() { return 0; }
    public double getInputMin() { return 0; }
    public void setMap(com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap map) {  }
}

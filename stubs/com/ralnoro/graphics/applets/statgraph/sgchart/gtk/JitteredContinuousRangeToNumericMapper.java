/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

public class JitteredContinuousRangeToNumericMapper extends com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.Jitter jitter;
    public JitteredContinuousRangeToNumericMapper() { }
    public JitteredContinuousRangeToNumericMapper(double jitter) { }
    public void setJitterDistance(double distance) {  }
}

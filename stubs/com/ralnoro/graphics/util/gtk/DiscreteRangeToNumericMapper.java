/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class DiscreteRangeToNumericMapper extends com.ralnoro.graphics.util.gtk.NumericMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public DiscreteRangeToNumericMapper() { }
    public java.lang.Object add(double value, java.lang.Double number) { return null; }
    public java.lang.Object getRangeSegments() { return null; }
    public void setMap(com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMap map) {  }
    public java.lang.Object setMissingReplacement(java.lang.Object replacement, java.lang.Object missingValue) { return null; }
    public void setRangeSegments(java.lang.Object rangeSegments) {  }
    public void setReplaceMissingValues(boolean replaceMissingValues) {  }
}

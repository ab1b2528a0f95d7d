/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class DiscreteRangeToNumericMapper extends com.ralnoro.graphics.util.gtk.NumericMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public DiscreteRangeToNumericMapper() { }
    public java.lang.Object add(double a0, java.lang.Double a1) { return null; }
    public java.lang.Object getRangeSegments() { return null; }
    public void setMap(com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMap a0) {  }
    public java.lang.Object setMissingReplacement(java.lang.Object a0, java.lang.Object a1) { return null; }
    public void setRangeSegments(java.lang.Object a0) {  }
    public void setReplaceMissingValues(boolean a0) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ContinuousRangeToNumericMapper extends com.ralnoro.graphics.util.gtk.NumericMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public java.lang.Object value;
    public ContinuousRangeToNumericMapper() { }
    public double getInputMax() { return 0; }
    public double getInputMin() { return 0; }
    public double getInverseValue(double a0) { return 0; }
    public com.ralnoro.graphics.util.gtk.NumericMap getNumericMap() { return null; }
    public double getOutputMax() { return 0; }
    public double getOutputMin() { return 0; }
    public double getValue(double a0) { return 0; }
    public void setInputMax(double a0) {  }
    public void setInputMin(double a0) {  }
    public void setMap(com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap a0) {  }
    public void setOutputMax(double a0) {  }
    public void setOutputMin(double a0) {  }
    public void shareMap(com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper a0) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

/**
 * Nothing is mapped here: getValue and getInverseValue return 0 for any input, range getters give
 * 0 whatever was set, and getNumericMap gives null.
 */
public class ContinuousRangeToNumericMapper extends com.ralnoro.graphics.util.gtk.NumericMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public java.lang.Object value;
    public ContinuousRangeToNumericMapper() { }
    public double getInputMax() { return 0; }
    public double getInputMin() { return 0; }
    public double getInverseValue(double position) { return 0; }
    public com.ralnoro.graphics.util.gtk.NumericMap getNumericMap() { return null; }
    public double getOutputMax() { return 0; }
    public double getOutputMin() { return 0; }
    public double getValue(double value) { return 0; }
    public void setInputMax(double inputMax) {  }
    public void setInputMin(double inputMin) {  }
    public void setMap(com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap map) {  }
    public void setOutputMax(double outputMax) {  }
    public void setOutputMin(double outputMin) {  }
    public void shareMap(com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper mapper) {  }
}

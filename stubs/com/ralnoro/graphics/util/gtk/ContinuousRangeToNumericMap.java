/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ContinuousRangeToNumericMap extends com.ralnoro.graphics.util.gtk.NumericMap {
    public com.ralnoro.graphics.silk.util.Label label;
    public ContinuousRangeToNumericMap() { }
    public double getInputMax() { return 0; }
    public double getInputMin() { return 0; }
    public double getInverseValue(int position) { return 0; }
    public int getLabelCount() { return 0; }
    public double getOutputMax() { return 0; }
    public double getOutputMin() { return 0; }
    public double getValue(java.lang.Object value) { return 0; }
    public void setLabelCount(java.lang.Object labelCount) {  }
}

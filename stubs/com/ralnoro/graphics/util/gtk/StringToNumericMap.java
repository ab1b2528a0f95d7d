/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringToNumericMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringToNumericMap extends com.ralnoro.graphics.util.gtk.NumericMap {
    public com.ralnoro.graphics.util.gtk.NumericVector uniqueValue;
    public StringToNumericMap() { }
    public java.lang.String[] getInverseValues(int start, int end) { return null; }
    public double getStrideValue() { return 0; }
    public int getUniqueValueCount() { return 0; }
    public double getValue(java.lang.Object value) { return 0; }
}

/* Stand-in for the platform graphics library class com.ralnoro.util.NumericRangeSegment (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.util;

public class NumericRangeSegment {
    public NumericRangeSegment() { }
    public NumericRangeSegment(int start, int end, boolean a2, boolean a3, java.lang.Double value) { }
    public NumericRangeSegment(int start, int end, boolean a2, boolean a3, java.lang.Object value) { }
}

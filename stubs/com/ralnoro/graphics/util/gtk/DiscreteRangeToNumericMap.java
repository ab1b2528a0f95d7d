/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class DiscreteRangeToNumericMap extends com.ralnoro.graphics.util.gtk.NumericMap {
    public DiscreteRangeToNumericMap() { }
}

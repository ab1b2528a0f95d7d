/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericMap extends com.ralnoro.graphics.util.gtk.ValueMap {
    public NumericMap() { }
    public double getOutputMax() { return 0; }
    public double getOutputMin() { return 0; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericMapper extends com.ralnoro.graphics.util.gtk.NumericPipe {
    public java.lang.Object value;
    public NumericMapper() { }
    public double getOutputMax() { return 0; }
    public double getValue(int index) { return 0; }
}

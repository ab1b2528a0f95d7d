/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericPipe (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericPipe {
    public NumericPipe() { }
    public java.lang.Object connectFrom(com.ralnoro.graphics.util.gtk.NumericVector source) { return null; }
    public double getValue() { return 0; }
    public double getValue(int index) { return 0; }
    public void setValue(double value) {  }
}

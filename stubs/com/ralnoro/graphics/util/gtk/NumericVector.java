/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericVector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericVector extends com.ralnoro.graphics.util.gtk.NumericPipe {
    public NumericVector() { }
    public void addValue(java.lang.Object value) {  }
    public double getValue(int index) { return 0; }
    public boolean isEmpty() { return false; }
    public void removeAllValues() {  }
    public int size() { return 0; }
    public java.lang.Object trim() { return null; }
}

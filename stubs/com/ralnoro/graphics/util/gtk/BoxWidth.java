/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.BoxWidth (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class BoxWidth {
    public BoxWidth() { }
    public java.lang.Object connectFrom(com.ralnoro.graphics.util.gtk.NumericVector source) { return null; }
    public long getValue() { return 0; }
    public java.lang.Object getValue(int index) { return null; }
    public java.lang.Object setValue(double value) { return null; }
}

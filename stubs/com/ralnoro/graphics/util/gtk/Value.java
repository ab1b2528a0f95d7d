/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Value (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Value {
    public Value() { }
    public double getValue(int index) { return 0; }
    public java.lang.Object trim() { return null; }
}

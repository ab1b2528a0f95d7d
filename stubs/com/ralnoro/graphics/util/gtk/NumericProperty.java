/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericProperty (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericProperty extends com.ralnoro.graphics.util.gtk.NumericPipe {
    public NumericProperty() { }
    public NumericProperty(java.lang.Object a0, boolean a1) { }
    public void connectFrom(java.lang.Object a0) {  }
    public double getValue() { return 0; }
    public double getValue(int a0) { return 0; }
    public boolean isConnected() { return false; }
    public void setValue(java.lang.Object a0) {  }
}

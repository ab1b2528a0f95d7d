/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericProperty (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericProperty extends com.ralnoro.graphics.util.gtk.NumericPipe {
    public NumericProperty() { }
    public NumericProperty(java.lang.Object owner, boolean flag) { }
    public void connectFrom(java.lang.Object source) {  }
    public double getValue() { return 0; }
    public double getValue(int index) { return 0; }
    public boolean isConnected() { return false; }
    public void setValue(java.lang.Object value) {  }
}

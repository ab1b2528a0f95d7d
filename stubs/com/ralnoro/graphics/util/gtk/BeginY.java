/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.BeginY (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class BeginY {
    public BeginY() { }
    public void connectFrom(java.lang.Object source) {  }
    public double getValue() { return 0; }
    public double getValue(int index) { return 0; }
    public void setValue(double value) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.BeginX (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class BeginX {
    public BeginX() { }
    public void connectFrom(java.lang.Object a0) {  }
    public double getValue() { return 0; }
    public double getValue(int a0) { return 0; }
    public void setValue(double a0) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.RawY (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class RawY {
    public RawY() { }
    public void connectFrom(java.lang.Object source) {  }
    public double getValue(int index) { return 0; }
}

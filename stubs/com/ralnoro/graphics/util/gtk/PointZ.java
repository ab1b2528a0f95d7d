/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.PointZ (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class PointZ {
    public PointZ() { }
    public double getValue(int index) { return 0; }
    public void setValue(double value) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.PointY (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class PointY {
    public PointY() { }
    public void connectFrom(java.lang.Object source) {  }
    public double getValue(int index) { return 0; }
}

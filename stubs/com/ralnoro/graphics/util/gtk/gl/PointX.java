/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.PointX (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class PointX {
    public PointX() { }
    public void connectFrom(java.lang.Object source) {  }
    public double getValue(int index) { return 0; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.LineWidth (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class LineWidth {
    public LineWidth() { }
    public void connectFrom(java.lang.Object a0) {  }
    public float getValue(int a0) { return 0; }
    public void setValue(double a0) {  }
}

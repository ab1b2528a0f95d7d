/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.LineWidth (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class LineWidth {
    public LineWidth() { }
    public void connectFrom(java.lang.Object source) {  }
    public float getValue(int index) { return 0; }
    public void setValue(double value) {  }
}

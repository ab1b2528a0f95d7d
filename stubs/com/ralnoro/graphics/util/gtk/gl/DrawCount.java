/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.DrawCount (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class DrawCount {
    public DrawCount() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.NumericPipe source) {  }
    public int getValue(int index) { return 0; }
}

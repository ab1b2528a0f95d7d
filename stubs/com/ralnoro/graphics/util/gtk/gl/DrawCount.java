/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.DrawCount (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class DrawCount {
    public DrawCount() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.NumericPipe a0) {  }
    public int getValue(int a0) { return 0; }
}

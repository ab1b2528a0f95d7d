/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Depth (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Depth {
    public Depth() { }
    public double length() { return 0; }
}

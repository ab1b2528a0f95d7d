package com.ralnoro.graphics.util.gtk.gl;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Depth (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Depth {
    public Depth() { }
    public double length() { return 0; }
}

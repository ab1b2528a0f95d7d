package com.ralnoro.graphics.util.gtk.gl;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.CoordZ (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class CoordZ {
    public CoordZ() { }
    public void setValue(double a0) {  }
}

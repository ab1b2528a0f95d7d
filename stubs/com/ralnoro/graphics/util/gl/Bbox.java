package com.ralnoro.graphics.util.gl;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gl.Bbox (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Bbox {
    public double ymax;
    public double ymin;
    public Bbox() { }
}

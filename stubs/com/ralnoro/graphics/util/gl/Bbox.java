/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gl.Bbox (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gl;

public class Bbox {
    public double ymax;
    public double ymin;
    public Bbox() { }
}

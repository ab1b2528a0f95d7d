/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.CoordZ (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class CoordZ {
    public CoordZ() { }
    public void setValue(double value) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Radius (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Radius {
    public Radius() { }
    public void setValue(double value) {  }
}

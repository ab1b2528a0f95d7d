/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.EdgeOn (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class EdgeOn {
    public EdgeOn() { }
    public void setValue(boolean value) {  }
}

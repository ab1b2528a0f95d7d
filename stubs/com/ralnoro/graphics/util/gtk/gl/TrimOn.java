/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.TrimOn (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class TrimOn {
    public TrimOn() { }
    public void setValue(boolean value) {  }
}

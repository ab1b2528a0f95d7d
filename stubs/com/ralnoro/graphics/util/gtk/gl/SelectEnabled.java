/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.SelectEnabled (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class SelectEnabled {
    public SelectEnabled() { }
    public void setValue(boolean value) {  }
}

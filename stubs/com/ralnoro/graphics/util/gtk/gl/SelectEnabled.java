package com.ralnoro.graphics.util.gtk.gl;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.SelectEnabled (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SelectEnabled {
    public SelectEnabled() { }
    public void setValue(boolean a0) {  }
}

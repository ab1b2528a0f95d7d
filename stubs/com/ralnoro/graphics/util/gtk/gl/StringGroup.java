package com.ralnoro.graphics.util.gtk.gl;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.StringGroup (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class StringGroup {
    public StringGroup() { }
    public void connectFrom(java.lang.Object a0) {  }
}

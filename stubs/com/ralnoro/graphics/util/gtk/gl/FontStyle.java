package com.ralnoro.graphics.util.gtk.gl;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.FontStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class FontStyle {
    public FontStyle() { }
    public int getValue() { return 0; }
    public void setValue(java.lang.Object a0) {  }
}

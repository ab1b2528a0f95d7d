package com.ralnoro.graphics.util.gtk.gl;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.FontName (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class FontName {
    public FontName() { }
    public java.lang.String getValue() { return null; }
    public void setValue(java.lang.Object a0) {  }
}

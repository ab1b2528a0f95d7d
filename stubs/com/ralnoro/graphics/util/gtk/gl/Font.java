/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Font (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Font {
    public Font() { }
    public java.lang.Object getName() { return null; }
    public java.lang.Object getSize() { return null; }
    public java.lang.Object getStyle() { return null; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.FontStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class FontStyle {
    public FontStyle() { }
    public int getValue() { return 0; }
    public void setValue(java.lang.Object value) {  }
}

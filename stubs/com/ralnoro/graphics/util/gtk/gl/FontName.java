/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.FontName (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class FontName {
    public FontName() { }
    public java.lang.String getValue() { return null; }
    public void setValue(java.lang.Object value) {  }
}

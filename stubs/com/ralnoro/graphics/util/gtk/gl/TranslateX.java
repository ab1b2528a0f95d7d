/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.TranslateX (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class TranslateX {
    public TranslateX() { }
    public java.lang.Object connectFrom(java.lang.Object source) { return null; }
    public java.lang.Object getValue() { return null; }
    public void setValue(java.lang.Object value) {  }
}

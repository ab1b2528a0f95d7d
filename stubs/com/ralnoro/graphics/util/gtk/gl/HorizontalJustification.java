/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.HorizontalJustification (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class HorizontalJustification {
    public HorizontalJustification() { }
    public void connectFrom(java.lang.Object source) {  }
    public com.ralnoro.graphics.util.gtk.Value getValue() { return null; }
    public void setValue(java.lang.Object value) {  }
}

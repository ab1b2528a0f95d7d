/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.VerticalJustification (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class VerticalJustification {
    public VerticalJustification() { }
    public void connectFrom(java.lang.Object source) {  }
    public void setValue(int value) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Precision (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Precision {
    public Precision() { }
    public void setValue(int value) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Visibility (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Visibility {
    public Visibility() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.BooleanVector source) {  }
}

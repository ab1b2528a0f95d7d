/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.FillOn (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class FillOn {
    public FillOn() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.BooleanProperty source) {  }
    public boolean getValue(int index) { return false; }
    public void setValue(boolean value) {  }
}

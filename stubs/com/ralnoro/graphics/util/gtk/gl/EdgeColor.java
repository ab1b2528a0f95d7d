/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.EdgeColor (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class EdgeColor {
    public EdgeColor() { }
    public void connectFrom(java.lang.Object source) {  }
    public com.ralnoro.graphics.util.gtk.Value getValue() { return null; }
    public java.awt.Color getValue(int index) { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setValue(java.lang.Object value) {  }
}

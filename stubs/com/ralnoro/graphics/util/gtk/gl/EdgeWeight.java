/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.EdgeWeight (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class EdgeWeight {
    public EdgeWeight() { }
    public com.ralnoro.graphics.util.gtk.Value getValue() { return null; }
    public int getValue(int index) { return 0; }
    public void setValue(int value) {  }
}

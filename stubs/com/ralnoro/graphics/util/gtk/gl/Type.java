/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.Type (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class Type {
    public Type() { }
    public void connectFrom(java.lang.Object source) {  }
    public com.ralnoro.graphics.util.gtk.Value getValue() { return null; }
    public int getValue(int index) { return 0; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setValue(int value) {  }
}

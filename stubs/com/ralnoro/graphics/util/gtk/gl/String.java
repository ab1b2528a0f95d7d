/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.String (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class String {
    public String() { }
    public void connectFrom(java.lang.Object source) {  }
    public java.lang.String getValue() { return null; }
    public java.lang.String getValue(int index) { return null; }
    public void setValue(java.lang.Object value) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.StringGroup (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class StringGroup {
    public StringGroup() { }
    public void connectFrom(java.lang.Object source) {  }
}

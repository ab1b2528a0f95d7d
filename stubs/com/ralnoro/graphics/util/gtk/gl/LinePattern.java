/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.LinePattern (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class LinePattern {
    public LinePattern() { }
    public void connectFrom(java.lang.Object source) {  }
    public int getValue() { return 0; }
    public int getValue(int index) { return 0; }
    public boolean isConnected() { return false; }
    public void setValue(int value) {  }
}

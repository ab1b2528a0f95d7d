/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.OutlineStipplePattern (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class OutlineStipplePattern {
    public OutlineStipplePattern() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.IntegerProperty source) {  }
    public int getValue(int index) { return 0; }
}

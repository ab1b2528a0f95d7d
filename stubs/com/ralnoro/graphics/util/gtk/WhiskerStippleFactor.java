/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.WhiskerStippleFactor (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class WhiskerStippleFactor {
    public WhiskerStippleFactor() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.IntegerProperty source) {  }
    public double getValue(int index) { return 0; }
}

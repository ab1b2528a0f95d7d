/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.IntegerPipe (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class IntegerPipe {
    public IntegerPipe() { }
    public int getValue(int index) { return 0; }
}

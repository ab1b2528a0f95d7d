/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.InA (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class InA {
    public InA() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.NumericPipe source) {  }
    public void setValue(int value) {  }
}

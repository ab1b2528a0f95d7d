/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.BooleanVector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class BooleanVector {
    public BooleanVector() { }
    public void addValue(boolean value) {  }
    public void connectFrom(com.ralnoro.graphics.util.gtk.BooleanVector source) {  }
    public boolean getValue(int index) { return false; }
}

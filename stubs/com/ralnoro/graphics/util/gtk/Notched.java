/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Notched (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Notched {
    public Notched() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.BooleanVector source) {  }
    public boolean getValue(int index) { return false; }
}

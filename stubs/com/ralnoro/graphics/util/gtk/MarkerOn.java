/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.MarkerOn (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class MarkerOn {
    public MarkerOn() { }
    public boolean getValue(int index) { return false; }
    public void setValue(boolean value) {  }
}

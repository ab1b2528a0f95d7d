/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Extreme (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Extreme {
    public Extreme() { }
    public boolean getValue(int index) { return false; }
    public void setValue(boolean value) {  }
}

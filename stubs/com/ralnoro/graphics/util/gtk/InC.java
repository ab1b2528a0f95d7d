/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.InC (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class InC {
    public InC() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.NumericMapper source) {  }
    public void setValue(int value) {  }
}

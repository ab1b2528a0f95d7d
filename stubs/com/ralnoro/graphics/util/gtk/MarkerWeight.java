/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.MarkerWeight (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class MarkerWeight {
    public MarkerWeight() { }
    public com.ralnoro.graphics.util.gtk.Value getValue(int index) { return null; }
}

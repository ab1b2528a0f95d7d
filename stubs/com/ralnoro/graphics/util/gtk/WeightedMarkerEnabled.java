/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.WeightedMarkerEnabled (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class WeightedMarkerEnabled {
    public WeightedMarkerEnabled() { }
    public boolean getValue(int index) { return false; }
}

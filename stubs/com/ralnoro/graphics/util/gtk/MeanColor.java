/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.MeanColor (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class MeanColor {
    public MeanColor() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.ColorProperty source) {  }
    public com.ralnoro.graphics.util.gtk.Value getValue(int index) { return null; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.MedianColor (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class MedianColor {
    public MedianColor() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.ColorProperty source) {  }
    public java.awt.Color getValue(int index) { return null; }
}

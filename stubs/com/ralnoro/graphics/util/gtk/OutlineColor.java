/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.OutlineColor (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class OutlineColor {
    public OutlineColor() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.ColorProperty source) {  }
    public java.awt.Color getValue(int index) { return null; }
}

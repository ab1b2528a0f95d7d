/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ColorVector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ColorVector extends com.ralnoro.graphics.util.gtk.ColorPipe {
    public ColorVector() { }
    public void addValue(java.lang.Object value) {  }
    public java.awt.Color getValue(int index) { return null; }
    public void setValueAt(java.awt.Color value, int index) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ColorProperty (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ColorProperty extends com.ralnoro.graphics.util.gtk.ColorPipe {
    public ColorProperty() { }
    public ColorProperty(java.lang.Object owner, boolean flag) { }
    public void connectFrom(java.lang.Object source) {  }
    public static java.awt.Color getDefaultColor() { return null; }
    public java.awt.Color getValue() { return null; }
    public java.awt.Color getValue(int index) { return null; }
    public void setValue(java.lang.Object value) {  }
}

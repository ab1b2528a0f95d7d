/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ColorProperty (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ColorProperty extends com.ralnoro.graphics.util.gtk.ColorPipe {
    public ColorProperty() { }
    public ColorProperty(java.lang.Object a0, boolean a1) { }
    public void connectFrom(java.lang.Object a0) {  }
    public static java.awt.Color getDefaultColor() { return null; }
    public java.awt.Color getValue() { return null; }
    public java.awt.Color getValue(int a0) { return null; }
    public void setValue(java.lang.Object a0) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ColorPipe (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ColorPipe {
    public ColorPipe() { }
    public void connectFrom(java.lang.Object source) {  }
    public java.awt.Color getValue() { return null; }
    public java.awt.Color getValue(int index) { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setValue(java.lang.Object value) {  }
}

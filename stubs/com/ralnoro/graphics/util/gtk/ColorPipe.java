/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ColorPipe (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ColorPipe {
    public ColorPipe() { }
    public void connectFrom(java.lang.Object a0) {  }
    public java.awt.Color getValue() { return null; }
    public java.awt.Color getValue(int a0) { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction a0) {  }
    public void setValue(java.lang.Object a0) {  }
}

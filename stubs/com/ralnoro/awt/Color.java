/* Stand-in for the platform graphics library class com.ralnoro.awt.Color (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.awt;

public class Color extends com.ralnoro.graphics.util.gtk.ColorPipe {
    public static java.awt.Color black;
    public static java.awt.Color white;
    public Color() { }
    public void connectFrom(java.lang.Object source) {  }
    public java.awt.Color getValue() { return null; }
    public java.awt.Color getValue(int index) { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setValue(java.lang.Object value) {  }
}

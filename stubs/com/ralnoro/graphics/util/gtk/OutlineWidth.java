package com.ralnoro.graphics.util.gtk;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.OutlineWidth (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class OutlineWidth {
    public OutlineWidth() { }
    public double getValue(int a0) { return 0; }
    public void setValue(double a0) {  }
}

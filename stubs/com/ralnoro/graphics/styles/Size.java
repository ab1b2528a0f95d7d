package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.Size (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Size {
    public java.lang.Object height;
    public java.lang.Object width;
    public Size() { }
    public void connectFrom(java.lang.Object a0) {  }
    public int getSizeValue() { return 0; }
    public int getValue() { return 0; }
    public int getValue(int a0) { return 0; }
    public double getWidth() { return 0; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction a0) {  }
    public void setValue(int a0) {  }
}

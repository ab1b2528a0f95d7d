/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.Size (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class Size {
    public java.lang.Object height;
    public java.lang.Object width;
    private int size = 1;
    public Size() { }
    public Size(int size) { this.size = size; }
    public void connectFrom(java.lang.Object source) {  }
    public int getSizeValue() { return size; }
    public int getValue() { return size; }
    public int getValue(int index) { return 0; }
    public double getWidth() { return 0; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
    public void setValue(int value) { size = value; }
}

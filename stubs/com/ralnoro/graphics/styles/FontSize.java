package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.FontSize (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class FontSize {
    public FontSize() { }
    public int getSizeValue() { return 0; }
    public int getValue() { return 0; }
    public void setValue(java.lang.Object a0) {  }
}

package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.MarkerSize (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class MarkerSize {
    public MarkerSize() { }
    public int getSizeValue() { return 0; }
}

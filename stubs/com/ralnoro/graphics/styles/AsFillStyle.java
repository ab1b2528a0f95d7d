package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.AsFillStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class AsFillStyle {
    public AsFillStyle() { }
    public java.awt.Color getFillColor() { return null; }
}

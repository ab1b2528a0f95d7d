package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.AsLineStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class AsLineStyle {
    public AsLineStyle() { }
    public java.awt.Color getLineColor() { return null; }
}

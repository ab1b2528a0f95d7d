package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.LineStyleElement (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class LineStyleElement {
    public LineStyleElement() { }
    public LineStyleElement(java.lang.Object a0) { }
    public java.awt.Color getLineColor() { return null; }
    public int getLineStyle() { return 0; }
    public com.ralnoro.graphics.styles.Size getLineThickness() { return null; }
}

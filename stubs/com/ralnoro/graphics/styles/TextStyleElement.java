package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.TextStyleElement (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class TextStyleElement {
    public TextStyleElement() { }
    public TextStyleElement(java.lang.Object a0) { }
    public java.lang.String getFontFamily() { return null; }
    public com.ralnoro.graphics.styles.FontSize getFontSize() { return null; }
    public int getFontStyle() { return 0; }
    public int getFontWeight() { return 0; }
    public java.awt.Color getTextColor() { return null; }
}

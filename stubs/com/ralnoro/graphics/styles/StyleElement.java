package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.StyleElement (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class StyleElement {
    public StyleElement() { }
    public com.ralnoro.graphics.styles.DataStyleElement getAsDataStyle() { return null; }
    public com.ralnoro.graphics.styles.LineStyleElement getAsLineStyle() { return null; }
    public com.ralnoro.graphics.styles.TextStyleElement getAsTextStyle() { return null; }
}

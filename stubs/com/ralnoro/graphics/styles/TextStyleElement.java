/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.TextStyleElement (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class TextStyleElement extends com.ralnoro.graphics.styles.StyleElement {
    public TextStyleElement() { this(null); }
    public TextStyleElement(java.lang.Object name) { super(name); }
    public java.lang.String getFontFamily() { return "Dialog"; }
    public com.ralnoro.graphics.styles.FontSize getFontSize() { return new FontSize(String.valueOf(name).contains("Title") ? 14 : 10); }
    public int getFontStyle() { return 0; }
    public int getFontWeight() { return 0; }
    public java.awt.Color getTextColor() { return java.awt.Color.black; }
}

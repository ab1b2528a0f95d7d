/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.FillStyleElement (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class FillStyleElement extends com.ralnoro.graphics.styles.StyleElement {
    public FillStyleElement() { this(null); }
    public FillStyleElement(java.lang.Object name) { super(name); }
    public java.awt.Color getFillColor() { return new java.awt.Color(0xE8, 0xEC, 0xF4); }
}

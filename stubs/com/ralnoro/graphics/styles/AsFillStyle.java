/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.AsFillStyle (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class AsFillStyle extends com.ralnoro.graphics.styles.FillStyleElement {
    public AsFillStyle() { this(null); }
    public AsFillStyle(java.lang.Object name) { super(name); }
    public java.awt.Color getFillColor() { return null; }
}

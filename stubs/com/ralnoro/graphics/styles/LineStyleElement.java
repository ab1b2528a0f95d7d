/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.LineStyleElement (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class LineStyleElement extends com.ralnoro.graphics.styles.StyleElement {
    public LineStyleElement() { this(null); }
    public LineStyleElement(java.lang.Object name) { super(name); }
    public java.awt.Color getLineColor() { return namedColor(java.awt.Color.black); }
    public int getLineStyle() { return 1; }
    public com.ralnoro.graphics.styles.Size getLineThickness() { return new Size(1); }
}

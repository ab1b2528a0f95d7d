/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.AsLineStyle (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class AsLineStyle extends com.ralnoro.graphics.styles.LineStyleElement {
    public AsLineStyle() { this(null); }
    public AsLineStyle(java.lang.Object name) { super(name); }
    public java.awt.Color getLineColor() { return namedColor(null); }
}

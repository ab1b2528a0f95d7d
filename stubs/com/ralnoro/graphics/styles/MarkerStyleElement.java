/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.MarkerStyleElement (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class MarkerStyleElement extends com.ralnoro.graphics.styles.StyleElement {
    public MarkerStyleElement() { this(null); }
    public MarkerStyleElement(java.lang.Object name) { super(name); }
    public com.ralnoro.graphics.styles.AsFillStyle getAsFillStyle() { return new AsFillStyle(name); }
    public com.ralnoro.graphics.styles.AsLineStyle getAsLineStyle() { return new AsLineStyle(name); }
    public java.awt.Color getMarkerColor() { return namedColor(java.awt.Color.black); }
    public com.ralnoro.graphics.styles.MarkerSize getMarkerSize() { return new MarkerSize(7); }
    public int getMarkerSymbol() { return 0; }
}

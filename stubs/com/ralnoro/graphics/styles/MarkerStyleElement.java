package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.MarkerStyleElement (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class MarkerStyleElement {
    public MarkerStyleElement() { }
    public com.ralnoro.graphics.styles.AsFillStyle getAsFillStyle() { return null; }
    public com.ralnoro.graphics.styles.AsLineStyle getAsLineStyle() { return null; }
    public java.awt.Color getMarkerColor() { return null; }
    public com.ralnoro.graphics.styles.MarkerSize getMarkerSize() { return null; }
    public int getMarkerSymbol() { return 0; }
}

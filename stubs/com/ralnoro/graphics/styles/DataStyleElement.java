package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.DataStyleElement (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class DataStyleElement {
    public DataStyleElement() { }
    public DataStyleElement(java.lang.Object a0) { }
    public com.ralnoro.graphics.styles.FillStyleElement getAsFillStyle() { return null; }
    public com.ralnoro.graphics.styles.LineStyleElement getAsLineStyle() { return null; }
    public com.ralnoro.graphics.styles.MarkerStyleElement getAsMarkerStyle() { return null; }
    public com.ralnoro.graphics.styles.TextStyleElement getAsTextStyle() { return null; }
    public java.awt.Color getContrastColor() { return null; }
    public java.awt.Color getDefaultColor() { return null; }
    public java.awt.Color getFillColor() { return null; }
    public int getFillType() { return 0; }
    public java.awt.Color getLineColor() { return null; }
    public java.lang.Object getLineStyle() { return null; }
    public com.ralnoro.graphics.styles.MarkerSize getMarkerSize() { return null; }
    public int getMarkerSymbol() { return 0; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.DataStyleElement (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class DataStyleElement extends com.ralnoro.graphics.styles.StyleElement {
    public DataStyleElement() { this(null); }
    public DataStyleElement(java.lang.Object name) { super(name); }
    private static final java.awt.Color[] PALETTE = { new java.awt.Color(0x2A, 0x5C, 0xAA), new java.awt.Color(0xB2, 0x22, 0x22),
        new java.awt.Color(0x22, 0x8B, 0x22), new java.awt.Color(0x8B, 0x5A, 0x2B), new java.awt.Color(0x6A, 0x3D, 0x9A), new java.awt.Color(0xFF, 0x8C, 0x00) };
    /** GraphDataStyleN takes the Nth colour of a fixed palette; other elements their own colour or the first. */
    private java.awt.Color color() {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)$").matcher(String.valueOf(name));
        int i = m.find() ? Integer.parseInt(m.group(1)) - 1 : 0;
        return namedColor(PALETTE[Math.max(0, i) % PALETTE.length]);
    }
    public java.awt.Color getContrastColor() { return color(); }
    public java.awt.Color getDefaultColor() { return color(); }
    public java.awt.Color getFillColor() { return color().brighter(); }
    public int getFillType() { return 0; }
    public java.awt.Color getLineColor() { return color(); }
    public java.lang.Object getLineStyle() { return null; }
    public com.ralnoro.graphics.styles.MarkerSize getMarkerSize() { return new MarkerSize(7); }
    public int getMarkerSymbol() { return 0; }
}

/* Stand-in for the platform graphics library's colour scheme (com.ralnoro.graphics.silk.util.ColorScheme; not
 * available): the style that a chart component draws with. Only the members that the decision tree calls. */
package com.ralnoro.graphics.silk.util;

public class ColorScheme {
    private final com.ralnoro.graphics.styles.Style style;
    public ColorScheme(com.ralnoro.graphics.styles.Style style) { this.style = style; }
    public com.ralnoro.graphics.styles.Style getStyle() { return style; }
    // ---- members used by the warranty graphs
    private String schemeName;
    private java.awt.Color[] dataColors, rampColors, itemColors;
    public ColorScheme(String name) { this.style = null; this.schemeName = name; }
    public String getSchemeName() { return schemeName; }
    public void setDataColors(java.awt.Color[] colors, boolean contrast) { dataColors = colors; }
    public void setRampColors(java.awt.Color[] colors, boolean alternate, boolean continuous) { rampColors = colors; }
    public void setItemColors(java.awt.Color[] colors) { itemColors = colors; }
}

/* Stand-in for the platform graphics library's colour scheme (com.ralnoro.graphics.silk.util.ColorScheme; not
 * available): the style that a chart component draws with. Only the members that the decision tree calls. */
package com.ralnoro.graphics.silk.util;

public class ColorScheme {
    private final com.ralnoro.graphics.styles.Style style;
    public ColorScheme(com.ralnoro.graphics.styles.Style style) { this.style = style; }
    public com.ralnoro.graphics.styles.Style getStyle() { return style; }
}

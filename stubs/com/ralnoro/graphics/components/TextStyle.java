/* Stand-in for the platform graphics library's text style (com.ralnoro.graphics.components.TextStyle, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import java.awt.Font;

/** The font of a chart's texts. */
public class TextStyle {
    private Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    public Font getFont() { return font; }
    public void setFont(Font font) { this.font = font; }
}

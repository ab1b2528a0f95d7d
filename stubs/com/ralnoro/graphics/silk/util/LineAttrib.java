/* Stand-in for the platform's line attributes (com.ralnoro.graphics.silk.util.LineAttrib), HAND
 * written: colour, width, pattern and visibility of a line. */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;

import java.awt.Color;

public class LineAttrib implements LineStyleInterface {
    private Color color = Color.black;
    private int width = 1;
    private Object pattern;
    private boolean visible = true;

    public LineAttrib() { }

    // ---- members used by the forecasting parts
    public LineAttrib(boolean visible, Color color, int width) { this.visible = visible; this.color = color; this.width = width; }

    public Color getColor() { return color; }
    public Object getPattern() { return pattern; }
    public int getWidth() { return width; }
    public boolean isVisible() { return visible; }
    public void setColor(Color c) { color = c; }
    public void setPattern(Object p) { pattern = p; }
    public void setVisible(boolean v) { visible = v; }
    public void setWidth(int w) { width = w; }
}

/* Stand-in for the platform's marker attributes (com.ralnoro.graphics.silk.util.MarkerAttrib), HAND
 * written: shape, colours, fill and visibility of a legend or data marker. */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;

import java.awt.Color;

/**
 * Keeps a marker's colours, fill, shape and visibility; getOutline returns a new LineAttrib
 * holding only the outline colour, so changing it leaves this marker alone.
 */
public class MarkerAttrib implements MarkerStyleInterface {
    private Color color = Color.black;
    private Color outlineColor = Color.black;
    private boolean filled;
    private boolean visible = true;
    private int shape;

    public MarkerAttrib() { }

    // ---- members used by the forecasting parts
    public MarkerAttrib(boolean visible, Color color) { this.visible = visible; this.color = color; }

    public Color getColor() { return color; }
    public LineStyleInterface getOutline() { LineAttrib l = new LineAttrib(); l.setColor(outlineColor); return l; }
    public int getShape() { return shape; }
    public int getShapeInt() { return shape; }
    public boolean isFilled() { return filled; }
    public boolean isVisible() { return visible; }
    public void setColor(Color c) { color = c; }
    public void setFilled(boolean f) { filled = f; }
    public void setOutline(Object o) { if (o instanceof LineStyleInterface) outlineColor = ((LineStyleInterface) o).getColor(); }
    public void setOutlineColor(Color c) { outlineColor = c; }
    public void setShape(Integer s) { shape = s == null ? 0 : s; }
    public void setVisible(boolean v) { visible = v; }
}

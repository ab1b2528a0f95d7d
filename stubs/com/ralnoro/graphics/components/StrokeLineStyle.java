/* Stand-in for the platform graphics library's line style (com.ralnoro.graphics.components.StrokeLineStyle, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;

import java.awt.Color;

/** A chart line: its pattern code, colour, thickness and end code. */
public class StrokeLineStyle {
    private Color color = Color.black;
    private BaseLength thickness;
    public StrokeLineStyle() { }
    public StrokeLineStyle(int pattern, Color color, BaseLength thickness, int cap) { this.color = color; this.thickness = thickness; }
    public void setThickness(BaseLength thickness) { this.thickness = thickness; }
    public BaseLength getThickness() { return thickness; }
    public Color getColor() { return color; }
}

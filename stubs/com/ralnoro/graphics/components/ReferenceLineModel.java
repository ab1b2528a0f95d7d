/* Stand-in for the platform graphics library's reference line model (com.ralnoro.graphics.components.ReferenceLineModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

/** A line drawn across a chart at a position of its axis. */
public class ReferenceLineModel {
    private StrokeLineStyle lineStyle;
    private double position;
    private boolean inFront;
    public void setLineStyle(StrokeLineStyle style) { lineStyle = style; }
    public void setPosition(double position) { this.position = position; }
    public double getPosition() { return position; }
    public void setInFront(boolean inFront) { this.inFront = inFront; }
}

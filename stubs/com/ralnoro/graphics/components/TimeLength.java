/* Stand-in for the platform graphics library's time length (com.ralnoro.graphics.components.TimeLength, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

/** A length of time: a magnitude of a unit (the unit is one of the library's interval codes). */
public class TimeLength {
    private final int magnitude;
    private final int unit;
    public TimeLength(int magnitude, int unit) { this.magnitude = magnitude; this.unit = unit; }
    public int getMagnitude() { return magnitude; }
    public int getUnit() { return unit; }
}

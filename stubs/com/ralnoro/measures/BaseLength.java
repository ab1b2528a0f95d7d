/* Stand-in for the platform's measures library (com.ralnoro.measures.BaseLength, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.measures;

/** A length: a value in a unit ("px", "pt"). */
public class BaseLength {
    private final double value;
    private final String unit;
    public BaseLength(double value, String unit) { this.value = value; this.unit = unit; }
    public double getValue() { return value; }
    public String getUnit() { return unit; }
}

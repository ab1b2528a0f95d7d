/*
 * Wraps one double for a Column: setValue marks NaN as missing, and the SQL and string forms then
 * give null and "." instead of the number.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

/**
 * A numeric value; a NaN read from the data set is a missing value.
 */
public class NumericObsValue extends ObsValue {
    protected double value;

    public NumericObsValue(Column c) {
        super(c);
        this.sqlType = c.sqltype;
    }

    public void setValue(double d) {
        value = d;
        missing = Double.isNaN(d);
    }

    public double getValue() {
        return value;
    }

    public Object toSQLType() {
        return missing ? null : new Double(value);
    }

    /**
     * Truncates the text to len characters, so 3.14159 with len 4 gives 3.14; a negative len
     * throws.
     */
    public String toSQLString(int len) {
        String s = toString();
        return s.length() > len ? s.substring(0, len) : s;
    }

    public String toString() {
        return missing ? "." : String.valueOf(value);
    }

    public boolean isMissing() {
        return missing;
    }
}

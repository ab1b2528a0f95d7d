/*
 * Stand-in for the platform's missing values (com.ralnoro.MissingValues): the ordinary missing value
 * "." and the special ones "._" and ".A" to ".Z". Each is carried in a double as a NaN whose low
 * bits hold the missing value's character.
 */
package com.ralnoro;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MissingValues {
    private static final long NAN_BITS = 0x7ff8000000000000L;
    private static final Map<Character, MissingValues> BY_CHAR = new LinkedHashMap<Character, MissingValues>();

    public static final MissingValues Dot = new MissingValues('.');
    public static final MissingValues Underscore = new MissingValues('_');
    public static final MissingValues A = new MissingValues('A');

    static {
        for (char c = 'B'; c <= 'Z'; c++) {
            new MissingValues(c);
        }
    }

    private final char value;

    private MissingValues(char value) {
        this.value = value;
        BY_CHAR.put(value, this);
    }

    /** The missing value of a letter or "_" ('A' gives .A). */
    public static MissingValues valueOf(char c) {
        return BY_CHAR.get(Character.toUpperCase(c));
    }

    /** The missing value that a double carries, or null when the double is not missing. */
    public static MissingValues toMissingValue(double d) {
        if (!Double.isNaN(d)) {
            return null;
        }
        MissingValues m = BY_CHAR.get((char) (Double.doubleToRawLongBits(d) & 0xffff));
        return m != null ? m : Dot;
    }

    public char getValue() {
        return value;
    }

    public double getDoubleValue() {
        return value == '.' ? Double.NaN : Double.longBitsToDouble(NAN_BITS | value);
    }

    public String toString() {
        return value == '.' ? "." : "." + value;
    }
}

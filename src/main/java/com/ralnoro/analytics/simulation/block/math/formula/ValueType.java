/*
 * Codes for the value types; MISSING_VALUE is reported by a node that has no typed holder yet.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public interface ValueType {
    public static final int MISSING_VALUE = 0;
    public static final int NUMERIC_VALUE = 1;
    public static final int BOOLEAN_VALUE = 2;
    public static final int STRING_VALUE = 3;
}

package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;

import java.util.Arrays;

/**
 * The persisted strings of a model's integer constants: the i-th string stands for the i-th integer. The
 * integers rise strictly (they are looked up by binary search); the strings are compared exactly.
 */
public class MonotonicIntegerToStringMapping {

    private final String[] _strings;
    private final int[] _ints;

    public MonotonicIntegerToStringMapping(String[] strings, int[] ints) {
        if (strings.length != ints.length) {
            throw new IQueryServicesIllegalArgumentException("The mapping needs one string for each integer: "
                + Arrays.toString(strings) + " " + Arrays.toString(ints));
        }
        for (int i = 1; i < ints.length; i++) {
            if (ints[i] <= ints[i - 1]) {
                throw new IQueryServicesIllegalArgumentException("The integers of the mapping must rise: " + Arrays.toString(ints));
            }
        }
        _strings = strings.clone();
        _ints = ints.clone();
    }

    /** The string of the integer (refused where it has none). */
    public String stringValue(int value) {
        int i = Arrays.binarySearch(_ints, value);
        if (i < 0) {
            throw new IQueryServicesIllegalArgumentException("No persisted form for " + value + " in " + Arrays.toString(_ints));
        }
        return _strings[i];
    }

    /** The integer of the string, or the default value where the string is null (refused where it names none). */
    public int intValue(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        for (int i = 0; i < _strings.length; i++) {
            if (_strings[i].equals(value)) {
                return _ints[i];
            }
        }
        throw new IQueryServicesIllegalArgumentException("Not one of " + Arrays.toString(_strings) + ": " + value);
    }
}

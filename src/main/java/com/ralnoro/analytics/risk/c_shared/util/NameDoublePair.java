package com.ralnoro.analytics.risk.c_shared.util;

/**
 * A name with a number, such as a risk factor with its share of a simulated distribution.
 */
public class NameDoublePair {

    private final String _name;
    private final double _value;

    public NameDoublePair(String name, double value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public double getValue() {
        return _value;
    }

    @Override
    public String toString() {
        return _name + "=" + _value;
    }
}

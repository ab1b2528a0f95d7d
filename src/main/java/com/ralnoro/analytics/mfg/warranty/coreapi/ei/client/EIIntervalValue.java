/*
 * Splits an interval view label into a name, an optional multiple and an optional starting point,
 * and toString joins them back into one label. For labels made of a name, digits, a dot and a
 * starting point, parsing and toString give back the same text.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Value representing an EI interval view name, starting point and multiple.
 *
 */
public class EIIntervalValue implements Serializable {

    private static final long serialVersionUID = 16448L;

    String _name;
    String _multiple;
    String _startingPoint;

    /**
     * Parts are stored as given; a null multiple or starting point means that part is absent.
     */
    public EIIntervalValue(String name, String multiple, String startingPoint) {
        this._name = name;
        this._multiple = multiple;
        this._startingPoint = startingPoint;
    }

    public EIIntervalValue(String value) {
        // The value must be non-null. For example, "Month3.1" has its dot at 6 and its first digit
        // at 5, giving name "Month", multiple "3" and starting point "1".
        int dotOffset = value.indexOf('.');
        Pattern digits = Pattern.compile("\\d");
        Matcher matcher = digits.matcher(value);
        // the multiple is the first run of digits before the starting point
        matcher.region(0, dotOffset == -1 ? value.length() : dotOffset);
        // The search stops at the dot, so "Day.5" finds no digit and parses to name "Day", a null
        // multiple and starting point "5".
        int numOffset = matcher.find() ? matcher.start() : -1;

        if (dotOffset == -1) {
            this._startingPoint = null;
            dotOffset = value.length();
        }
        else {
            this._startingPoint = value.substring(dotOffset + 1, value.length());
        }

        if (numOffset == -1) {
            this._multiple = null;
            numOffset = dotOffset;
        }
        else {
            // The multiple runs from the first digit up to the dot, including any non-digit
            // characters in between.
            this._multiple = value.substring(numOffset, dotOffset);
        }

        this._name = value.substring(0, numOffset);
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getMultiple() {
        return _multiple;
    }

    public void setMultiple(String multiple) {
        this._multiple = multiple;
    }

    public String getStartingPoint() {
        return _startingPoint;
    }

    public void setStartingPoint(String startingPoint) {
        this._startingPoint = startingPoint;
    }

    /**
     * The dot is written only when a starting point is set, so "Week" with multiple "2" gives
     * "Week2".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(_name);
        if (_multiple != null)
            sb.append(_multiple);
        if (_startingPoint != null) {
            sb.append(".");
            sb.append(_startingPoint);
        }

        return (sb.toString());
    }
}

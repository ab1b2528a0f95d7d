/*
 * Orders objects for sorting and treats two Doubles within the tolerance as equal: nulls come
 * first, then non-Double objects, then NaN, then numbers by value.
 */
package com.ralnoro.analytics.forecasting.util;

import java.util.Comparator;

public class DoubleComparatorWithTolerance
        implements Comparator {
    private double tolerance = 1e-12;

    public DoubleComparatorWithTolerance() {
    }

    public DoubleComparatorWithTolerance(double tolerance) {
        this.tolerance = tolerance;
    }

    public int compare(Object o1, Object o2) {
        if (o1 == null) {
            return o2 == null ? 0 : -1;
        }

        if (o2 == null) {
            return 1;
        }

        if (!(o1 instanceof Double)) {
            return (o2 instanceof Double) ? -1 : 0;
        }

        if (!(o2 instanceof Double)) {
            return 1;
        }

        Double d1 = (Double)o1;
        Double d2 = (Double)o2;

        if (d1.isNaN()) {
            return d2.isNaN() ? 0 : -1;
        }

        if (d2.isNaN()) {
            return 1;
        }

        // With the default 1e-12, 1.0 and 1.0000000000001 compare as 0; a difference exactly equal
        // to the tolerance falls through to compareTo.
        if (Math.abs(d1.doubleValue() - d2.doubleValue()) < tolerance) {
            return 0;
        }

        return d1.compareTo(d2);
    }
}

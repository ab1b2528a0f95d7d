/* Stand-in for the statistical-graphics data model library (outside code, not available here): fraction packing helper */
package com.ralnoro.sg.datamodel.impl;

/** Packs a fraction in [-1, 1] into an int and back. */
public final class SgFract {
    private SgFract() { }

    public static int doubleToFract(double d) {
        return (int) Math.round(d * Integer.MAX_VALUE);
    }

    public static double fractToDouble(int fract) {
        return (double) fract / Integer.MAX_VALUE;
    }
}

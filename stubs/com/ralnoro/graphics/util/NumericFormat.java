/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.NumericFormat (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class NumericFormat {
    public NumericFormat() { }
    public static boolean isNamedFormat(com.ralnoro.text.SASFormat format) { return false; }
}

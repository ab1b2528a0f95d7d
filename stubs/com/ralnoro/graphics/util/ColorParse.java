/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.ColorParse (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class ColorParse {
    public ColorParse() { }
    public static java.awt.Color getColorFromString(java.lang.String value) { return null; }
}

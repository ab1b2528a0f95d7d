/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.FontManager (not available), HAND kept: plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class FontManager {
    public FontManager() { }
    public static java.awt.Font getFont(java.lang.String a0, int a1, int a2) { return new java.awt.Font(a0, a1, a2); }
}

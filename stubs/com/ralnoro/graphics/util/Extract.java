/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.Extract (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class Extract {
    public Extract() { }
    public static java.util.Enumeration elements(java.lang.Object a0) { return null; }
    public static java.lang.Object getObject(java.lang.Object a0, int a1, int a2) { return null; }
    public static int getSourceType(java.lang.Object a0) { return 0; }
}

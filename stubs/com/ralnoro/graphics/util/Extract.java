/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.Extract (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class Extract {
    public Extract() { }
    public static java.util.Enumeration elements(java.lang.Object variable) { return null; }
    public static java.lang.Object getObject(java.lang.Object variable, int index, int type) { return null; }
    public static int getSourceType(java.lang.Object variable) { return 0; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.PropertyUtils (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class PropertyUtils {
    public PropertyUtils() { }
    public static boolean addPropertyListener(java.util.Vector a0, com.ralnoro.graphics.silk.interfaces.PropertyInterface a1) { return false; }
    public static boolean applyChanges(java.util.Vector a0) { return false; }
    public static boolean cancelChanges(java.util.Vector a0) { return false; }
    public static java.lang.Object getPropertyValue(java.util.Vector a0, int a1) { return null; }
    public static boolean removePropertyListener(java.util.Vector a0, com.ralnoro.graphics.silk.interfaces.PropertyInterface a1) { return false; }
    public static void setPropertyValue(java.util.Vector a0, int a1, java.lang.Object a2) {  }
}

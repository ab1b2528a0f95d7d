/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.PropertyUtils (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util;

public class PropertyUtils {
    public PropertyUtils() { }
    public static boolean addPropertyListener(java.util.Vector listeners, com.ralnoro.graphics.silk.interfaces.PropertyInterface listener) { return false; }
    public static boolean applyChanges(java.util.Vector listeners) { return false; }
    public static boolean cancelChanges(java.util.Vector listeners) { return false; }
    public static java.lang.Object getPropertyValue(java.util.Vector listeners, int id) { return null; }
    public static boolean removePropertyListener(java.util.Vector listeners, com.ralnoro.graphics.silk.interfaces.PropertyInterface listener) { return false; }
    public static void setPropertyValue(java.util.Vector listeners, int id, java.lang.Object value) {  }
}

package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ResourceLoader (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class ResourceLoader {
    public ResourceLoader() { }
    public static java.lang.String getResourceString(java.lang.Object a0, java.lang.String a1, java.lang.Object a2) { return null; }
    public static java.util.ResourceBundle loadBundle(java.lang.String a0) { return null; }
}

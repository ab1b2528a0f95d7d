package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.DisplayList (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class DisplayList {
    public DisplayList() { }
    public java.lang.Object elementAt(int a0) { return null; }
    public int size() { return 0; }
}

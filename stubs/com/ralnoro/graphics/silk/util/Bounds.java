package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Bounds (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class Bounds {
    public int height;
    public int width;
    public int x;
    public int y;
    public Bounds() { }
}

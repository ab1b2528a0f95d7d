/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.band.Band (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.band;

public class Band {
    public Band() { }
    public static java.lang.Object draw(java.awt.Graphics2D g, int fill, int edge, int shape, int size, java.lang.Object x, java.lang.Object y) { return null; }
}

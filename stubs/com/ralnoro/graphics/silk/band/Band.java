/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.band.Band (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.band;

public class Band {
    public Band() { }
    public static java.lang.Object draw(java.awt.Graphics2D a0, int a1, int a2, int a3, int a4, java.lang.Object a5, java.lang.Object a6) { return null; }
}

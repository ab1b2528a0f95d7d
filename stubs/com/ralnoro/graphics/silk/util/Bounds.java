/* Stand-in for the platform's bounds type (com.ralnoro.graphics.silk.util.Bounds), HAND written: a
 * rectangle. */
package com.ralnoro.graphics.silk.util;

public class Bounds extends java.awt.Rectangle {
    public Bounds() { }

    public Bounds(int x, int y, int width, int height) { super(x, y, width, height); }
}

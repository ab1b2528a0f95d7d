/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.Outline (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public class Outline {
    public Outline() { }
    public java.awt.Color getColor() { return null; }
    public double getWidth() { return 0; }
}

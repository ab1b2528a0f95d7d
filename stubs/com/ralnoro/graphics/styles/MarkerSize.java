/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.MarkerSize (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class MarkerSize {
    private final int size;
    public MarkerSize() { this(7); }
    public MarkerSize(int size) { this.size = size; }
    public int getSizeValue() { return size; }
}

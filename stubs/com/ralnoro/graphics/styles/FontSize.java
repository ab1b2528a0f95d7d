/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.FontSize (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class FontSize {
    private int size;
    public FontSize() { this(10); }
    public FontSize(int size) { this.size = size; }
    public int getSizeValue() { return size; }
    public int getValue() { return size; }
    public void setValue(java.lang.Object value) { if (value instanceof Number) size = ((Number) value).intValue(); }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.LineThickness (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class LineThickness {
    public LineThickness() { }
    public int getSizeValue() { return 0; }
}

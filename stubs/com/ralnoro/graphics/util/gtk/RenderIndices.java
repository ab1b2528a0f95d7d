/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.RenderIndices (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class RenderIndices {
    public RenderIndices() { }
    public java.lang.Object elementAt(int index) { return null; }
    public int size() { return 0; }
}

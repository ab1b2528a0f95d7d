/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.IntegerVector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class IntegerVector extends com.ralnoro.graphics.util.gtk.IntegerPipe {
    public IntegerVector() { }
    public void addValue(java.lang.Object value) {  }
    public int getValue(int index) { return 0; }
    public int getValueCount() { return 0; }
    public void setValueAt(int value, int index) {  }
}

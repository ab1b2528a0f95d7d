/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.OutlierCount (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class OutlierCount {
    public OutlierCount() { }
    public int getValue(int index) { return 0; }
    public void setValue(int value) {  }
}

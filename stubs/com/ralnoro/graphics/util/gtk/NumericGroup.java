/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericGroup (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericGroup {
    public NumericGroup() { }
    public void connectFrom(java.lang.Object source) {  }
}

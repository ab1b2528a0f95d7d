/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.IntegerProperty (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class IntegerProperty extends com.ralnoro.graphics.util.gtk.IntegerPipe {
    public IntegerProperty() { }
    public IntegerProperty(java.lang.Object owner, boolean flag) { }
    public void connectFrom(java.lang.Object source) {  }
    public void setValue(java.lang.Object value) {  }
}

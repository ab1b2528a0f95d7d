/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.BooleanProperty (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class BooleanProperty {
    public BooleanProperty() { }
    public BooleanProperty(java.lang.Object a0, boolean a1) { }
    public void connectFrom(java.lang.Object a0) {  }
    public boolean getValue() { return false; }
    public boolean getValue(int a0) { return false; }
    public void setValue(boolean a0) {  }
}

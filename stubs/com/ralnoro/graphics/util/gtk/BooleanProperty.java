/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.BooleanProperty (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class BooleanProperty {
    public BooleanProperty() { }
    public BooleanProperty(java.lang.Object owner, boolean flag) { }
    public void connectFrom(java.lang.Object source) {  }
    public boolean getValue() { return false; }
    public boolean getValue(int index) { return false; }
    public void setValue(boolean value) {  }
}

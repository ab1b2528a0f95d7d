package com.ralnoro.graphics.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.PropertyEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class PropertyEvent {
    public int id;
    public java.lang.Object value;
    public PropertyEvent() { }
    public PropertyEvent(int a0, java.lang.Object a1, java.lang.Object a2) { }
}

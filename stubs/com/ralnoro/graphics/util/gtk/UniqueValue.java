/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.UniqueValue (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class UniqueValue extends com.ralnoro.graphics.util.gtk.StringPipe {
    public UniqueValue() { }
    public java.lang.String getValue(int index) { return null; }
}

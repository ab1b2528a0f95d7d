/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.FormattedValue (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.interfaces;

public class FormattedValue extends com.ralnoro.graphics.util.gtk.StringPipe {
    public FormattedValue() { }
    public java.lang.String getValue(int index) { return null; }
    public java.lang.String trim() { return null; }
}

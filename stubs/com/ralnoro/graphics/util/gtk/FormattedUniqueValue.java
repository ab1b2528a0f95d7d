/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.FormattedUniqueValue (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class FormattedUniqueValue {
    public FormattedUniqueValue() { }
    public com.ralnoro.graphics.util.gtk.Value getValue(int index) { return null; }
}

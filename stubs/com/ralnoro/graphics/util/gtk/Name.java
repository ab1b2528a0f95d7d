/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Name (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Name {
    public Name() { }
    public boolean equalsIgnoreCase(java.lang.String anotherString) { return false; }
}

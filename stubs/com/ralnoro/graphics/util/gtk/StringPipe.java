/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringPipe (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringPipe {
    public StringPipe() { }
    public java.lang.String getValue(int index) { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
}

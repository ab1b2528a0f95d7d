/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringVector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringVector extends com.ralnoro.graphics.util.gtk.StringPipe {
    public StringVector() { }
    public void addValue(java.lang.Object value) {  }
    public java.lang.String getValue(int index) { return null; }
    public int getValueCount() { return 0; }
    public void removeAllValues() {  }
    public java.lang.Object trim() { return null; }
}

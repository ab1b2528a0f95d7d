/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringVariable (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringVariable extends com.ralnoro.graphics.util.gtk.Variable {
    public com.ralnoro.graphics.util.gtk.IntegerPipe category;
    public com.ralnoro.graphics.util.gtk.StringVector uniqueValue;
    public com.ralnoro.graphics.util.gtk.StringVector value;
    public StringVariable() { }
    public void connectFrom(java.lang.Object source) {  }
    public int getFirstOccurringValueIndex(int category) { return 0; }
    public int getUniqueValueCount() { return 0; }
}

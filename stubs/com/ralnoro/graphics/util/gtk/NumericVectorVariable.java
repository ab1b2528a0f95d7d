/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericVectorVariable (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericVectorVariable extends com.ralnoro.graphics.util.gtk.NumericVariable {
    public com.ralnoro.graphics.util.gtk.FormattedUniqueValue formattedUniqueValue;
    public com.ralnoro.graphics.util.gtk.UniqueValue uniqueValue;
    public com.ralnoro.graphics.util.gtk.NumericVector value;
    public NumericVectorVariable() { }
    public void connectFrom(java.lang.Object source) {  }
    public int getUniqueValueCount() { return 0; }
    public int getValueCount() { return 0; }
}

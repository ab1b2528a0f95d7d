/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringVectorVariable (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringVectorVariable extends com.ralnoro.graphics.util.gtk.StringVariable {
    public com.ralnoro.graphics.util.gtk.FormattedUniqueValue formattedUniqueValue;
    public com.ralnoro.graphics.util.gtk.UniqueValue uniqueValue;
    public com.ralnoro.graphics.util.gtk.StringVector value;
    public StringVectorVariable() { }
    public void connectFrom(java.lang.Object source) {  }
    public java.lang.String getColumnName() { return null; }
    public int getFirstOccurringValueIndex(int category) { return 0; }
    public int getUniqueValueCount() { return 0; }
    public int getValueCount() { return 0; }
    public void setBlankMissing(boolean blankMissing) {  }
    public void setName(java.lang.Object name) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Variable (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Variable {
    public com.ralnoro.graphics.silk.interfaces.FormattedValue formattedValue;
    public Variable() { }
    public com.ralnoro.graphics.util.gtk.GTKFormat getFormat() { return null; }
    public java.lang.String getLabel() { return null; }
    public boolean getName() { return false; }
    public int getUniqueValueCount() { return 0; }
    public static java.lang.Double getValue(java.lang.Object variable, int index, boolean flag) { return null; }
    public int getValueCount() { return 0; }
    public boolean isMissing(int index) { return false; }
    public void setFormat(java.lang.Object format) {  }
    public void setFormattedValueMissingValueExceptionsEnabled(boolean enabled) {  }
    public void setLabel(java.lang.Object label) {  }
    public void setSortByFormattedValues(boolean sortByFormattedValues) {  }
    public void setUniqueValueSort(int sort) {  }
}

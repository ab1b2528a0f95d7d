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
    public static java.lang.Double getValue(java.lang.Object a0, int a1, boolean a2) { return null; }
    public int getValueCount() { return 0; }
    public boolean isMissing(int a0) { return false; }
    public void setFormat(java.lang.Object a0) {  }
    public void setFormattedValueMissingValueExceptionsEnabled(boolean a0) {  }
    public void setLabel(java.lang.Object a0) {  }
    public void setSortByFormattedValues(boolean a0) {  }
    public void setUniqueValueSort(int a0) {  }
}

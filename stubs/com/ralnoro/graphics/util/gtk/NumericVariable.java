/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericVariable (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericVariable extends com.ralnoro.graphics.util.gtk.Variable {
    public com.ralnoro.graphics.util.gtk.IntegerPipe category;
    public com.ralnoro.graphics.util.gtk.FormattedUniqueValue formattedUniqueValue;
    public com.ralnoro.graphics.silk.interfaces.FormattedValue formattedValue;
    public com.ralnoro.graphics.util.gtk.NumericVector uniqueValue;
    public com.ralnoro.graphics.util.gtk.NumericVector value;
    public NumericVariable() { }
    public void connectFrom(java.lang.Object source) {  }
    public int getFirstOccurringValueIndex(int category) { return 0; }
    public com.ralnoro.graphics.util.gtk.GTKFormat getFormat() { return null; }
    public java.lang.String getLabel() { return null; }
    public double getMax() { return 0; }
    public double getMin() { return 0; }
    public int getUniqueValueCount() { return 0; }
    public int getValueCount() { return 0; }
    public void setFormat(java.lang.Object format) {  }
    public void setFreqVariable(boolean freqVariable) {  }
}

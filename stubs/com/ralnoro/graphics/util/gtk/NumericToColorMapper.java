/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericToColorMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericToColorMapper extends com.ralnoro.graphics.util.gtk.ColorMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public NumericToColorMapper() { }
    public void add(double value, java.awt.Color color) {  }
    public void setMissingReplacement(java.awt.Color replacement, java.lang.Object missingValue) {  }
    public void setReplaceMissingValues(boolean replaceMissingValues) {  }
}

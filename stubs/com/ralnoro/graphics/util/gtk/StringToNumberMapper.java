/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringToNumberMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringToNumberMapper extends com.ralnoro.graphics.util.gtk.NumericMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public StringToNumberMapper() { }
    public void add(java.lang.String value, java.lang.Double number) {  }
    public void setLabelMissingValues(boolean labelMissingValues) {  }
    public void setMap(com.ralnoro.graphics.util.gtk.StringToNumberMap map) {  }
    public void setMissingReplacement(java.lang.Object replacement, java.lang.Object missingValue) {  }
    public void setReplaceMissingValues(boolean replaceMissingValues) {  }
}

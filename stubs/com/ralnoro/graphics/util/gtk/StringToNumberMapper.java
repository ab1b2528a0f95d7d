/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringToNumberMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringToNumberMapper extends com.ralnoro.graphics.util.gtk.NumericMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public StringToNumberMapper() { }
    public void add(java.lang.String a0, java.lang.Double a1) {  }
    public void setLabelMissingValues(boolean a0) {  }
    public void setMap(com.ralnoro.graphics.util.gtk.StringToNumberMap a0) {  }
    public void setMissingReplacement(java.lang.Object a0, java.lang.Object a1) {  }
    public void setReplaceMissingValues(boolean a0) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringToNumericMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringToNumericMapper extends com.ralnoro.graphics.util.gtk.NumericMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public StringToNumericMapper() { }
    public double getValue(java.lang.Object value) { return 0; }
    public void setMap(com.ralnoro.graphics.util.gtk.StringToNumericMap map) {  }
    public void shareMap(com.ralnoro.graphics.util.gtk.StringToNumericMapper mapper) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringToColorMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringToColorMapper extends com.ralnoro.graphics.util.gtk.ColorMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public StringToColorMapper() { }
    public void add(java.lang.String value, java.awt.Color color) {  }
    public void setMap(com.ralnoro.graphics.util.gtk.StringToColorMap map) {  }
    public void setReplaceMissingValues(boolean replaceMissingValues) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringToColorMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringToColorMapper extends com.ralnoro.graphics.util.gtk.ColorMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public StringToColorMapper() { }
    public void add(java.lang.String a0, java.awt.Color a1) {  }
    public void setMap(com.ralnoro.graphics.util.gtk.StringToColorMap a0) {  }
    public void setReplaceMissingValues(boolean a0) {  }
}

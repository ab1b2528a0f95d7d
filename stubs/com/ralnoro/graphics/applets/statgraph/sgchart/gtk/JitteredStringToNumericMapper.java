/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredStringToNumericMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

public class JitteredStringToNumericMapper extends com.ralnoro.graphics.util.gtk.StringToNumericMapper {
    public com.ralnoro.graphics.applets.statgraph.sgchart.gtk.Jitter jitter;
    public JitteredStringToNumericMapper() { }
}

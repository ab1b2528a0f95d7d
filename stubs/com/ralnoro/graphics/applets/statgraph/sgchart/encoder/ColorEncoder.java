/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

public class ColorEncoder extends com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder {
    public java.awt.Color[] colorArray;
    public java.util.HashMap colorList;
    public java.awt.Color[] rampColors;
    public ColorEncoder() { }
    public ColorEncoder(com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange range, java.util.HashMap table) { }
    public com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange getInput() { return null; }
    public com.ralnoro.graphics.util.gtk.ValueMap getValueMap() { return null; }
}

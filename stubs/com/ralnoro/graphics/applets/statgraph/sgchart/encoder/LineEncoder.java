/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

public class LineEncoder extends com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder {
    public com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs[] styleArray;
    public java.util.HashMap styleList;
    public LineEncoder() { }
    public LineEncoder(com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange range, java.util.HashMap table) { }
}

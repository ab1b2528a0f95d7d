/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

public class FillPatternEncoder extends com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder {
    public java.lang.Object patternArray;
    public FillPatternEncoder() { }
    public FillPatternEncoder(com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange range, java.util.HashMap table) { }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

public class ShapeEncoder extends com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder {
    public int[] shapeArray;
    public java.util.HashMap shapeList;
    public ShapeEncoder() { }
    public ShapeEncoder(com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange range, java.util.HashMap table) { }
    public com.ralnoro.graphics.util.gtk.ValueMap getValueMap() { return null; }
}

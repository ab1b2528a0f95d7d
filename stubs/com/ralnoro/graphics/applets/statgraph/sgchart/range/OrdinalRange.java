/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class OrdinalRange extends com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange {
    public OrdinalRange() { }
    public OrdinalRange(java.lang.Object[] values, java.lang.Object dataValues, java.lang.Object missing) { }
    public OrdinalRange(java.lang.Object[] values, java.lang.Object[] dataValues) { }
}

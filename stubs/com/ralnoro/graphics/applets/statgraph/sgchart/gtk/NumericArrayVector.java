/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.NumericArrayVector (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

public class NumericArrayVector {
    public NumericArrayVector() { }
    public void addValue(double[] value) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.InnerMargin (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class InnerMargin {
    public int bottom;
    public int left;
    public int top;
    public InnerMargin() { }
}

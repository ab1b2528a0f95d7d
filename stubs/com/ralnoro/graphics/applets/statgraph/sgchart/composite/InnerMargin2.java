/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.InnerMargin2 (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class InnerMargin2 {
    public int bottom;
    public int left;
    public int top;
    public InnerMargin2() { }
}

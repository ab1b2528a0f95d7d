/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class StubRange extends com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange {
    public StubRange() { }
}

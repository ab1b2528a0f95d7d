/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.MajorInterval (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class MajorInterval {
    public MajorInterval() { }
    public double getSize() { return 0; }
}

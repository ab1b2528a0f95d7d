/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.OuterRegion (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class OuterRegion extends java.awt.Rectangle {
    public int height;
    public int width;
    public int x;
    public double y;
    public OuterRegion() { }
    public double getY() { return 0; }
}

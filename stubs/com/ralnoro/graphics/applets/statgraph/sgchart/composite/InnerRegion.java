/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.InnerRegion (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class InnerRegion extends java.awt.Rectangle {
    public int height;
    public int width;
    public int x;
    public int y;
    public InnerRegion() { }
    public double getX() { return 0; }
}

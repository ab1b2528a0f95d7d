/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.ler.LargestEmptyRectangle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.ler;

public class LargestEmptyRectangle {
    public LargestEmptyRectangle() { }
    public void addPoint(int x, int y) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.event;

public class SelectionEvent {
    public SelectionEvent() { }
    public SelectionEvent(java.lang.Object[] overlays, int[][] observations) { }
    public SelectionEvent(java.lang.Object id, int[] observations) { }
}

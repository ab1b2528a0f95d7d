/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RcList (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class RcList {
    public RcList() { }
    public void rangeChanged(com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent event) {  }
}

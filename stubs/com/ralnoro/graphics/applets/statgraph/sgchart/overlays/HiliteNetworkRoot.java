/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HiliteNetworkRoot (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class HiliteNetworkRoot {
    public HiliteNetworkRoot() { }
    public void addElement(java.lang.Object element) {  }
}

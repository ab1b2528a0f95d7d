/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.TipRoleMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class TipRoleMap {
    public TipRoleMap() { }
    public java.lang.Object get(java.lang.Integer key) { return null; }
}

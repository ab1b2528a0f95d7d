/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.MaxGroupsPerCategory (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class MaxGroupsPerCategory extends java.util.HashMap {
    public MaxGroupsPerCategory() { }
    public java.lang.Integer get(java.lang.String key) { return null; }
    public void put(java.lang.String key, java.lang.Integer value) {  }
}

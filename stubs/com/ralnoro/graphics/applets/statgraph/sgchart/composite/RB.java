/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.RB (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class RB {
    public RB() { }
    public static java.lang.String getStringResource(java.lang.String classKey, java.lang.String subKey) { return null; }
}

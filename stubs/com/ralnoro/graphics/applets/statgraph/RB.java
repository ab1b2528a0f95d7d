/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.RB (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class RB {
    public RB() { }
    public static java.lang.String getStringResource(java.lang.String a0, java.lang.String a1) { return null; }
}

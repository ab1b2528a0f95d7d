/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.A2GLV (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class A2GLV {
    public A2GLV() { }
    public java.lang.Object get(com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis axis) { return null; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.Overlays (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class Overlays {
    public Overlays() { }
    public java.lang.Object get(int index) { return null; }
    public int size() { return 0; }
}

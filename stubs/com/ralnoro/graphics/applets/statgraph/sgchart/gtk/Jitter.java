/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.gtk.Jitter (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk;

public class Jitter {
    public Jitter() { }
    public void connectFrom(com.ralnoro.graphics.util.gtk.NumericVector source) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

public class EntryComposite extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent {
    public EntryComposite() { }
    public java.lang.Object getCenterComponent() { return null; }
}

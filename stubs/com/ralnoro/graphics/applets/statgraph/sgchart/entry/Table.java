/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

public class Table extends com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent {
    public Table() { }
}

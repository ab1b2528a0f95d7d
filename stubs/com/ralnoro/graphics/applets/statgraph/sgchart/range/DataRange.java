/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class DataRange {
    public DataRange() { }
    public java.lang.Object getDual() { return null; }
    public com.ralnoro.graphics.util.gtk.GTKFormat getFormat() { return null; }
    public java.lang.String getLabel() { return null; }
    public void setLabel(java.lang.Object label) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class DiscreteRange extends com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange {
    public DiscreteRange() { }
    public DiscreteRange(java.lang.Object values) { }
    public java.util.Enumeration getEnumeration() { return null; }
    public java.util.Vector getValues() { return null; }
    public int getValuesSize() { return 0; }
    public void setEndingBlankCount(int count) {  }
    public void setLeadingBlankCount(int count) {  }
    public void setValues(java.util.Vector values) {  }
}

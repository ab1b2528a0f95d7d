/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class ColumnMetadata {
    public ColumnMetadata() { }
    public com.ralnoro.text.SASDateTimeFormat getFormat() { return null; }
    public java.lang.String getLabel() { return null; }
    public int getMissings() { return 0; }
    public java.lang.String getName() { return null; }
    public int getNobs() { return 0; }
    public int getType() { return 0; }
    public void setFormat(java.lang.String format) {  }
    public void setLabel(java.lang.String label) {  }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.SrcModel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class SrcModel extends com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel {
    public java.util.HashMap maxGroupsPerCategory;
    public java.lang.String name;
    public SrcModel() { }
    public int getColumn(java.lang.String name) { return 0; }
    public java.lang.String[] getColumnAsClassColumn(int column, boolean includeMissing) { return null; }
    public java.lang.Object getColumnLabel(int column) { return null; }
    public double[] getDoubleColumn(int column) { return null; }
    public int getRowCount() { return 0; }
    public java.lang.String[] getStringColumn(int column) { return null; }
}

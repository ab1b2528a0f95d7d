/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.SrcModel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class SrcModel extends com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel {
    public java.util.HashMap maxGroupsPerCategory;
    public java.lang.String name;
    public SrcModel() { }
    public int getColumn(java.lang.String a0) { return 0; }
    public java.lang.String[] getColumnAsClassColumn(int a0, boolean a1) { return null; }
    public java.lang.Object getColumnLabel(int a0) { return null; }
    public double[] getDoubleColumn(int a0) { return null; }
    public int getRowCount() { return 0; }
    public java.lang.String[] getStringColumn(int a0) { return null; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class DataModel {
    public static com.ralnoro.text.SASFormat defaultFormat;
    public DataModel() { }
    public void addDoubleColumn(java.lang.String id, java.lang.String label, java.lang.Object format, double min, double max, int a5, double[] values) {  }
    public void addStringColumn(java.lang.String id, java.lang.String label, java.lang.Object format, int length, int a4, java.lang.String[] values) {  }
    public static java.lang.String formatNumber(java.lang.Object value) { return null; }
    public int getColumn(java.lang.String name) { return 0; }
    public java.lang.String[] getColumnAsClassColumn(int column, boolean includeMissing) { return null; }
    public java.lang.Object getColumnClass(int column) { return null; }
    public java.lang.Object getColumnLabel(int column) { return null; }
    public double[] getDoubleColumn(int column) { return null; }
    public java.lang.String[] getStringColumn(int column) { return null; }
    public boolean hasColumn(java.lang.String name) { return false; }
}

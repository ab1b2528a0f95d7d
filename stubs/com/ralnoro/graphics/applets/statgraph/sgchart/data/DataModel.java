/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class DataModel {
    public static com.ralnoro.text.SASFormat defaultFormat;
    public DataModel() { }
    public void addDoubleColumn(java.lang.String a0, java.lang.String a1, java.lang.Object a2, double a3, double a4, int a5, double[] a6) {  }
    public void addStringColumn(java.lang.String a0, java.lang.String a1, java.lang.Object a2, int a3, int a4, java.lang.String[] a5) {  }
    public static java.lang.String formatNumber(java.lang.Object a0) { return null; }
    public int getColumn(java.lang.String a0) { return 0; }
    public java.lang.String[] getColumnAsClassColumn(int a0, boolean a1) { return null; }
    public java.lang.Object getColumnClass(int a0) { return null; }
    public java.lang.Object getColumnLabel(int a0) { return null; }
    public double[] getDoubleColumn(int a0) { return null; }
    public java.lang.String[] getStringColumn(int a0) { return null; }
    public boolean hasColumn(java.lang.String a0) { return false; }
}

/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Model (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

public class Model {
    public java.lang.Object subsetObs;
    public java.lang.Object subsetObsCount;
    public java.lang.String whereExpression;
    public Model() { }
    public java.lang.Object getColumnClass(int role) { return null; }
    public com.ralnoro.text.SASFormat getColumnFormat(short role) { return null; }
    public java.lang.Object getColumnLabel(int role) { return null; }
    public double getColumnMax(short role) { return 0; }
    public double getColumnMin(short role) { return 0; }
    public java.lang.String getColumnName(short role) { return null; }
    public java.lang.String[] getDoubleAsClassColumn(short role) { return null; }
    public java.lang.String[] getDoubleAsClassColumn(short role, boolean flag) { return null; }
    public double[] getDoubleColumn(int role) { return null; }
    public int getRowCount() { return 0; }
    public int getSortRole() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap getSrcMap() { return null; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel getSrcModel() { return null; }
    public java.lang.Object getStringAsClassColumn(int role, boolean flag) { return null; }
    public java.lang.String[] getStringAsClassColumn(short role) { return null; }
    public java.lang.String[] getStringColumn(int role) { return null; }
    public boolean isAvailable(int role) { return false; }
}

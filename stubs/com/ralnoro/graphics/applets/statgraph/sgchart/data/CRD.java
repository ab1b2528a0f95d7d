/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class CRD extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Model {
    public java.lang.Object allWhereExpressions;
    public java.lang.String whereExpression;
    public java.lang.Object whereVars;
    public CRD() { }
    public java.lang.Object getColumnClass(int role) { return null; }
    public java.lang.Object getColumnLabel(int role) { return null; }
    public double getColumnMax(short role) { return 0; }
    public double getColumnMin(short role) { return 0; }
    public java.lang.String getColumnName(short role) { return null; }
    public java.lang.String[] getDoubleAsClassColumn(int role) { return null; }
    public double[] getDoubleColumn(int role) { return null; }
    public int getMaxStringLength(int role) { return 0; }
    public int getRowCount() { return 0; }
    public int getSortRole() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.SrcModel getSrcModel() { return null; }
    public java.lang.String[] getStringAsClassColumn(int role) { return null; }
    public java.lang.String[] getStringAsClassColumn(int role, boolean flag) { return null; }
    public java.lang.String[] getStringColumn(int role) { return null; }
    public boolean isAvailable(int role) { return false; }
    public void setSortRole(int role) {  }
    public void setSrcMap(com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap map) {  }
    public void setSrcModel(com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel model) {  }
}

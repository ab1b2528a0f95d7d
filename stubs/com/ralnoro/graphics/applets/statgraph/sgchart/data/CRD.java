/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class CRD extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Model {
    public java.lang.Object allWhereExpressions;
    public java.lang.String whereExpression;
    public java.lang.Object whereVars;
    public CRD() { }
    public java.lang.Object getColumnClass(int a0) { return null; }
    public java.lang.Object getColumnLabel(int a0) { return null; }
    public double getColumnMax(short a0) { return 0; }
    public double getColumnMin(short a0) { return 0; }
    public java.lang.String getColumnName(short a0) { return null; }
    public java.lang.String[] getDoubleAsClassColumn(int a0) { return null; }
    public double[] getDoubleColumn(int a0) { return null; }
    public int getMaxStringLength(int a0) { return 0; }
    public int getRowCount() { return 0; }
    public int getSortRole() { return 0; }
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.SrcModel getSrcModel() { return null; }
    public java.lang.String[] getStringAsClassColumn(int a0) { return null; }
    public java.lang.String[] getStringAsClassColumn(int a0, boolean a1) { return null; }
    public java.lang.String[] getStringColumn(int a0) { return null; }
    public boolean isAvailable(int a0) { return false; }
    public void setSortRole(int a0) {  }
    public void setSrcMap(com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap a0) {  }
    public void setSrcModel(com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel a0) {  }
}

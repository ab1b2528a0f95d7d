package com.ralnoro.graphics.silk;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.DataFilter (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class DataFilter implements com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface {
    public DataFilter() { }
    public com.ralnoro.graphics.util.gtk.GTKFormat getFormat(java.lang.Object a0, java.lang.Object a1) { return null; }
    public java.lang.String getFormattedValue(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2) { return null; }
    public int getNumberObservations(java.lang.Object a0) { return 0; }
    public double getNumericValue(java.lang.Object a0, long a1) { return 0; }
    public com.ralnoro.graphics.silk.data.SelectionIterator getSelections() { return null; }
    public java.lang.Object getSubsetList() { return null; }
    public com.ralnoro.graphics.util.gtk.Value getValue(int a0, int a1) { return null; }
    public java.lang.Object getVariableDescription(java.lang.Object a0) { return null; }
    public int getVariableIndex(java.lang.Object a0) { return 0; }
    public boolean isNumericVariable(java.lang.Object a0) { return false; }
    public void setGraphed(int a0, boolean a1) {  }
    public void setSelected(int a0, boolean a1) {  }
    public boolean setSubsetList(java.lang.Object a0) { return false; }
    public boolean verifyVariable(java.lang.Object a0) { return false; }
}

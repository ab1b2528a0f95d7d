package com.ralnoro.graphics.silk;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.SILKComponent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SILKComponent extends javax.swing.JComponent {
    public int actionMode;
    public boolean allowPopup;
    public com.ralnoro.graphics.silk.util.Background background;
    public int compHeight;
    public int compWidth;
    public com.ralnoro.graphics.silk.DataDlg dataDlg;
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface dataFilter;
    public com.ralnoro.graphics.silk.DrilldownListeners drilldownListeners;
    public com.ralnoro.graphics.silk.GraphLayout graphLayout;
    public java.lang.Object id;
    public java.lang.Object rb;
    public com.ralnoro.graphics.silk.RoleIndex roleIndex;
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles roles;
    public com.ralnoro.graphics.silk.SilkAnno silkAnno;
    public com.ralnoro.graphics.styles.Style style;
    public boolean tipsOn;
    public com.ralnoro.graphics.silk.ui.SILKToolbar toolBar;
    public com.ralnoro.graphics.silk.util.ToolTip tooltip;
    public com.ralnoro.graphics.silk.UserSetProperties userSetProperties;
    public int xMargin;
    public int yMargin;
    public SILKComponent() { }
    public boolean addRole(java.lang.Object a0, java.lang.Object a1) { return false; }
    public void createDataDialog(com.ralnoro.analytics.qc.graphics.ShewhartComponent a0) {  }
    public void dispose() {  }
    protected void doResize(int a0, int a1) {  }
    public int getActionMode() { return 0; }
    public java.lang.Object getAllVariables(java.lang.Object a0) { return null; }
    public java.lang.Object getColorScheme() { return null; }
    public java.awt.Cursor getCustomCursor(int a0, int a1, java.lang.String a2) { return null; }
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface getFilter() { return null; }
    public java.lang.Object getId() { return null; }
    public java.awt.Component getToolBar() { return null; }
    public java.lang.Object getVariable(java.lang.String a0) { return null; }
    public boolean isUsingBackBuffer() { return false; }
    public void mouseMoved(java.awt.event.MouseEvent a0) {  }
    public int print(java.awt.Graphics a0, java.awt.print.PageFormat a1, int a2) { return 0; }
    public double[] project(double a0, double a1, double a2, double[] a3) { return null; }
    public boolean setActionMode(int a0) { return false; }
    public void setDataSource(java.lang.Object a0) {  }
    public void setEditable(boolean a0) {  }
    public void setFootnote(int a0, java.lang.Object a1) {  }
    public void setGradientBackground(java.awt.Color a0, java.awt.Color a1, java.lang.Object a2) {  }
    public void setId(java.lang.Object a0) {  }
    public boolean setRole(java.lang.Object a0, java.lang.Object a1) { return false; }
    public boolean setStyle(java.lang.Object a0) { return false; }
    public void setTitle(int a0, java.lang.Object a1) {  }
    public void setUseBackBuffer(boolean a0) {  }
    public double[] unProject(double a0, double a1, double a2, double[] a3) { return null; }
}

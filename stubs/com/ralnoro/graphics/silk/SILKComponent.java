/* Stand-in for the platform's chart component base (com.ralnoro.graphics.silk.SILKComponent), HAND kept:
 * a Swing component holding the data filter, roles, style, title/footnote layout and the settings that
 * the chart sets on it; the chart draws itself. Members without a job here stay plain. */
package com.ralnoro.graphics.silk;

public class SILKComponent extends javax.swing.JComponent {
    public int actionMode;
    public boolean allowPopup;
    public com.ralnoro.graphics.silk.util.Background background = new com.ralnoro.graphics.silk.util.Background();
    public int compHeight;
    public int compWidth;
    public com.ralnoro.graphics.silk.DataDlg dataDlg;
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface dataFilter;
    public com.ralnoro.graphics.silk.DrilldownListeners drilldownListeners = new com.ralnoro.graphics.silk.DrilldownListeners();
    public com.ralnoro.graphics.silk.GraphLayout graphLayout = new com.ralnoro.graphics.silk.GraphLayout();
    public java.lang.Object id;
    public java.lang.Object rb;
    public com.ralnoro.graphics.silk.RoleIndex roleIndex = new com.ralnoro.graphics.silk.RoleIndex();
    public com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles roles = new com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles() { };
    public com.ralnoro.graphics.silk.SilkAnno silkAnno;
    public com.ralnoro.graphics.styles.Style style;
    public boolean tipsOn;
    public com.ralnoro.graphics.silk.ui.SILKToolbar toolBar;
    public com.ralnoro.graphics.silk.util.ToolTip tooltip;
    public com.ralnoro.graphics.silk.UserSetProperties userSetProperties = new com.ralnoro.graphics.silk.UserSetProperties();
    private final java.util.Map<Object, Object> roleVariables = new java.util.HashMap<Object, Object>();
    private boolean useBackBuffer = true;
    private boolean editable;
    public int xMargin;
    public int yMargin;
    public SILKComponent() { }
    public boolean addRole(java.lang.Object a0, java.lang.Object a1) { return setRole(a0, a1); }
    public void createDataDialog(com.ralnoro.analytics.qc.graphics.ShewhartComponent a0) {  }
    public void dispose() {  }
    protected void doResize(int a0, int a1) { compWidth = a0; compHeight = a1; graphLayout.doLayout(this); }
    /** A change of size lays the chart out again through doResize. */
    public void reshape(int x, int y, int w, int h) {
        boolean resized = w != getWidth() || h != getHeight();
        super.reshape(x, y, w, h);
        if (resized) doResize(w, h);
    }
    public int getActionMode() { return actionMode; }
    public java.lang.Object getAllVariables(java.lang.Object a0) { return null; }
    public java.lang.Object getColorScheme() { return null; }
    public java.awt.Cursor getCustomCursor(int a0, int a1, java.lang.String a2) { return null; }
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface getFilter() { return dataFilter; }
    public java.lang.Object getId() { return id; }
    public java.awt.Component getToolBar() { return toolBar; }
    public java.lang.Object getVariable(java.lang.String a0) {
        for (java.util.Map.Entry<Object, Object> e : roleVariables.entrySet())
            if (e.getKey().toString().equalsIgnoreCase(a0)) return e.getValue();
        return null;
    }
    public boolean isUsingBackBuffer() { return useBackBuffer; }
    public void mouseMoved(java.awt.event.MouseEvent a0) {  }
    public int print(java.awt.Graphics a0, java.awt.print.PageFormat a1, int a2) { return 0; }
    public double[] project(double a0, double a1, double a2, double[] a3) { return null; }
    public boolean setActionMode(int a0) { actionMode = a0; return true; }
    public boolean setDataSource(java.lang.Object a0) { dataFilter = com.ralnoro.graphics.silk.util.FilterFactory.getDataSourceFilter(a0); return true; }
    public void setEditable(boolean a0) { editable = a0; }
    public void setFootnote(int a0, java.lang.Object a1) { graphLayout.getFootnote().setFootnote(a0, a1); graphLayout.doLayout(this); }
    public void setGradientBackground(java.awt.Color a0, java.awt.Color a1, java.lang.Object a2) {  }
    public void setId(java.lang.Object a0) { id = a0; }
    /** Assigns a variable to a role (by role name); a null or empty variable clears it. */
    public boolean setRole(java.lang.Object a0, java.lang.Object a1) {
        if (a1 == null) return false;
        if (a0 == null || a0.toString().length() == 0) roleVariables.remove(a1); else roleVariables.put(a1, a0);
        return true;
    }
    /** Makes the named style of the global collection current; an unknown name is added to it. */
    public boolean setStyle(java.lang.Object a0) {
        if (a0 == null) return false;
        com.ralnoro.graphics.styles.StyleCollection sc = (com.ralnoro.graphics.styles.StyleCollection) com.ralnoro.graphics.silk.util.SILKGlobal.getInstance().getPropertyValue(48);
        com.ralnoro.graphics.styles.Style s = a0 instanceof com.ralnoro.graphics.styles.Style ? (com.ralnoro.graphics.styles.Style) a0 : sc.getStyle(a0.toString());
        if (s == null) sc.addStyle(s = new com.ralnoro.graphics.styles.Style(a0.toString()));
        style = s;
        repaint();
        return true;
    }
    public void setTitle(int a0, java.lang.Object a1) { graphLayout.getTitle().setTitle(a0, a1); graphLayout.doLayout(this); }
    public void setUseBackBuffer(boolean a0) { useBackBuffer = a0; }
    public double[] unProject(double a0, double a1, double a2, double[] a3) { return null; }
    // ---- members used by the results package viewer
    private final java.util.Map<Integer, Object> propertyValues = new java.util.HashMap<Integer, Object>();
    public boolean setPropertyValue(int property, Object value) { propertyValues.put(property, value); return true; }
    public boolean applyPropertyChanges() { repaint(); return true; }
}

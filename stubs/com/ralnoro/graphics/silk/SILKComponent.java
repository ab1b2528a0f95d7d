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
    public boolean addRole(java.lang.Object variable, java.lang.Object role) { return setRole(variable, role); }
    public void createDataDialog(com.ralnoro.analytics.qc.graphics.ShewhartComponent component) {  }
    public void dispose() {  }
    protected void doResize(int width, int height) { compWidth = width; compHeight = height; graphLayout.doLayout(this); }
    /** A change of size lays the chart out again through doResize. */
    public void reshape(int x, int y, int w, int h) {
        boolean resized = w != getWidth() || h != getHeight();
        super.reshape(x, y, w, h);
        if (resized) doResize(w, h);
    }
    public int getActionMode() { return actionMode; }
    public java.lang.Object getAllVariables(java.lang.Object role) { return null; }
    public java.lang.Object getColorScheme() { return null; }
    public java.awt.Cursor getCustomCursor(int hotSpotX, int hotSpotY, java.lang.String imagePath) { return null; }
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface getFilter() { return dataFilter; }
    public java.lang.Object getId() { return id; }
    public java.awt.Component getToolBar() { return toolBar; }
    public java.lang.Object getVariable(java.lang.String role) {
        for (java.util.Map.Entry<Object, Object> e : roleVariables.entrySet())
            if (e.getKey().toString().equalsIgnoreCase(role)) return e.getValue();
        return null;
    }
    public boolean isUsingBackBuffer() { return useBackBuffer; }
    public void mouseMoved(java.awt.event.MouseEvent e) {  }
    public int print(java.awt.Graphics graphics, java.awt.print.PageFormat pageFormat, int pageIndex) { return 0; }
    public double[] project(double x, double y, double z, double[] out) { return null; }
    public boolean setActionMode(int mode) { actionMode = mode; return true; }
    public boolean setDataSource(java.lang.Object dataSource) { dataFilter = com.ralnoro.graphics.silk.util.FilterFactory.getDataSourceFilter(dataSource); return true; }
    public void setEditable(boolean value) { editable = value; }
    public void setFootnote(int index, java.lang.Object text) { graphLayout.getFootnote().setFootnote(index, text); graphLayout.doLayout(this); }
    public void setGradientBackground(java.awt.Color color1, java.awt.Color color2, java.lang.Object value) {  }
    public void setId(java.lang.Object newId) { id = newId; }
    /** Assigns a variable to a role (by role name); a null or empty variable clears it. */
    public boolean setRole(java.lang.Object variable, java.lang.Object role) {
        if (role == null) return false;
        if (variable == null || variable.toString().length() == 0) roleVariables.remove(role); else roleVariables.put(role, variable);
        return true;
    }
    /** Makes the named style of the global collection current; an unknown name is added to it. */
    public boolean setStyle(java.lang.Object styleName) {
        if (styleName == null) return false;
        com.ralnoro.graphics.styles.StyleCollection sc = (com.ralnoro.graphics.styles.StyleCollection) com.ralnoro.graphics.silk.util.SILKGlobal.getInstance().getPropertyValue(48);
        com.ralnoro.graphics.styles.Style s = styleName instanceof com.ralnoro.graphics.styles.Style ? (com.ralnoro.graphics.styles.Style) styleName : sc.getStyle(styleName.toString());
        if (s == null) sc.addStyle(s = new com.ralnoro.graphics.styles.Style(styleName.toString()));
        style = s;
        repaint();
        return true;
    }
    public void setTitle(int index, java.lang.Object text) { graphLayout.getTitle().setTitle(index, text); graphLayout.doLayout(this); }
    public void setUseBackBuffer(boolean value) { useBackBuffer = value; }
    public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] out) { return null; }
    // ---- members used by the results package viewer
    private final java.util.Map<Integer, Object> propertyValues = new java.util.HashMap<Integer, Object>();
    public boolean setPropertyValue(int property, Object value) { propertyValues.put(property, value); return true; }
    public boolean applyPropertyChanges() { repaint(); return true; }
}

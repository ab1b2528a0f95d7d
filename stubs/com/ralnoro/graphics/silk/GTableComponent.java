/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.GTableComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class GTableComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private final java.util.Map<String, Integer> displayModes = new java.util.HashMap<String, Integer>();
    public void setDisplayMode(String variable, int mode) { displayModes.put(variable, mode); }

    // ---- members used by the risk client's model editor
    private final javax.swing.JTable table = new javax.swing.JTable();
    private final java.util.Map<String, Boolean> columnsVisible = new java.util.HashMap<String, Boolean>();
    private String colorSchemeName;
    private boolean rowHeader, obsNumberColumnVisible;

    public GTableComponent() { }

    /** A table over that data model (kept as the data source). */
    public GTableComponent(Object dataModel) { setDataSource(dataModel); }

    /** The Swing table the component shows. */
    public javax.swing.JTable getTable() { return table; }

    /** Takes the colour scheme of that name. */
    public void setColorScheme(String name) { colorSchemeName = name; }

    public void setRowHeader(boolean show) { rowHeader = show; }

    public void setObsNumberColumnVisible(boolean visible) { obsNumberColumnVisible = visible; }

    public void setColumnVisible(String column, boolean visible) { columnsVisible.put(column, visible); }
}

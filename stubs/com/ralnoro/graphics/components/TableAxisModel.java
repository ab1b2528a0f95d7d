/* Stand-in for the platform graphics library's table axis model (com.ralnoro.graphics.components.TableAxisModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;

/** The settings of a chart's table axis. */
public class TableAxisModel {
    private TableAxisColumn[] columns = new TableAxisColumn[0];
    private final HierarchyModel hierarchyModel = new HierarchyModel();
    private int preferredExpansionDepth;
    private boolean rootVisible = true;
    public void setPreferredExpansionDepth(int depth) { preferredExpansionDepth = depth; }
    public int getPreferredExpansionDepth() { return preferredExpansionDepth; }
    public void setRootVisible(boolean visible) { rootVisible = visible; }
    public boolean isRootVisible() { return rootVisible; }
    public void setTableEditable(boolean editable) { }
    public void setTableCellPopupMenuEnabled(boolean enabled) { }
    public void setCellPadding(BaseLength padding) { }
    public void setColumns(TableAxisColumn[] columns) { this.columns = columns; }
    public TableAxisColumn[] getColumns() { return columns; }
    public HierarchyModel getHierarchyModel() { return hierarchyModel; }
}

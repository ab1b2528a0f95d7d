/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.tableview.TableView (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.visuals.tableview;

public class TableView
{
    public TableView() {}
    public TableView(com.ralnoro.storage.jdbc.JDBCToTableModelAdapter a0) {}
    public <T> T getBackground() { return null; }
    public <T> T getPopupMenu() { return null; }
    public <T> T getRowHeader() { return null; }
    public <T> T getTableHeader() { return null; }
    public void setActionVisible(java.lang.String a0, java.lang.Object a1, boolean a2) { }
    public void setAutoscrolls(boolean a0) { }
    public void setModel(com.ralnoro.storage.jdbc.JDBCToTableModelAdapter a0) { }
    // ---- members used by the data-mining client's remote file actions
    private Object model;
    private int selectedRow = -1;
    public void setModel(javax.swing.table.TableModel m) { model = m; }
    public <T> T getModel() { @SuppressWarnings("unchecked") T t = (T) model; return t; }
    public int getSelectedRow() { return selectedRow; }
    public void setSelectedRow(int row) { selectedRow = row; }
}

/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.tableview.TableView (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.visuals.tableview;

public class TableView extends javax.swing.JPanel
{
    private final javax.swing.JPopupMenu popupMenu = new javax.swing.JPopupMenu();
    public TableView() {}
    public TableView(com.ralnoro.storage.jdbc.JDBCToTableModelAdapter a0) {}
    public javax.swing.JPopupMenu getPopupMenu() { return popupMenu; }
    public <T> T getRowHeader() { return null; }
    public <T> T getTableHeader() { return null; }
    public void setActionVisible(java.lang.String a0, java.lang.Object a1, boolean a2) { }
    public void setAutoscrolls(boolean a0) { }
    public void setModel(com.ralnoro.storage.jdbc.JDBCToTableModelAdapter a0) { }
}

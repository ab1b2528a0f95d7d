/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.tableview.TableView (outside code that cannot be had
 * here): a Swing table with a popup menu, with only the members that the suite's callers use.
 */
package com.ralnoro.swing.visuals.tableview;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

public class TableView extends javax.swing.JTable
{
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final Map<String, Boolean> actionVisible = new HashMap<String, Boolean>();

    public TableView() {
        setComponentPopupMenu(popupMenu);
    }

    public TableView(com.ralnoro.storage.jdbc.JDBCToTableModelAdapter a0) {
        this();
        setModel(a0);
    }

    public TableView(TableModel model) {
        this();
        setModel(model);
    }

    public JPopupMenu getPopupMenu() { return popupMenu; }

    /** The table's row header: none in this stand-in. */
    public javax.swing.JComponent getRowHeader() { return null; }

    /** Shows or hides one of the table's named popup actions (none exist in this stand-in). */
    public void setActionVisible(java.lang.String a0, java.lang.Object a1, boolean a2) {
        actionVisible.put(a0, Boolean.valueOf(a2));
    }
}

/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.tableview.TableView (outside code that cannot be had here): a
 * Swing table with a popup menu, actions that can be shown or hidden by name, and a row header.
 */
package com.ralnoro.swing.visuals.tableview;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableView extends JTable
{
    private static final long serialVersionUID = 1L;

    private final JPopupMenu popupMenu = new JPopupMenu();
    private final JPanel rowHeader = new JPanel();
    private final Map<String, Boolean> actionVisible = new HashMap<String, Boolean>();

    public TableView() { setComponentPopupMenu(popupMenu); }

    public TableView(TableModel model) {
        super(model);
        setComponentPopupMenu(popupMenu);
    }

    public JPopupMenu getPopupMenu() { return popupMenu; }

    public JComponent getRowHeader() { return rowHeader; }

    public JComponent getColumnHeader() { return getTableHeader(); }

    /** Shows or hides the named action of the table's menus. */
    public void setActionVisible(java.lang.String name, java.lang.Object a1, boolean visible) { actionVisible.put(name, Boolean.valueOf(visible)); }

    public boolean isActionVisible(String name) { return !Boolean.FALSE.equals(actionVisible.get(name)); }

    public TableView(com.ralnoro.storage.jdbc.JDBCToTableModelAdapter model) {
        this();
        setModel(model);
    }

    private DefaultTableRowModel rowModel;

    /** Sets the order in which the rows are shown. */
    public void setRowModel(DefaultTableRowModel model) {
        rowModel = model;
        setRowSorter(model);
    }

    public DefaultTableRowModel getRowModel() {
        if (rowModel == null) setRowModel(new DefaultTableRowModel(this));
        return rowModel;
    }

    /** Moves the view row at from to the view position to. */
    public void moveRow(int from, int to) { getRowModel().moveRow(from, to); }

    public void setRowHeaderVisible(boolean visible) { rowHeader.setVisible(visible); }
    public void setPopupMenuEnabled(boolean enabled) { setComponentPopupMenu(enabled ? popupMenu : null); }
    public int print(java.awt.Graphics g, java.awt.print.PageFormat pageFormat, int pageIndex) throws java.awt.print.PrinterException { return getPrintable(PrintMode.FIT_WIDTH, null, null).print(g, pageFormat, pageIndex); }

    /** The model's class of the view column, before any formatting. */
    public Class<?> getUnformattedColumnClass(int column) { return getModel().getColumnClass(convertColumnIndexToModel(column)); }

    /**
     * Sets the renderer of a block of cells: rows firstRow..lastRow (-1 for all) of kind rowKind, columns
     * firstColumn..lastColumn (1-based, the row header being 0) of kind columnKind.
     */
    public void setCellRenderer(int firstRow, int lastRow, int rowKind, int firstColumn, int lastColumn, int columnKind,
                                javax.swing.table.TableCellRenderer renderer) {
        for (int c = firstColumn; c <= lastColumn; c++) {
            int view = convertColumnIndexToView(c - 1);
            if (view >= 0) getColumnModel().getColumn(view).setCellRenderer(renderer);
        }
    }

    // ---- members used by the CRM client's SQL expression panel: the cell that has the focus
    public int getCurrentRow() { return getSelectionModel().getLeadSelectionIndex(); }
    public int getCurrentColumn() { return getColumnModel().getSelectionModel().getLeadSelectionIndex(); }
}

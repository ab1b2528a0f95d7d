/*
 * Stand-in for the platform desktop-application framework's table (com.ralnoro.analytics.avp.swing.table.AppTable):
 * a small working replacement on JTable over an AppTableModel; initAppTable sets the given editor for every column; a
 * cell that holds a button shows it.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;

public class AppTable extends JTable
{
    private JPopupMenu popupMenu;

    public AppTable() { this(new AppTableModel()); }

    public AppTable(TableModel model) { super(model); }

    public void initAppTable() { initAppTable(null); }

    public void initAppTable(TableCellEditor editor)
    {
        if (editor != null) { setDefaultEditor(Object.class, editor); setDefaultEditor(Boolean.class, editor); }
        int[] widths = getAppTableModel().getColumnWidth();
        if (widths != null) for (int i = 0; i < widths.length && i < getColumnCount(); i++) setPreferredColumnSize(i, widths[i]);
        setRowSelectionAllowed(true);
    }

    public AppTableModel getAppTableModel() { return (AppTableModel) getModel(); }

    /** A cell that holds a button (a RadioChoice) shows that button. */
    public javax.swing.table.TableCellRenderer getCellRenderer(int row, int column)
    {
        return getValueAt(row, column) instanceof javax.swing.AbstractButton ? (t, v, s, f, r, c) -> (java.awt.Component) v : super.getCellRenderer(row, column);
    }

    public RowInterface getRow(int viewRow) { return getAppTableModel().getRow(convertRowIndexToModel(viewRow)); }

    /** The object that the row shows. */
    public Object getUserObject(int viewRow) { return getRow(viewRow).getUserObject(); }

    /** Makes each column as wide as its header. */
    public void autosizeColumnHeaders()
    {
        for (int i = 0; i < getColumnCount(); i++)
        {
            TableColumn c = getColumnModel().getColumn(i);
            java.awt.Component h = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this, c.getHeaderValue(), false, false, -1, i);
            c.setPreferredWidth(Math.max(c.getPreferredWidth(), h.getPreferredSize().width + 8));
        }
    }

    public void setPreferredColumnSize(int column, int width) { getColumnModel().getColumn(column).setPreferredWidth(width); }

    public void hideColumn(int column)
    {
        TableColumn c = getColumnModel().getColumn(column);
        c.setMinWidth(0);
        c.setMaxWidth(0);
        c.setPreferredWidth(0);
    }

    public void setSortable(boolean sortable) { setAutoCreateRowSorter(sortable); }

    public void setTablePopupMenu(JPopupMenu menu) { popupMenu = menu; setComponentPopupMenu(menu); }

    /** The menu's items as the table's popup menu. */
    public void setTablePopupMenu(JMenu menu) { setTablePopupMenu(menu.getPopupMenu()); }

    public JPopupMenu getTablePopupMenu() { return popupMenu; }

    /** Ends an edit in progress, keeping its value. */
    public void stopAndSaveEdit() { if (isEditing()) getCellEditor().stopCellEditing(); }

    // ---- members used by the model-management client's channel forms
    /** The meta of the selected row, or null when no row is selected. */
    public com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface getRowMetaForSelectedRow()
    {
        return getSelectedRow() < 0 ? null : getRow(getSelectedRow()).getMeta();
    }

    // ---- members used by the model-management client's main window

    /** The column of a model index (hidden columns stay in the column model at zero width). */
    public TableColumn getColumn(int column) { return getColumnModel().getColumn(convertColumnIndexToView(column)); }
}

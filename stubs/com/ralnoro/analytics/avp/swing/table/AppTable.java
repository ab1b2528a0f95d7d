/*
 * Stand-in for the platform desktop-application framework's table (com.ralnoro.analytics.avp.swing.table.AppTable):
 * a small working replacement on JTable over an AppTableModel; initAppTable sets the given editor for every column.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table;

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
        if (editor != null) setDefaultEditor(Object.class, editor);
        int[] widths = getAppTableModel().getColumnWidth();
        if (widths != null) for (int i = 0; i < widths.length && i < getColumnCount(); i++) setPreferredColumnSize(i, widths[i]);
        setRowSelectionAllowed(true);
    }

    public AppTableModel getAppTableModel() { return (AppTableModel) getModel(); }

    public RowInterface getRow(int viewRow) { return getAppTableModel().getRow(convertRowIndexToModel(viewRow)); }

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

    public JPopupMenu getTablePopupMenu() { return popupMenu; }

    /** Ends an edit in progress, keeping its value. */
    public void stopAndSaveEdit() { if (isEditing()) getCellEditor().stopCellEditing(); }
}

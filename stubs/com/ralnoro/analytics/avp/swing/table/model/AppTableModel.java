/*
 * Stand-in for the platform desktop-application framework's table model
 * (com.ralnoro.analytics.avp.swing.table.model.AppTableModel): a small working replacement on AbstractTableModel whose
 * rows are Row objects and whose columns are named as they are added. Only the members that the model-management client
 * calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AppTableModel extends AbstractTableModel
{
    protected final List<String> columns = new ArrayList<String>();
    protected final List<RowInterface> rows = new ArrayList<RowInterface>();
    private boolean multipleSelection;

    public AppTableModel() { }

    /** Initial cell values of a column: text, a radio choice, a percentage. */
    public static final Object INIT_STRING = "", INIT_RADIO = new Object(), INIT_PERCENTAGE = new Object();

    protected final List<Object> initValues = new ArrayList<Object>();
    protected final List<Boolean> editable = new ArrayList<Boolean>();

    public void addColumn(String name) { addColumn(name, INIT_STRING, false); }

    public void addColumn(String name, boolean isEditable) { addColumn(name, INIT_STRING, isEditable); }

    public void addColumn(Object name, Object initValue, boolean isEditable)
    {
        columns.add(String.valueOf(name));
        initValues.add(initValue);
        editable.add(Boolean.valueOf(isEditable));
    }

    public Object getColumnInitValue(int column) { return initValues.get(column); }

    public boolean isCellEditable(int row, int column) { return editable.get(column).booleanValue(); }

    public List<String> getColumns() { return columns; }

    public String getColumnName(int column) { return columns.get(column); }

    public int getColumnCount() { return columns.size(); }

    public int getRowCount() { return rows.size(); }

    public void addRow(RowInterface row) { rows.add(row); }

    public void addRow(Object[] rowData) { rows.add(new Row(rowData)); }

    public RowInterface getRow(int index) { return rows.get(index); }

    public List<RowInterface> getRows() { return rows; }

    public void removeRow(int index)
    {
        rows.remove(index);
        fireTableRowsDeleted(index, index);
    }

    public void clearRowData() { rows.clear(); }

    public Object getValueAt(int row, int column) { return rows.get(row).getValueAt(column); }

    public void setValueAt(Object value, int row, int column)
    {
        rows.get(row).setValueAt(value, column);
        fireTableCellUpdated(row, column);
    }

    public Class<?> getColumnClass(int column)
    {
        for (RowInterface row : rows)
        {
            Object value = row.getValueAt(column);
            if (value != null) return value.getClass();
        }
        return Object.class;
    }

    public boolean isMultipleSelection() { return multipleSelection; }

    public void setMultipleSelection(boolean multiple) { multipleSelection = multiple; }

    /** The preferred widths of the columns, or null for the table's own. */
    public int[] getColumnWidth() { return null; }
}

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

    /** Removes a row; an index with no row removes nothing (the client clears a new model so). */
    public void removeRow(int index)
    {
        if (index < 0 || index >= rows.size()) return;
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

    /** The objects that the rows show. */
    /** The rows' user objects, in row order (a plain list: the callers cast it to the list of their rows' objects). */
    public List getUserObjects()
    {
        List<Object> objects = new ArrayList<Object>();
        for (RowInterface row : rows) objects.add(row.getUserObject());
        return objects;
    }

    /** The objects of the rows whose check box in the column of that name is checked. */
    public List<Object> getCheckedUserObjects(String columnName) { return getCheckedUserObjectsByIndex(columns.indexOf(columnName)); }

    public List<Object> getCheckedUserObjectsByIndex(int column)
    {
        List<Object> objects = new ArrayList<Object>();
        if (column < 0) return objects;
        for (RowInterface row : rows)
        {
            Object v = row.getValueAt(column);
            if (Boolean.TRUE.equals(v) || (v instanceof javax.swing.AbstractButton && ((javax.swing.AbstractButton) v).isSelected())
                || (v instanceof SimpleData && Boolean.TRUE.equals(((SimpleData) v).getValue())))
                objects.add(row.getUserObject());
        }
        return objects;
    }

    /** Checks (or clears) every check box of the first column. */
    public void setSelectAll(boolean selected)
    {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).getValueAt(0) instanceof Boolean) rows.get(i).setValueAt(Boolean.valueOf(selected), 0);
        fireTableDataChanged();
    }

    public void disSelectAll() { setSelectAll(false); }

    public void setColumnsEditable(boolean isEditable)
    {
        for (int i = 0; i < editable.size(); i++) editable.set(i, Boolean.valueOf(isEditable));
    }

    public boolean isMultipleSelection() { return multipleSelection; }

    public void setMultipleSelection(boolean multiple) { multipleSelection = multiple; }

    /** The preferred widths of the columns, or null for the table's own. */
    public int[] getColumnWidth() { return null; }

    // ---- members used by the model-management client
    /** Initial values of a column: a check box (false), a date (none yet), an icon (none yet). */
    public static final Object INIT_BOOLEAN = Boolean.FALSE, INIT_DATE = new java.util.Date(0), INIT_ICON = new javax.swing.ImageIcon();

    /** The object that the row shows. */
    public Object getUserObject(int row) { return rows.get(row).getUserObject(); }

    /** Sorts the rows by the values of the column. */
    public void sort(final int column, final boolean ascending)
    {
        java.util.Collections.sort(rows, new java.util.Comparator<RowInterface>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(RowInterface a, RowInterface b)
            {
                Object x = a.getValueAt(column), y = b.getValueAt(column);
                int r = x == null ? (y == null ? 0 : -1) : y == null ? 1
                    : x instanceof Comparable && x.getClass().isInstance(y) ? ((Comparable) x).compareTo(y) : x.toString().compareTo(y.toString());
                return ascending ? r : -r;
            }
        });
        fireTableDataChanged();
    }

    /** What is known of a column: its name. */
    public class ColumnMeta
    {
        private final int column;

        ColumnMeta(int column) { this.column = column; }

        public String getName() { return columns.get(column); }

        public void setName(String name)
        {
            columns.set(column, name);
            fireTableStructureChanged();
        }
    }

    public ColumnMeta getColumnMeta(int column) { return new ColumnMeta(column); }

    // ---- members used by the model-management client
    /** A model with room for the given number of rows (grows as rows are added). */
    public AppTableModel(int initialCapacity) { }

    /** The values of a column, row by row. */
    public List<Object> getValueList(int column)
    {
        List<Object> values = new java.util.ArrayList<Object>();
        for (int row = 0; row < getRowCount(); row++) values.add(getValueAt(row, column));
        return values;
    }

    // ---- members used by the model-management client's champion model table
    /** The rows (the same list). */
    protected final List<RowInterface> dataList = rows;
}

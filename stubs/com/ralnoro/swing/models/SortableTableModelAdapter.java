// Stand-in for the platform's com.ralnoro.swing.models.SortableTableModelAdapter: a table model over
// another one whose rows can be shown sorted by a column; rows are mapped between the two.
package com.ralnoro.swing.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortableTableModelAdapter extends AbstractTableModel implements TableModelListener {
    private static final long serialVersionUID = 1L;

    private final TableModel model;
    private final List<Integer> order = new ArrayList<Integer>();
    private int sortColumn = -1;
    private boolean ascending = true;

    public SortableTableModelAdapter(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        reorder();
    }

    public TableModel getModel() { return model; }

    public int getRowCount() { return model.getRowCount(); }

    public int getColumnCount() { return model.getColumnCount(); }

    public String getColumnName(int c) { return model.getColumnName(c); }

    public Class<?> getColumnClass(int c) { return model.getColumnClass(c); }

    public boolean isCellEditable(int r, int c) { return model.isCellEditable(convertRowIndexToModel(r), c); }

    public Object getValueAt(int r, int c) { return model.getValueAt(convertRowIndexToModel(r), c); }

    public void setValueAt(Object v, int r, int c) { model.setValueAt(v, convertRowIndexToModel(r), c); }

    /** The row of the underlying model that the shown row is. */
    public int convertRowIndexToModel(int row) {
        return row >= 0 && row < order.size() ? order.get(row).intValue() : row;
    }

    /** Shows the rows sorted by the column's values (as text when they are not comparable). */
    public void sortByColumn(int column, boolean ascending) {
        this.sortColumn = column;
        this.ascending = ascending;
        reorder();
        fireTableDataChanged();
    }

    private void reorder() {
        order.clear();
        for (int i = 0; i < model.getRowCount(); i++) {
            order.add(Integer.valueOf(i));
        }
        if (sortColumn < 0) {
            return;
        }
        Collections.sort(order, new Comparator<Integer>() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public int compare(Integer a, Integer b) {
                Object x = model.getValueAt(a.intValue(), sortColumn);
                Object y = model.getValueAt(b.intValue(), sortColumn);
                int r;
                Comparator columnComparator = comparators.get(model.getColumnName(sortColumn));
                if (columnComparator != null) {
                    r = columnComparator.compare(x, y);
                } else if (x == null || y == null) {
                    r = x == null ? (y == null ? 0 : -1) : 1;
                } else if (x instanceof Comparable && x.getClass() == y.getClass()) {
                    r = ((Comparable) x).compareTo(y);
                } else {
                    r = x.toString().compareTo(y.toString());
                }
                return ascending ? r : -r;
            }
        });
    }

    public void tableChanged(TableModelEvent e) {
        reorder();
        fireTableChanged(new TableModelEvent(this));
    }

    // ---- members used by the warranty web application
    private final java.util.Map<String, Comparator> comparators = new java.util.HashMap<String, Comparator>();

    /** The comparator that orders the named column's values when the rows are sorted by it. */
    public void setColumnComparator(String columnName, Comparator comparator) { comparators.put(columnName, comparator); }

    /** The name of the column the rows are sorted by (none when unsorted). */
    public String[] getSortedColumns() { return sortColumn < 0 ? new String[0] : new String[] { getColumnName(sortColumn) }; }

    /** 0 ascending, 1 descending, for each sorted column (the convention of the tables that toggle it). */
    public int[] getSortedDirections() { return sortColumn < 0 ? new int[0] : new int[] { ascending ? 0 : 1 }; }

    // ---- members used by the CRM desktop client's tables
    private Comparator defaultComparator;
    private boolean autoResort = true;

    /** Sorts the rows by the named column: direction 0 ascending, 1 descending. */
    public void sortColumn(String columnName, int direction) {
        for (int c = 0; c < getColumnCount(); c++) {
            if (getColumnName(c).equals(columnName)) {
                sortByColumn(c, direction == 0);
                return;
            }
        }
    }

    /** Sorts the rows by the named column, ascending. */
    public void sortColumn(String columnName) { sortColumn(columnName, 0); }

    /** The comparator of the values of columns that have none of their own. */
    public void setDefaultComparator(Comparator comparator) {
        defaultComparator = comparator;
        if (comparator != null) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                if (!comparators.containsKey(model.getColumnName(c))) comparators.put(model.getColumnName(c), comparator);
            }
        }
    }

    /** Whether the rows are sorted again when the data change (they are). */
    public void setAutoResortEnabled(boolean enabled) { autoResort = enabled; }

    /** The shown row of the underlying model's row. */
    public int convertRowIndexToView(int row) {
        int i = order.indexOf(Integer.valueOf(row));
        return i < 0 ? row : i;
    }

    // ---- members used by 111's data set tables
    /** The sorted columns and directions as a subclass clears them. */
    protected String[] sortedColumns = new String[0];
    protected int[] sortedDirections = new int[0];
    private boolean caseSensitive = true;

    /** Whether text values are compared by case (they are, as the rows are sorted by their text). */
    public void setCaseSensitive(boolean caseSensitive) { this.caseSensitive = caseSensitive; }
}

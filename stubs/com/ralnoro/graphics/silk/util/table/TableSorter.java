/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.table.TableSorter (not available): a small working replacement on Swing,
 * with only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util.table;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A table model that shows another one sorted by one column (ascending: order 0, descending: 1),
 * optionally without some columns. A click on a table's header sorts by that column. */
public class TableSorter extends AbstractTableModel implements TableModelListener {
    protected TableModel model;
    private Integer[] viewToModel = new Integer[0];
    private int[] displayColumns;
    private int sortColumn = -1, sortOrder;
    private boolean sortingEvent;
    private final Map<JTable, MouseListener> headerListeners = new HashMap<JTable, MouseListener>();

    public TableSorter() { }
    public TableSorter(TableModel model) { setModel(model); }

    public void setModel(TableModel m) {
        if (model != null) model.removeTableModelListener(this);
        model = m;
        if (m != null) m.addTableModelListener(this);
        displayColumns = null;
        reindex();
        fireTableStructureChanged();
    }
    public TableModel getModel() { return model; }

    private void reindex() {
        int n = model == null ? 0 : model.getRowCount();
        viewToModel = new Integer[n];
        for (int i = 0; i < n; i++) viewToModel[i] = i;
        if (sortColumn >= 0 && sortColumn < getColumnCount()) {
            final int col = modelColumn(sortColumn);
            final boolean asc = sortOrder == 0;
            Arrays.sort(viewToModel, (a, b) -> {
                int c = compare(model.getValueAt(a, col), model.getValueAt(b, col));
                return asc ? c : -c;
            });
        }
    }
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compare(Object a, Object b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && a.getClass().isInstance(b)) return ((Comparable) a).compareTo(b);
        return a.toString().compareToIgnoreCase(b.toString());
    }
    private int modelColumn(int viewColumn) { return displayColumns == null ? viewColumn : displayColumns[viewColumn]; }

    public void tableChanged(TableModelEvent e) {
        reindex();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) fireTableStructureChanged(); else fireTableDataChanged();
    }
    public int getRowCount() { return viewToModel.length; }
    public int getColumnCount() { return model == null ? 0 : displayColumns == null ? model.getColumnCount() : displayColumns.length; }
    public String getColumnName(int c) { return model.getColumnName(modelColumn(c)); }
    public Class<?> getColumnClass(int c) { return model.getColumnClass(modelColumn(c)); }
    public Object getValueAt(int r, int c) { return model.getValueAt(getModelRowFromView(r), modelColumn(c)); }
    public boolean isCellEditable(int r, int c) { return model.isCellEditable(getModelRowFromView(r), modelColumn(c)); }
    public void setValueAt(Object v, int r, int c) { model.setValueAt(v, getModelRowFromView(r), modelColumn(c)); }

    public int getModelRowFromView(int viewRow) { return viewRow >= 0 && viewRow < viewToModel.length ? viewToModel[viewRow] : viewRow; }
    public int getRowIndexInModel(int viewRow) { return getModelRowFromView(viewRow); }
    public int getViewRowFromModel(int modelRow) {
        for (int i = 0; i < viewToModel.length; i++) if (viewToModel[i] == modelRow) return i;
        return -1;
    }
    /** Shows only the named columns of the model, in that order. */
    public void setDisplayColumns(String[] names) {
        List<Integer> cols = new ArrayList<Integer>();
        for (String n : names)
            for (int c = 0; c < model.getColumnCount(); c++) if (model.getColumnName(c).equals(n)) { cols.add(c); break; }
        displayColumns = new int[cols.size()];
        for (int i = 0; i < displayColumns.length; i++) displayColumns[i] = cols.get(i);
        fireTableStructureChanged();
    }
    /** Hides one column (by its index in the model). */
    public void setHiddenColumn(int modelColumn) {
        List<Integer> cols = new ArrayList<Integer>();
        for (int c = 0; c < (model == null ? 0 : model.getColumnCount()); c++)
            if (c != modelColumn && (displayColumns == null || Arrays.binarySearch(sorted(displayColumns), c) >= 0)) cols.add(c);
        displayColumns = new int[cols.size()];
        for (int i = 0; i < displayColumns.length; i++) displayColumns[i] = cols.get(i);
        fireTableStructureChanged();
    }
    private static int[] sorted(int[] a) { int[] s = a.clone(); Arrays.sort(s); return s; }

    public int getSortColumnIndex() { return sortColumn; }
    public int getSortOrder() { return sortOrder; }
    public boolean isSortingEvent() { return sortingEvent; }
    /** Sorts by the column given (an index of this model); the table keeps its selection of model rows where keep is set. */
    public void sortByColumn(JTable table, int column, boolean ascending, boolean keepSelection) {
        int[] selected = keepSelection && table != null ? table.getSelectedRows() : new int[0];
        for (int i = 0; i < selected.length; i++) selected[i] = getModelRowFromView(selected[i]);
        sortColumn = column;
        sortOrder = ascending ? 0 : 1;
        sortingEvent = true;
        try {
            reindex();
            fireTableDataChanged();
            if (table != null && keepSelection) {
                table.clearSelection();
                for (int r : selected) { int v = getViewRowFromModel(r); if (v >= 0) table.addRowSelectionInterval(v, v); }
            }
        } finally { sortingEvent = false; }
    }
    public void addMouseListenerToHeaderInTable(final JTable table, Icon ascending, Icon descending, Object unused) {
        table.setColumnSelectionAllowed(false);
        MouseListener l = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                int column = table.convertColumnIndexToModel(viewColumn);
                if (e.getClickCount() == 1 && column != -1)
                    sortByColumn(table, column, !(column == sortColumn && sortOrder == 0), true);
            }
        };
        headerListeners.put(table, l);
        if (table.getTableHeader() != null) table.getTableHeader().addMouseListener(l);
    }
    public void removeMouseListenerToHeaderInTable(JTable table) {
        MouseListener l = headerListeners.remove(table);
        if (l != null && table.getTableHeader() != null) table.getTableHeader().removeMouseListener(l);
    }
}

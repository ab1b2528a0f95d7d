/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.tableview.DefaultTableRowModel (outside code that cannot be
 * had here): the order in which a TableView shows its model's rows. tableRows holds, for each view row, the model
 * row (an Integer); the table uses it as its row sorter. A "model" property change puts the rows back in model
 * order.
 */
package com.ralnoro.swing.visuals.tableview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.table.TableModel;

public class DefaultTableRowModel extends RowSorter<TableModel> implements PropertyChangeListener
{
    protected final TableView tableView;
    protected final List<Object> tableRows = new ArrayList<Object>();

    public DefaultTableRowModel(TableView tableView)
    {
        this.tableView = tableView;
        reset();
    }

    /** @return the entry kept for a view row (its model row) */
    public Object getRow(int rowIndex) { return tableRows.get(rowIndex); }

    public ListSelectionModel getSelectionModel() { return tableView.getSelectionModel(); }

    /** Moves the view row at from to the view position to. */
    public void moveRow(int from, int to)
    {
        int[] old = viewToModel();
        tableRows.add(to, tableRows.remove(from));
        fireRowSorterChanged(old);
    }

    /** Puts the rows back in the model's order. */
    public void clearRowMoves()
    {
        int[] old = viewToModel();
        reset();
        fireRowSorterChanged(old);
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        if ("model".equals(e.getPropertyName())) {
            int[] old = viewToModel();
            reset();
            fireRowSorterChanged(old);
        }
    }

    private void reset()
    {
        tableRows.clear();
        for (int i = 0; i < getModelRowCount(); i++) tableRows.add(Integer.valueOf(i));
    }

    private int[] viewToModel()
    {
        int[] a = new int[tableRows.size()];
        for (int i = 0; i < a.length; i++) a[i] = ((Integer) tableRows.get(i)).intValue();
        return a;
    }

    public TableModel getModel() { return tableView.getModel(); }

    public int convertRowIndexToModel(int index) { return ((Integer) tableRows.get(index)).intValue(); }

    public int convertRowIndexToView(int index) { return tableRows.indexOf(Integer.valueOf(index)); }

    public int getViewRowCount() { return tableRows.size(); }

    public int getModelRowCount() { return getModel() == null ? 0 : getModel().getRowCount(); }

    public void toggleSortOrder(int column) { }

    public void setSortKeys(List<? extends SortKey> keys) { }

    public List<? extends SortKey> getSortKeys() { return Collections.<SortKey>emptyList(); }

    public void modelStructureChanged() { changed(); }

    public void allRowsChanged() { changed(); }

    public void rowsInserted(int firstRow, int endRow) { changed(); }

    public void rowsDeleted(int firstRow, int endRow) { changed(); }

    public void rowsUpdated(int firstRow, int endRow) { }

    public void rowsUpdated(int firstRow, int endRow, int column) { }

    /** Keeps the order of the rows that remain and adds new ones at the end. */
    private void changed()
    {
        if (tableRows.size() == getModelRowCount()) return;
        int[] old = viewToModel();
        int n = getModelRowCount();
        List<Object> kept = new ArrayList<Object>();
        for (Object o : tableRows) if (((Integer) o).intValue() < n) kept.add(o);
        for (int i = 0; i < n; i++) if (!kept.contains(Integer.valueOf(i))) kept.add(Integer.valueOf(i));
        tableRows.clear();
        tableRows.addAll(kept);
        fireRowSorterChanged(old);
    }
}

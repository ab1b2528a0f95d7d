package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * This is a TableModel decorator that sorts the table
 * given a specific column. Any TabelModel can be a
 * wrapped with this decorator.
 *
 *
 */
public class TableMergeSortDecorator extends TableSortDecorator {

    /**
     * Maps each view row to its row in the wrapped model, so indexes[viewRow] is the real row.
     */
    protected int [] indexes;
    
	/**
	 * Constructs the merge sort TableModel decorator
	 * on initialization with a TableModel.
	 */
    public TableMergeSortDecorator(TableModel model) {
        super(model);
        allocate();
    }

    /**
     * Allocates all of the indexes on a change.
     * This will not sort the indexes.
     * 
     * @param e The TableModelEvent.
     */
    public void tableChanged(TableModelEvent e) {
        // Any model change resets the mapping to identity order. A previous sort is lost until
        // sort is called again.
        allocate();
    }

    /**
     * 
     * @return The class of the given column in the underlying model.
     */
    public Class getColumnClass(int columnIndex) {
        return getRealModel().getColumnClass(columnIndex);
    }

    public Object getValueAt(int row, int column) {
        // For a Double column, a value that fails the cast yields null rather than an exception.
        if (getColumnClass(column) == Double.class) {
            Double value = null;
            try {
                value = (Double)getRealModel().getValueAt(indexes[row], column);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        } else
            return getRealModel().getValueAt(indexes[row], column);
    }

    public void setValueAt(Object aValue, int row, int column) {
        getRealModel().setValueAt(aValue, indexes[row], column);
    }

    public void sort(int column) {
        sort(column, true);
    }

    public void sort(int column, boolean isAscending) {
        TableModel tm = getRealModel();
        Comparator comparator = new ColumnComparableComparator();
        List holders = new ArrayList();
        // Each holder pairs a real row's value with that row's index. Reading real rows means the
        // result never depends on an earlier sort.
        for (int i = 0; i < indexes.length; i++) {
            holders.add(new ColumnHolder(tm.getValueAt(i,column), i));
        }
        Object [] sorted = holders.toArray();
        // Arrays.sort on objects is stable, so rows with equal values keep their model order.
        Arrays.sort(sorted, comparator);

        for (int i = 0; i < indexes.length; i++) {
            if (isAscending)
                indexes[i] = ((ColumnHolder)sorted[i]).index;
            else {
                // Descending order fills from the end. With 4 rows, sorted[0] goes to indexes[3]
                // and sorted[3] goes to indexes[0].
                int actualIndex = indexes.length - i - 1;
                indexes[actualIndex] = ((ColumnHolder)sorted[i]).index;
            }
        }

    }

    /**
     * Builds the identity mapping; for example, 3 rows give {0, 1, 2}.
     */
    protected void allocate() {
        indexes = new int [getRowCount()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
    }

}

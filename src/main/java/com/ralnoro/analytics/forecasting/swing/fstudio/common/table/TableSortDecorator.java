package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;

import javax.swing.table.TableModel;

/**
 * This is a wrapper decorator for a TabelModel that sorts a given
 * column. This implementation serves as a starting point for
 * implementing any specific sorting algorithm. Typical sort methods
 * that you would want to implement would be the merge sort, the quick sort,
 * the selection sort, and the insertion sort.
 *
 *
 */
public abstract class TableSortDecorator extends com.ralnoro.analytics.forecasting.swing.fstudio.common.TableModelDecorator
        implements SortableTableModel {

    /**
     * Constructs a TableSortDecorator.
     *
     * @param realModel The underlying TableModel.
     */
    public TableSortDecorator(TableModel realModel) {
        // The wrapped model is handed to the superclass as is. Subclasses such as
        // TableMergeSortDecorator reorder rows through their own index mapping and leave the
        // wrapped model's row order untouched.
        super(realModel);
    }

    /**
     * Sorts the specified column.
     *
     * @param column The column being sorted.
     */
    public abstract void sort(int column);


    /**
     * Sorts the specified column in a given order.
     *
     * @param column        The column being sorted.
     * @param isAscending   True if it is sorted in ascending,
     *                      False for Descending.
     */
    public abstract void sort(int column, boolean isAscending);

}

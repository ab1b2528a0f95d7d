package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

/**
 * An interface used by SortableHeaderListener.
 *
 */
public interface Sortable {

    /**
     * Called by SortableHeaderListener after a header press has chosen a column, so the table can
     * be sorted again and its selected rows kept.
     */
    void sortAndRestoreSelection();

}

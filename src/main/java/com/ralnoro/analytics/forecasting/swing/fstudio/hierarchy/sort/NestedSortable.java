package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.sort;

/**
 * Represents objects that can participate in nested sort steps beyond the primary filter. Sorted hierarchy steps atomize
 * the results of a filter, allowing each filtered unit to be sorted on data specified by the sort step. This, in turn,
 * promotes the need for reorder operations on a secondary table that displays data.
 */
public interface NestedSortable {
    /**
     * Sort the display component that represents detailed data for the filtered hierarchy level
     * 
     * @param newSelectedRow row selected in the primary display table
     * @param newLastSelectedRow Last selected row in the primary display table
     */
    void sortAndRestoreSelection(int newSelectedRow, int newLastSelectedRow);
}

/*
 * Table model that can reorder its rows by one column, ascending or descending.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import javax.swing.table.TableModel;

public interface SortableTableModel extends TableModel {
    void sort(int column, boolean ascending);
}

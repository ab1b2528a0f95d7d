/*
 * Abstract table model wrapper built on TableModelDecorator that leaves both sort overloads, by
 * column alone or with a direction, to subclasses.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import javax.swing.table.TableModel;

public abstract class TableSortDecorator extends TableModelDecorator implements SortableTableModel {
    
    public abstract void sort(int column);

    public abstract void sort(int column, boolean ascending);

    public TableSortDecorator(TableModel realModel) {
        super(realModel);
    }

}

package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import javax.swing.table.TableModel;

/**
 * Base for decorators that reorder the wrapped model's rows by a column. Subclasses implement both
 * sort forms.
 */
public abstract class TableSortDecorator extends TableModelDecorator implements SortableTableModel {

	/**
	 * Sort a column in the model.
	 * 
	 * @param column column number to sort
	 */
	public abstract void sort(int column);
	
	/**
	 * Sort a column in the model in either ascending or descending order.
	 * 
	 * @param column column number to sort
	 * @param ascending if true, sort ascending; if false sort descending
	 */
	public abstract void sort(int column, boolean ascending);
	
	public TableSortDecorator(TableModel realModel) {
		super(realModel);
	}
	
}

package com.ralnoro.analytics.eminer.visuals.common;

import com.ralnoro.graphics.silk.util.table.TableSorter;

/**
 * The visuals' table sorter: shows a table model sorted by one column; a click on a column's
 * header of the table it is put on sorts by that column, a second click reverses the order.
 */
public class CustomTableSorter extends TableSorter {

	private static final long serialVersionUID = 1L;

	public CustomTableSorter() {
		super();
	}
}

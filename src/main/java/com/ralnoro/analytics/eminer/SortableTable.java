package com.ralnoro.analytics.eminer;

/**
 * A table model whose rows are sorted by one of its columns; its header shows the column and the
 * order.
 */
public interface SortableTable {

	/** The identifier of the column the rows are sorted by, or null when unsorted. */
	String getSortedColumnId();

	/** -1 when the rows are in descending order. */
	int getSortOrder();
}

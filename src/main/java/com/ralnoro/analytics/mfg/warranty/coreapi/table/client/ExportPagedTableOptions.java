/*
 * Export options for a table that is read through a filter and a sort order rather than from
 * supplied rows; both stay null until set, alongside the shared export type, metadata and
 * encoding.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

public class ExportPagedTableOptions extends ExportTableOptions {

	private static final long serialVersionUID = 0x40C0L;
	private TableFilter _tableFilter;
	private ColumnSortOrder _sortOrder;

	public TableFilter getTableFilter() {
		return _tableFilter;
	}

	public void setTableFilter(TableFilter tableFilter) {
		_tableFilter = tableFilter;
	}

	public ColumnSortOrder getSortOrder() {
		return _sortOrder;
	}

	public void setSortOrder(ColumnSortOrder sortOrder) {
		_sortOrder = sortOrder;
	}
}

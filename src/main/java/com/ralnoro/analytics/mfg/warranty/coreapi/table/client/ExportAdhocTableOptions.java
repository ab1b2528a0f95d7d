/*
 * Export options that carry the rows to export directly, on top of the shared settings from
 * ExportTableOptions.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import java.util.List;

public class ExportAdhocTableOptions extends ExportTableOptions {

	private static final long serialVersionUID = 0x40C0L;
	private List<Row> _rows;

	public List<Row> getRows() {
		return _rows;
	}

	public void setRows(List<Row> rows) {
		_rows = rows;
	}
}

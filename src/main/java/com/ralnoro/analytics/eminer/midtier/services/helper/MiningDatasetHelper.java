/*
 * Turns one SQL query on a workspace data connection into a DataTable. Column names become the
 * metas in their order, and each row read becomes name/value pairs matched to those names by
 * position. The viewer is closed whether or not reading succeeds.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTableMeta;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;

import java.util.List;

import org.apache.log4j.Logger;

/** Reads query results of a workspace data connection into data tables. */
public class MiningDatasetHelper {

	/**
	 * Runs the query on the connection and returns its columns and the rows of its first page,
	 * each row's values named by their columns.
	 */
	public static DataTable getDataTable(DataConnectionServiceInterface dataConnection, String sql, Logger logger) {
		DataTable dataTable = new DataTable();
		ResultSetViewerInterface viewer = dataConnection.executeQuery(sql);
		try {
			List<String> names = viewer.getColumnNames();
			for (String name : names) {
				DataTableMeta meta = new DataTableMeta();
				meta.setName(name);
				dataTable.getTableMetas().add(meta);
			}
			// Only one viewNext call is made, so just the rows of the first page the viewer
			// returns are read.
			for (RowType row : viewer.viewNext().getRows()) {
				DataRows dataRows = new DataRows();
				List<Object> cells = row.getRowData().getCells();
				for (int i = 0; i < cells.size(); i++) {
					NameValuePair nv = new NameValuePair();
					// Cells beyond the number of column names get a null name; a row with fewer
					// cells simply yields fewer pairs.
					nv.setName(i < names.size() ? names.get(i) : null);
					nv.setValue(((CellType) cells.get(i)).getContent());
					dataRows.getDataRow().add(nv);
				}
				dataTable.getTableRows().add(dataRows);
			}
			dataTable.setResultCount(dataTable.getTableRows().size());
		} finally {
			// Closing in finally releases the viewer even when reading names or rows throws.
			viewer.close();
		}
		if (logger != null && logger.isDebugEnabled()) {
			logger.debug("getDataTable : " + dataTable.getResultCount() + " rows for " + sql);
		}
		return dataTable;
	}
}

/*
 * Reads an entire table with one select, builds its metadata from the open result set, and returns
 * every row as a list. doExecute first takes the runtime column metadata and any expected pick
 * lists out of the shared inter-task results. It then runs the query and publishes the metadata
 * under "itcParamTableMetadata". Only after that does it fill the rows, whose reading takes that
 * metadata.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchEmbeddedTableMetadataAndAllRowsTask extends BaseSqlTask {
	protected TableDescriptor _td;
	protected String _tableMetadataBaseName;
	protected String _orderByClause;
	public FetchEmbeddedTableMetadataAndAllRowsTask(SessionInfo si, TableDescriptor td, String tableMetadataNameName, String orderByClause) {
		super(si);
		_td = td;
		_tableMetadataBaseName = tableMetadataNameName;
		this._orderByClause = orderByClause;
	}

	public String getResultName() {
	    return "itcParamTableFullData";
	}

	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException {
		List allRows = null;
		try {
			List columnRuntimeMetadata = (List)getInterTaskResult("itcRuntimeColumnMetadata");
			// Consumed entries are removed from the shared results. A missing entry just yields
			// null here.
			removeInterTaskResult("itcRuntimeColumnMetadata");

			Map fieldPicklists = null;

			{
				String tableLookupName = _tableMetadataBaseName;
				// Falls back to the table name when no metadata base name was given.
				if (tableLookupName == null) tableLookupName = _td.getName();
				List pickListNames = EmbeddedTableMetadataFactory.getExpectedDynamicPickListNames(tableLookupName);
				for (int nameIdx = 0; pickListNames != null && nameIdx < pickListNames.size(); nameIdx++) {
					if (fieldPicklists == null) {
						fieldPicklists = new HashMap();
					}
					String listName = (String)pickListNames.get(nameIdx);
					Object list = getInterTaskResult(listName);
					// Every expected pick list must already be present. With names A and B and
					// only A published, this throws, and the catch below turns it into a
					// WarrantyException.
					if (list == null) throw new IllegalStateException("Failed to find table column picklist for name [" + listName + "]");
					fieldPicklists.put(listName, list);
					removeInterTaskResult(listName);
				}
			}

			// With library WORK, table CLAIMS and clause "order by id", this gives "select * from
			// WORK.CLAIMS order by id". A null clause appends nothing.
			String sql = "select * from " + _td.getLibrary().getName() + "." + _td.getName();
			if (_orderByClause != null) {
				sql += " " + _orderByClause;
			}
			PreparedStatement stmt = getSQLUtil().executePreparedStatement(dbx, sql, null, null, null, true);
			ResultSet rs = stmt.getResultSet();
			// Passes false where the metadata-only task passes its paging flag, and hands over the
			// open result set so the metadata is built from it.
			TableMetadata tableMeta = EmbeddedTableMetadataFactory.getEmbeddedTableMetadata(false, getSQLUtil(), dbx, _td, _tableMetadataBaseName, rs, fieldPicklists, columnRuntimeMetadata);

			insertInterTaskResult("itcParamTableMetadata", tableMeta);

			allRows = new ArrayList();

			// Reads from the same result set the metadata was built from, after the metadata has
			// been published.
			getSQLUtil().readEntireResultSetIntoRows(rs, tableMeta, allRows, true);
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to retrieve all rows in " + this.getClass().getName(), e);
		}
		return allRows;
	}

}

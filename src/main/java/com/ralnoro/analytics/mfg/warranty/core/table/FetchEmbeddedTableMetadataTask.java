/*
 * Builds the metadata of an embedded table without reading its rows and returns it. doExecute
 * takes the runtime column metadata out of the shared inter-task results, along with each pick
 * list the factory expects for the table, removing them as it goes. It then passes them with the
 * paging flag to EmbeddedTableMetadataFactory. Any failure, including a missing pick list, is
 * rethrown as a WarrantyException.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchEmbeddedTableMetadataTask extends BaseSqlTask {
	protected TableDescriptor _td;
	protected String _tableMetadataBaseName;
	protected boolean _doPaging;
	public FetchEmbeddedTableMetadataTask(SessionInfo si, TableDescriptor td, String tableMetadataNameName, boolean doPaging) {
		super(si);
		_td = td;
		_doPaging = doPaging;
		_tableMetadataBaseName = tableMetadataNameName;
	}	
	
	public String getResultName() {
	    return "itcParamTableMetadata";
	}

	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException {
		TableMetadata tableMeta = null;
		try {
			List columnRuntimeMetadata = (List)getInterTaskResult("itcRuntimeColumnMetadata");
			removeInterTaskResult("itcRuntimeColumnMetadata");
			
			Map fieldPicklists = null;
			
			{
				String tableLookupName = _tableMetadataBaseName;
				// Pick-list names are looked up by the metadata base name, or by the table's own
				// name when that is null.
				if (tableLookupName == null) tableLookupName = _td.getName();
				List pickListNames = EmbeddedTableMetadataFactory.getExpectedDynamicPickListNames(tableLookupName);
				// The map is created only once a name exists, so a null or empty name list leaves
				// fieldPicklists null when it is passed to the factory.
				for (int nameIdx = 0; pickListNames != null && nameIdx < pickListNames.size(); nameIdx++) {
					if (fieldPicklists == null) {
						fieldPicklists = new HashMap();
					}
					String listName = (String)pickListNames.get(nameIdx);
					Object list = getInterTaskResult(listName);
					// A pick list absent from the shared results stops the task here rather than
					// building metadata without it.
					if (list == null) throw new IllegalStateException("Failed to find table column picklist for name [" + listName + "]");
					fieldPicklists.put(listName, list);
					removeInterTaskResult(listName);
				}
			}
			tableMeta = EmbeddedTableMetadataFactory.getEmbeddedTableMetadata(_doPaging, getSQLUtil(), dbx, _td, _tableMetadataBaseName, fieldPicklists, columnRuntimeMetadata);
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to retrieve all rows in " + this.getClass().getName(), e);
		}
		return tableMeta;
	}

}

package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/** 
 * TableInfo wraps metadata about a table and the server it is created on.
 */
public class TableInfo extends BaseDTO {
	
	private TableMetadata _tableMeta;
	private int _serverType;
	
	/**
	 * TableInfo creates a TableInfo object.
	 * @param tableMeta  metadata for table
	 * @param serverType see ServerType 
	 */
	public TableInfo(TableMetadata tableMeta, int serverType) {
		// Both values are stored as given. There is no null check on tableMeta and no range check
		// on serverType.
		_tableMeta = tableMeta;
		_serverType = serverType;
	}
	
	/**
	 * Returns the table meta data object for the table.
	 * @return TableMetadata
	 */
	public TableMetadata getTableMetadata() { return _tableMeta; }

	/**
	 * Returns the server type.
	 * @return int
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.ServerType
	 */
	public int getServerType() { return _serverType; }
}

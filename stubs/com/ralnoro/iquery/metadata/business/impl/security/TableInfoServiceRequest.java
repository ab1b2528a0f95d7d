/*
 * Stand-in for the platform's event broker request for a table's information
 * (com.ralnoro.iquery.metadata.business.impl.security.TableInfoServiceRequest, outside code).
 */
package com.ralnoro.iquery.metadata.business.impl.security;

import com.ralnoro.iquery.metadata.business.DataSourceTable;

public class TableInfoServiceRequest
{
	private final DataSourceTable _table;
	private final boolean _useEntityKey;

	public TableInfoServiceRequest(DataSourceTable table, boolean useEntityKey)
	{
		_table = table;
		_useEntityKey = useEntityKey;
	}

	public DataSourceTable getTable() { return _table; }

	public boolean isUseEntityKey() { return _useEntityKey; }
}

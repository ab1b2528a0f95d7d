/*
 * Stand-in for the platform's event broker answer with a table's information
 * (com.ralnoro.iquery.metadata.business.impl.security.TableInfoServiceResponse, outside code): the table's data filter.
 */
package com.ralnoro.iquery.metadata.business.impl.security;

public class TableInfoServiceResponse
{
	private final String _dataFilter;

	public TableInfoServiceResponse(String dataFilter)
	{
		_dataFilter = dataFilter;
	}

	public String getDataFilter() { return _dataFilter; }
}

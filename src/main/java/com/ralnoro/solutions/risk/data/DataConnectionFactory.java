package com.ralnoro.solutions.risk.data;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.data.DataConnection;

/**
 * Opens a paged data connection on the rows of a query or of a table, read a page of the given size at a time.
 */
public interface DataConnectionFactory {
	public DataConnection query(RiskSession session, String query, int pageSize) throws Exception;

	public DataConnection open(RiskSession session, String tableName, int pageSize) throws Exception;
}

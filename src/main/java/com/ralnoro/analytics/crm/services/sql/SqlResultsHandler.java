package com.ralnoro.analytics.crm.services.sql;

import java.sql.ResultSet;

/**
 * Interface for handling the results of submitted query. The ResultSet is the
 * result of calling the PreparedStatement.getResultSet method. The updateCount
 * is the value returned by PreparedStatement.getUpdateCount method. This
 * keeps the execution/retrieval of the results separated from the
 * interpretation of the results.
 * 
 *
 */
public interface SqlResultsHandler {
	/**
	 * Called while the connection lock is held. The result set is closed when this returns, so it
	 * must not be kept.
	 */
	public void handleResultSet(ResultSet resultSet);
	/**
	 * Never called with -1, because that value ends the results loop.
	 */
	public void handleUpdateCount(int updateCount);
}

package com.ralnoro.analytics.crm.platformservices.sql;

import java.sql.ResultSet;

/**
 * A feedback interface used to deliver the results from a call to 
 * {@link SqlRunner#run()}.  <strong>The methods in this interface
 * are called within a <code>synchronized</code> block; any
 * implementations must be safe for execution across multiple
 * threads.  Operations on any objects passed to these callback
 * methods are <em>not guaranteed</em> to be safely synchronized
 * for execution across multiple threads.</strong>
 */
public interface SqlResultsHandler {

	/**
	 * Called when SQL code completes processing that results in a valid 
	 * <code>java.sql.ResultSet</code>.
	 * 
	 * @param results the readable <code>ResultSet</code> result
	 */
	void handleResultSet(ResultSet results);
	
	/**
	 * Called when SQL code completes execution and returns an update count.
	 * 
	 * @param count rows affected by the update
	 */
	void handleUpdateCount(int count);
	
}

/*
 * Declares remote SQL execution for a session. Plain statements go through submit. Single-value
 * and array queries are typed by a DataType. Tabular queries return SQLResults of
 * BasicResultsHolder. Updates, plain or prepared, return an int. getConnection hands a
 * java.sql.Connection back to the caller.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.sql.Connection;

public interface RemoteQueryServiceInterface {
	
	public void submit(String sessionId, String statement) throws CheckedExceptionWrapper;
	public Object submitObjectQuery(String sessionId, String query, DataType dataType) throws CheckedExceptionWrapper;
	/**
	 * allowNull is taken here in place of a DataType, because the result is always a String.
	 */
	public String submitStringQuery(String sessionId, String query, boolean allowNull) throws CheckedExceptionWrapper;
	public Object[] submitArrayQuery(String sessionId, String query, DataType dataType) throws CheckedExceptionWrapper;
	public String[] submitStringArrayQuery(String sessionId, String query, boolean allowNull, boolean allowMultiple) throws CheckedExceptionWrapper;
	/**
	 * colTypes gives a DataType for each result column. keyType gives the type of the key, and
	 * trimStrings asks for string values to be trimmed.
	 */
	public SQLResults<BasicResultsHolder> submitQuery(String sId, String query, DataType[] colTypes, DataType keyType,
			boolean trimStrings) throws CheckedExceptionWrapper;
	public int submitUpdate(String sessionId, String statement) throws CheckedExceptionWrapper;
	/**
	 * The bound variables come as two separate arrays, one of types and one of values, so callers
	 * must keep the two in the same order.
	 */
	public SQLResults<BasicResultsHolder> submitPreparedQuery(String sId, String query, DataType[] variableTypes,
			Object[] variableValues, DataType[] colTypes, DataType keyType,	boolean trimStrings) throws CheckedExceptionWrapper;
	public int submitPreparedUpdate(String sId, String query, DataType[] variableTypes, Object[] variableValues) throws CheckedExceptionWrapper;
	public Connection getConnection(String sId) throws CheckedExceptionWrapper;

}

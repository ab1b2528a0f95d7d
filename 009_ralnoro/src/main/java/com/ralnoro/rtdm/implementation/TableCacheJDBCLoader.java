/*
 * Builds SELECT, UPDATE, INSERT and DELETE statements as text around the caller's schema and table
 * names, then binds their values as JDBC parameters and runs them on a connection the caller
 * supplies. Values go to the driver through RTDMToSQLTypeMappings and come back through
 * SQLToRTDMTypeMappings; both are built with the time zone given to the constructor. A
 * WhereClauseJDBC supplies the WHERE text with '?' placeholders, and its evaluateParameters result
 * is bound in that same order after any SET or column values. SQLException is rethrown as
 * RTDMException, and each method closes the statements it opens, ignoring any failure on close.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.exp.exec.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.rtdm.implementation.engine.EventInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Reads and modifies table data through a JDBC connection.
 * 
 */
public class TableCacheJDBCLoader {
	private static final Logger _logger = Logger.getLogger(TableCacheJDBCLoader.class);
	/**
	 * Rows the driver is asked to fetch per round trip when reading a result set.
	 */
	private static final int FETCH_SIZE = 500;
	private final RTDMToSQLTypeMappings _rtdmToSQLTypeMappings;
	private final SQLToRTDMTypeMappings _sqlToRTDMTypeMappings;
	
	public TableCacheJDBCLoader(TimeZone defaultTimeZone) {
		if(_logger.isTraceEnabled()) {
			_logger.trace("Setting the default time zone to: " + defaultTimeZone);
		}
		_rtdmToSQLTypeMappings = new RTDMToSQLTypeMappings(defaultTimeZone);
		_sqlToRTDMTypeMappings = new SQLToRTDMTypeMappings(defaultTimeZone);
	}

	public void select(Connection connection, String schemaName, String tableName, RTDMTable resultTable, WhereClauseJDBC parameterizedWhereClause, ParseTreeExecutionContext cxt, String orderByClause) {
		// The column list comes from the columns resultTable already has, so result column n lands
		// in table column n-1. The table must therefore be set up with its columns, in the wanted
		// order, before this call.
		String columnsClause = TableAccessManager.createSelectColumnsClause(resultTable, ",");
		ResultSet resultSet = null;
		try {
			resultSet = selectResultSet(connection, schemaName, tableName, columnsClause, parameterizedWhereClause, cxt, orderByClause);
			while(resultSet.next()) {
				// The interrupt check runs between rows. Rows added before the interrupt stay in
				// resultTable, so the caller can be left with a partial table.
				if(Thread.currentThread().isInterrupted()) {
					return;
				}
				addToResults(resultTable, resultSet);
			}
		} catch (SQLException ex) {
			throw new RTDMException(ex);
		} finally {
			// Failures while closing are swallowed so they cannot replace the returned value or an
			// RTDMException already in flight.
			try {
				if(null != resultSet) {
					// The statement is taken before the result set is closed, because JDBC methods
					// throw SQLException on a closed ResultSet.
					Statement stm = resultSet.getStatement();
					resultSet.close();
					if(null != stm) {
						stm.close();
					}
				}
			} catch(Exception ex) {
			}
		}
	}

	public RTDMTable select(Connection connection, String schemaName, String tableName, String columnsClause, WhereClauseJDBC parameterizedWhereClause, ParseTreeExecutionContext cxt, String orderByClause) {
		ResultSet resultSet = null;
		try {
			resultSet = selectResultSet(connection, schemaName, tableName, columnsClause, parameterizedWhereClause, cxt, orderByClause);
			RTDMTable resultTable = new RTDMTable();
			// Columns are created from the result metadata before any row is read, because
			// addToResults takes each value's type from these table columns.
			initializeResultsColumns(resultTable, resultSet);
			while(resultSet.next()) {
				if(Thread.currentThread().isInterrupted()) {
					// Unlike the other select, an interrupt here discards the partly filled table
					// and returns null.
					return null;
				}
				addToResults(resultTable, resultSet);
			}
			return resultTable;
		} catch (SQLException ex) {
			throw new RTDMException(ex);
		} finally {
			try {
				if(null != resultSet) {
					Statement stm = resultSet.getStatement();
					resultSet.close();
					if(null != stm) {
						stm.close();
					}
				}
			} catch(Exception ex) {
			}
		}
	}

	/**
	 * On success the returned ResultSet and its statement stay open, and the caller must close
	 * both.
	 */
	private ResultSet selectResultSet(Connection connection, String schemaName, String tableName, String columnsClause, WhereClauseJDBC parameterizedWhereClause, ParseTreeExecutionContext cxt, String orderByClause) throws SQLException {
		//
		// SELECT <columns> FROM <table>
		//
		StringBuffer stmBuf = new StringBuffer();
		stmBuf.append("SELECT " + columnsClause + 
				      " FROM ");
		// A null schema leaves the table name unqualified.
		if(null != schemaName) {
			stmBuf.append(schemaName + ".");
		}
		stmBuf.append(tableName);
		//
		// Evaluate parameters
		//
		List<WhereClauseRTDM.Value> values = null;
		if(null != parameterizedWhereClause) {
			// Values are evaluated before the statement is prepared, in the order of the '?' marks
			// in the WHERE text. For example, a WHERE text of "age > ?" produces one value, which
			// is bound at position 1.
			values = parameterizedWhereClause.evaluateParameters(cxt);
			stmBuf.append(" WHERE " + parameterizedWhereClause.getParameterizedStatement());
		}
		if(null != orderByClause) {
			stmBuf.append(" ORDER BY " + orderByClause);
		}
		String statement = stmBuf.toString();
		
		logStatement(statement);
		
		PreparedStatement stm = null;
		
		stm = connection.prepareStatement(statement);
		
		boolean executed = false;
		try {
			if(null != parameterizedWhereClause) {
				int pos = 1;
				for(WhereClauseRTDM.Value curVal : values) {
					// Positions start at 1, as JDBC parameter indexes require.
					_rtdmToSQLTypeMappings.setData(stm, curVal._rtdmType, curVal._value, pos++);
				}
			}
			
			stm.setFetchDirection(ResultSet.FETCH_FORWARD);
			stm.setFetchSize(FETCH_SIZE);
			
			ResultSet resultSet = stm.executeQuery();
			executed = true;
			return resultSet;
		} finally {
			// If binding or execution throws, the statement is closed here. When execution
			// succeeds it stays open, because the returned result set depends on it.
			if(!executed) {
				try {
					stm.close();
				} catch(Exception ex) {
				}
			}
		}
	}

	/**
	 * UPDATE <schema>.<table> SET <updateTable column values>, <incrementTable column increments> WHERE <parameterized where clause>
	 * 
	 * @param connection
	 * @param schemaName
	 * @param tableName
	 * @param updateTable
	 * @param incrementTable
	 * @param wcWrapper
	 * @param cxt
	 */
	public int update(Connection connection, String schemaName, String tableName, RTDMTable updateTable, RTDMTable incrementTable, WhereClauseJDBC wcWrapper, ParseTreeExecutionContext cxt) {
		//
		// Create the set columns clause with parameters
		//
		StringBuffer buf = new StringBuffer();
		// ndx works only as a flag. It stays 0 until the first assignment is written, so a comma
		// goes before every later assignment, across both tables.
		int ndx = 0;
		if(updateTable != null) {
			List<RTDMTable.Column> columns = updateTable.getColumns();
			for(RTDMTable.Column curCol : columns) {
				if(0 != ndx) {
					buf.append(", ");
				} else {
					ndx++;
				}
				buf.append(curCol.getName() + " = ?");
			}
		}
		if(incrementTable != null) {
			List<RTDMTable.Column> columns = incrementTable.getColumns();
			for(RTDMTable.Column curCol : columns) {
				if(0 != ndx) {
					buf.append(", ");
				} else {
					ndx++;
				}
				// Increment columns are added to their stored values. With an update column name
				// and an increment column count, the clause becomes "name = ?, count = count + ?".
				buf.append(curCol.getName() + " = " + curCol.getName() + " + ?");
			}
		}
		String parameterizedColumnsClause = buf.toString();
		//
		// Create the statement
		//
		buf = new StringBuffer();
		buf.append("UPDATE ");
		if(null != schemaName) {
			buf.append(schemaName + ".");
		}
		buf.append(tableName);
		buf.append(" SET " + parameterizedColumnsClause);
		List<WhereClauseRTDM.Value> whereClauseValues = null;
		if(null != wcWrapper) {
			whereClauseValues = wcWrapper.evaluateParameters(cxt);
			buf.append(" WHERE " + wcWrapper.getParameterizedStatement());
		}
		String statement = buf.toString();
		
		logStatement(statement);
		
		PreparedStatement stm = null;
		try {
			stm = connection.prepareStatement(statement);
			//
			// Set data for the updateTable
			//
			int pos = 1;
			if(updateTable != null) {
				// Only the first row of updateTable is read, so a single set of values is applied
				// to every matched row.
				RTDMTable.Cursor cursor = updateTable.cursor();
				cursor.first();
				List<Object> columnValues = cursor.current().columnDataGet();
				List<RTDMTable.Column> columns = updateTable.getColumns();
				for(Object curVal : columnValues) {
					// While the update columns are bound, pos-1 is both the column index and one
					// less than the parameter position.
					_rtdmToSQLTypeMappings.setData(stm, columns.get(pos-1).getType(), curVal, pos++);
				}
			}
			
			// updateColPos is the number of update parameters, so pos-1-updateColPos gives the
			// index into the increment columns. With 2 update columns, pos starts at 3 and
			// updateColPos is 2, so the first increment column (index 0) binds at position 3.
			int updateColPos = pos-1;
			
			if(incrementTable != null) {
				RTDMTable.Cursor cursor = incrementTable.cursor();
				cursor.first();
				List<Object> columnValues = cursor.current().columnDataGet();
				List<RTDMTable.Column> columns = incrementTable.getColumns();
				for(Object curVal : columnValues) {
					_rtdmToSQLTypeMappings.setData(stm, columns.get(pos-1-updateColPos).getType(), curVal, pos++);
				}
			}
			
			//
			// Set data for the where clause parameters
			//
			if(null != wcWrapper) {
				// WHERE values are bound after every SET parameter, matching where their '?' marks
				// appear in the statement text.
				for(WhereClauseRTDM.Value curVal : whereClauseValues) {
					_rtdmToSQLTypeMappings.setData(stm, curVal._rtdmType, curVal._value, pos++);
				}
			}
			// Returns the count of rows the driver reports as updated.
			return stm.executeUpdate();
		} catch (SQLException ex) {
			throw new RTDMException(ex);
		} finally {
			try {
				if(null != stm) {
					stm.close();
				}
			} catch(Exception ex) {
			}
		}
	}

	/**
	 * INSERT INTO <schema>.<table> (<columnName>, <columnName>, ...) VALUES (<value>, <value>, ...)
	 * 
	 * @param connection
	 * @param schemaName
	 * @param tableName
	 * @param valueTable
	 * @param processParameters 
	 */
	public int insert(Connection connection, String schemaName, String tableName, RTDMTable valueTable, VariableList processParameters) {
		//
		// Create the values clause
		//
		StringBuffer buf = new StringBuffer();
		// One '?' per column of valueTable.
		for(int ndx = 0; ndx < valueTable.getColumns().size(); ndx++) {
			if(0 != ndx) {
				buf.append(", ");
			}
			buf.append("?");
		}
		String parameterizedValuesClause = buf.toString();
		//
		// Create the columns clause
		//
		String columns = " (";
		for (RTDMTable.Column col : valueTable.getColumns()){
			columns = columns + col.getName() + "," + " ";
		}
		// Drops the trailing ", " and closes the list. For columns A and B this gives " (A, B)".
		columns = columns.substring(0,columns.length()-2)+ ")";
		//
		// Create the statement
		//
		PreparedStatement stm = null;
		String statement = null;
		
		buf = new StringBuffer();
		
		buf.append("INSERT INTO ");
		
		if(null != schemaName) {
			buf.append(schemaName + ".");
		}
		buf.append(tableName + columns + " VALUES (" + parameterizedValuesClause + ")");
			
		statement = buf.toString();

		logStatement(statement);
		
		try {
			stm = connection.prepareStatement(statement);
			// One prepared statement is reused for every row of valueTable.
			return insert(connection, stm, valueTable);
		} catch (SQLException ex) {
			throw new RTDMException(ex);
		} finally {
			try {
				if(null != stm) {
					stm.close();
				}
			} catch(Exception ex) {
			}
		}
	}

	private int insert(Connection connection, PreparedStatement stm, RTDMTable valueTable) throws SQLException {
		int nRowsUpdated = 0;

		RTDMTable.Cursor cursor = valueTable.cursor();
		// Each row is executed on its own, and the per-row counts are summed into the return
		// value.
		for(boolean currentRowOK = cursor.first(); currentRowOK; currentRowOK = cursor.next()) {
			List<Object> columnValues = cursor.current().columnDataGet();
			int pos = 1;
			for(Object curVal : columnValues) {
				// Each row overwrites the same parameter positions. The type for each position
				// comes from the column at that index.
				_rtdmToSQLTypeMappings.setData(stm, valueTable.columnGet(pos-1).getType(), curVal, pos++);
			}
			nRowsUpdated += stm.executeUpdate();
		}
		return nRowsUpdated;
	}
	
	/**
	 * DELETE FROM <schema>.<table> WHERE <parameterized where clause>
	 * 
	 * @param connection
	 * @param schemaName
	 * @param tableName
	 * @param wcWrapper
	 * @param processParameters 
	 */
	public int delete(Connection connection, String schemaName, String tableName, WhereClauseJDBC wcWrapper, VariableList processParameters) {
		StringBuffer buf = new StringBuffer();
		//
		// DELETE FROM
		//
		buf.append("DELETE FROM ");
		if(null != schemaName) {
			buf.append(schemaName + ".");
		}
		buf.append(tableName);
		//
		// WHERE <parameterized where clause>
		//
		List<WhereClauseRTDM.Value> whereClauseValues = null;
		// The evaluation context pairs the compile-time symbol table with a fresh EventInfo
		// labelled "Delete" in GMT, instead of a context supplied by the caller.
		if(null != wcWrapper) {
			// The where values are evaluated against the variables the clause was compiled with.
			whereClauseValues = wcWrapper.evaluateParameters(new ParseTreeExecutionContext(
				wcWrapper.getCompileContext().getSymbolTable(), new EventInfo("Delete", "No ID", "GMT", null), _logger));
			buf.append(" WHERE " + wcWrapper.getParameterizedStatement());
		}
		
		String statement = buf.toString();
		
		logStatement(statement);
		
		PreparedStatement stm = null;
		try {
			stm = connection.prepareStatement(statement);
			if(null != wcWrapper) {
				int pos = 1;
				for(WhereClauseRTDM.Value curVal : whereClauseValues) {
					_rtdmToSQLTypeMappings.setData(stm, curVal._rtdmType, curVal._value, pos++);
				}
			}
			return stm.executeUpdate();
		} catch (SQLException ex) {
			throw new RTDMException(ex);
		} finally {
			try {
				if(null != stm) {
					stm.close();
				}
			} catch(Exception ex) {
			}
		}
	}
	
	/**
	 * Columns are appended in result order, named and typed from the metadata, using JDBC's
	 * 1-based column indexes.
	 */
	private void initializeResultsColumns(RTDMTable rtdmTable, ResultSet resultSet) throws SQLException {
		ResultSetMetaData rsMeta = resultSet.getMetaData();
		int nColumns = rsMeta.getColumnCount();
		for(int colNdx = 1; colNdx<= nColumns; colNdx++) {
			rtdmTable.columnAdd(rsMeta.getColumnName(colNdx), _sqlToRTDMTypeMappings.getRTDMType(colNdx, rsMeta));
		}
	}
	
	/**
	 * Adds one row per call. It assumes table column ndx-1 matches result column ndx, which both
	 * select paths set up.
	 */
	private void addToResults(RTDMTable rtdmTable, ResultSet resultSet) throws SQLException {
		List<RTDMTable.Column> rtdmColumns = rtdmTable.getColumns();
		ResultSetMetaData rsMeta = resultSet.getMetaData();
		int nColumns = rsMeta.getColumnCount();
		RTDMTable.Row rtdmRow = rtdmTable.rowAdd();
		for(int ndx = 1; ndx <= nColumns; ndx++) {
			DataTypes rtdmType = rtdmColumns.get(ndx-1).getType();
			Object rtdmData = _sqlToRTDMTypeMappings.getData(rtdmType, resultSet, rsMeta, ndx);
			rtdmRow.columnDataSet(ndx-1, rtdmData, false);
		}
	}

	/**
	 * The trace check keeps the string concatenation from running when tracing is off.
	 */
	private void logStatement(String statement) {
		if(_logger.isTraceEnabled()) {
			_logger.trace("Submitting SQL statement via JDBC: \"" + statement + "\"");
		}
	}
}

/*
 * Runs SELECT, UPDATE, INSERT and DELETE statements over JDBC, each against one named table,
 * moving data between the database and in-memory RTDMTable objects. Each public method builds the
 * SQL text from schema, table and clause pieces, logs it at trace level, prepares it, binds values
 * through RTDMToSQLTypeMapping in placeholder order, runs it and closes the statement.
 * Where-clause placeholders come from a WhereClauseJDBC's parameterized text, and its evaluated
 * values are bound after any SET or column values. Both select overloads share selectResultSet,
 * which hands back an open result set whose statement the caller must close. Fetched values are
 * converted through SQLToRTDMTypeMapping.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.log4j.Logger;

public class TableCacheJDBCLoader {
    private static final Logger _logger = Logger.getLogger(TableCacheJDBCLoader.class);
    /**
     * Rows the driver is asked to fetch per round trip, set as a hint on every select statement;
     * it does not cap how many rows are returned.
     */
    private static final int FETCH_SIZE = 500;
    
    /**
     * Fills a caller-supplied table whose existing columns give both the columns clause and the
     * types used to convert each fetched value, so result set columns are matched to resultTable's
     * columns by position. Rows are appended to whatever resultTable already holds. If the thread
     * is interrupted between rows the method returns early, keeping only the rows read so far.
     */
    public void select(Connection connection, String schemaName, String tableName, RTDMTable resultTable, WhereClauseJDBC parameterizedWhereClause, ParseTreeExecutionContext cxt, 
            String orderByClause) {
    	String columnsClause = TableAccessManager.createSelectColumnsClause(resultTable, ",");
    	
        ResultSet resultSet = null;
        try {
            resultSet = selectResultSet(connection, schemaName, tableName, columnsClause, parameterizedWhereClause, cxt, orderByClause);
            while (resultSet.next()) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                addToResults(resultTable, resultSet);
            }
        }
        catch (SQLException ex) {
           // SQL failures surface as the unchecked RTDMException; the finally block still closes
           // the result set and its statement.
           throw new RTDMException(ex);
        }
        finally {
            try {
                if (null != resultSet) {
                    // The statement is fetched before the result set is closed, because
                    // selectResultSet leaves closing it to the caller. Errors while closing are
                    // ignored so they cannot replace the method's own result or exception.
                    Statement stm = resultSet.getStatement();
                    resultSet.close();
                    stm.close();
                }
            }
            catch (Exception ex) {}
        }
    }
    
    
    /**
     * Runs a select with a caller-written columns clause and builds a new table whose column names
     * and types come from the result set metadata. Returns null rather than a partial table when
     * the thread is interrupted while rows are read.
     */
    public RTDMTable select(Connection connection, String schemaName, String tableName, String columnsClause, WhereClauseJDBC parameterizedWhereClause, ParseTreeExecutionContext cxt, 
            String orderByClause) {
        
        ResultSet resultSet = null;
        try {
            resultSet = selectResultSet(connection, schemaName, tableName, columnsClause, parameterizedWhereClause, cxt, orderByClause);
            RTDMTable resultTable = new RTDMTable();
            // Columns must exist before addToResults runs, because it reads each column's type by
            // position to convert the values.
            initializeResultsColumns(resultTable, resultSet);
            while (resultSet.next()) {
                if (Thread.currentThread().isInterrupted()) {
                    return null;
                }
                addToResults(resultTable, resultSet);
            }
            return resultTable;
        }
        catch (SQLException ex) {
           throw new RTDMException(ex);
        }
        finally {
            try {
                if (null != resultSet) {
                    Statement stm = resultSet.getStatement();
                    resultSet.close();
                    stm.close();
                }
            }
            catch (Exception ex) {}
        }
    }
    
    
    /**
     * Builds "SELECT cols FROM [schema.]table [WHERE ...] [ORDER BY ...]", binds the where values
     * and returns the open result set. On success the caller owns the statement and reaches it
     * through ResultSet.getStatement. Example: schema null, table T, columns "A,B" and order "A"
     * give "SELECT A,B FROM T ORDER BY A".
     */
    private ResultSet selectResultSet(Connection connection, String schemaName, String tableName, String columnsClause, WhereClauseJDBC parameterizedWhereClause, ParseTreeExecutionContext cxt, 
            String orderByClause) throws SQLException {
        StringBuffer stmBuf = new StringBuffer();
        stmBuf.append("SELECT " + columnsClause + " FROM ");
        if (null != schemaName) {
            stmBuf.append(schemaName + ".");
        }
        stmBuf.append(tableName);
        List<WhereClauseRTDM.Value> values = null;
        if (null != parameterizedWhereClause) {
            // Values are evaluated before the statement is prepared, so an evaluation failure
            // leaves no statement open.
            values = parameterizedWhereClause.evaluateParameters(cxt);
            stmBuf.append(" WHERE " + parameterizedWhereClause.getParameterizedStatement());
        }
        if (null != orderByClause) {
            stmBuf.append(" ORDER BY " + orderByClause);
        }
        String statement = stmBuf.toString();
        logStatement(statement);
        PreparedStatement stm = null;
        stm = connection.prepareStatement(statement);
        boolean executed = false;
        try {
		if (null != parameterizedWhereClause) {
			int pos = 1;
			// Placeholders are numbered from 1 and filled in list order, which must match the
			// order of the ? markers in getParameterizedStatement.
			for (WhereClauseRTDM.Value curVal : values) {
				RTDMToSQLTypeMapping.setData(stm, curVal._rtdmType, curVal._value, pos++);
			}
		}
        stm.setFetchDirection(ResultSet.FETCH_FORWARD);
        stm.setFetchSize(FETCH_SIZE);
        ResultSet resultSet = stm.executeQuery();
        executed = true;
        return resultSet;
        }
        finally {
            // Only a failure between prepareStatement and executeQuery closes the statement here;
            // after a successful execute the returned result set still needs it open.
            if (!executed) {
                try {
                    stm.close();
                }
                catch (Exception ex) {}
            }
        }
    }
    

    /**
     * Builds "UPDATE [schema.]table SET ..." with plain assignments for updateTable's columns
     * followed by "col = col + ?" increments for incrementTable's columns. It binds the first row
     * of each table, then the where values. Either table may be null. Returns the driver's updated
     * row count.
     */
    public int update(Connection connection, String schemaName, String tableName, RTDMTable updateTable, RTDMTable incrementTable, WhereClauseJDBC wcWrapper, 
            ParseTreeExecutionContext cxt) {
        StringBuffer buf = new StringBuffer();
        int ndx = 0;
        if (updateTable != null)
        {
        	List<RTDMTable.Column> columns = updateTable.getColumns();
        	for (RTDMTable.Column curCol : columns) {
        		// ndx only records whether a SET item has been written, so the comma rule carries
        		// across both loops; an update column A and increment column B give "A = ?, B = B
        		// + ?".
        		if (0 != ndx) {
        			buf.append(", ");
        		}
        		else {
        			ndx++;
        		}
        		buf.append(curCol.getName() + " = ?");
        	}
        }
        if (incrementTable != null)
        {
        	List<RTDMTable.Column> columns = incrementTable.getColumns();
        	for (RTDMTable.Column curCol : columns) {
        		if (0 != ndx) {
        			buf.append(", ");
        		}
        		else {
        			ndx++;
        		}
        		buf.append(curCol.getName() + " = " + curCol.getName() + " + ?");
        	}
        }
        String parameterizedColumnsClause = buf.toString();
        buf = new StringBuffer();
        buf.append("UPDATE ");
        if (null != schemaName) {
            buf.append(schemaName + ".");
        }
        buf.append(tableName);
        buf.append(" SET " + parameterizedColumnsClause);
        List<WhereClauseRTDM.Value> whereClauseValues = null;
        if (null != wcWrapper) {
            whereClauseValues = wcWrapper.evaluateParameters(cxt);
            buf.append(" WHERE " + wcWrapper.getParameterizedStatement());
        }
        String statement = buf.toString();
        logStatement(statement);
        PreparedStatement stm = null;
        try {
            stm = connection.prepareStatement(statement);
            int pos = 1;
            if (updateTable != null)
            {
	            RTDMTable.Cursor cursor = updateTable.cursor();
	            cursor.first();
	            // Only the first row of updateTable is used; its values are bound in column order
	            // starting at placeholder 1.
	            List<Object> columnValues = cursor.current().columnDataGet();
	            List<RTDMTable.Column> columns = updateTable.getColumns();
	            for (Object curVal : columnValues) {
	                RTDMToSQLTypeMapping.setData(stm, columns.get(pos - 1).getType(), curVal, pos++);
	            }
            }
            // updateColPos counts the placeholders already used by updateTable, so pos - 1 -
            // updateColPos restarts the column index at 0 for incrementTable. With two update
            // columns, pos is 3 here and updateColPos is 2, so the first increment value goes to
            // placeholder 3 with the type of incrementTable column 0.
            int updateColPos = pos - 1;
            if (incrementTable != null)
            {
	            RTDMTable.Cursor cursor = incrementTable.cursor();
	            cursor.first();
	            List<Object> columnValues = cursor.current().columnDataGet();
	            List<RTDMTable.Column> columns = incrementTable.getColumns();
	            for (Object curVal : columnValues) {
	                RTDMToSQLTypeMapping.setData(stm, columns.get(pos - 1 - updateColPos).getType(), curVal, pos++);
	            }
            }
			// Where values are bound last because their placeholders follow the SET clause in the
			// statement text.
			if (null != wcWrapper) {
	            for (WhereClauseRTDM.Value curVal : whereClauseValues) {
	                RTDMToSQLTypeMapping.setData(stm, curVal._rtdmType, curVal._value, pos++);
	            }
			}
            return stm.executeUpdate();
        }
        catch (SQLException ex) {
            throw new RTDMException(ex);
        }
        finally {
            try {
                if (null != stm) {
                    stm.close();
                }
            }
            catch (Exception ex) {}
        }
    }
    
    
    /**
     * Builds "INSERT INTO [schema.]table (cols) VALUES (?, ...)" with one placeholder per column
     * of valueTable, prepares it once, and runs it per row through the private overload. Returns
     * the summed row count.
     */
    public int insert(Connection connection, String schemaName, String tableName, RTDMTable valueTable, VariableList processParameters) {
        StringBuffer buf = new StringBuffer();
        for (int ndx = 0; ndx < valueTable.getColumns().size(); ndx++) {
            if (0 != ndx) {
                buf.append(", ");
            }
            buf.append("?");
        }
        String parameterizedValuesClause = buf.toString();
        String columns = " (";
        for(RTDMTable.Column col : valueTable.getColumns()){
        	columns = columns + col.getName() + "," + " ";
        }
        // Drops the trailing ", " left by the loop, so " (A, B, " becomes " (A, B)".
        columns = columns.substring(0, columns.length() - 2) + ")";
        buf = new StringBuffer();
        buf.append("INSERT INTO ");
        if (null != schemaName) {
            buf.append(schemaName + ".");
        }
        buf.append(tableName + columns + " VALUES (" + parameterizedValuesClause + ")");
        String statement = buf.toString();
        logStatement(statement);
        PreparedStatement stm = null;
        try {
            stm = connection.prepareStatement(statement);
            return insert(connection, stm, valueTable);
        }
        catch (SQLException ex) {
            throw new RTDMException(ex);
        }
        finally {
            try {
                if (null != stm) {
                    stm.close();
                }
            }
            catch (Exception ex) {}
        }
    }
    
    
    /**
     * Reuses one prepared statement for every row, rebinding each placeholder before each
     * executeUpdate; each value's type comes from valueTable's column at the same position. If
     * cursor.first() returns false, no statement runs and 0 is returned.
     */
    private int insert(Connection connection, PreparedStatement stm, RTDMTable valueTable) throws SQLException {
    	
    	int nRowsUpdated = 0;
        RTDMTable.Cursor cursor = valueTable.cursor();
        for (boolean currentRowOK = cursor.first(); currentRowOK; currentRowOK = cursor.next())
        {
        	List<Object> columnValues = cursor.current().columnDataGet();
        	int pos = 1;
        	for (Object curVal : columnValues) {
        		RTDMToSQLTypeMapping.setData(stm, valueTable.columnGet(pos-1).getType(), curVal, pos++);
        	}
        	nRowsUpdated += stm.executeUpdate();
        }
        
        return nRowsUpdated;
    }
    
    
    /**
     * Without a where clause the statement has no WHERE part and deletes every row of the table.
     * Returns the driver's deleted row count.
     */
    public int delete(Connection connection, String schemaName, String tableName, WhereClauseJDBC wcWrapper, VariableList processParameters) {
        StringBuffer buf = new StringBuffer();
        buf.append("DELETE FROM ");
        if (null != schemaName) {
            buf.append(schemaName + ".");
        }
        buf.append(tableName);
        List<WhereClauseRTDM.Value> whereClauseValues = null;
        if (null != wcWrapper) {
            // The where values are evaluated against the variables the clause was compiled with.
            whereClauseValues = wcWrapper.evaluateParameters(new ParseTreeExecutionContext(wcWrapper.getCompileContext().getSymbolTable(), "GMT", _logger));
            buf.append(" WHERE " + wcWrapper.getParameterizedStatement());
        }
        
        String statement = buf.toString();
        logStatement(statement);
        PreparedStatement stm = null;
        try {
            stm = connection.prepareStatement(statement);
            if (null != wcWrapper) {
                int pos = 1;
                for (WhereClauseRTDM.Value curVal : whereClauseValues) {
                    RTDMToSQLTypeMapping.setData(stm, curVal._rtdmType, curVal._value, pos++);
                }
            }
            return stm.executeUpdate();
        }
        catch (SQLException ex) {
            throw new RTDMException(ex);
        }
        finally {
            try {
                if (null != stm) {
                    stm.close();
                }
            }
            catch (Exception ex) {}
        }
    }
    
    
    /**
     * Adds one RTDMTable column per result set column, named by getColumnName and typed by
     * SQLToRTDMTypeMapping; JDBC column indexes start at 1.
     */
    private static void initializeResultsColumns(RTDMTable rtdmTable, ResultSet resultSet) throws SQLException {
        ResultSetMetaData rsMeta = resultSet.getMetaData();
        int nColumns = rsMeta.getColumnCount();
        for (int colNdx = 1; colNdx <= nColumns; colNdx++) {
            rtdmTable.columnAdd(rsMeta.getColumnName(colNdx), SQLToRTDMTypeMapping.getRTDMType(colNdx, rsMeta));
        }
    }
    
 
    /**
     * Appends one row and converts column ndx using the type of table column ndx-1, so the table
     * needs at least as many columns as the result set.
     */
    private static void addToResults(RTDMTable rtdmTable, ResultSet resultSet) throws SQLException {
        List<RTDMTable.Column> rtdmColumns = rtdmTable.getColumns();
        ResultSetMetaData rsMeta = resultSet.getMetaData();
        int nColumns = rsMeta.getColumnCount();
        RTDMTable.Row rtdmRow = rtdmTable.rowAdd();
        for (int ndx = 1; ndx <= nColumns; ndx++) {
            DataTypes rtdmType = rtdmColumns.get(ndx-1).getType();
            Object rtdmData = SQLToRTDMTypeMapping.getData(rtdmType, resultSet, rsMeta, ndx);
            rtdmRow.columnDataSet(ndx-1, rtdmData, false);
        }
    }
    
    
    private void logStatement(String statement) {
        // The level check avoids building the message string when trace logging is off.
        if (_logger.isTraceEnabled()) {
            _logger.trace("Submitting SQL statement via JDBC: \"" + statement + "\"");
        }
    }

}

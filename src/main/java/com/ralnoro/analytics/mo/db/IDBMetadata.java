package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.storedprocess.IStoredProcess;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface IDBMetadata {
    public static final int NO_MAX_ROWS = -1;
    public static final int MAX_CUSTOMER_TABLE_ROWS = 100;

    public abstract IStoredProcess getStoredProcess();

    public abstract void setStoredProcess(IStoredProcess storedProcess);

    /**
	 * Returns true if columnName is a column in tableName.
	 * 
	 * @param workspaceConnection
	 * @param libraryMetadataId
	 * @param tableName
	 * @param columnName
	 * @return true if columnName is a column in tableName.
	 * @throws MOException
	 */
	public abstract boolean containsColumn(
			WorkspaceConnection workspaceConnection, String libraryMetadataId,
			String tableName, String columnName) throws MOException;

	/**
	 * Returns the values for the specified column.
	 * 
	 * @param workspaceConnection
	 * @param libraryMetadataId
	 * @param tableName
	 * @param columnName
	 * @return an arrayList of values (treat as a List of strings) in columnName.
	 * @throws MOException
	 */
	public abstract ArrayList getColumnValues(
			WorkspaceConnection workspaceConnection, String libraryMetadataId,
			String tableName, String columnName) throws MOException;

	/**
	 * Returns the rows in the specified table, accessed through a view which 
	 * presents SAS formatted data.  The libref for this view is defined by the 
	 * libraryMetadataId.
	 * 
	 * @param workspaceConnection
	 * @param libraryMetadataId
	 * @param tableName
	 * @param maxRows is the maximum number of rows, or NO_MAX_ROWS for no limit.
	 * @return a List of DBTableRow objects for the columns in tableName.
	 * @throws MOException
	 */
	public abstract DBTable getTable(WorkspaceConnection workspaceConnection,
			String libraryMetadataId, String tableName, int maxRows)
			throws MOException;

	/**
	 * Gets the column metadata for the specified resultSet metadata.
	 * 
	 * @param metadata
	 * @return a list of DBColumn objects for the columns in the metadata.
	 * @throws SQLException
	 */
	public abstract List getColumns(ResultSetMetaData metadata)
			throws SQLException;

	/**
	 * Returns the input data tables for the specified input data.
	 * 
	 * @param workspaceConnection
	 * @param libraryMetadataId
	 * @param inputData
	 * @return the tables read for the input data.
	 * @throws MOException
	 */
	public abstract InputDataTables getInputDataTables(
			WorkspaceConnection workspaceConnection, String libraryMetadataId,
			InputData inputData) throws MOException;

	/**
	 * Returns the rows in the result of executing the specified query.
	 * 
	 * @param sqlConnectionWithSASFormats is a connection that presents SAS formatted data.
	 * @param sqlSelectQuery is the query that returns the result table.
	 * 
	 * @return a List of DBTableRow objects for the columns in result table.
	 * @throws SQLException
	 */
	public abstract DBTable getTable(Connection sqlConnectionWithSASFormats,
			String sqlSelectQuery) throws SQLException;

}

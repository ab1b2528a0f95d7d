package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.DBColumn;
import com.ralnoro.analytics.mo.model.inputdata.DBColumnType;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.DBTableRow;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.storedprocess.IStoredProcess;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DBMetadata implements IDBMetadata {
	private static final Logger log = Logger.getLogger( DBMetadata.class.getName() );
	
	private IStoredProcess storedProcess;

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.db.IDBMetadata#getStoredProcess()
	 */
	public IStoredProcess getStoredProcess() {
		return storedProcess;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.db.IDBMetadata#setStoredProcess(com.ralnoro.analytics.mo.storedprocess.IStoredProcess)
	 */
	public void setStoredProcess(IStoredProcess storedProcess) {
		this.storedProcess = storedProcess;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.db.IDBMetadata#containsColumn(com.ralnoro.analytics.mo.server.WorkspaceConnection, java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean containsColumn( WorkspaceConnection workspaceConnection, String libraryMetadataId, String tableName, String columnName ) throws MOException {
		boolean found = false;
		
		List columns = getColumns( workspaceConnection, libraryMetadataId, tableName );
		for(int i=0; i<columns.size(); i++) {
			DBColumn column = (DBColumn) columns.get(i);
			if( column.getName().equals(columnName) ) {
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Returns the columns in the specified table, accessed through a view which 
	 * presents SAS formatted data.  The libref for this view is defined by the 
	 * libraryMetadataId.
	 * 
	 * @param workspaceConnection
	 * @param libraryMetadataId
	 * @param tableName
	 * @return a list of DBColumn objects for the columns in tableName.
	 * @throws MOException
	 */
	private List getColumns(WorkspaceConnection workspaceConnection, String libraryMetadataId, String tableName) throws MOException {
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		String sql = createSelectAllSqlString(workspaceConnection,libraryMetadataId,tableName);
		ArrayList columns = new ArrayList();
		
		try{
			connection = workspaceConnection.getSQLConnection();
			statement = connection.createStatement();
			rs = statement.executeQuery(sql);
			
			ResultSetMetaData metadata = rs.getMetaData();
			int numberColumns = metadata.getColumnCount();
			
			for(int i=1; i<=numberColumns; i++){
				String columnName = metadata.getColumnName(i).trim();
				int sqlType = metadata.getColumnType(i);
				
				DBColumnType columnType = DBColumnType.getColumnType(sqlType);
				columns.add(new DBColumn(columnName, columnType));
			}
		}catch(SQLException e){
			throw new MOException( e );
		} finally {
			WorkspaceConnection.close(rs, statement, connection);
		}
		
		return columns;
	}
	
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
	public ArrayList getColumnValues(WorkspaceConnection workspaceConnection, String libraryMetadataId,
	                                 String tableName, String columnName)
	            throws MOException
	{
		ArrayList values = new ArrayList();
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		String sql = createSelectColumnValuesSqlString(workspaceConnection,
                                                       libraryMetadataId,
                                                       tableName,columnName);
		try{
			connection = workspaceConnection.getSQLConnection();
			statement = connection.createStatement();
			rs = statement.executeQuery(sql);

			while( rs.next() ){
				String value = rs.getString(1);
				if( value != null ) {
					value = value.trim();
				}
				values.add(value);
			}
		}catch(SQLException e){
			throw new MOException( e );
		} finally {
			WorkspaceConnection.close(rs, statement, connection);
		}
		
		return values;
	}
	
	private String createSelectAllSqlString(WorkspaceConnection workspaceConnection, String libraryMetadataId, String tableName) throws MOException {
		//Use the libraryMetadataId to set the libname used in opening the sas table.
	    String libname = storedProcess.setLibname(workspaceConnection,libraryMetadataId);
	    
	    String sql = "select * from " + libname + "." + tableName;
	    
	    return sql;
	}
	
	private String createSelectColumnValuesSqlString(WorkspaceConnection workspaceConnection,
	                                                 String libraryMetadataId,
	                                                 String tableName, String columnName) throws MOException
	{
		  String libname = storedProcess.setLibname(workspaceConnection, libraryMetadataId);
		  
		  String sql = "select " + columnName + " from " + libname + "." + tableName;
		    
		  return sql;
	}
	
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
	public DBTable getTable(WorkspaceConnection workspaceConnection, String libraryMetadataId, String tableName, int maxRows) throws MOException {
		String libname = storedProcess.setLibname(workspaceConnection,libraryMetadataId);
	    String sql = "select * from " + libname + "." + tableName;
	
	    DBTable table = new DBTable();
	    Connection connection = null;
	    PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			List rows = new ArrayList();
			connection = workspaceConnection.getSQLConnection();
			ps = connection.prepareStatement(sql);

			if (maxRows != IDBMetadata.NO_MAX_ROWS) {
				ps.setMaxRows ( maxRows );
			}

			rs = ps.executeQuery();
			
			ResultSetMetaData metadata = rs.getMetaData();
			
			List columns = getColumns(metadata);
			int numberColumns = metadata.getColumnCount();
			
			while( rs.next() ){
				ArrayList values = new ArrayList();
				
				for(int i=1; i<=numberColumns; i++){
					Object obj = rs.getObject(i);
					if( obj instanceof String ) {
						obj = ((String)obj).trim();
					}
					values.add(obj);
				}
				
				DBTableRow row = new DBTableRow( values );
				rows.add(row);
			}
			
			table = new DBTable();
			table.setColumns(columns);
			table.setRows(rows);
			
		}catch(SQLException e){
			throw new MOException(e);
		} finally {
			WorkspaceConnection.close(rs, ps, connection);
		}	
		
		return table;
	}
	
	/**
	 * Gets the column metadata for the specified resultSet metadata.
	 * 
	 * @param metadata
	 * @return a list of DBColumn objects, named by column label when one is set.
	 * @throws SQLException
	 */
	public List getColumns(ResultSetMetaData metadata) throws SQLException {
		ArrayList columns = new ArrayList();
		int numberColumns = metadata.getColumnCount();
		
		for(int i=1; i<=numberColumns; i++){
			String name = metadata.getColumnName(i);
			String labelName = metadata.getColumnLabel(i);
			String columnName = StringUtil.isEmpty(labelName) ? name: labelName;
			if( columnName != null ) {
				columnName = columnName.trim();
			}
			int sqlType = metadata.getColumnType(i);
			DBColumnType columnType = DBColumnType.getColumnType(sqlType);
			columns.add(new DBColumn(columnName, columnType));
		}
		
		return columns;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.db.IDBMetadata#getInputDataTables(com.ralnoro.analytics.mo.server.WorkspaceConnection, java.lang.String, com.ralnoro.analytics.mo.model.inputdata.InputData)
	 */
	public InputDataTables getInputDataTables(WorkspaceConnection workspaceConnection, String libraryMetadataId, InputData inputData) throws MOException {
		InputDataTables inputDataTables = new InputDataTables();
		
		Connection connection = null;
		try {
			//Use the libraryMetadataId to set the libname used in opening the sas table.
		    String libname = storedProcess.setLibname(workspaceConnection,libraryMetadataId);
		    connection = workspaceConnection.getSQLConnection();
		    
			DBTable table = getTable(libname,connection,inputData.getCustomerTableDO().getPhysicalName(),IDBMetadata.MAX_CUSTOMER_TABLE_ROWS);
			inputDataTables.setCustomerTable(table);
			
			table = getTable(libname,connection,inputData.getControlTableDO().getPhysicalName(),IDBMetadata.NO_MAX_ROWS);
			inputDataTables.setControlTable(table);

			table = getTable(libname,connection,inputData.getCampaignTableDO().getPhysicalName(),IDBMetadata.NO_MAX_ROWS);
			inputDataTables.setCampaignTable(table);
			
			table = getTable(libname,connection,inputData.getCommunicationTableDO().getPhysicalName(),IDBMetadata.NO_MAX_ROWS);
			inputDataTables.setCommunicationTable(table);
			
			if( inputData.getChannelTableDO() != null ) {
				table = getTable(libname,connection,inputData.getChannelTableDO().getPhysicalName(),IDBMetadata.NO_MAX_ROWS);
				inputDataTables.setChannelTable(table);
			}
			
			if( inputData.getTimePeriodTableDO() != null ) {
				table = getTable(libname,connection,inputData.getTimePeriodTableDO().getPhysicalName(),IDBMetadata.NO_MAX_ROWS);
				inputDataTables.setTimePeriodTable(table);
			}
			
			if( inputData.getAgentTableDO() != null ) {
				table = getTable(libname,connection,inputData.getAgentTableDO().getPhysicalName(),IDBMetadata.NO_MAX_ROWS);
				inputDataTables.setAgentTable(table);
			}
			
			if( inputData.getConstraintTableDO() != null ) {
				table = getTable(libname,connection,inputData.getConstraintTableDO().getPhysicalName(),IDBMetadata.NO_MAX_ROWS);
				inputDataTables.setConstraintTable(table);
			}
			
			if( inputData.getContactPolicyTableDO() != null ) {
				table = getTable(libname,connection,inputData.getContactPolicyTableDO().getPhysicalName(),IDBMetadata.NO_MAX_ROWS);
				inputDataTables.setContactPolicyTable(table);
			}
			
			if( inputData.getContactHistoryTableDO() != null ) {
				table = getTable(libname,connection,inputData.getContactHistoryTableDO().getPhysicalName(),IDBMetadata.MAX_CUSTOMER_TABLE_ROWS);
				inputDataTables.setContactHistoryTable(table);
			}
			
			if( inputData.getCommunicationHistoryTableDO() != null ) {
				table = getTable(libname,connection,inputData.getCommunicationHistoryTableDO().getPhysicalName(),IDBMetadata.NO_MAX_ROWS);
				inputDataTables.setCommunicationHistoryTable(table);
			}
		} catch(SQLException e) {
			throw new MOException(e);
		} finally {
			WorkspaceConnection.close(connection);
		}
		
		return inputDataTables;
	}
	
	/**
	 * Returns the rows in the specified table, accessed through a view which 
	 * presents SAS formatted data.
	 * 
	 * @param libname is the view libref
	 * @param connection
	 * @param tableName
	 * @param maxRows
	 * @return a List of DBTableRow objects for the columns in tableName.
	 * @throws SQLException
	 */
	private DBTable getTable(String libname, Connection connection, String tableName, int maxRows) throws SQLException {
	    String sql = "select * from " + libname + "." + tableName;
	
	    DBTable table = new DBTable();
	    PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			List rows = new ArrayList();
			ps = connection.prepareStatement(sql);

			if (maxRows != IDBMetadata.NO_MAX_ROWS) {
				ps.setMaxRows ( maxRows );
			}

			rs = ps.executeQuery();
			
			ResultSetMetaData metadata = rs.getMetaData();
			
			List columns = getColumns(metadata);
			int numberColumns = metadata.getColumnCount();
			
			while( rs.next() ){
				ArrayList values = new ArrayList();
				
				for(int i=1; i<=numberColumns; i++){
					Object obj = rs.getObject(i);
					if( obj instanceof String ) {
						obj = ((String)obj).trim();
					}
					values.add(obj);
				}
				
				DBTableRow row = new DBTableRow( values );
				rows.add(row);
			}
			
			table = new DBTable();
			table.setColumns(columns);
			table.setRows(rows);
			
		}finally {
			try {
				WorkspaceConnection.close(rs);
				WorkspaceConnection.close(ps);
			} catch (MOException e) {
				log.error(e.toString());
			}
		}
		
		return table;
	}
	
	/**
	 * Returns the rows in the result of executing the specified query.
	 * 
	 * @param sqlConnectionWithSASFormats is a connection that presents SAS formatted data.
	 * @param sqlSelectQuery is the query that returns the result table.
	 * 
	 * @return a List of DBTableRow objects for the columns in result table.
	 * @throws SQLException
	 */
	public DBTable getTable(Connection sqlConnectionWithSASFormats, String sqlSelectQuery) throws SQLException {
	
	    DBTable table = new DBTable();
	    PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			List rows = new ArrayList();
			
			//Submit the query and get the result set.
			ps = sqlConnectionWithSASFormats.prepareStatement(sqlSelectQuery);
			rs = ps.executeQuery();
			
			ResultSetMetaData metadata = rs.getMetaData();
			
			List columns = getColumns(metadata);
			int numberColumns = metadata.getColumnCount();
			
			while( rs.next() ){
				ArrayList values = new ArrayList();
				
				for(int i=1; i<=numberColumns; i++){
					Object obj = rs.getObject(i);
					if( obj instanceof String ) {
						obj = ((String)obj).trim();
					}
					values.add(obj);
				}
				
				DBTableRow row = new DBTableRow( values );
				rows.add(row);
			}
			
			table = new DBTable();
			table.setColumns(columns);
			table.setRows(rows);
			
		}finally {
			try {
				WorkspaceConnection.close(rs);
				WorkspaceConnection.close(ps);
			} catch (MOException e) {
				log.error(e.toString());
			}
		}
		
		return table;
	}
}

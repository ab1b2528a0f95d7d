package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.exec.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.util.SASDSTimeZoneCache;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.CacheFactory;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionHandle;
import com.ralnoro.rtdm.implementation.resource.Resource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Manages access to either JDBC-based DB tables or tables held in the TableCache.
 * 
 */
public class TableAccessManager  
{
	private static final Logger _logger = Logger.getLogger(TableAccessManager.class);
	
	////////////////////////////////////////////////////////////////////
	// TableCache objects.
	////////////////////////////////////////////////////////////////////
	
	/**
	 * The TableCache object.
	 */
	private TableCache _tableCache;
	
	private final TableCacheJDBCLoader _jdbcLoader;
	
	private final TimeZone _defaultTimeZone;
	
	/**
	 * 
	 * @param cacheFactory The CacheFactory from which the TableCache gets its Cache
	 * @param defaultTimeZoneId The default time zone (used by JDBC metadata)
	 */
	public TableAccessManager(CacheFactory cacheFactory, String defaultTimeZoneId) {
		this(cacheFactory.getCache(), defaultTimeZoneId);
	}
	
	public TableAccessManager(Cache cache) {
		this(cache, "UTC");
	}
	
	public TableAccessManager(Cache cache, String defaultTimeZoneId) {
		// An unknown zone id logs an error and falls back to UTC. Construction does not fail.
		TimeZone tz = SASDSTimeZoneCache.lookup(defaultTimeZoneId);
		if (tz == null) {
			_logger.error("Unable to parse timezone id for database access: "+defaultTimeZoneId+". Using UTC.");
			_defaultTimeZone = SASDSTimeZoneCache.lookup("UTC");
		} else {
			_defaultTimeZone = tz;
		}
		_jdbcLoader = new TableCacheJDBCLoader(_defaultTimeZone);
		_tableCache = new TableCache(cache, _jdbcLoader);
	}
	
	
	/**
	 * Off by default. initialize(), shutdown() and getInitializedEntry() do nothing while
	 * disabled.
	 */
	private boolean _enabled = false;
	
	/**
	 * Enables or disables the TableAccessManager.
	 */
	public void setEnabled(boolean enabled) 
	{
		_enabled = enabled;
		_logger.trace("TableAccessManager setting state to"+(_enabled? "enabled" : "disabled"));
	}
	
	/**
	 * Gives access to the TableCache so it can be initialized and configured.
	 * 
	 * @return The TableCache reference.
	 */
	public TableCache getTableCache()
	{
		return _tableCache;
	}
	
	/**
	 * Sets the sync check interval of the TableCache.
	 *
	 * @param syncCheckIntervalInSeconds The number of seconds between checks of the sync
	 *        value in the Caches.
	 */
	public void setSyncCheckIntervalInSeconds(long syncCheckIntervalInSeconds) {
		_tableCache.setSyncCheckIntervalInSeconds(syncCheckIntervalInSeconds);
	}

	
	/**
	 * Initializes the object. The TableCache is initialized only when enabled.
	 */
	public void initialize()
	{
		if (_enabled) {
			_tableCache.initialize();
		}
	}
	
	/**
	 * Shutdown the TableAccessManager. This shuts down the TableCache when enabled.
	 */
	public void shutdown()
	{
		_logger.info("TableAccessManager shutting down.");
		if (_enabled) {
			_tableCache.shutdown();
		}
		_logger.info("TableAccessManager shutdown complete.");
	}

	
	public TableCache.Entry getInitializedEntry(String libraryResourceName, String tableName)
	{	
		return _enabled ? _tableCache.getInitializedEntry(libraryResourceName, tableName) : null;
	}	
	
	static List<String> getColumnNames(RTDMTable table)
	{
		List<String> retVal = new ArrayList<>();
		List<RTDMTable.Column> columns = table.getColumns();
		for (RTDMTable.Column curCol : columns)
		{
			retVal.add(curCol.getName());
		}
		return retVal;
	}

	public static String createSelectColumnsClause(RTDMTable inTable, String separator) 
	{
		List<String> columnNames = getColumnNames(inTable);
		StringBuffer buf = new StringBuffer();
		boolean bFirst = true;
		for (String curName : columnNames)
		{
			if (!bFirst) {
				// The separator is always followed by a space. For example, columns a, b, c with
				// ";" give "a; b; c", and a table with no columns gives "".
				buf.append(separator+" ");
			}
			buf.append(curName);
			bFirst = false;
		}
		return buf.toString();
	}

	/**
	 * The RTDM separator is used for cache selects, and the SQL separator for JDBC statements.
	 */
	static final String RTDM_COLUMNS_CLAUSE_SEPARATOR = ";";
	static final String SQL_COLUMNS_CLAUSE_SEPARATOR = ",";
	
	/**
	 * SELECT FROM an external or local table
	 * 
	 * @param context ActivityExecutionContext of the current Activity.
	 * @param defaultConnectionResourceName Default JDBC connection resource. This is used only if the
	 *                                      resource name is not specified in the table definition. 
	 * @param libraryResourceName The library resource of the table, or null for the default.
	 * @param tableName The table name for which data is to be fetched.
	 * @param resultTable Empty result table. Defines the output columns to be returned by the SQL statement
	 * @param whereClause A WHERE clause to add condition statements.
	 */
	public RTDMTable select(ActivityExecutionContext context,
							String defaultConnectionResourceName,
							String libraryResourceName, String tableName, 
						    RTDMTable resultTable, String whereClause)
	{
		// The WHERE wrapper is built once and serves both paths. In the cache path it is used as a
		// WhereClauseRTDM.
		WhereClauseJDBC wcWrapper = (null==whereClause) ? null : new WhereClauseJDBC(context, tableName, whereClause);
		// Use the table cache if the table is loaded there
		if (null != libraryResourceName)
		{
			// The cache is consulted here without checking _enabled, unlike getInitializedEntry().
			// Tables with no library resource name always go to the database.
			TableCache.Entry entry = _tableCache.getInitializedEntry(libraryResourceName, tableName);
			if (null != entry) {
				return cacheSelect(context, tableName, resultTable, wcWrapper, entry);
			}
		}
		// The database path fills resultTable in place, and that same object is returned.
		dbSelect(context, defaultConnectionResourceName, libraryResourceName, tableName,
				resultTable, wcWrapper);
		return resultTable;
	}


	private static RTDMTable cacheSelect(ActivityExecutionContext context, 
										 String tableName, RTDMTable resultTable,
										 WhereClauseRTDM wcWrapper, TableCache.Entry entry) {
		String rtdmStatement=null;
		SymbolTable symbolTable;
		if (null!=wcWrapper) {
			symbolTable = wcWrapper.getCompileContext().getSymbolTable();
			rtdmStatement = wcWrapper.getRTDMStatement();
		} else {
			// With no WHERE clause, an empty symbol table is used and the RTDM statement stays
			// null.
			symbolTable = new SymbolTable();
		}
		
		String columnsClause = createSelectColumnsClause(resultTable, RTDM_COLUMNS_CLAUSE_SEPARATOR);
		RTDMTable retTable = entry.select(symbolTable, tableName, 
										  context.getEventInfo(), 
										  columnsClause, rtdmStatement);
		// Now, run the tables through c converter to keep the results in sync with DB 
		// Example: Input table (t1) has cols (c1, c2, c3) of type (INT, BOOLEAN, FLOAT)
		//          t1 is cached. t2 has cols (c1, c2, c3) of type (BOOLEAN, FLOAT, DATETIME) 
		// wcWrapper should bring back values from  t1 and convert them to match the
		// types from t2 (if resultTable is indeed t2) <-- if not, the behavior is undefined
		// Otherwise, behavior in cache would not match behavior in DB
		for (RTDMTable.Column col : resultTable.getColumns() )
		{
			// Converts each cached column to the type declared in resultTable. This way a cache
			// hit returns the same types a database SELECT would.
			retTable.columnDataConvert(col.getName(), col.getType());
		}
		return retTable;
	}

	private void dbSelect(ActivityExecutionContext context, String defaultConnectionResourceName,
						  String libraryResourceName, String tableName, RTDMTable resultTable,
						  WhereClauseJDBC wcWrapper) {
		JDBCConnectionHandle connHandle = getConnectionHandle(
				  context.getRTDMObjectFactory(), defaultConnectionResourceName, 
				  libraryResourceName, tableName);
		JDBCConnectionResourceContext rContext = new JDBCConnectionResourceContext(connHandle, context);
		
		ParseTreeExecutionContext parserExecCxt = null;
		if (null!=wcWrapper) {
			parserExecCxt = new ParseTreeExecutionContext(
				wcWrapper.getCompileContext().getSymbolTable(), context.getEventInfo(), _logger);
		}
		
		String dbLibName = getDBLibName(context.getRTDMObjectFactory().getCache(), libraryResourceName); 

		// Retry until the operation succeeds or handleException gives up by throwing
		while (true) {
			try {
				Connection conn = rContext.getConnection();
				_jdbcLoader.select(conn, dbLibName, tableName, 
						resultTable, wcWrapper, parserExecCxt, null);
				rContext.closeConnection();
			} catch (SQLException ex) {
				rContext.handleException(ex);
				continue;
			} catch (RTDMException ex) {
				rContext.handleException(ex);
				continue;
			} finally {
				rContext.closeConnection();
			}
			return;
		}
	}
	
	public int update(ActivityExecutionContext context,
					  String defaultConnectionResourceName, String libraryResourceName, 
					  String tableName, 
					  RTDMTable updateTable, RTDMTable incrementTable, String whereClause)
	{
		WhereClauseJDBC wcWrapper = (null==whereClause) ? null : new WhereClauseJDBC(context, tableName, whereClause);
		return dbUpdate(context, defaultConnectionResourceName, 
					   libraryResourceName, tableName, updateTable, incrementTable, wcWrapper);
	}

	private int dbUpdate(ActivityExecutionContext context,
						 String defaultConnectionResourceName, String libraryResourceName,
						 String tableName, RTDMTable updateTable, RTDMTable incrementTable,
						 WhereClauseJDBC wcWrapper) {
		JDBCConnectionHandle connHandle = getConnectionHandle(
				  context.getRTDMObjectFactory(), defaultConnectionResourceName, 
				  libraryResourceName, tableName);
		JDBCConnectionResourceContext rContext = new JDBCConnectionResourceContext(connHandle, context);
		
		ParseTreeExecutionContext parserExecCxt = null;
		if (null!=wcWrapper) {
			parserExecCxt = new ParseTreeExecutionContext(
				wcWrapper.getCompileContext().getSymbolTable(), context.getEventInfo(), _logger);
		}
		
		String dbLibName = getDBLibName(context.getRTDMObjectFactory().getCache(), libraryResourceName); 

		while (true) {
			try {
				Connection conn = rContext.getConnection();
				int retVal = -1;
				// The return inside try still runs the finally block, so the connection is closed
				// before the count is returned.
				retVal = _jdbcLoader.update(conn, dbLibName, tableName, 
						updateTable, incrementTable, wcWrapper, parserExecCxt);
				rContext.closeConnection();
				return retVal;
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			} finally {
				rContext.closeConnection();
			}
		}

	}
	
	public int insert(RTDMObjectFactory factory,
			String defaultConnectionResourceName, String libraryResourceName, 
			String tableName, RTDMTable valueTable) {
		// There is no activity context here. The connection context gets null, and no input
		// parameters are passed to the loader.
		return dbInsert(null, factory, defaultConnectionResourceName, 
				  		libraryResourceName, tableName, valueTable, null);
	}
	
	public int insert(ActivityExecutionContext context,
					  String defaultConnectionResourceName, String libraryResourceName, 
					  String tableName, RTDMTable valueTable)
	{
		return dbInsert(context, context.getRTDMObjectFactory(), defaultConnectionResourceName, 
						libraryResourceName, tableName, valueTable, context.getInputParameters());
	}

	private int dbInsert(ActivityExecutionContext context,
			RTDMObjectFactory factory,
			String defaultConnectionResourceName, 
			String libraryResourceName, String tableName,
			RTDMTable valueTable, VariableList inputParameters) 
	{
		JDBCConnectionHandle connHandle = getConnectionHandle(factory, 
				  defaultConnectionResourceName, libraryResourceName, tableName);
		JDBCConnectionResourceContext rContext = new JDBCConnectionResourceContext(connHandle, context);
			
		String dbLibName = getDBLibName(factory.getCache(), libraryResourceName); 

		while (true) {
			try {
				Connection conn = rContext.getConnection();
				int retVal = _jdbcLoader.insert(conn, dbLibName, tableName, valueTable, inputParameters);
				rContext.closeConnection();
				return retVal;
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			} finally {
				rContext.closeConnection();
			}
		}
	}

	public int delete(ActivityExecutionContext context,
					  String defaultConnectionResourceName, String libraryResourceName, 
					  String tableName, String whereClause, VariableList inputParameters) 
	{
		WhereClauseJDBC wcWrapper = (null==whereClause) ? null : new WhereClauseJDBC(context, tableName, whereClause);
		return dbDelete(context, defaultConnectionResourceName, libraryResourceName, 
				 	 	tableName, wcWrapper, inputParameters);
	}
	
	private int dbDelete(ActivityExecutionContext context, 
						 String defaultConnectionResourceName,
						 String libraryResourceName, String tableName, WhereClauseJDBC wcWrapper,
						 VariableList inputParameters) {
		JDBCConnectionHandle connHandle = getConnectionHandle(
				  context.getRTDMObjectFactory(), defaultConnectionResourceName, 
				  libraryResourceName, tableName);
		JDBCConnectionResourceContext rContext = new JDBCConnectionResourceContext(connHandle, context);
		
		String dbLibName = getDBLibName(context.getRTDMObjectFactory().getCache(), libraryResourceName); 

		while (true) {
			try {
				Connection conn = rContext.getConnection();
				int retVal = _jdbcLoader.delete(conn, dbLibName, tableName, wcWrapper, inputParameters);
				rContext.closeConnection();
				return retVal;
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			} finally {
				rContext.closeConnection();
			}
		}
	}

	private JDBCLibraryResource getLibraryResourceMetadata(
			Cache distributedCache, String libraryResourceName) {
		Resource resource = distributedCache.getResource(libraryResourceName);
		if (null == resource) {
			_logger.trace("JDBC Library Resource \""+libraryResourceName+
					"\" not found");
			return null;
		}
		
		SystemResourceDefinitionType resourceXML = resource.getMetadata();

		// A resource that exists but is not a library resource is treated the same as a missing
		// one.
		if (resourceXML.getType()!=SystemResourceTypes.LIBRARY_RESOURCE) {
			_logger.trace("JDBC Library Resource \""+libraryResourceName+
					"\" not found");
			return null;
		}
		return (JDBCLibraryResource) (Object) resourceXML;
	}

	private String getDBLibName(Cache distributedCache, String libraryResourceName) {
		// If no library resource with this name is found, the name itself is used as the catalog
		// or schema. A null name means the connection's default.
		String dbLibName = libraryResourceName; // if library resource not defined, use it as Cat/Schema
		if (null != libraryResourceName) {
			JDBCLibraryResource libraryResource =
				getLibraryResourceMetadata(distributedCache, libraryResourceName);
			if (null != libraryResource) {
				dbLibName = libraryResource.getLibraryName();
				_logger.trace("Using database Schema/Catalog \""+dbLibName+"\" from Library Resource \""+
						libraryResourceName + "\"");
			} else {
				_logger.trace("Using database Schema/Catalog \""+dbLibName+"\"");
			}	
		} else {
			_logger.trace("Using default database Schema/Catalog");
		}
		return dbLibName;
	}

	private JDBCConnectionHandle getConnectionHandle(RTDMObjectFactory rtdmObjectFactory, 
													 String defaultConnectionResourceName,
													 String libraryResourceName, String tableName) {
		
		String connectionResourceName = null;
		// The connection comes from the library resource when one is found. Otherwise it comes
		// from defaultConnectionResourceName.
		if (null == libraryResourceName) {
			connectionResourceName = defaultConnectionResourceName;
		} else {
			JDBCLibraryResource libraryResource =
				getLibraryResourceMetadata(rtdmObjectFactory.getCache(), libraryResourceName);
			if (null == libraryResource) {
				connectionResourceName = defaultConnectionResourceName;
			} else {
				connectionResourceName = libraryResource.getJDBCConnectionResourceName();
			}
		}
		ResourceHandle rh = rtdmObjectFactory.resourceAcquire(
							connectionResourceName);
		// This also rejects a null handle, because instanceof is false for null.
		if (!(rh instanceof JDBCConnectionHandle)) {
			throw new RTDMException("Resource "+connectionResourceName+" is not a JDBCConnectionResource"); 
		}
		return (JDBCConnectionHandle) rh;
	}
}

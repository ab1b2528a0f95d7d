package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.ResourceHandle;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles table access from within real time scoring. Actions call out to an external relational database
 * through JDBC connection resources, optionally resolved via JDBC library resources.
 */
public class TableAccessManager {
	private static final Logger _logger = LogManager.getLogger(TableAccessManager.class);

	/**
	 * Separator used between column names in RTDM column clauses.
	 */
	static final String RTDM_COLUMNS_CLAUSE_SEPARATOR = ";";
	/**
	 * Separator used between column names in generated SQL.
	 */
	static final String SQL_COLUMNS_CLAUSE_SEPARATOR = ",";

	private final TableCacheJDBCLoader _jdbcLoader;
	private final TimeZone _defaultTimeZone;

	/***
	 * Construct a TableAccessManager
	 * 
	 * @param cacheFactory      Factory supplying the cache used by this instance.
	 * @param defaultTimeZoneId Id of the time zone used for database access.
	 */
	public TableAccessManager(CacheFactory cacheFactory, String defaultTimeZoneId) {
		this(cacheFactory.getCache(), defaultTimeZoneId);
	}

	public TableAccessManager(Cache cache) {
		this(cache, "UTC");
	}

	public TableAccessManager(Cache cache, String defaultTimeZoneId) {
		// Resolve the time zone used for database access; fall back to UTC.
		TimeZone tz = com.ralnoro.analytics.ph.common.util.SASDSTimeZoneCache.find(defaultTimeZoneId);
		// A time zone id that cannot be resolved is logged and replaced by UTC rather than failing
		// construction.
		if (tz == null) {
			_logger.error(
					"Unable to parse timezone id for database access: " + defaultTimeZoneId + ". Using UTC.");
			_defaultTimeZone = com.ralnoro.analytics.ph.common.util.SASDSTimeZoneCache.utc();
		} else {
			_defaultTimeZone = tz;
		}
		// The loader receives the resolved zone, so it never sees a null time zone.
		_jdbcLoader = new TableCacheJDBCLoader(_defaultTimeZone);
	}

	public void initialize() {
		// There is nothing to initialize
	}

	public void shutdown() {
		_logger.info("TableAccessManager shutting down.");
		// At this point, we are shutdown. Log it.
		_logger.info("TableAccessManager shutdown complete.");
	}

	/**
	 * Extract List of Column Names from RTDMTable
	 * 
	 * @param table -- RTDMTable for which column names are desired
	 * @return -- List of String Column Names
	 */
	static List<String> getColumnNames(RTDMTable table) {
		// The names are returned in the same order as table.getColumns().
		List<String> retVal = new ArrayList<>();
		List<RTDMTable.Column> columns = table.getColumns();
		for (RTDMTable.Column curCol : columns) {
			retVal.add(curCol.getName());
		}
		return retVal;
	}

	/***
	 * Construct the column names portion of a SELECT statement, e.g. "a, b, c"
	 * when the separator is ",".
	 * 
	 * @param inTable   The RTDMTable that contains the columns desired.
	 * @param separator String to use as column separator
	 * @return the column names joined by the separator followed by a space
	 */
	public static String createSelectColumnsClause(RTDMTable inTable, String separator) {
		// Columns are joined in table order, with the separator and one space between names. For
		// columns a, b, c and ";" the result is "a; b; c". A table with no columns gives "".
		List<String> columnNames = getColumnNames(inTable);

		StringBuffer buf = new StringBuffer();
		boolean bFirst = true;
		for (String curName : columnNames) {
			if (!bFirst) {
				buf.append(separator + " ");
			}
			buf.append(curName);
			bFirst = false;
		}

		return buf.toString();
	}

	/***********************************************************************
	 * Return the rows of the specified table matching the where clause, or all
	 * rows if no where clause is given.
	 * 
	 * @param context
	 * @param defaultConnectionResourceName
	 * @param libraryResourceName
	 * @param tableName
	 * @param resultTable                    The RTDMTable to put the rows returned
	 *                                       from the call to. Note that this needs
	 *                                       to define column types that
	 *                                       parallel(!!!) those defined at table
	 *                                       creation time
	 * @param whereClause
	 */
	public void select(ActivityExecutionContext context, String defaultConnectionResourceName, String libraryResourceName,
                       String tableName, RTDMTable resultTable, String whereClause)
	{
		// A null where clause means no filter, and the loader then receives null for both the
		// wrapper and its execution context.
		WhereClauseJDBC wcWrapper = null == whereClause ? null : new WhereClauseJDBC(context, tableName, whereClause);

		JDBCConnectionResourceContext rContext = getConnectionResourceContext(context, defaultConnectionResourceName, libraryResourceName);

		ParseTreeExecutionContext parserExecCxt = null;
		// The execution context is only needed to evaluate the where clause. It shares the
		// compiled clause's symbol table, so it must be created after wcWrapper.
		if (null != wcWrapper) {
			parserExecCxt = new ParseTreeExecutionContext(wcWrapper.getCompileContext().getSymbolTable(),
					context.getEventInfo(), _logger);
		}

		// The schema/catalog is resolved once, before the loop. Retries reuse it.
		String dbLibName = getDBLibName(context.getRTDMObjectFactory().getCache(), libraryResourceName);

		// The loop ends only by returning a result or by handleException throwing. When
		// handleException returns normally, the whole operation is retried on a fresh
		// getConnection call, so the loader call must be safe to repeat.
		while (true) {
			try {
				// On success, closeConnection runs before try-with-resources closes conn, so both
				// close paths are taken. On failure only the automatic close runs, and then the
				// catch hands the exception to rContext.
				try (Connection conn = rContext.getConnection()) {
					_jdbcLoader.select(conn, dbLibName, tableName, resultTable, wcWrapper, parserExecCxt, null);
					rContext.closeConnection();
					return;
				}
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			}
		}
	}

	/***********************************************************************
	 * Return ALL rows from the specified user query.
	 * 
	 * @param context
	 * @param defaultConnectionResourceName
	 * @param libraryResourceName
	 * @param sqlStatement
	 * @param sqlParameters
	 * @param resultTable                    The RTDMTable to put the rows returned
	 *                                       from the call to. Note that this needs
	 *                                       to define column types that
	 *                                       parallel(!!!) those defined at table
	 *                                       creation time
	 */
	public void selectPassthrough(ActivityExecutionContext context, String defaultConnectionResourceName, String libraryResourceName,
                                  String sqlStatement, RTDMTable sqlParameters, RTDMTable resultTable)
	{
		// Passthrough statements skip schema/catalog resolution. The SQL text is sent as given,
		// with sqlParameters.
		JDBCConnectionResourceContext rContext = getConnectionResourceContext(context, defaultConnectionResourceName, libraryResourceName);

		while (true) {
			try {
				try (Connection conn = rContext.getConnection()) {
					_jdbcLoader.selectPassthrough(conn, sqlStatement, sqlParameters, resultTable);
					rContext.closeConnection();
					return;
				}
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			}
		}
	}

	/***********************************************************************
	 * Update rows of the table. Rows updated are determined by the WHERE clause.
	 * If no where clause exists, then all rows are updated.
	 * <p>
	 * Parameters are:
	 * 
	 * @return the number of rows updated.
	 * @param context
	 * @param defaultConnectionResourceName
	 * @param libraryResourceName
	 * @param tableName
	 * @param updateTable
	 * @param incrementTable
	 * @param whereClause
	 */
	public int update(ActivityExecutionContext context, String defaultConnectionResourceName, String libraryResourceName,
                      String tableName, RTDMTable updateTable, RTDMTable incrementTable, String whereClause)
	{
		WhereClauseJDBC wcWrapper = null == whereClause ? null : new WhereClauseJDBC(context, tableName, whereClause);

		JDBCConnectionResourceContext rContext = getConnectionResourceContext(context, defaultConnectionResourceName, libraryResourceName);

		ParseTreeExecutionContext parserExecCxt = null;
		if (null != wcWrapper) {
			parserExecCxt = new ParseTreeExecutionContext(wcWrapper.getCompileContext().getSymbolTable(),
					context.getEventInfo(), _logger);
		}

		String dbLibName = getDBLibName(context.getRTDMObjectFactory().getCache(), libraryResourceName);

		while (true) {
			try {
				try (Connection conn = rContext.getConnection()) {
					// The -1 is always overwritten before the return.
					int retVal = -1;
					retVal = _jdbcLoader.update(conn, dbLibName, tableName, updateTable, incrementTable,
							wcWrapper, parserExecCxt);
					rContext.closeConnection();
					return retVal;
				}
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			}
		}
	}

	/***********************************************************************
	 * Update rows using a user specified Update Statement.
	 * <p>
	 * Parameters are:
	 * 
	 * @return the number of rows updated.
	 * @param context
	 * @param defaultConnectionResourceName
	 * @param libraryResourceName
	 * @param sqlStatement
	 * @param sqlParameters
	 */
	public int updatePassthrough(ActivityExecutionContext context, String defaultConnectionResourceName, String libraryResourceName,
                                 String sqlStatement, RTDMTable sqlParameters)
	{
		JDBCConnectionResourceContext rContext = getConnectionResourceContext(context, defaultConnectionResourceName, libraryResourceName);

		// The returned name is not used; the passthrough statement goes to the loader without it.
		getDBLibName(context.getRTDMObjectFactory().getCache(), libraryResourceName);

		while (true) {
			try {
				try (Connection conn = rContext.getConnection()) {
					int retVal = -1;
					retVal = _jdbcLoader.updatePassthrough(conn, sqlStatement, sqlParameters);
					rContext.closeConnection();
					return retVal;
				}
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			}
		}
	}

	/***********************************************************************
	 * Insert the rows of valueTable into the table
	 * <p>
	 * Parameters are:
	 * 
	 * @return number of rows inserted
	 * @param factory
	 * @param defaultConnectionResourceName
	 * @param libraryResourceName
	 * @param tableName
	 * @param valueTable
	 */
	public int insert(RTDMObjectFactory factory, String defaultConnectionResourceName, String libraryResourceName,
                      String tableName, RTDMTable valueTable) {
		JDBCConnectionHandle connHandle = getConnectionHandle(factory, defaultConnectionResourceName, libraryResourceName);
		// This overload has no ActivityExecutionContext, so the resource context is built from the
		// handle alone.
		JDBCConnectionResourceContext rContext = new JDBCConnectionResourceContext(connHandle);

		return dbInsert(rContext, factory, libraryResourceName, tableName, valueTable);

	}

	public int insert(ActivityExecutionContext context, String defaultConnectionResourceName, String libraryResourceName,
                      String tableName, RTDMTable valueTable)
	{
		JDBCConnectionResourceContext rContext = getConnectionResourceContext(context, defaultConnectionResourceName, libraryResourceName);

		return dbInsert(rContext, context.getRTDMObjectFactory(), libraryResourceName, tableName, valueTable);
	}

	private int dbInsert(JDBCConnectionResourceContext rContext, RTDMObjectFactory factory, String libraryResourceName,
			String tableName, RTDMTable valueTable) {
		// The cache comes from the factory in both insert overloads, so library lookup does not
		// depend on having an activity context.
		String dbLibName = getDBLibName(factory.getCache(), libraryResourceName);

		while (true) {
			try {
				try (Connection conn = rContext.getConnection()) {
					// Each retry calls insert again with the same valueTable, so the insert is
					// repeated in full rather than resumed.
					int nRowsUpdated = _jdbcLoader.insert(conn, dbLibName, tableName, valueTable);
					rContext.closeConnection();
					return nRowsUpdated;
				}
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			}
		}
	}

	/***********************************************************************
	 * Insert rows using a user specified Insert Statement
	 * <p>
	 * Parameters are:
	 * 
	 * @return number of rows inserted
	 * @param context
	 * @param defaultConnectionResourceName
	 * @param libraryResourceName
	 * @param sqlStatement
	 * @param sqlParameters
	 */
	public int insertPassthrough(ActivityExecutionContext context, String defaultConnectionResourceName, String libraryResourceName,
                                 String sqlStatement, RTDMTable sqlParameters)
	{
		JDBCConnectionResourceContext rContext = getConnectionResourceContext(context, defaultConnectionResourceName, libraryResourceName);

		while (true) {
			try {
				try (Connection conn = rContext.getConnection()) {
					int retVal = _jdbcLoader.insertPassthrough(conn, sqlStatement, sqlParameters);
					rContext.closeConnection();
					return retVal;
				}
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			}
		}
	}

	/***********************************************************************
	 * Delete the selected row(s) from the table - Delete all rows in the table if
	 * whereClause is null
	 * <p>
	 * Parameters are:
	 * 
	 * @return returns the number of rows deleted
	 * @param context
	 * @param defaultConnectionResourceName
	 * @param libraryResourceName
	 * @param tableName
	 * @param whereClause
	 */
	public int delete(ActivityExecutionContext context, String defaultConnectionResourceName, String libraryResourceName,
                      String tableName, String whereClause)
	{
		JDBCConnectionResourceContext rContext = getConnectionResourceContext(context, defaultConnectionResourceName, libraryResourceName);

		String dbLibName = getDBLibName(context.getRTDMObjectFactory().getCache(), libraryResourceName);

		while (true) {
			try {
				try (Connection conn = rContext.getConnection()) {
					// Unlike the other operations, the where clause is built inside the retry
					// loop. It is rebuilt on every attempt, and an RTDMException raised while
					// building it goes to handleException as well.
					WhereClauseJDBC wcWrapper = null == whereClause ? null : new WhereClauseJDBC(context, tableName, whereClause);
					int retVal = _jdbcLoader.delete(conn, dbLibName, tableName, wcWrapper);
					rContext.closeConnection();
					return retVal;
				}
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			}
		}
	}

	/***********************************************************************
	 * Delete row(s) using a user specified Delete Statement
	 * <p>
	 * Parameters are:
	 * 
	 * @return returns the number of rows deleted
	 * @param context
	 * @param defaultConnectionResourceName
	 * @param libraryResourceName
	 * @param sqlStatement
	 * @param sqlParameters
	 */
	public int deletePassthrough(ActivityExecutionContext context, String defaultConnectionResourceName, String libraryResourceName,
                                 String sqlStatement, RTDMTable sqlParameters)
	{
		JDBCConnectionResourceContext rContext = getConnectionResourceContext(context, defaultConnectionResourceName, libraryResourceName);

		while (true) {
			try {
				try (Connection conn = rContext.getConnection()) {
					int retVal = _jdbcLoader.deletePassthrough(conn, sqlStatement, sqlParameters);
					rContext.closeConnection();
					return retVal;
				}
			} catch (SQLException ex) {
				rContext.handleException(ex);
			} catch (RTDMException ex) {
				rContext.handleException(ex);
			}
		}
	}

	/************************************************************
	 * Fetch the JDBC Library Resource schema metadata from Distributed Cache
	 * 
	 * @param distributedCache
	 * @param libraryResourceName
	 * @return -- JDBC Library Resource schema metadata; null if unable to retrieve
	 */
	private JDBCLibraryResource getLibraryResourceMetadata(Cache distributedCache, String libraryResourceName) {
		Resource resource = distributedCache.getResource(libraryResourceName);
		if (null == resource) {
			_logger.trace("JDBC Library Resource \"" + libraryResourceName + "\" not found");
			return null;
		}
		SystemResourceDefinitionType resourceXML = resource.getMetadata();
		// Only a resource whose metadata type is LIBRARY_RESOURCE is returned. Any other type is
		// treated the same as a missing resource.
		if (resourceXML.getType() == SystemResourceTypes.LIBRARY_RESOURCE) {
			// The intermediate Object cast lets the metadata be cast to JDBCLibraryResource.
			return (JDBCLibraryResource) (Object) resourceXML;
		}
		_logger.trace("JDBC Library Resource \"" + libraryResourceName + "\" not found");
		return null;
	}

	private String getDBLibName(Cache distributedCache, String libraryResourceName) {
		// Without library metadata, the library resource name itself is passed on as the
		// schema/catalog name. A null name passes null, which selects the connection's default
		// schema/catalog.
		String dbLibName = libraryResourceName;
		if (null != libraryResourceName) {
			JDBCLibraryResource libraryResource = getLibraryResourceMetadata(distributedCache, libraryResourceName);
			if (null != libraryResource) {
				dbLibName = libraryResource.getLibraryName();
				_logger.trace("Using database Schema/Catalog \"" + dbLibName + "\" from Library Resource \""
						+ libraryResourceName + "\"");
			} else {
				_logger.trace("Using database Schema/Catalog \"" + dbLibName + "\"");
			}
		} else {
			_logger.trace("Using default database Schema/Catalog");
		}
		return dbLibName;
	}

	private JDBCConnectionResourceContext getConnectionResourceContext(ActivityExecutionContext context,
			String defaultConnectionResourceName, String libraryResourceName) {
		RTDMObjectFactory rtdmObjectFactory = context.getRTDMObjectFactory();
		JDBCConnectionHandle hConn = getConnectionHandle(rtdmObjectFactory, defaultConnectionResourceName, libraryResourceName);
		return new JDBCConnectionResourceContext(hConn, context);
	}

	private JDBCConnectionHandle getConnectionHandle(RTDMObjectFactory rtdmObjectFactory, String connectionResourceName) {
		ResourceHandle rh = rtdmObjectFactory.resourceAcquire(connectionResourceName);

		// A null handle also fails this test, so an unresolvable or null resource name ends in
		// this RTDMException, never in a null return.
		if (!(rh instanceof JDBCConnectionHandle)) {
			throw new RTDMException("Resource " + connectionResourceName + " is not a JDBCConnectionResource");
		}

		return (JDBCConnectionHandle) rh;
	}

	private JDBCConnectionHandle getConnectionHandle(RTDMObjectFactory rtdmObjectFactory, String defaultConnectionResourceName, String libraryResourceName) {
		String connectionResourceName = null;
		if (null == libraryResourceName) {
			connectionResourceName = defaultConnectionResourceName;
		} else {
			JDBCLibraryResource libraryResource = getLibraryResourceMetadata(rtdmObjectFactory.getCache(), libraryResourceName);
			// A library name with no library metadata is not an error here: the default connection
			// resource is used instead.
			if (null == libraryResource) {
				connectionResourceName = defaultConnectionResourceName;
			} else {
				// When library metadata exists, its connection resource name replaces
				// defaultConnectionResourceName, even if a default was given.
				connectionResourceName = libraryResource.getJDBCConnectionResourceName();
			}
		}

		return getConnectionHandle(rtdmObjectFactory, connectionResourceName);
	}
}

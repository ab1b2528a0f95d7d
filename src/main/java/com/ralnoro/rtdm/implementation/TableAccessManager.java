/*
 * Carries out select, update, insert and delete on named tables for activities. A select is
 * answered from the in-memory table cache when the manager is enabled and the table's library
 * resource has an initialized cache entry. All other selects, and all writes, go through
 * TableCacheJDBCLoader on a JDBC connection opened per call and closed afterwards. The connection
 * resource and the database schema/catalog are both resolved from the library resource's metadata,
 * falling back to the default connection and to the resource name. The enabled flag, off by
 * default, gates cache initialization, lookup and shutdown.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.CacheFactory;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionHandle;
import com.ralnoro.rtdm.implementation.resource.Resource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TableAccessManager {
    
    private static final Logger _logger = Logger.getLogger(TableAccessManager.class);
    
    /*
     * Separator for column lists in RTDMTable statements; SQL column lists use ','.
     */
    static final String RTDM_COLUMNS_CLAUSE_SEPARATOR = ";";
    static final String SQL_COLUMNS_CLAUSE_SEPARATOR = ",";
    
    /**
     * The cache is given the same loader instance that serves direct database calls.
     */
    private TableCache                      _tableCache;
    private final TableCacheJDBCLoader      _jdbcLoader;
    private boolean                         _enabled = false;    // Start out disabled; needs to be explicitly enabled.
    
    public TableAccessManager(CacheFactory cacheFactory) {
        this(cacheFactory.getCache());
    }
    
    public TableAccessManager(Cache cache) {
        // The loader is created first because the TableCache constructor takes it.
        _jdbcLoader = new TableCacheJDBCLoader();
        _tableCache = new TableCache(cache, _jdbcLoader);
    }
    
    /**
     * Should be set before initialize, since initialize, shutdown and getInitializedEntry all
     * check this flag; while it is false, select always goes to the database.
     */
    public void setEnabled(boolean enabled){
        _enabled = enabled;
        _logger.trace("TableAccessManager setting state to"+((_enabled) ? "enabled" : "disabled"));
    }
    
    public TableCache getTableCache(){
        return _tableCache;
    }
    
    /**
     * Forwarded to the cache whether or not the manager is enabled.
     */
    public void setSyncCheckIntervalInSeconds(long syncCheckIntervalInSeconds) {
        _tableCache.setSyncCheckIntervalInSeconds(syncCheckIntervalInSeconds);
    }
    
    /**
     * Does nothing while disabled, so enabling afterwards leaves the cache uninitialized by this
     * call.
     */
    public void initialize(){
        if (_enabled) {
            _tableCache.initialize();
        }
    }
    
    public void shutdown(){
        _logger.info("TableAccessManager shutting down.");
        if (_enabled) {
            _tableCache.shutdown();
        }
        _logger.info("TableAccessManager shutdown complete.");
    }
    
    /**
     * A null result, which is always the case while disabled, makes select fall back to the
     * database.
     */
    public TableCache.Entry getInitializedEntry(String libraryResourceName, String tableName) {
        return (_enabled) ? _tableCache.getInitializedEntry(libraryResourceName, tableName) : null;
    }
        
    /**
     * Keeps the table's column order, which the columns clause reproduces.
     */
    static List<String> getColumnNames(RTDMTable table) {
        List<String>        retVal  = new ArrayList<String>();
        List<RTDMTable.Column>       columns = table.getColumns();
        for (RTDMTable.Column curCol : columns) {
            retVal.add(curCol.getName());
        }
        return retVal;
    }

    /**
     * The cache path returns a new table produced by the entry, while the database path fills
     * resultTable and returns it, so callers must use the return value. Without a library resource
     * name the cache is never consulted.
     */
    public RTDMTable select(
            ActivityExecutionContext    context,
            String                      defaultConnectionResourceName,
            String                      libraryResourceName, 
            String                      tableName, 
            RTDMTable                   resultTable, 
            String                      whereClause)
    {
        // A null where clause stays null, meaning no filter on either path; the same
        // WhereClauseJDBC object is accepted by cacheSelect as a WhereClauseRTDM.
        WhereClauseJDBC wcWrapper = (null == whereClause) ? null : new WhereClauseJDBC(context, tableName, whereClause); 
        if (null != libraryResourceName) {
            TableCache.Entry entry = getInitializedEntry(libraryResourceName, tableName);
            if (null != entry) {
                return cacheSelect(context, tableName, resultTable, wcWrapper, entry);
            }
        }
        dbSelect(context, defaultConnectionResourceName, libraryResourceName, tableName, resultTable, wcWrapper);
        return resultTable;
    }

    private static RTDMTable cacheSelect(
            ActivityExecutionContext    context, 
            String                      tableName, 
            RTDMTable                   resultTable,
            WhereClauseRTDM             wcWrapper,
            TableCache.Entry            entry)
    {
        String              rtdmStatement = null;
        SymbolTable         symbolTable;
        // Without a where clause, the cache select gets an empty symbol table and a null
        // statement.
        if (null != wcWrapper) {
            symbolTable = wcWrapper.getCompileContext().getSymbolTable();
            rtdmStatement = wcWrapper.getRTDMStatement();
        } else {
            symbolTable = new SymbolTable();
        }
        // Cache statements separate columns with ';'; for example, columns id and name give "id;
        // name".
        String columnsClause    = createSelectColumnsClause(resultTable, RTDM_COLUMNS_CLAUSE_SEPARATOR);
        
        
        RTDMTable retTable = entry.select(symbolTable, tableName, context.getEventInfo(), columnsClause, rtdmStatement);
        // The cached result is converted column by column to the types declared in resultTable, so
        // callers receive the requested types.
        for (RTDMTable.Column col : resultTable.getColumns()) {
            retTable.columnDataConvert(col.getName(), col.getType());
        }
        
        return retTable;
    }
    
    /**
     * Joins column names with the separator plus a space, and an empty table yields "". With ","
     * and columns a, b, c the result is "a, b, c".
     */
    public static String createSelectColumnsClause(RTDMTable inTable, String separator) {
        List<String> columnNames = getColumnNames(inTable);
        StringBuffer buf = new StringBuffer();
        boolean bFirst = true;
        for (String curName : columnNames) {
            if (!bFirst) buf.append(separator+" ");
            buf.append(curName);
            bFirst = false;
        }
        return buf.toString();
    }
    
    /**
     * Opens a connection from the resolved resource, lets the loader run the select into
     * resultTable, and closes the connection in finally. SQLException is rethrown as
     * RTDMException, while a failure in close is ignored so it cannot replace the result.
     */
    private void dbSelect(
            ActivityExecutionContext    context,
            String                      defaultConnectionResourceName,
            String                      libraryResourceName, 
            String                      tableName, 
            RTDMTable                   resultTable, 
            WhereClauseJDBC             wcWrapper) 
    {        
        JDBCConnectionHandle connHandle = getConnectionHandle(
                context.getRTDMObjectFactory(), 
                defaultConnectionResourceName,
                libraryResourceName, tableName);

        Connection conn = null;
        try {
            conn = connHandle.getDataSource().getConnection();
            ParseTreeExecutionContext       parserExecCxt   = null;
            // The expression execution context is built only when there is a where clause to
            // evaluate, and it uses the event's client time zone.
            if (null != wcWrapper) { 
                parserExecCxt = new ParseTreeExecutionContext(
                        wcWrapper.getCompileContext().getSymbolTable(),
                        context.getEventInfo().getClientTimeZoneId(), 
                        _logger);
            }
            // This is the schema/catalog from the library resource's metadata when the resource is
            // found, otherwise the resource name itself.
            String dbLibName = getDBLibName(context.getRTDMObjectFactory().getCache(), libraryResourceName);
            _jdbcLoader.select(conn, dbLibName, tableName, resultTable, wcWrapper, parserExecCxt, null);
        } catch (SQLException ex) {
            throw new RTDMException(ex);
        }
        finally {
            if (null != conn) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    // nothing to do but eat it
                } 
            }
        }
    }

    /**
     * Updates always go to the database; the table cache is not consulted.
     */
    public int update(
            ActivityExecutionContext    context, 
            String                      defaultConnectionResourceName,
            String                      libraryResourceName, 
            String                      tableName, 
            RTDMTable                   updateTable, 
            RTDMTable                   incrementTable,
            String                      whereClause) 
    {
        WhereClauseJDBC wcWrapper = (null == whereClause) ? null : new WhereClauseJDBC(context, tableName, whereClause);
        return dbUpdate(context, defaultConnectionResourceName, libraryResourceName, tableName, updateTable, incrementTable, wcWrapper);
    }
    
    /**
     * Uses the same connection, context and error handling as dbSelect, but returns the loader's
     * int result.
     */
    private int dbUpdate(
            ActivityExecutionContext    context, 
            String                      defaultConnectionResourceName,
            String                      libraryResourceName, 
            String                      tableName, 
            RTDMTable                   updateTable, 
            RTDMTable                   incrementTable,
            WhereClauseJDBC             wcWrapper) 
    {
        JDBCConnectionHandle connHandle = getConnectionHandle(
                context.getRTDMObjectFactory(), 
                defaultConnectionResourceName,
                libraryResourceName, tableName);

        Connection conn = null;
        try {
            conn = connHandle.getDataSource().getConnection();
            ParseTreeExecutionContext       parserExecCxt   = null;
            if (null != wcWrapper) { 
                parserExecCxt = new ParseTreeExecutionContext(
                        wcWrapper.getCompileContext().getSymbolTable(),
                        context.getEventInfo().getClientTimeZoneId(), 
                        _logger);
            }
            String dbLibName = getDBLibName(context.getRTDMObjectFactory().getCache(), libraryResourceName);
            return _jdbcLoader.update(conn, dbLibName, tableName, updateTable, incrementTable, wcWrapper, parserExecCxt);
        } catch (SQLException ex) {
            throw new RTDMException(ex);
        }
        finally {
            if (null != conn) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    // nothing to do but eat it
                } 
            }
        }
    }
    
    /**
     * Used without an activity context, so no input parameters reach the loader.
     */
    public int insert(RTDMObjectFactory factory, String defaultConnectionResourceName, String libraryResourceName, String tableName, RTDMTable valueTable) {
        return dbInsert(factory, defaultConnectionResourceName, libraryResourceName, tableName, valueTable, null);
    }
    
    /**
     * Passes the activity's input parameters on to the loader.
     */
    public int insert(ActivityExecutionContext context, String defaultConnectionResourceName, String libraryResourceName, String tableName, RTDMTable valueTable) {
        return dbInsert(context.getRTDMObjectFactory(), defaultConnectionResourceName, libraryResourceName, tableName, valueTable, context.getInputParameters());
    }
        
    /**
     * Opens and closes its own connection like dbSelect; no where-clause execution context is
     * built for inserts.
     */
    private int dbInsert(RTDMObjectFactory factory, String defaultConnectionResourceName, String libraryResourceName, String tableName, RTDMTable valueTable, VariableList inputParameters) {
        JDBCConnectionHandle connHandle = getConnectionHandle(factory, defaultConnectionResourceName, libraryResourceName, tableName);
        Connection conn = null;
        try {
            conn = connHandle.getDataSource().getConnection();
            String dbLibName = getDBLibName(factory.getCache(), libraryResourceName);
            return _jdbcLoader.insert(conn, dbLibName, tableName, valueTable, inputParameters);
        } catch (SQLException ex) {
            throw new RTDMException(ex);
        }
        finally {
            if (null != conn) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    // nothing to do but eat it
                } 
            }
        }
    }

    /**
     * Unlike update and insert, delete takes its input parameters from the caller rather than from
     * the context.
     */
    public int delete(
            ActivityExecutionContext    context,
            String                      defaultConnectionResourceName,
            String                      libraryResourceName, 
            String                      tableName, 
            String                      whereClause,
            VariableList                inputParameters) 
    {
        WhereClauseJDBC wcWrapper = (null == whereClause) ? null : new WhereClauseJDBC(context, tableName, whereClause);
        return dbDelete(context.getRTDMObjectFactory(), defaultConnectionResourceName, libraryResourceName, tableName, wcWrapper, inputParameters);
    }
    
    /**
     * Uses the same connection handling as dbInsert, passing the optional where clause to the
     * loader.
     */
    private int dbDelete(
            RTDMObjectFactory       factory,
            String                  defaultConnectionResourceName,
            String                  libraryResourceName, 
            String                  tableName, 
            WhereClauseJDBC         wcWrapper,
            VariableList            inputParameters) 
    {
        JDBCConnectionHandle connHandle = getConnectionHandle(factory, defaultConnectionResourceName, libraryResourceName, tableName);
        Connection conn = null;
        try {
            conn = connHandle.getDataSource().getConnection();
            String dbLibName = getDBLibName(factory.getCache(), libraryResourceName);
            return _jdbcLoader.delete(conn, dbLibName, tableName, wcWrapper, inputParameters);
        } catch (SQLException ex) {
            throw new RTDMException(ex);
        }
        finally {
            if (null != conn) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    // nothing to do but eat it
                } 
            }
        }
    }

    /**
     * Returns null both when the cache has no resource of that name and when its metadata is not a
     * library resource; callers treat null as a signal to use the defaults. The type check
     * precedes the cast.
     */
    private JDBCLibraryResource getLibraryResourceMetadata(Cache distributedCache, String libraryResourceName) {
        Resource resource = distributedCache.getResource(libraryResourceName);
        if (null == resource) {
            _logger.trace("JDBC Library Resource \""+libraryResourceName+"\" not found");
            return null;
        }
        SystemResourceDefinitionType resourceXML = resource.getMetadata();
        if (resourceXML.getType() == SystemResourceTypes.LIBRARY_RESOURCE) {
            return (JDBCLibraryResource) resourceXML;
        } else {
            _logger.trace("JDBC Library Resource \""+libraryResourceName+"\" not found");
            return null;
        }
    }

    /**
     * A library resource whose metadata gives library name S yields S. An unknown name N is used
     * unchanged as N. A null name stays null and is logged as the default schema/catalog.
     */
    private String getDBLibName(Cache distributedCache, String libraryResourceName) {
        String dbLibName = libraryResourceName;
        if (null != libraryResourceName) {
            JDBCLibraryResource libraryResource = getLibraryResourceMetadata(distributedCache, libraryResourceName);
            if(null != libraryResource) {
                dbLibName = libraryResource.getLibraryName();
                _logger.trace("Using database Schema/Catalog \""+dbLibName+"\" from Library Resource \""+libraryResourceName+"\"");
            } else {
                _logger.trace("Using database Schema/Catalog \""+dbLibName+"\"");
            }
        } else {
            _logger.trace("Using default database Schema/Catalog");
        }
        return dbLibName;
    }

    /**
     * The connection resource is the default one when no library resource is named or it cannot be
     * found; otherwise it is the one named in the library resource's metadata.
     */
    private JDBCConnectionHandle getConnectionHandle(
            RTDMObjectFactory   rtdmObjectFactory, 
            String              defaultConnectionResourceName,
            String              libraryResourceName, 
            String              tableName) 
    {
        String connectionResourceName = null;
        if (null == libraryResourceName) {
            connectionResourceName = defaultConnectionResourceName;
        } else {
            JDBCLibraryResource libraryResource = getLibraryResourceMetadata(rtdmObjectFactory.getCache() ,libraryResourceName);
            if (null == libraryResource) {
                connectionResourceName = defaultConnectionResourceName;
            } else {
                connectionResourceName = libraryResource.getJDBCConnectionResourceName();
            }
        }
        
        ResourceHandle rh = rtdmObjectFactory.resourceAcquire(connectionResourceName);
        
        // A null handle also fails instanceof, so both a missing resource and a non-JDBC resource
        // end in RTDMException.
        if (!(rh instanceof JDBCConnectionHandle)) throw new RTDMException("Resource "+connectionResourceName+" is not a JDBCConnectionResource");
        return (JDBCConnectionHandle) rh;
    }

}

package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionDetailsType;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.LibraryTableType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.ComputeDifferences;
import com.ralnoro.rtdm.implementation.engine.EventInfo;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionPool;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionResourceRTDM;
import com.ralnoro.rtdm.implementation.resource.Resource;
import com.ralnoro.util.SasPasswordEncodingException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Maintains a cache of tables, and the means to refresh the cache when the
 * metadata or row data changes.
 */
public class TableCache {
  private static final Logger _logger = Logger.getLogger(TableCache.class);

  /** Key = Library Resource name + "::" + table name. */
  private Map<String, Entry> _entryMap;
  private final Cache _distributedCache;
  private final TableCacheJDBCLoader _jdbcLoader;
  private ScheduledExecutorService _syncCheckScheduler;
  /** Interval between automatic sync checks. */
  private long _syncCheckIntervalInSeconds = 5;

  public static class DistributedCacheCmd extends CacheCommand {
    private static final long serialVersionUID = -3769152512476181335L;
    private final String _jdbcLibraryResourceName;
    private final String _tableName;

    /**
     * super(oldCmd) carries over the base command state from oldCmd.
     */
    public DistributedCacheCmd(DistributedCacheCmd oldCmd, String jdbcLibraryResourceName, String tableName) {
      super(oldCmd);
      _jdbcLibraryResourceName = jdbcLibraryResourceName;
      _tableName = tableName;
    }

    public String getJDBCLibraryResourceName() {
      return _jdbcLibraryResourceName;
    }

    public String getTableName() {
      return _tableName;
    }
  }

  /** The SystemResourceDefinitionXML schema data for a table. */
  private static class AllTableMetadata {
    final JDBCConnectionResource _connectionMetadata;
    final JDBCLibraryResource _libraryMetadata;
    final LibraryTableType _tableMetadata;

    AllTableMetadata(JDBCConnectionResource connectionMetadata, JDBCLibraryResource libraryMetadata, LibraryTableType tableMetadata) {
      _connectionMetadata = connectionMetadata;
      _libraryMetadata = libraryMetadata;
      _tableMetadata = tableMetadata;
    }
  }

  TableCache(Cache cache, TableCacheJDBCLoader jdbcLoader) {
    _entryMap = new HashMap<String, Entry>();
    _distributedCache = cache;
    _jdbcLoader = jdbcLoader;
  }

  public synchronized Collection<Entry> getEntries() {
    return new ArrayList<Entry>(_entryMap.values());
  }

  void setSyncCheckIntervalInSeconds(long syncCheckIntervalInSeconds) {
    _syncCheckIntervalInSeconds = syncCheckIntervalInSeconds;
  }

  /**
   * Starts the periodic sync check that builds and refreshes the cache.
   * @throws RTDMException
   */
  synchronized void initialize() {
    scheduleSyncCommandCheck();
  }

  /**
   * Shutdown the Table Cache - interrupts and stops all cache entry refresh threads.
   */
  synchronized void shutdown() {
    _logger.info("TableCache sync data command monitor shutting down.");
    if (_syncCheckScheduler != null) {
      // shutdownNow also interrupts a sync check that is running.
      _syncCheckScheduler.shutdownNow();
      _syncCheckScheduler = null;
    }
    _logger.info("TableCache sync data command monitor shutdown complete.");

    _logger.info("TableCache clearing cache.");
    for (Entry entry : _entryMap.values()) {
      // Entry loads still running are interrupted. Completed entries have no thread to stop.
      entry.interruptIfNecessary("shutdown");
    }
    for (String key : _entryMap.keySet()) {
      // Setting values on existing keys is not a structural change, so iterating keySet here does
      // not throw ConcurrentModificationException.
      _entryMap.put(key, null);
    }
    _entryMap = new HashMap<String, Entry>();
    _logger.info("TableCache cache cleared.");
  }

  /**
   * Schedules the metadata refresh and sync command processing at a fixed
   * rate on a single thread.
   */
  private void scheduleSyncCommandCheck() throws RTDMException {
    _logger.info("TableCache starting thread to monitor distributed cache for sync data commands");
    Runnable syncChecker = new Runnable() {
      public void run() {
        try {
          refreshTableCacheMetadata();
          processSyncDataCommands();
        }
        catch (Throwable t) {
          _logger.warn("TableCache sync data command failure", t);
        }
      }
    };
    _syncCheckScheduler = Executors.newSingleThreadScheduledExecutor();
    // The first run happens one interval after initialize, not at once. The interval must be set
    // before initialize and must be positive, or scheduleAtFixedRate throws. With a single thread,
    // runs never overlap.
    _syncCheckScheduler.scheduleAtFixedRate(syncChecker, _syncCheckIntervalInSeconds,
      _syncCheckIntervalInSeconds, TimeUnit.SECONDS);
    _logger.info("TableCache sync data command monitor scheduled to run every " + _syncCheckIntervalInSeconds + " seconds.");
  }

  /**
   * Returns true when an existing entry was replaced and false when a new one was added.
   */
  private boolean put(String key, AllTableMetadata metadata) {
    _logger.debug("TableCache.put attempting to put entry, key = '" + key + "'");

    Entry entry = _entryMap.get(key);
    if (null != entry) {
      // Any in-progress load of the old entry is interrupted before the entry is replaced.
      entry.interruptIfNecessary("TableCache.put");
    }

    // The key is split back on "::". A name containing "::" would give wrong parts; for example
    // "LIB::T1" gives ["LIB", "T1"].
    final String[] keyParts = parseKey(key);
    boolean entryReplaced = null != _entryMap.put(key, new Entry(keyParts[0], keyParts[1], metadata));
    if (entryReplaced) {
      _logger.debug("TableCache.put successfully replaced entry, key = '" + key + "'");
    }
    else {
      _logger.debug("TableCache.put successfully added entry, key = '" + key + "'");
    }

    return entryReplaced;
  }

  /**
   * Insert a table to the table cache without metadata.
   *
   * @param libraryResourceName  Library Resource name for the table.
   * @param tableName Table name for the table.
   * @param data  The actual row data.
   * @return true if table did not exist before and is now in the table cache, false
   *         if it previously existed.
   */
  public synchronized boolean put(String libraryResourceName, String tableName, RTDMTable data) {
    final String key = constructKey(libraryResourceName, tableName);

    Entry entry = _entryMap.get(key);
    boolean entryExists = null != entry;
    if (entryExists) {
      // An existing entry keeps its metadata and state; only its rows are swapped.
      entry._data = data;
    }
    else {
      _entryMap.put(key, new Entry(libraryResourceName, tableName, data));
    }

    // Returns true only when a new entry was created.
    return !entryExists;
  }

  private boolean remove(String key) {
    _logger.debug("TableCache.remove attempting to remove entry, key = '" + key + "'");

    // Removing an entry also interrupts its load if it is still running.
    Entry entry = _entryMap.remove(key);
    if (null != entry) {
      entry.interruptIfNecessary("TableCache.remove");
    }

    if (null == entry) {
      _logger.debug("TableCache.remove unable to find entry, key = '" + key + "'");
    }
    else {
      _logger.debug("TableCache.remove successfully removed entry, key = '" + key + "'");
    }

    return null != entry;
  }

  /**
   * Gets the entry, or null if there is no such table in the cache or
   * the entry is not yet initialized.
   */
  synchronized Entry getInitializedEntry(String libraryResourceName, String tableName) {
    final Entry entry = _entryMap.get(constructKey(libraryResourceName, tableName));
    if (null == entry) {
      return null;
    }
    if (!entry.isInitialized()) {
      return null;
    }

    return entry;
  }

  private Entry getEntry(String key) {
    return _entryMap.get(key);
  }

  private Set<String> keySet() {
    return _entryMap.keySet();
  }

  private boolean containsKey(String key) {
    return _entryMap.containsKey(key);
  }

  private static String constructKey(String libraryResourceName, String tableName) {
    return libraryResourceName + "::" + tableName;
  }

  private static String[] parseKey(String key) {
    return key.split("::");
  }

  private static String entryIdString(Entry entry) {
    return entryIdString(entry._libraryResourceName, entry._tableName);
  }

  private static String entryIdString(String libraryResourceName, String tableName) {
    return "LibraryResource '" + libraryResourceName + "'" + " Table '" + tableName + "'";
  }

  /**
   * An Entry contains the cached table metadata and rows.
   */
  public class Entry extends CacheCommandReceiver<DistributedCacheCmd> {
    private AtomicBoolean _isInitialized = new AtomicBoolean(false);
    /** The cached row data. */
    private RTDMTable _data;

    private Thread _initThread;
    private final String _libraryResourceName;
    private final String _tableName;
    private final AllTableMetadata _metadata;
    /** Do not try to re-initialize an entry when serious exceptions occur. */
    private boolean _errorOnLoad;

    protected Entry(String libraryResourceName, String tableName, AllTableMetadata metadata) {
      _libraryResourceName = libraryResourceName;
      _tableName = tableName;
      _metadata = metadata;
      _errorOnLoad = false;

      // The entry becomes visible in the map at once but stays uninitialized until the background
      // load finishes.
      startInitialization();
    }

    /**
     * Used when inserting directly via Java API, without external metadata.
     */
    protected Entry(String libraryResourceName, String tableName, RTDMTable data) {
      _libraryResourceName = libraryResourceName;
      _tableName = tableName;
      _metadata = null;
      _data = data;
      _errorOnLoad = false;

      // Rows are supplied directly, so the entry is usable immediately and no load thread is
      // started.
      _isInitialized.set(true);
    }

    @Override
    protected void _executeCommand(DistributedCacheCmd command) {
      // A sync command clears the error flag, so it always attempts a reload.
      _errorOnLoad = false;
      startInitialization();
    }

    public String getConnectionResourceName() {
      return _metadata._connectionMetadata.getName();
    }

    public String getLibraryResourceName() {
      return _libraryResourceName;
    }

    public String getTableName() {
      return _tableName;
    }

    public long getRowCount() {
      // Returns 0 while the entry is loading or after a failed load.
      return isInitialized() ? _data.count() : 0;
    }

    public boolean isInitialized() {
      return _isInitialized.get();
    }

    public AllTableMetadata getMetadata() {
      return _metadata;
    }

    /**
     * Begin a separate thread to load the table.
     */
    protected void startInitialization() {
      if (_errorOnLoad) {
        _logger.info("TableCache previously encountered serious error for "
          + entryIdString(this) + ". Skipping re-initialization.");
        return;
      }

      _logger.info("TableCache starting synchronization thread for " + entryIdString(this));

      // Any load still in progress is interrupted before a new thread replaces it. The interrupt
      // only requests that the old thread stop.
      interruptIfNecessary("Entry.startSync");

      // The entry is cleared before the thread starts, so getInitializedEntry returns null for the
      // whole reload.
      _isInitialized.set(false);

      _initThread = new InitializationThread(this);
      _initThread.start();

      _logger.info("TableCache successfully started synchronization thread for " + entryIdString(this));
    }

    private void interruptIfNecessary(String operation) {
      // Only an entry that is still loading has a thread worth interrupting.
      if (!isInitialized() && null != _initThread) {
        _logger.warn(operation + " called while entry still synchronizing: "
          + entryIdString(this) + ". Interrupting and restarting sync.");
        _initThread.interrupt();
      }
    }

    /**
     * Loads the table rows from the external JDBC data source.
     */
    private void initialize() {
      _isInitialized.set(false);
      // Old rows stay in place while loading, so a request already holding this entry can still
      // query them.

      _logger.info("TableCache starting initialization for "
        + entryIdString(this));

      final JDBCConnectionResourceRTDM resource = (JDBCConnectionResourceRTDM)
          _distributedCache.getResource(_metadata._libraryMetadata.getJDBCConnectionResourceName());

      Connection conn = null;
      Throwable exEncountered = null;

      try {
        conn = getConnection(resource);
        _data = loadTable(conn, _metadata);
      }
      catch (Throwable ex) {
        exEncountered = ex;
        _logger.warn("TableCache encountered exception during initialization for "
          + entryIdString(this));
        _logger.warn("", ex);

        // Avoid re-initialization for errors other than SQL errors or interruption
        if (!(ex instanceof SQLException) && !(ex instanceof InterruptedException)) {
          _errorOnLoad = true;
          _logger.info("TableCache entry " + entryIdString(this)
                + " will not be re-initialized.");
        }
      }
      finally {
        // Errors from close are ignored so that the status reflects only the load itself.
        try {
          if (null != conn) {
            conn.close();
          }
        }
        catch (SQLException ex) { }
      }

      // The entry is marked initialized only on success. A failed entry stays uninitialized, so
      // getInitializedEntry returns null for it and processSyncDataCommands skips its sync
      // commands.
      if (null == exEncountered) {
        _isInitialized.set(true);
      }

      _logger.info("TableCache finished initialization for " + entryIdString(this)
        + ". Status = " + ((null == exEncountered) ? "success" : "ERROR"));
    }

    private Connection getConnection(JDBCConnectionResourceRTDM resource)
          throws SQLException, ClassNotFoundException, SasPasswordEncodingException {
      final JDBCConnectionResource metadata = (JDBCConnectionResource)resource.getMetadata();

      if (metadata.isSetJNDI()) {
        // Only details-based connections are supported; JNDI metadata is rejected.
        throw new RDMAssertionException("Unsupported JDBC Connection metadata type 'JNDI'");
      }
      else if (metadata.isSetDetails()) {
        final JDBCConnectionDetailsType detailsMeta = metadata.getDetails();

        // The driver class is loaded so DriverManager can locate it.
        Class.forName(detailsMeta.getDriverClassName());

        Properties connectionProperties = JDBCConnectionPool.getDriverManagerConnectionProperties(detailsMeta.getUser(),
            detailsMeta.getPassword(), detailsMeta.getConOpts());

        return DriverManager.getConnection(detailsMeta.getServerURL(), connectionProperties);
      }
      else {
        throw new RDMAssertionException("Unsupported JDBC Connection metadata type");
      }
    }

    private RTDMTable loadTable(Connection connection, AllTableMetadata metadata) {
      // obtain data pieces from _tableMetadata
      String columnsClause = "*";
      // A missing or blank columns clause falls back to "*". Blank where and order-by clauses
      // below are treated as absent.
      if (metadata._tableMetadata.isSetColumnsClause()) {
    	  String clause = metadata._tableMetadata.getColumnsClause().trim();
          if (0 != clause.length()) {
            columnsClause = clause;
          }
      }

      String whereClause = null;
      if (metadata._tableMetadata.isSetWhereClause()) {
        String clause = metadata._tableMetadata.getWhereClause().trim();
        if (0 != clause.length()) {
          whereClause = clause;
        }
      }

      String orderByClause = null;
      if (metadata._tableMetadata.isSetOrderByClause()) {
        String clause = metadata._tableMetadata.getOrderByClause().trim();
        if (0 != clause.length()) {
          orderByClause = clause;
        }
      }

      WhereClauseJDBC whereClauseJDBC = null;
      if (null != whereClause) {
        // Each load builds its own symbol table for the where clause.
        SymbolTable symbolTable = new SymbolTable();
        whereClauseJDBC = new WhereClauseJDBC(symbolTable, metadata._tableMetadata.getName(), whereClause);
      }

      return _jdbcLoader.select(connection, metadata._libraryMetadata.getLibraryName(),
          metadata._tableMetadata.getName(), columnsClause, whereClauseJDBC, null, orderByClause);
    }

    /**
     * To execute a query against a cached table. Query is filtered and filtered
     * rows are returned.
     *
     * @param tableName Table name of the cached table.
     * @param eventInfo Request-specific data, including the client time zone.
     * @param columnsClause The optional SELECT clause for the query. (i.e. what columns are included in the query result).
     * @param whereClause The optional WHERE clause for the query. (i.e. what rows are included in the query result).
     * @return A table containing the result of the query.
     */
    public RTDMTable select(SymbolTable symbolTable, String tableName, EventInfo eventInfo,
        String columnsClause, String whereClause) {
      if (_logger.isTraceEnabled()) {
        _logger.trace("TableCache processing query via cached table."
          + " Table = \"" + tableName + "\""
          + " Column clause = \"" + columnsClause +"\""
          + " Where clause = \"" + whereClause + "\""
          + " Client time zone ID = \"" + eventInfo.getClientTimeZoneId() + "\"");
      }

      // _data is null until the first load finishes, so callers obtain the entry through
      // getInitializedEntry.
      return _data.select(symbolTable, tableName, eventInfo.getClientTimeZoneId(), columnsClause, whereClause, _logger);
    }
  }

  /**
   * Loads an entry's table in the background.
   */
  private static class InitializationThread extends Thread {
    private Entry _entry;

    public InitializationThread(Entry entry) {
      _entry = entry;
    }

    @Override
    public void run() {
      _entry.initialize();
    }
  }

  // Private methods for implementing cache refresh
  // --------------------------------------------------

  private void processSyncDataCommands() {
    _logger.debug("TableCache sync: starting to check RTDM sync data command(s) in distributed cache.");

    final Collection<DistributedCacheCmd> commands = _distributedCache.getSyncCachedDataCommands();
    // A null result means there are no commands to process.
    if (null == commands) {
      return;
    }

    for (DistributedCacheCmd curCmd : commands) {
      final String libraryResourceName = curCmd.getJDBCLibraryResourceName();
      final String tableName = curCmd.getTableName();

      // Commands are delivered only to initialized entries. Entries that are still loading or have
      // failed ignore this round's command.
      final Entry curCacheEntry = getInitializedEntry(libraryResourceName, tableName);
      if (null == curCacheEntry) {
        _logger.debug("Skipping TableCache sync for uninitialized entry: "
                + entryIdString(libraryResourceName, tableName));
        continue;
      }

      curCacheEntry.executeCommand(curCmd);
    }

    _logger.debug("TableCache sync: finished checking RTDM sync data command(s) in distributed cache.");
  }

  /**
   * Gets all library resources, looks for all tables that are marked as
   * cached, and uses those to add, remove or replace cache entries.
   */
  private synchronized void refreshTableCacheMetadata() {
    if (_syncCheckScheduler == null) {
      // shutdown() has already run; do not recreate entries.
      return;
    }
    _logger.debug("TableCache sync: starting to refresh table cache metadata from distributed cache.");

    // This map uses the same "library::table" keys as _entryMap. A later table with the same key
    // overwrites an earlier one.
    final Map<String, AllTableMetadata> tablesToCache = new HashMap<String, AllTableMetadata>();

    for (Resource curResource : _distributedCache.getResources()) {
      final SystemResourceDefinitionType curResourceXML = curResource.getMetadata();

      // Only library resources contribute tables. The cast assumes every library resource is a
      // JDBC library.
      if (curResourceXML.getType() == SystemResourceTypes.LIBRARY_RESOURCE) {
        JDBCLibraryResource curJDBCLibraryXML = (JDBCLibraryResource)curResourceXML;

        final Resource curConnectionResource = _distributedCache.getResource(
          curJDBCLibraryXML.getJDBCConnectionResourceName());
        // When the connection resource is missing, the whole library is skipped, so its tables are
        // absent from tablesToCache and their existing entries are removed below.
        if (null == curConnectionResource) {
          _logger.warn("Unable to find connection resource \""
            + curJDBCLibraryXML.getJDBCConnectionResourceName()
            + "\" referenced in Library Resource \""
            + curJDBCLibraryXML.getName());
          continue;
        }

        final JDBCConnectionResource curJDBCConnectionXML
            = (JDBCConnectionResource)curConnectionResource.getMetadata();

        final String libraryResourceName = curJDBCLibraryXML.getName();

        for (LibraryTableType curTableXML : curJDBCLibraryXML.getTables()) {
          // only include tables that are marked for cache
          if (curTableXML.isCached()) {
            tablesToCache.put(constructKey(libraryResourceName, curTableXML.getName()),
              new AllTableMetadata(curJDBCConnectionXML, curJDBCLibraryXML, curTableXML));
          }
        }
      }
    }

    // Remove those cache entries for which no metadata exists.
    final List<String> keysToDelete = new ArrayList<String>();
    // The steps run in order: remove, then add, then replace. Entries with no matching cached
    // table, including ones inserted through the Java API put, are dropped here on every refresh.
    for (String curKey : keySet()) {
      if (!tablesToCache.containsKey(curKey)) {
        keysToDelete.add(curKey);
      }
    }
    for (String curKey : keysToDelete) {
      remove(curKey);
    }

    // Add any tables that are marked for cache that do not yet
    // exist in the table cache.
    final List<String> keysToAdd = new ArrayList<String>();
    for (String curKey : tablesToCache.keySet()) {
      if (!containsKey(curKey)) {
        keysToAdd.add(curKey);
      }
    }
    for (String curKey : keysToAdd) {
      put(curKey, tablesToCache.get(curKey));
    }

    // Replace any entries that have changed metadata
    for (String curKey : keySet()) {
      if (tablesToCache.containsKey(curKey)) {
        Entry curEntry = getEntry(curKey);
        AllTableMetadata newMetadata = tablesToCache.get(curKey);
        // Only the table and connection metadata are compared, as bytes; any difference rebuilds
        // the entry through put, which interrupts a load still in progress and starts a fresh one.
        // Keys added in the previous step hold the very metadata objects found in tablesToCache,
        // so they compare equal and are not reloaded twice.
        if (null == curEntry.getMetadata()
            || !ComputeDifferences.bytesEqual(curEntry.getMetadata()._tableMetadata, newMetadata._tableMetadata)
            || !ComputeDifferences.bytesEqual(curEntry.getMetadata()._connectionMetadata, newMetadata._connectionMetadata)) {
          put(curKey, newMetadata);
        }
      }
    }

    _logger.debug("TableCache sync: finished refreshing table cache metadata from distributed cache.");
  }

}

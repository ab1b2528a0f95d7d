package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.util.SerializedFileCacheManager;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheFileCategoryInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheFileTypeInfo;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.CacheResetEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.DataWarehouseRefreshInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.HashTree;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.NaturalOrderComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.iquery.util.impl.ListUtils;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 *
 * Class reads and caches the collections for WarrantyType, DataSource,
 * AnalysisType, and DataType objects, as well as analysis option metadata,
 * lookup table values and metadata object privileges. The in-memory caches
 * are cleared by the <code>resetCache()</code> method. <p>
 */
public class MetadataCache
{
    public static final String CACHERESETEVENT_SYSTEM_STARTUP = "SystemStartup";
    public static final String CACHERESETEVENT_MART_REFRESH = "MartRefresh";
    public static final String CACHERESETEVENT_MANUAL_REFRESH = "ManualRefresh";
    public static final String CACHERESETEVENT_ANALYSIS_OPTION_DEFAULTS_UPDATED = "AnalysisOptionDefaultsUpdated";

    private static final String XML_EXTENSION = ".xml";

    // Privilege name for the shared flag of a metadata object
    private static final String PRIVATE_PRIVNAME_SHARED = "SHARED";
    public static boolean isCachingActive() {
        // File caching is on exactly when a cache location is configured.
        return Configuration.MID_TIER_DATA_CACHE_LOCATION.getValue() != null;		
	}
    
    /**
     * Singleton instance of the MetadataCache, doesn't have to be synchronized.
     */
    private static MetadataCache _instance = new MetadataCache();

    /**
     * Returns the MetadataCache instance.
     */
    public static MetadataCache instance()
    {
        // The instance is created when the class loads, so no locking is needed here.
        return _instance;
    }

    /**
     * Lock object
     */
    private Object _cacheLockObject = new Object();

    /**
     * List of DataWarehouseRefreshInfo objects
     */
    private List _latestWarehouseETLRefreshDates = new ArrayList();

    /**
     * List of CacheResetEvent objects
     */
    private List _cacheEvents = new ArrayList();

    /**
     * Map of DataSourceGroup lists, with locale string as the key
     */
    private Map _dataSourceGroupLists = new LinkedHashMap();

    /**
     * Map of DataSource lists, with locale string as the key
     */
    private Map _dataSourceLists = new LinkedHashMap();

    /**
     * Map of AnalysisType maps, with locale string as the key
     */
    private Map _analysisTypeMaps = new LinkedHashMap();

    /**
     * Map of DataType lists, with locale string as the key
     */
    private Map _dataTypeLists = new LinkedHashMap();

    /**
     * Map of Data Records, with locale string as the key
     */
    private Map _dataRecordsLists = new LinkedHashMap();

    /**
     * Map of miscellaneous lists, mainly for lookup table. The key for each
     * entry is the locale string followed by underscore, followed by the
     * lookup table SQL query itself.
     */
    private Map _miscLookupSqlToListMap = new LinkedHashMap();

    /**
     * Map of Analysis option group trees, with locale string as the key
     */
    private Map _analysisOptionGroupTrees = new LinkedHashMap();

    /**
     * Map of Analysis options by analysis type, with locale string as the key
     */
    private Map _analysisOptionsByAnalysisTypeMap = new LinkedHashMap();

    /**
     * Map of analysis variable maps, with locale string as the key. Each
     * analysis variable map is keyed by reporting variable key.
     */
    private Map _analysisVariablesMaps = new LinkedHashMap();

    /**
     * Cached meta data for static lookup tables
     */
    private Map _lookupTableMetadataMap = new LinkedHashMap();

    /**
     * Map of meta object privileges, with meta repository ID as the key
     */
    private Map<String, MetaObjectInfo> _metaObjectPrivInfo = new LinkedHashMap<String, MetaObjectInfo>();


    /**
     * Constructor is private, for singleton
     */
    private MetadataCache()
    {
        // A startup event is recorded at construction, so the event list is never empty.
        CacheResetEvent event = new CacheResetEvent(CACHERESETEVENT_SYSTEM_STARTUP, new Date());
        _cacheEvents.add(event);
    }

    /**
     * Returns descriptors for the different categories of cache file data.
     */
    public List getCacheDescriptors() throws WarrantyException
    {
        List items = new ArrayList();

        try
        {
            // MetadataCache - temp memory cache
            CacheFileCategoryInfo catTempMemory = new CacheFileCategoryInfo("TempMemoryCacheWrite");
            catTempMemory.setIsMemoryCache(true);
            items.add(catTempMemory);

            // MetadataCache - temp memory cache
            CacheFileTypeInfo type = new CacheFileTypeInfo("DataSourceGroups", _dataSourceGroupLists);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("DataSources", _dataSourceLists);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("AnalysisTypes", _analysisTypeMaps);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("DataTypes", _dataTypeLists);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("DataRecords", _dataRecordsLists);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("SQLQueriesToLists", _miscLookupSqlToListMap);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("AnalysisOptionGroups", _analysisOptionGroupTrees);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("AnalysisVariablesMaps", _analysisVariablesMaps);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("LookupTableMetadataMap", _lookupTableMetadataMap);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("AnalysisOptionsByType", _analysisOptionsByAnalysisTypeMap);
            catTempMemory.addType(type);
            type = new CacheFileTypeInfo("MetadataObjectPrivs", _metaObjectPrivInfo);
            catTempMemory.addType(type);

            // Analysis options
            CacheFileCategoryInfo catAnalysisOptions = new CacheFileCategoryInfo("AnalysisOptions");
            items.add(catAnalysisOptions);
            type = new CacheFileTypeInfo("AOXMLCommon");
            catAnalysisOptions.addType(type);
            type = new CacheFileTypeInfo("AOXMLByDataSelection");
            catAnalysisOptions.addType(type);

            // Analysis Results
            CacheFileCategoryInfo catAnalysisResults = new CacheFileCategoryInfo("AnalysisResult");
            items.add(catAnalysisResults);
            type = new CacheFileTypeInfo(EIType.AUTOMATED.getMetadataName());
            catAnalysisResults.addType(type);
            type = new CacheFileTypeInfo(EIType.ANALYTICAL.getMetadataName());
            catAnalysisResults.addType(type);
            type = new CacheFileTypeInfo(EIType.THRESHOLD.getMetadataName());
            catAnalysisResults.addType(type);


            // File sizes are filled in only when a cache location is configured. Otherwise only
            // the descriptors are returned.
            if( isCachingActive() )
            	SerializedFileCacheManager.instance().ferretOutFileSizesForCache(items);

            return items;
        }
        catch (Exception e)
        {
            throw new WarrantyException("Failed to retrieve cache descriptors", e);
        }
    }

    /**
     * Returns the cache reset events, oldest first, starting with the startup event.
     */
    public List getCacheResetEvents()
    {
        List list;

        synchronized (_cacheLockObject)
        {
            // This is a read-only view of the live list, not a copy, so events added later by
            // resetCache() show up in it.
            list = Collections.unmodifiableList(_cacheEvents);
        }

        return list;
    }

    /**
     * Sets the cached SHARED flag of the metadata object for the user.
     */
    public void setIsShared(
        MetadataInterface mi, String userId, boolean set) throws RemoteException, ServiceException
    {
        setIsAuthorized(mi, userId, PRIVATE_PRIVNAME_SHARED, set);
    }

    /**
     * Returns the cached SHARED flag of the metadata object for the user.
     */
    public boolean isShared(MetadataInterface mi, String userId) throws RemoteException, ServiceException
    {
        return isAuthorized(mi, userId, PRIVATE_PRIVNAME_SHARED);
    }

    /**
     * Sets one cached privilege flag ("Read", "Write", "Delete" or "SHARED", case ignored) for the
     * user on the given metadata object.
     */
    public void setIsAuthorized(
        MetadataInterface mi, String userId, String privName, boolean set) throws RemoteException, ServiceException
    {
        String metaId = mi.getReposId();
        // The entry is loaded from the metadata object before the one flag is overridden. An
        // unknown privilege name throws only after that entry has been created.
        MetaObjectInfo moi = getMetaObjectInfo(mi, metaId, userId);

        if (privName.equalsIgnoreCase("Read"))
            moi.setIsReadable(userId, set);
        else if (privName.equalsIgnoreCase("Write"))
            moi.setIsWritable(userId, set);
        else if (privName.equalsIgnoreCase("Delete"))
            moi.setIsDeletable(userId, set);
        else if (privName.equalsIgnoreCase(PRIVATE_PRIVNAME_SHARED))
            moi.setIsShared(userId, set);
        else
            throw new IllegalArgumentException(
                "Unknown metadata access privilege name: [" + privName + "]");
    }

    /**
     * Returns one cached privilege flag ("Read", "Write", "Delete" or "SHARED", case ignored) for
     * the user, reading all of the user's flags from the metadata object on first use.
     */
    public boolean isAuthorized(MetadataInterface mi, String userId, String privName)
        throws RemoteException, ServiceException
    {
        boolean isAuthorized = false;
        String metaId = mi.getReposId();
        MetaObjectInfo moi = getMetaObjectInfo(mi, metaId, userId);

        if (privName.equalsIgnoreCase("Read"))
            isAuthorized = moi.isReadable(userId);
        else if (privName.equalsIgnoreCase("Write"))
            isAuthorized = moi.isWritable(userId);
        else if (privName.equalsIgnoreCase("Delete"))
            isAuthorized = moi.isDeletable(userId);
        else if (privName.equalsIgnoreCase(PRIVATE_PRIVNAME_SHARED))
            isAuthorized = moi.isShared(userId);
        else
            throw new IllegalArgumentException(
                "Unknown metadata access privilege name: [" + privName + "]");

        return isAuthorized;
    }

    /**
     * Returns the cache object for meta data information
     * @param mi         Metadata definition being checked
     * @param metaId     Metadata interface identifier
     * @param userId     The user ID whose privileges we are modifying
     */
    private MetaObjectInfo getMetaObjectInfo(
        MetadataInterface mi, String metaId, String userId) throws RemoteException, ServiceException
    {
        MetaObjectInfo moi = _metaObjectPrivInfo.get(metaId);

        if (moi == null)
        {
            moi = new MetaObjectInfo(metaId);
            _metaObjectPrivInfo.put(moi.getId(), moi);
        }

        // Privileges are read from the metadata object only the first time a user is seen for this
        // repository ID. After that, the cached answers are returned, including any changed by
        // setIsAuthorized().
        if (!moi.hasUserAuth(userId))
        {
            boolean isReadable = mi.isAuthorized("Read");
            boolean isWritable = mi.isAuthorized("Write");
            boolean isDeletable = mi.isAuthorized("Delete");
            boolean isShared = false;

            // Only BaseDocumentSmartObjectStubInterface objects have a shared flag. All other
            // metadata objects count as not shared.
            if (mi instanceof BaseDocumentSmartObjectStubInterface)
            {
                BaseDocumentSmartObjectStubInterface doc = (BaseDocumentSmartObjectStubInterface) mi;
                isShared = doc.getIsShared();
            }

            MetaObjectAuth moa = new MetaObjectAuth(
                userId, isReadable, isWritable, isDeletable, isShared);

            moi.addUserAuth(moa);
        }

        return moi;
    }

    /**
     * Returns the date on which the ETL last executed for the given Data Source. Returns null
     * if the warehouse has not yet had an ETL process execute.
     *
     * @param dataSourceId  ID object for the Data Source ID whose ETL last refresh date is being sought
     * @return Date last refresh date, or else null
     */
    public Date getDataWarehouseETLRefreshDate(ID dataSourceId)
    {
        // Last refreshed date may be null for a warehouse that hasn't executed the ETL yet
        Date refreshDate = null;

        // Need to search the information for the warehouse with the matching data source ID
        synchronized (_latestWarehouseETLRefreshDates)
        {
            int cnt = _latestWarehouseETLRefreshDates.size();
            for (int i = 0; refreshDate == null && i < cnt; i++)
            {
                DataWarehouseRefreshInfo ri = (DataWarehouseRefreshInfo) _latestWarehouseETLRefreshDates
                    .get(i);

                // Data source IDs are matched ignoring case, and the first match ends the search.
                if (ri.getDataSourceId().equalsIgnoreCase(dataSourceId.getInternalRep()))
                    refreshDate = ri.getWarehouseETLRefreshDateTime();
            }
        }

        return refreshDate;
    }

    /**
     * Returns latest ETL refresh dates for all Data Warehouses found in the system.
     */
    public List getDataWarehouseETLRefreshDates()
    {
        List refreshDates = null;

        synchronized (_latestWarehouseETLRefreshDates)
        {
            // A read-only view of the live list. A later call to setDataWarehouseETLRefreshDates
            // changes what it shows.
            refreshDates = Collections.unmodifiableList(_latestWarehouseETLRefreshDates);
        }

        return refreshDates;
    }

    /**
     * Replaces the cached ETL refresh dates (DataWarehouseRefreshInfo objects) with the given list.
     */
    public void setDataWarehouseETLRefreshDates(List etlRefreshDates)
    {
        synchronized (_latestWarehouseETLRefreshDates)
        {
            // Clear and refill happen under one lock, so getDataWarehouseETLRefreshDate never sees
            // a half-filled list. A null argument throws after the clear, which leaves the list
            // empty.
            _latestWarehouseETLRefreshDates.clear();
            _latestWarehouseETLRefreshDates.addAll(etlRefreshDates);
        }
    }

    /**
     * Resets the cache by deleting objects and adding a new CacheResetEvent to the list
     *
     * @param eventCode  Code of the event causing the reset
     */
    public void resetCache(String eventCode)
    {
        synchronized (_cacheLockObject)
        {
            try
            {
                // The event is recorded before the caches are cleared. Any exception during the
                // reset, including from deleting the XML files, is caught and ignored here, so the
                // method does not throw.
                CacheResetEvent event = new CacheResetEvent(eventCode, new Date());
                _cacheEvents.add(event);

                // The analysis variable maps, the privilege map and the ETL refresh dates are not
                // cleared by a reset.
                _dataSourceGroupLists.clear();
                _dataSourceLists.clear();
                _analysisTypeMaps.clear();
                _dataTypeLists.clear();
                _dataRecordsLists.clear();
                _miscLookupSqlToListMap.clear();
                _analysisOptionGroupTrees.clear();
                _analysisOptionsByAnalysisTypeMap.clear();
                _lookupTableMetadataMap.clear();

                // This also locks _cacheLockObject. Java monitors are reentrant, so calling it
                // while holding the lock does not block.
                deleteAnalysisOptionsXML();
            }
            catch (Exception e)
            {}
        }
    }

    /**
     * Looks up values for the given sql string if the result for that SQL call were cached.
     * Returns null if there is no cached data for the given sql string.
     *
     * @param locale  Locale
     * @param sql     SQL string being looked up
     * @return List of cached results, or null if no results cached for the given SQL string
     */
    public List lookUpValuesForSqlString(Locale locale, String sql)
    {
        List values = null;

        synchronized (_cacheLockObject)
        {
            // Key example: locale en_US and SQL "SELECT ..." give "en_US_SELECT ...". A null
            // locale throws NullPointerException.
            String key = locale.toString() + "_" + sql;
            values = (List) _miscLookupSqlToListMap.get(key);
        }

        return values;
    }

    /**
     * Stores the given list of values for the given sql string
     *
     * @param locale  Locale
     * @param sql     SQL string being looked up
     * @param values  Fetched list of values that goes with the sql string
     */
    public void putValuesForSqlString(Locale locale, String sql, List values)
    {
        synchronized (_cacheLockObject)
        {
            String key = locale.toString() + "_" + sql;
            values = (List) _miscLookupSqlToListMap.put(key, values);
        }
    }

    /**
     * Returns a collection of DataSourceGroup objects. May return a
     * cached collection
     * @param sqlUtil  SQL Utility object
     * @param dbx      Database connection
     * @return List of DataSourceGroup objects
     * @throws WarrantyException
     */
    public List getDataSourceGroups(SQLUtil sqlUtil, Connection dbx) throws WarrantyException
    {
        synchronized (_cacheLockObject)
        {
            MetadataCacheReader reader = new MetadataCacheReader(sqlUtil, dbx);
            return getDataSourceGroups(sqlUtil, dbx, reader);
        }
    }

    private List getDataSourceGroups(SQLUtil sqlUtil, Connection dbx, MetadataCacheReader reader)
        throws WarrantyException
    {
        List dataSourceGroups = null;

        try
        {
            // All of these caches are keyed by the session locale string, so each locale holds its
            // own lists.
            String localeStr = sqlUtil.getSessionInfo().getLocale().toString();
            List cachedDataSourceGroups = (List) _dataSourceGroupLists.get(localeStr);

            if (cachedDataSourceGroups == null)
            {
                cachedDataSourceGroups = reader.getDataSourceGroups();
                _dataSourceGroupLists.put(localeStr, cachedDataSourceGroups);
            }
            // Callers get a read-only view of the cached list, not a copy.
            dataSourceGroups = Collections.unmodifiableList(cachedDataSourceGroups);
        }
        catch (Exception e)
        {
            throw new WarrantyException(
                "Failed to retrieve cached list of DataSourceGroup objects", e);
        }

        return dataSourceGroups;
    }

    /**
     * Returns all Data Source objects, from the cache or else from the database.
     *
     * @param sqlUtil   SQLUtil object
     * @param dbx       Database connection
     * @return List of DataSource objects
     */
    private List getDataSourcesAll(SQLUtil sqlUtil, Connection dbx) throws WarrantyException
    {
        List dataSources = null;
        List cachedDataSources;

        try
        {
            String localeStr = sqlUtil.getSessionInfo().getLocale().toString();
            cachedDataSources = (List) _dataSourceLists.get(localeStr);

            if (cachedDataSources == null)
            {
                // One reader serves both reads. The groups are cached first, and the data sources
                // are then built from them.
                MetadataCacheReader reader = new MetadataCacheReader(sqlUtil, dbx);
                List dataSourceGroups = getDataSourceGroups(sqlUtil, dbx, reader);
                cachedDataSources = reader.getDataSources(null, dataSourceGroups);
                _dataSourceLists.put(localeStr, cachedDataSources);
            }
        }
        catch (Exception e)
        {
            throw new WarrantyException("Failed to retrieve cached DataSource list", e);
        }

        dataSources = cachedDataSources;

        return dataSources;
    }

    public List getDataSources(SQLUtil sqlUtil, Connection dbx, List dataSourceIdList)
        throws WarrantyException
    {
        List dataSources = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                List cachedDataSources = getDataSourcesAll(sqlUtil, dbx);

                // A null or empty ID list returns a read-only view of all cached data sources.
                // Otherwise a new list is built.
                if ((dataSourceIdList == null) || (dataSourceIdList.isEmpty()))
                {
                    dataSources = Collections.unmodifiableList(cachedDataSources);
                }
                else
                {
                    dataSources = findDataSourcesForDataSourceIds(cachedDataSources, dataSourceIdList);
                }

            }
            catch (Exception e)
            {
                throw new WarrantyException("Failed to retrieve cached DataSource list", e);
            }
        }

        return dataSources;
    }


    /**
     * Returns a list of Data Source objects for the given group IDs; if no group IDs
     * are given, all objects are returned.
     *
     * @param sqlUtil            SQLUtil object
     * @param dbx                Database connection
     * @param groupIdList        ID list to filter on, or else returns all available DataSources.
     * @return List of DataSource objects
     */
    public List getDataSourcesForGroups(
        SQLUtil sqlUtil, Connection dbx, List groupIdList)
        throws WarrantyException
    {
        List dataSources = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                List cachedDataSources = getDataSourcesAll(sqlUtil, dbx);

                // A null or empty group list returns a read-only view of all cached data sources.
                if ((groupIdList == null) || (groupIdList.isEmpty()))
                {
                    dataSources = Collections.unmodifiableList(cachedDataSources);
                }
                else
                {
                    dataSources = findDataSourcesForDataSourceGroupIds(cachedDataSources, groupIdList);
                }

            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve DataSource list for the set of data source group objects", e);
            }
        }

        return dataSources;
    }

    /**
     * Returns the Data Source object with the given ID
     *
     * @param sqlUtil            SQLUtil object
     * @param dbx                Database connection
     * @param dataSourceId       Data Source ID being fetched
     * @return DataSource object, or else null
     * @throws WarrantyException
     */
    public DataSource getDataSource(
    		SQLUtil sqlUtil, Connection dbx, ID dataSourceId)
        throws WarrantyException
    {
        DataSource dataSource = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                List cachedDataSources = getDataSourcesAll(sqlUtil, dbx);
                dataSource = findDataSource(cachedDataSources, dataSourceId);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve cached DataSource object for ID [" + dataSourceId + "]", e);
            }
        }

        return dataSource;
    }


    /**
     * Searches for the DataSource with the given Data Source ID
     */
    protected static DataSource findDataSource(List dataSources, ID dsId)
    {
        DataSource dataSource = null;
        int cnt = dataSources.size();

        for (int dsIdx = 0; dataSource == null && dsIdx < cnt; dsIdx++)
        {
            DataSource ds = ((DataSource) dataSources.get(dsIdx));

            if (ds.getId().equals(dsId))
                dataSource = ds;
        }

        return dataSource;
    }

    /**
     * Returns the Data Source objects from the given list whose IDs are in the given
     * Data Source Id List
     */
    private List findDataSourcesForDataSourceIds(List dataSources, List dataSourceIds)
    {
        List foundSources = new ArrayList();
        int cnt = dataSources.size();


        for (int dtIdx = 0; dtIdx < cnt; dtIdx++)
        {
            DataSource ds = ((DataSource) dataSources.get(dtIdx));
            int tcnt = dataSourceIds.size();

            for (int idIdx = 0; idIdx < tcnt; idIdx++)
            {
                ID dtId = ((ID) dataSourceIds.get(idIdx));

                // Result order follows the cached list, not the ID list. An ID given twice adds
                // its data source twice.
                if (ds.getId().equals(dtId))
                    foundSources.add(ds);
            }
        }

        return foundSources;
    }

    /**
     * Returns the Data Source objects from the given list whose IDs match the given ID List
     */
    private List findDataSourcesForDataSourceGroupIds(List dataSources, List dataSourceGroupsIds)
    {
        List foundSources = new ArrayList();
        int cnt = dataSources.size();

        for (int dsIdx = 0; dsIdx < cnt; dsIdx++)
        {
            DataSource ds = ((DataSource) dataSources.get(dsIdx));
            int tcnt = dataSourceGroupsIds.size();

            for (int idIdx = 0; idIdx < tcnt; idIdx++)
            {
                ID dsgId = ((ID) dataSourceGroupsIds.get(idIdx));
                // Each data source's own ID is compared with the given IDs, so the result holds
                // the data sources whose IDs appear in the list.
                if (ds.getId().equals(dsgId))
                    foundSources.add(ds);
            }
        }

        return foundSources;
    }

    /**
     * Returns a list of analysis type objects for the requested meta names, or all
     * analysis types if no meta names are given.
     *
     * @param sqlUtil   SQLUtil object
     * @param dbx       Database connection
     * @param metaNames List of AnalysisType meta names Strings being requested
     * @return List of AnalysisType objects
     */
    public List getAnalysisTypes(SQLUtil sqlUtil, Connection dbx, List metaNames)
        throws WarrantyException
    {
    	Map analTypeMap =
    		getAnalysisTypesMap(sqlUtil, dbx, metaNames);

        return new ArrayList(analTypeMap.values());
    }

    /**
     * Returns the map of all AnalysisType objects for the session locale, possibly cached.
     */
    public Map getAnalysisTypesMap(SQLUtil sqlUtil, Connection dbx)
        throws WarrantyException
    {
    	Map analysisTypes = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                String localeStr = sqlUtil.getSessionInfo().getLocale().toString();
                Map cachedAnalysisTypesMap = (Map) _analysisTypeMaps.get(localeStr);

                if (cachedAnalysisTypesMap == null)
                {
                    MetadataCacheReader reader = new MetadataCacheReader(sqlUtil, dbx);

                    // The cached map contains all AnalysisType objects in the system
                    cachedAnalysisTypesMap = reader.getAnalysisTypesMap();
                    _analysisTypeMaps.put(localeStr, cachedAnalysisTypesMap);
                }

                analysisTypes = Collections.unmodifiableMap(cachedAnalysisTypesMap);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve cached AnalysisType map", e);
            }
        }

        return analysisTypes;
    }

    /**
     * Returns the map of AnalysisType objects by AnalysisType meta name for the requested
     * meta names, or all of them if no meta names are given. Fails if a requested meta name
     * is unknown.
     *
     * @param sqlUtil   SQLUtil object
     * @param dbx       Database connection
     * @param metaNames List of AnalysisType meta names Strings being requested
     * @return Map of AnalysisType objects
     */
    public Map getAnalysisTypesMap(SQLUtil sqlUtil, Connection dbx, List metaNames)
        throws WarrantyException
    {
        Map analysisTypes = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                // Reentrant call into the two-argument overload, which locks the same object
                // again.
                Map allAnalTypes =
                	getAnalysisTypesMap(sqlUtil, dbx);

                if ((metaNames == null) || (metaNames.isEmpty()))
                {
                    analysisTypes = Collections.unmodifiableMap(allAnalTypes);
                }
                else
                {
                    analysisTypes = getAnalysisTypesSubsetMap(metaNames, allAnalTypes);
                }
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve map of AnalysisType objects", e);
            }
        }

        return analysisTypes;
    }

    /**
     * Returns the list of AnalysisType objects for the metaNames provided
     * duplicates will be retained
     *
     * @param sqlUtil
     * @param dbx
     * @param metaNames
     * @return List
     * @throws WarrantyException
     */
	public List getAnalysisTypesWhileRetainingDuplicates(SQLUtil sqlUtil, Connection dbx, List metaNames)
		throws WarrantyException
	{
		List analysisTypes = null;
		synchronized(_cacheLockObject)
		{
			try
			{
	            Map allAnalTypes =
                    	getAnalysisTypesMap(sqlUtil, dbx);
	            analysisTypes = getAnalysisTypesWhileRetainingDuplicates(metaNames, allAnalTypes);
			}
			catch(Exception e)
			{
                throw new WarrantyException(
                		"Failed to retrieve map of AnalysisType objects", e);
			}
		}
		return analysisTypes;
	}
    /**
     * Returns the AnalysisType with the given AnalysisType meta name.
     *
     * @param sqlUtil   SQLUtil object
     * @param dbx       Database connection
     * @param metaName  AnalysisType meta name string being requested
     * @return AnalysisType object
     */
    public AnalysisType getAnalysisType(SQLUtil sqlUtil, Connection dbx, String metaName)
        throws WarrantyException
    {
        AnalysisType type = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                Map analysisTypes =
                	getAnalysisTypesMap(sqlUtil, dbx);
                type = getAnalysisType(metaName, analysisTypes);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve cached AnalysisType object for name [" +
                    metaName + "]", e);
            }
        }

        return type;
    }

    /**
     * Keeps the order and repeats of metaNames, and unknown names are dropped without error. For
     * example, ["A","X","A"] with X unknown gives [A, A]. A null list throws, which the public
     * caller wraps.
     */
    private List getAnalysisTypesWhileRetainingDuplicates(List metaNames, Map allAnalTypes)
    	throws WarrantyException
    {
    	final int nMetaNames = metaNames.size();
    	ArrayList rv = new ArrayList(nMetaNames);
    	
    	for ( int i = 0; i < nMetaNames; ++i )
    	{
    		Object metaName = metaNames.get(i);
    		AnalysisType atype = (AnalysisType) allAnalTypes.get(metaName);
    		if (atype != null)
    		{
    			rv.add(atype);
    		}
    	}
    	return rv;
    }

    /**
     * Searches for the AnalysisType with the given meta name, ignoring case.
     *
     * @param metaName       AnalysisType meta name string being fetched
     * @param analysisTypes  Map of AnalysisType objects to be searched
     * @return AnalysisType object
     * @throws IllegalArgumentException if no AnalysisType has the given meta name
     */
    private AnalysisType getAnalysisType(String metaName, Map analysisTypes)
        throws WarrantyException
    {
        int maxSeqNo = -1;
        AnalysisType analType = null;
        Iterator iter = analysisTypes.values().iterator();

        while (iter.hasNext())
        {
            AnalysisType testAnalType = (AnalysisType) iter.next();

            if (testAnalType.hashCode() > maxSeqNo)
            {
                maxSeqNo = testAnalType.hashCode();
            }

            // Names are matched ignoring case. If several types match, the last one found in the
            // map wins.
            if (testAnalType.getInternalRepresentation().equalsIgnoreCase(metaName))
                analType = testAnalType;
        }

        // Thrown as IllegalArgumentException. The public getAnalysisType wraps it in a
        // WarrantyException.
        if (analType == null)
            throw new IllegalArgumentException(
                "Failed to find AnalysisType for name [" + metaName + "]");

        return analType;
    }


    /**
     * Builds the subset of the map of all AnalysisType objects by AnalysisType Meta Name,
     * called from the getAnalysisTypesMap(...) method
     *
     * @param metaNames      List of AnalysisType meta name Strings
     * @param allAnalTypes   Map of all AnalysisType objects
     * @return Map of AnalysisType objects
     */
    private Map getAnalysisTypesSubsetMap(List metaNames, Map allAnalTypes)
        throws WarrantyException
    {
        // Lookup is case-sensitive, and any unknown name throws. Repeated names collapse into one
        // entry kept at its first position, so ["A","B","A"] gives {A, B}.
        LinkedHashMap analTypeMap = new LinkedHashMap(metaNames.size());
        Iterator metaNameItr = metaNames.iterator();

        while (metaNameItr.hasNext())
        {
            String metaName = (String) metaNameItr.next();
            AnalysisType atype = (AnalysisType) allAnalTypes.get(metaName);

            if (atype == null)
                throw new IllegalArgumentException(
                    "Unknown analysis type meta name [" + metaName + "]");

            analTypeMap.put(atype.getInternalRepresentation(), atype);
        }

        return analTypeMap;
    }

    /**
     * Returns a Warranty Type object given by its meta name, possibly
     * from a cached collection
     *
     * @param sqlUtil   SQLUtil object
     * @param dbx       Database connection
     * @param metaName  Meta name of the requested WarrantyType object
     * @return WarrantyType object
     */
    public WarrantyType getWarrantyType(SQLUtil sqlUtil, Connection dbx, String metaName)
        throws WarrantyException
    {
        WarrantyType warrantyType = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                List dataSourceGroups = getDataSourceGroups(sqlUtil, dbx);
                warrantyType = getWarrantyType(metaName, dataSourceGroups);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve WarrantyType object for name [" + metaName + "]", e);
            }
        }

        return warrantyType;
    }


    /**
     * Searches the DataSourceGroup objects for the WarrantyType with the given meta name.
     * If none is found, a new WarrantyType instance is built from the meta name.
     */
    protected static WarrantyType getWarrantyType(String metaName, List dataSourceGroups)
        throws WarrantyException
    {
        // The first group whose WarrantyType matches exactly, with case counted, wins. The
        // fallback instance built below is not cached, so each miss returns a new object.
        WarrantyType wrtyType = null;
        final int nGroups = dataSourceGroups.size();
        
        for (int i = 0; i < nGroups; i++ )
        {
            DataSourceGroup grp =
                (DataSourceGroup) dataSourceGroups.get(i);
            wrtyType = grp.getWarrantyType();
            if (wrtyType != null && wrtyType.getInternalRep().equals(metaName))
                break;
            wrtyType = null;
        }
        
        // if we haven't found one, just create a warranty type out of the metaName
        return wrtyType != null ? wrtyType : new WarrantyType(metaName, metaName);
    }


    /**
     * Returns the list of all DataType objects, fetched from the cache of all DataTypes,
     * or from the database if not in the cache yet
     *
     * @param sqlUtil   SQLUtil object
     * @param dbx       Database connection
     */
    private List getDataTypesAll(SQLUtil sqlUtil, Connection dbx)
        throws WarrantyException
    {
        List dataTypes = null;
        List cachedDataTypesList;

        try
        {
            String localeStr = sqlUtil.getSessionInfo().getLocale().toString();
            cachedDataTypesList = (List) _dataTypeLists.get(localeStr);

            if (cachedDataTypesList == null)
            {
                MetadataCacheReader reader = new MetadataCacheReader(sqlUtil, dbx);
                // Data types are built from all data sources, which in turn are built from the
                // groups, so filling this cache can fill the two before it.
                List allDataSources = getDataSourcesAll(sqlUtil, dbx);
                cachedDataTypesList = reader.getDataTypes(allDataSources);
                _dataTypeLists.put(localeStr, cachedDataTypesList);
            }
        }
        catch (Exception e)
        {
            throw new WarrantyException(
                "Failed to retrieve list of all DataType objects", e);
        }

        dataTypes = cachedDataTypesList;

        return dataTypes;

    }

    /**
     * Returns the list of DataType objects that have the given Data Source and Data Type IDs.
     *
     * @param sqlUtil     SQLUtil object
     * @param dbx         Database connection
     * @param dataSource  Data Source object
     * @param dataTypeIds List of ID objects for the desired Data Types
     */
    public List getDataTypes(
        SQLUtil sqlUtil, Connection dbx, DataSource dataSource, List dataTypeIds)
        throws WarrantyException
    {
        List dataTypes = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                List cachedDataTypesList = getDataTypesAll(sqlUtil, dbx);
                dataTypes = findDataTypesByDataSourceAndByDataTypeIds(
                    cachedDataTypesList, dataSource, dataTypeIds);
            }
            catch (Exception e)
            {
                throw new WarrantyException("Failed to retrieve list of " +
                    "DataType objects by DataSource and DataType ID objects", e);
            }
        }

        return dataTypes;
    }

    /**
     * Returns the list of DataType objects that have the given Data Source IDs and
     * Data Type IDs.
     *
     * @param sqlUtil     SQLUtil object
     * @param dbx         Database connection
     * @param dataSourceIds  List of DataSource IDs.
     * @param dataTypeIds List of ID objects for the desired Data Types
     */
    public List getDataTypes(
        SQLUtil sqlUtil, Connection dbx, List dataSourceIds, List dataTypeIds)
        throws WarrantyException
    {
        List dataTypes = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                List cachedDataTypesList = getDataTypesAll(sqlUtil, dbx);
                dataTypes = findDataTypesByDataTypeIds(
                		cachedDataTypesList, dataSourceIds, dataTypeIds);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve list of DataType objects for the given DataType IDs", e);
            }
        }

        return dataTypes;
    }

    /**
     * Returns the DataType instance for a given Data Source and Data Type ID
     *
     * @param sqlUtil     SQLUtil object
     * @param dbx         Database connection
     * @param dataSource  Data Source being queried
     * @param dataTypeId  ID for the requested Data Type
     */
    public DataType getDataType(
        SQLUtil sqlUtil, Connection dbx, DataSource dataSource, ID dataTypeId)
        throws WarrantyException
    {
        DataType dataType = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                List cachedDataTypesList = getDataTypesAll(sqlUtil, dbx);
                dataType = findDataTypeByDataSourceAndByDataTypeID(
                    cachedDataTypesList, dataSource, dataTypeId);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve DataType object by DataSource and " +
                    "DataSelectionType", e);
            }
        }

        return dataType;
    }

    /**
     * Returns the list of DataType objects for the the given Data Source and the given
     * DataSelectionType.
     *
     * @param sqlUtil             SQLUtil object
     * @param dbx                 Database connection
     * @param dataSource          Data Source object
     * @param dataSelectionType   Data Selection Type being queried
     *
     * @return List of DataType objects
     */
    public List getDataTypes(SQLUtil sqlUtil, Connection dbx, DataSource dataSource,
        DataSelectionType dataSelectionType) throws WarrantyException
    {
        List dataTypes = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                // Same fill as getDataTypesAll, keyed by the session locale string, for example
                // "en_US".
                String localeStr = sqlUtil.getSessionInfo().getLocale().toString();
                List cachedDataTypesList = (List) _dataTypeLists.get(localeStr);

                if (cachedDataTypesList == null)
                {
                    MetadataCacheReader reader = new MetadataCacheReader(sqlUtil, dbx);
                    List allDataSources = getDataSourcesAll(sqlUtil, dbx);
                    cachedDataTypesList = reader.getDataTypes(allDataSources);
                    _dataTypeLists.put(localeStr, cachedDataTypesList);
                }

                dataTypes = findDataTypesByDataSourceAndByDataSelectionType(cachedDataTypesList,
                    dataSource, dataSelectionType);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve DataType object by DataSource and " +
                        "DataSelectionType", e);
            }
        }

        return dataTypes;
    }

    /**
     * Searches the collection of data types for ones within the given Data Source and Data Type IDs
     *
     * @param dataTypesList  List of data type objects to search through
     * @param dataSource     Data Source which the data types must belong to
     * @param dataTypeIds      IDs for the desired data types
     */
    private List findDataTypesByDataSourceAndByDataTypeIds(
        List dataTypesList, DataSource dataSource, List dataTypeIds)
    {
        List foundTypes = new ArrayList();
        int dataTypeCount = dataTypesList.size();

        for (int dataTypeIdx = 0; dataTypeIdx < dataTypeCount; dataTypeIdx++)
        {
            DataType dataType = (DataType) dataTypesList.get(dataTypeIdx);

            if (dataType.getDataSource().getId().equals(dataSource.getId()) &&
                QueueClientUtil.isEmpty(dataType.getDataTypeDetail()))
            {
                int cnt = dataTypeIds.size();
                for( int i = 0; i < cnt; ++i )
                {
                    ID id = (ID) dataTypeIds.get(i);
                    // An ID given twice adds the data type twice. Data types that have a detail
                    // value are never returned.
                    if( id.equals(dataType.getId()) )
                        foundTypes.add(dataType);
                }
            }
        }

        return foundTypes;
    }

    /**
     * Searches the collection of data types for ones within the given Data Source and Data Type IDs
     *
     * @param dataTypesList  List of data type objects to search through
     * @param dataSourceIds  DataSourceIDs to filter on
     * @param dataTypeIds    Data Type IDs
     */
    private List findDataTypesByDataTypeIds(
        List dataTypesList, List dataSourceIds, List dataTypeIds)
    {
        List foundTypes = new ArrayList();
        int dataTypeCount = dataTypesList.size();

        for (int dataTypeIdx = 0; dataTypeIdx < dataTypeCount; dataTypeIdx++)
        {
            DataType dataType = (DataType) dataTypesList.get(dataTypeIdx);

            for( int dsIndex = 0; dsIndex < dataSourceIds.size(); ++ dsIndex )
            {
                ID dsId = (ID) dataSourceIds.get(dsIndex);

                int cnt = dataTypeIds.size();

                for( int i = 0; i < cnt; ++i )
                {
                    ID id = (ID) dataTypeIds.get(i);

                    // One entry is added for each matching pair of data source ID and data type
                    // ID, so repeated IDs give repeated entries.
                    if (id.equals(dataType.getId()) &&
                    	dsId.equals(dataType.getDataSource().getId()) &&
                    	isEmpty(dataType.getDataTypeDetail())
                        )
                    {
                        foundTypes.add(dataType);
                    }
                }
            }
        }

        return foundTypes;
    }

    /**
     * Null, empty and whitespace-only strings all count as empty.
     */
    private boolean isEmpty(String s)
    {
    	boolean isEmpty = true;
    	if( (s != null) && (s.trim().length() > 0) )
    		isEmpty = false;

    	return isEmpty;
    }

    /**
     * Searches the collection of data types for a data type within the given Data Source and
     * with the given ID
     *
     * @param dataTypesList  List of data type objects to search through
     * @param dataSource     Data Source which the data types must belong to
     * @param dataTypeId     ID for the desired data type
     */
    private DataType findDataTypeByDataSourceAndByDataTypeID(
        List dataTypesList, DataSource dataSource, ID dataTypeId)
    {
        DataType foundType = null;
        int dataTypeCount = dataTypesList.size();

        for (int dataTypeIdx = 0; foundType == null && dataTypeIdx < dataTypeCount; dataTypeIdx++)
        {
            DataType dataType = (DataType) dataTypesList.get(dataTypeIdx);

            // Unlike the list lookups, this does not skip data types with a detail value. The
            // first match in cached order is returned, or null if there is none.
            if (dataType.getDataSource().getId().equals(dataSource.getId()) &&
                dataType.getId().equals(dataTypeId))
            {
                foundType = dataType;
            }
        }

        return foundType;
    }

    /**
     * Searches the collection of data types for ones within the given Data Source, with the
     * given Data Selection Type. Need to exclude DataType for DataTypeDetail
     *
     * @param dataTypesList  List of data type objects to search through
     * @param dataSource           Data Source which the data types must belong to
     * @param dataSelectionType    Data Selection Type which the data types must be tied to
     */
    private List findDataTypesByDataSourceAndByDataSelectionType(
        List dataTypesList, DataSource dataSource, DataSelectionType dataSelectionType)
    {
        List dataTypes = new ArrayList();
        int dataTypeCount = dataTypesList.size();

        for (int dataTypeIdx = 0; dataTypeIdx < dataTypeCount; dataTypeIdx++)
        {
            DataType dataType = (DataType) dataTypesList.get(dataTypeIdx);

            // Types with a detail value are left out, so only plain data types of this source and
            // selection type are returned.
            if (dataType.getDataSource().getId().equals(dataSource.getId()) &&
                dataType.getDataSelectionType().equals(dataSelectionType) &&
                QueueClientUtil.isEmpty(dataType.getDataTypeDetail()))
            {
                dataTypes.add(dataType);
            }
        }

        return dataTypes;
    }

    /**
     * Returns the list of DataType record objects, possibly a cached collection.
     *
     * @param sqlUtil   SQLUtil object
     * @param dbx       Database connection
     */
    public List getDataTypeRecords(SQLUtil sqlUtil, Connection dbx)
        throws WarrantyException
    {
        List dataTypes = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                String localeStr = sqlUtil.getSessionInfo().getLocale().toString();
                List cachedDataRecordsList = (List) _dataRecordsLists.get(localeStr);

                if (cachedDataRecordsList == null)
                {
                    // Records are built from the data source groups, so the groups are read and
                    // cached first if needed.
                    MetadataCacheReader reader = new MetadataCacheReader(sqlUtil, dbx);

                    // First READ DATA SOURCE GROUPS
                    List allDataSourceGroups = getDataSourceGroups(sqlUtil, dbx);

                    // Now READ DATA TYPE RECORDS for the given locale
                    cachedDataRecordsList = reader.getDataTypeRecords(allDataSourceGroups);
                    _dataRecordsLists.put(localeStr, cachedDataRecordsList);
                }

                dataTypes = Collections.unmodifiableList(cachedDataRecordsList);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve DataType object by DataSource and " +
                    "DataSelectionType", e);
            }
        }

        return dataTypes;
    }

    /**
     * Returns the tree structure for analysis option groups, tree root is a InputFieldGroup object
     *
     * @param sqlUtil   SQLUtil object
     * @param dbx       Database connection
     * @return Copy of the HashTree of analysis option groups
     */
    protected Tree getAnalysisOptionGroups(SQLUtil sqlUtil, Connection dbx)
        throws WarrantyException
    {
        HashTree analysisOptionGroupsTree = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                String localeStr = sqlUtil.getSessionInfo().getLocale().toString();
                HashTree cachedAnalysisOptionGroupsTree = (HashTree)
                    _analysisOptionGroupTrees.get(localeStr);

                if (cachedAnalysisOptionGroupsTree == null)
                {
                    AnalysisOptionMetadataReader reader = new AnalysisOptionMetadataReader(sqlUtil, dbx);
                    cachedAnalysisOptionGroupsTree = (HashTree) reader.readAnalysisOptionGroupRecords();
                    _analysisOptionGroupTrees.put(localeStr, cachedAnalysisOptionGroupsTree);
                }

                analysisOptionGroupsTree = cloneDeeplyAnalysisOptionsGroupTree(cachedAnalysisOptionGroupsTree);
            }
            catch (Exception e)
            {
                throw new WarrantyException("Failed to retrieve DataType object by " +
                        "DataSource and DataSelectionType", e);
            }
        }

        return analysisOptionGroupsTree;
    }

    /**
     * Clones an analysis option group tree, its root and the root's children, so the cached
     * tree is not changed by later operations. The tree root is an InputFieldGroup object.
     */
    private HashTree cloneDeeplyAnalysisOptionsGroupTree(HashTree analysisOptionsGroupsTree)
    {
        HashTree clone = null;

        try
        {
            // Only the root and its direct children are cloned. Nodes below the first level of the
            // cached tree are not read, so they are absent from the copy.
            InputFieldGroup root = (InputFieldGroup) analysisOptionsGroupsTree.getRoot();
            clone = new HashTree(root.clone());
            int count = analysisOptionsGroupsTree.getChildCount(root);

            for (int i = 0; i < count; i++)
            {
                InputFieldGroup child = (InputFieldGroup) analysisOptionsGroupsTree.getChild(root, i);

                clone.add(child.clone());
            }
        }
        catch (Exception e)
        {
            // Any failure while cloning becomes an Error, not a WarrantyException, so callers that
            // catch only Exception will not see it.
            throw new Error("Assertion failure");
        }

        return clone;
    }

    /**
     * Returns the metadata for a lookup table, read by the given reader on the first request
     * and cached by library and table name afterwards.
     *
     * @param reader               Reader used to read the lookup table metadata
     * @param libName              Metadata library containing the lookup table
     * @param lookupTableName      Lookup table name
     * @param lookupTableLabel     Labelling metadata column
     * @param whereClause          WHERE clause used to limit values loaded into the lookup table
     * @param pagination           Pagination information for the input field
     * @param type                 Input Field Type object
     * @param validator            Input Field Validator object
     * @param dataSourceId         Data Source ID
     * @return TableMetadata object describing the lookup table metadata
     *
     */
    public TableMetadata getLookupTableMetadata(
        DataSelectionAttributeMetadataReader reader, String libName, String lookupTableName, String lookupTableLabel,
        String whereClause, DefaultPagination pagination, InputFieldType type,
        InputFieldValidator validator, ID dataSourceId)
        throws SQLException, WarrantyException
    {
        TableMetadata lookupTableMetadata = null;

        synchronized (_cacheLockObject)
        {
            // The key is only library and table name, so the label, WHERE clause, pagination,
            // type, validator and data source ID of the first caller decide the metadata that
            // every later caller gets until resetCache() clears it.
            String key = libName + "." + lookupTableName;
            lookupTableMetadata = (TableMetadata) _lookupTableMetadataMap.get(key);

            if (lookupTableMetadata == null)
            {
                // If the reader throws, nothing is put in the map, and the next call reads again.
                lookupTableMetadata = reader.getLookupTableMetadata(
                	libName, lookupTableName, lookupTableLabel, whereClause,
                    pagination, type, validator, dataSourceId);

                _lookupTableMetadataMap.put(key, lookupTableMetadata);
            }
        }

        return lookupTableMetadata;
    }

    /**
     * Returns a deep clone of the cached list of analysis options (ie AnalysisOption) for the given
     * analysis type, so the cached options are not changed by the caller.
     *
     * @param reader         AnalysisOptionMetadataReader being used to read the analysis options metadata
     * @param localeStr      String identifying the locale used as the cache key
     * @param analysisType   The AnalysisType object for which the list of related AnalysisOption instances is being sought
     * @param wrtyType       WarrantyType used when reading the analysis options
     * @param forAdminWorkspace  If true, analysis options whose values come from the CREATEAOXML macro are left out
     * @return List of AnalysisOption objects
     */
    protected List getAnalysisOptionsForAnalysisType(
        AnalysisOptionMetadataReader reader, String localeStr, AnalysisType analysisType, WarrantyType wrtyType, boolean forAdminWorkspace)
        throws WarrantyException
    {
        List analysisOptionsByAnalysisType = null;

        synchronized (_cacheLockObject)
        {
            try
            {
                Map cachedAnalysisOptionGroupsTree =
                    (Map) _analysisOptionsByAnalysisTypeMap.get(localeStr);

                if (cachedAnalysisOptionGroupsTree == null)
                {
                    // The whole map for a locale is read with the WarrantyType of the first
                    // caller. Later callers with another WarrantyType get that same map until
                    // resetCache() clears it.
                    cachedAnalysisOptionGroupsTree = reader.readAnalysisOptionRecords(wrtyType);
                    _analysisOptionsByAnalysisTypeMap.put(localeStr, cachedAnalysisOptionGroupsTree);
                }

                // Map is by Analysis Type Meta Name
                List analysisOptionsForType = (List) cachedAnalysisOptionGroupsTree
                    .get(analysisType.getInternalRepresentation());

                // An analysis type with no entry in the map gives a null list here, which comes
                // back as an empty list. The caller always gets its own copies, so changing them
                // leaves the cache as it is.
                analysisOptionsByAnalysisType = deepCloneAnalysisOptionList(analysisOptionsForType, forAdminWorkspace);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve DataType object by DataSource and " +
                    "DataSelectionType", e);
            }
        }

        return analysisOptionsByAnalysisType;
    }

    /**
     * Returns the analysis variables for the given reporting variables
     *
     * @param reader             AnalysisOptionMetadataReader being used to read the analysis options metadata
     * @param localeStr          String identifying the locale used as the cache key
     * @param reportingVariables IN/OUT - Its keys are the reporting variable keys being requested; their
     *                                 values are replaced with the cached analysis variable information.
     * @throws WarrantyException
     */
    protected void getAnalysisVariables(
        AnalysisOptionMetadataReader reader, String localeStr, HashMap reportingVariables) throws WarrantyException
    {
        synchronized (_cacheLockObject)
        {
            try
            {
                HashMap cachedAnalysisVariables = (HashMap) _analysisVariablesMaps.get(localeStr);

                if (cachedAnalysisVariables == null)
                {
                    // Read all analysis variables once and cache them
                    cachedAnalysisVariables = new HashMap();
                    // The map is filled in place by the reader and cached only if that read
                    // returns without an exception.
                    reader.readAnalysisVariablesNonCached(cachedAnalysisVariables);
                    _analysisVariablesMaps.put(localeStr, cachedAnalysisVariables);

                }

                // Select the ones we requested
                Iterator keys = reportingVariables.keySet().iterator();
                // Each put replaces the value of a key that is already in the map, so the key set
                // does not change during iteration. Requested keys with no cached variable are set
                // to null. For example, {A=x, B=y} with only A cached becomes {A=<cached A>,
                // B=null}.
                while (keys.hasNext())
                {
                    Object key = keys.next();
                    Object varInfo = cachedAnalysisVariables.get(key);
                    reportingVariables.put(key, varInfo);
                }
            }
            catch (Exception e)
            {
                throw new WarrantyException("Failed to retrieve analysis variables", e);
            }
        }
    }

    /**
     * Returns the possible values from the given lookup table, from the cache or else
     * from the database.
     *
     * @throws IllegalArgumentException
     *                if any problems parsing or processing the lookup table value are encountered;
     *                normally this exception is not caught internally, but rethrown to the client.
     */
    public List loadPossibleValues(
        SQLUtil sqlUtil, Connection dbx, Locale locale, LookupTableMetadata lookup,
        InputFieldValidator validator, List limitingValues) throws WarrantyException
    {
        List values = null;

        if (lookup != null)
        {
            // The cache key is the generated SQL with the limiting values, so different limiting
            // values give separate cache entries.
            String sql = sqlUtil.constructSelectLookupTableSQL(lookup, limitingValues);
            String key = limitingValues == null ? sql : sql + " " + sqlUtil.getLookupValues(limitingValues);

            // First try fetching values from the cache
            values = lookUpValuesForSqlString(sqlUtil.getSessionInfo().getLocale(), key);

            if (values == null)
            {
                // Values are sorted with the locale argument, but they are cached under the
                // session locale from sqlUtil.
                values = doValuesLoadFromDatabase(sqlUtil, dbx, locale, sql, limitingValues, validator);
                putValuesForSqlString(sqlUtil.getSessionInfo().getLocale(), key, values);
            }

        }

        // Return a new list so the cached list is not changed by the caller
        return ListUtils.newList(values);
    }

    /**
     * Loads possible values from the lookup table given the SQL string
     *
     * @throws IllegalArgumentException
     *                if any problems parsing or processing the lookup table value are encountered;
     *                normally this exception is not caught internally, but rethrown to the client.
     */
    private List doValuesLoadFromDatabase(
        SQLUtil sqlUtil, Connection dbx, Locale locale, String sql, List limitingValues, InputFieldValidator validator)
        throws WarrantyException
    {
        // Values are ordered by the locale's natural order comparator. Rows that compare equal
        // keep only the first one, so the result can be shorter than the row count.
        TreeSet possibleValues = new TreeSet(new NaturalOrderComparator(locale));
        Statement stmt = null;

        // Timings written to the summary index
        long start = System.currentTimeMillis();
        long startRS = -1;

        try
        {
        	
            sqlUtil.logSql(sql);

            stmt = sqlUtil.executeSelectLookupTableSQL(dbx, sql, limitingValues);
            ResultSet rs = stmt.getResultSet();
            startRS = System.currentTimeMillis();

            while (rs.next())
            {
                String valueString = sqlUtil.getStringColumnValue(
                	rs, LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX);

                String viewableValue = sqlUtil.getStringColumnValue(
                	rs, LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX);

                // Thrown as IllegalArgumentException, which the SQLException catch does not take.
                // Because it is thrown before anything is cached, the same SQL is tried again on
                // the next call.
                if (valueString == null)
                    throw new IllegalArgumentException(
                        sql + " fetched null attribute value.");

                // A value the validator cannot parse also ends the whole load, and nothing is
                // cached for this SQL.
                Object actualValue = validator.parseValue(valueString);

                // With no label, the label is the validator's formatted form of the parsed value,
                // for example a parsed number shown in the validator's format.
                if (viewableValue == null) 
                {
                	// No label, so use the formatted actual value as the viewable value
                	viewableValue = validator.formatValue(actualValue);
                }

                possibleValues.add(new InputFieldValue(actualValue, viewableValue));
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR,
                "Problem fetching possible value from lookup table: " + sql, e);
        }
        finally
        {
        	// Closing the statement also closes its JDBC result set, so rs is not closed on its
        	// own.
        	sqlUtil.closeStatement(stmt);
           	
            // startRS stays -1 only when the query did not return. Setting it to start makes the
            // query phase zero. For example, start 1000 and finish 1400 give (1000, 1000, 1400),
            // while a query that returned at 1250 gives (1000, 1250, 1400).
            if( startRS == -1 )
            	startRS = start;

            long finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", start, startRS, finish);
        }

        return new ArrayList(possibleValues);
    }

    /**
     * Clones each analysis option of the given list into a new list.
     *
     * @param list               List of analysis option metadata objects, may be null
     * @param forAdminWorkspace  If true, options whose values come from the CREATEAOXML macro are skipped
     * @return New array list of cloned options, in the same order
     */
    private List deepCloneAnalysisOptionList(List list, boolean forAdminWorkspace)
    {
        List clonedList = new ArrayList();
        // A null list gives an empty result.
        final int cnt = (list != null) ? list.size() : 0;

        for (int i = 0; i < cnt; i++)
        {
            AnalysisOption option = (AnalysisOption) list.get(i);

            // For the admin workspace, options whose values come from the CREATEAOXML macro are
            // skipped.
            if (!forAdminWorkspace || !AnalysisOption.getsValuesFromCREATEAOXMLMacro(option.getName()))
            {
                AnalysisOption clonedOption = (AnalysisOption) option.clone();
                clonedList.add(clonedOption);
            }

        }

        return clonedList;
    }

    /**
     * Returns the String of XML defining the labels and values for analysis options
     *
     * @param locale           Locale
     * @param wrtyType         WarrantyType object whose list is being fetched
     * @param dsID             ID for the Data Source
     * @param analType         AnalysisType object
     * @return Cached XML string
     */
    public String getAnalysisOptionsXML(
        Locale locale, WarrantyType wrtyType, ID dsID, AnalysisType analType)
        throws WarrantyException
    {
        String inputFieldViewXML = null;
        {
        	synchronized (_cacheLockObject)
            {
                try
                {
                    // This must build the same key parts in the same order as
                    // setAnalysisOptionsXML, or cached XML is not found.
                    String[] keys = getKeys("AOXMLByDataSelection",
                        wrtyType.getInternalRep(), dsID, locale, analType);

                    inputFieldViewXML = (String) SerializedFileCacheManager.instance()
                        .readObjectFromCache("AnalysisOptions", keys, XML_EXTENSION);
                }
                catch (Exception e)
                {
                    throw new WarrantyException("Failed to retrieve AnalysisOptions XML key", e);
                }
            }
        }
        return inputFieldViewXML;
    }

    /**
     * Sets the String of XML defining the labels and values for analysis options
     *
     * @param locale           Locale
     * @param wrtyType         WarrantyType object whose list is being fetched
     * @param dsID             ID for the Data Source
     * @param analType         AnalysisType object
     * @param inputFieldViewXML    String representing the String of XML defining the labels and values for analysis options
     */
    public void setAnalysisOptionsXML(
        Locale locale, WarrantyType wrtyType, ID dsID, AnalysisType analType,
        String inputFieldViewXML)
        throws WarrantyException
    {
        synchronized (_cacheLockObject)
        {
            try
            {
                String[] keys = getKeys("AOXMLByDataSelection", wrtyType.getInternalRep(),
                    dsID, locale, analType);

                SerializedFileCacheManager.instance().writeObjectToCache(
                	"AnalysisOptions", keys, inputFieldViewXML, XML_EXTENSION);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve AnalysisOptions XML key", e);
            }
        }
    }

    /**
     * Deletes the cached analysis option XML strings for the given Data Selection
     *
     * @param wrtyType         WarrantyType object specifying the affected Data Filter
     * @param dsID             ID for the Data Source specifying the affected Data Filter
     */
    public void deleteAnalysisOptionsXMLForDataFilter(WarrantyType wrtyType, ID dsID)
        throws WarrantyException
    {
        synchronized (_cacheLockObject)
        {
            try
            {
                // Locale and analysis type are null here, so the key holds only the leading parts
                // that the stored XML keys share for this warranty type and data source.
                String[] keys = getKeys("AOXMLByDataSelection",
                    wrtyType.getInternalRep(), dsID, null, null);

                SerializedFileCacheManager.instance().deleteCacheObjects("AnalysisOptions", keys);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to delete AnalysisOptions XML files", e);
            }
        }
    }

    /**
     * Deletes the cached analysis results for the given run group
     *
     * @param eiAnalType         Determines the analysis cache to be cleared
     * @param runGroupId         ID of the run group
     * @throws WarrantyException
     */
    public void deleteAnalysisResultsForRunGroup(EIType eiAnalType, ID runGroupId)
        throws WarrantyException
    {
        synchronized (_cacheLockObject)
        {
            try
            {
                // There is no file type part, so the key is the EIType string followed by the run
                // group ID.
                String[] keys = getKeys(null, eiAnalType.toString(), runGroupId, null, null);
                SerializedFileCacheManager.instance().deleteCacheObjects("AnalysisResult", keys);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to delete AnalysisResults for run group", e);
            }
        }
    }

    /**
     * Deletes the file being cached for an analysis run. Key specifies the run group ID and then the
     * analysis ID; have to call the deleteAnalysisResultsForRunGroup(...) method for run group nodes.
     *
     * @param eiAnalType         Determines the analysis cache to be cleared
     * @param runGroupId         ID of the run group
     * @param analysisId         ID of the analysis
     * @throws WarrantyException
     */
    public void deleteAnalysisResults(EIType eiAnalType, ID runGroupId, ID analysisId)
        throws WarrantyException
    {
        synchronized (_cacheLockObject)
        {
            try
            {
                // The run group forms the key, and the analysis ID names the single object deleted
                // under it.
                String[] keys = getKeys(null, eiAnalType.toString(), runGroupId, null, null);

                SerializedFileCacheManager.instance().deleteSingleCacheObject(
                    "AnalysisResult", keys, analysisId.getInternalRep());
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to delete AnalysisResults for run group", e);
            }
        }
    }

    /**
     * Deletes all of the AnalysisOptions XML files
     */
    public void deleteAnalysisOptionsXML() throws WarrantyException
    {
        synchronized (_cacheLockObject)
        {
            try
            {
                // Null keys name no sub-key, so the call covers the whole AnalysisOptions
                // category.
                SerializedFileCacheManager.instance().deleteCacheObjects("AnalysisOptions", null);
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to delete AnalysisOptions XML files", e);
            }
        }
    }

    /**
     * Deletes old cache objects
     */
    public void deleteOldCacheObjects() throws WarrantyException
    {
        synchronized (_cacheLockObject)
        {
            try
            {
                SerializedFileCacheManager.instance().deleteOldCacheObjects();
            }
            catch (Exception e)
            {
                throw new WarrantyException(
                    "Failed to retrieve AnalysisOptions XML key", e);
            }
        }
    }

    /**
     * Builds and returns the key into the SerializedFileCacheManager cache.
     *
     * @param cacheFileType
     * @param businessType
     * @param dsID
     * @param locale
     * @param analType
     * @return String[] containing the non-null cache key values.
     */
    private String[] getKeys(String cacheFileType, String businessType, ID dsID, Locale locale,
        AnalysisType analType)
    {
        // Null parts are left out, and the rest keep this order: file type, business type, data
        // source, locale, analysis type. For example, ("AOXMLByDataSelection", "W", ds, en_US, at)
        // gives five entries, while the same call with null locale and type gives the first three.
        // Because a null part shifts the later parts forward, a null data source with a non-null
        // locale puts the locale in third place.
        int keyIdx = 0;
        int keyLength = 0;

        if( cacheFileType != null )
        	++keyLength;

        if( businessType != null )
        	++keyLength;

        if (dsID != null)
            ++keyLength;

        if (locale != null)
            ++keyLength;

        if (analType != null)
            ++keyLength;

        String[] keys = new String[keyLength];

        if( cacheFileType != null )
            keys[keyIdx++] = cacheFileType;

        if( businessType != null )
            keys[keyIdx++] = businessType;

        if (dsID != null)
            keys[keyIdx++] = dsID.getInternalRep();

        if (locale != null)
            keys[keyIdx++] = locale.toString();

        if (analType != null)
            keys[keyIdx++] = analType.getInternalRepresentation();

        return keys;
    }
}

package com.ralnoro.bidata.datasource;

import com.ralnoro.bicommon.shared.logging.Log;
import com.ralnoro.bicommon.shared.logging.LogImpl;
import com.ralnoro.bidata.cache.ColumnInfoCache;
import com.ralnoro.bidata.cache.ColumnInfoException;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.error.LoggingDataErrorHandler;
import com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface;
import com.ralnoro.bidata.model.MetadataTableInfoImpl;
import com.ralnoro.bidata.model.TableMetadataHandlerInterface;
import com.ralnoro.bidata.model.lasr.LasrColumnInfoImpl;
import com.ralnoro.bidata.model.lasr.LasrTableInfoImpl;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.result.ResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bidata.util.DataSourceUtil;
import com.ralnoro.bidata.util.LasrUtil;
import com.ralnoro.bidata.util.LogHelper;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bidata.util.TimeUtil;
import com.ralnoro.bidatacache.MetadataColumnInfo;
import com.ralnoro.bidatacache.MetadataTableInfo;
import com.ralnoro.bidatacache.TableInfo;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRAuthorizationException;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.authorization.cache.CacheManager;
import com.ralnoro.lasr.authorization.service.AuthorizationService;
import com.ralnoro.lasr.messages.LASRColInfo;
import com.ralnoro.lasr.messages.LASRServerInfo;
import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * This class encapsulates a LASR data source.
 * 
 */
public class LasrDataSource implements LasrDataSourceInterface {
    /**
     * Key used to store the MetadataExtendedAttributeMap as a custom attribute on the LASRClient
     */
public static final String METADATA_EXTENDED_ATTRIBUTE_MAP = "MetadataExtendedAttributeMap";

    /**
     * Key used to store the PhysicalTableInterface object as a custom attribute on the LASRClient
     */
    public static final String PHYSICAL_TABLE_INTERFACE = "com.ralnoro.services.information.metadata.PhysicalTableInterface";

    /**
     * Key used to store an AuthorizationService object as a custom attribute on the LASRClient
     */
    public static final String AUTHORIZATION_SERVICE_INTERFACE = "com.ralnoro.lasr.authorization.service.AuthorizationService";

	/**
	 * Every get, put and remove in this class uses _lasrDataIdentifier as the key, and the map
	 * belongs to this instance. Entries are only stored when the handler holds no severe error.
	 */
	private volatile Map<DataIdentifierInterface, LasrDataSourceComponents> _identifierToDataSourceComponentMap = new HashMap<DataIdentifierInterface, LasrDataSourceComponents>();
	private TableMetadataHandlerInterface _tableMetadataHandler = null;
    private static final ExecutorService _performPreauthorizationThreadPool = Executors.newFixedThreadPool(20);
    private Locale _locale = null;
    private String _charsetName = null;
    private Charset _charset = null;
    private Map<String, String> _metadataExtendedAttributeMap;
    private RemoteMetadataHandlerInterface _remoteMetadataHandler;
    private LASRTableInfo _lasrTableInfo;

    /**
     * Filled lazily by getLasrColInfo. It stays null after a failed fetch, so the next call tries
     * again. No method in this class resets it.
     */
    private LASRColInfo[] _lasrColInfos;

    /**
     * Used to indicate whether a given piece of data has been aggregated or not
     * 
     * @return true if the data has been aggregated, false if the data has not been aggregated
     */
    @Override
    public boolean hasDataBeenAggregated() {
        // LASR data is always reported as not aggregated.
        return false;
    }

    private LogHelper _logHelper = new LogHelper(this);
    /**
     * Used to handle errors on a data source
     */
    private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
	
    private LasrDataSourceUniqueCacheStamp _lasrDataSourceUniqueCacheStamp = new LasrDataSourceUniqueCacheStamp();
    private PhysicalTableInterface _physicalTable;

    /**
     * With no remote metadata handler this returns null, and callers pass that null on as the
     * request signature.
     */
    public byte[] getAuthorizationSignature(Tasks task)
    {
        byte[] result = null;
        if(_remoteMetadataHandler != null)
        {
            result = _remoteMetadataHandler.getAuthorizationSignature(task);
        }
        return result;
    }

    public PhysicalTableInterface getPhysicalTable()
    {
        return _physicalTable;
    }

    /**
     * Record the time elapsed when debug logging is turned on
     * 
     * @param message The message describing what the time elapsed was measured for
     * @param timeElapsed The time elapsed
     */
    public void logTimeElapsed(String message, long timeElapsed) {
        if(_logHelper != null) {
            _logHelper.logTimeElapsedAsDebug(message, timeElapsed);
        }
    }

    public LASRColInfo[] getLasrColInfo(DataErrorHandlerInterface dataErrorHandler,
            int socketTimeout) {
        // Failures are reported as severe DataSourceNotFound errors to the caller's handler, and
        // null is returned.
        if (_lasrColInfos == null) {
            // Get the columnInfo information
            try {
                LASRActionOptions lasrActionOptions = new LASRActionOptions();
                byte[] signature = getAuthorizationSignature(Tasks.TASK_COLUMNINFO);
                lasrActionOptions.setSignature(signature);
                LASRClient lasrClient = getLasrClient(socketTimeout);
                _lasrColInfos = lasrClient.getColumnInfo(this._tableName, lasrActionOptions);
            } catch (IOException exception) {
                DataError dataError = LasrUtil.createSevereErrorFromException(exception,
                        ErrorType.DataSourceNotFound);
                dataErrorHandler.addError(dataError);
            } catch (LASRException exception) {
                DataError dataError = LasrUtil.createSevereErrorFromException(exception,
                        ErrorType.DataSourceNotFound);
                dataErrorHandler.addError(dataError);
            }
        }

        return _lasrColInfos;
    }

    /**
     * Get the current unique state of this Lasr Data Source (e.g. based on time stamps)
     * to determine whether the data source has been refreshed since it was last accessed
     * 
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
     * @return The immutable state of the current lasr data source
     */
    private LasrDataSourceUniqueCacheStamp getCurrentLasrDataSourceUniqueCacheStamp(
            DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
        // The stamp starts empty and is only filled when table info comes back. Server errors are
        // swallowed, so a failed lookup produces an empty stamp rather than an error in
        // dataErrorHandler.
        LasrDataSourceUniqueCacheStamp lasrDataSourceUniqueCacheStamp = new LasrDataSourceUniqueCacheStamp();
        LASRClient lasrClient = getLasrClient(socketTimeout);
        if (lasrClient != null && this._tableName != null) {
            try {
                LASRActionOptions lasrActionOptions = new LASRActionOptions();
                byte[] signature = getAuthorizationSignature(Tasks.TASK_TABLEINFO);
                lasrActionOptions.setSignature(signature);
                LASRTableInfo lasrTableInfo = lasrClient.getTableInfo(this._tableName,
                        lasrActionOptions);
                if (lasrTableInfo != null) {
                    double tableModificationTime = lasrTableInfo.getModificationTime();
                    byte[] authorizationSignature = getAuthorizationSignature(Tasks.TASK_DISTINCT_COUNT);
                    lasrDataSourceUniqueCacheStamp.setTableModificationTime(tableModificationTime);
                    lasrDataSourceUniqueCacheStamp.setAuthorizationSignature(authorizationSignature);
                }
            } catch (IOException e) {
                // do nothing as this is not fatal
            } catch (LASRException e) {
                // do nothing as this is not fatal
            }
        }
        return lasrDataSourceUniqueCacheStamp;
    }

    /**
     * Perform a
     * {@link LasrDataSource#getCurrentLasrDataSourceUniqueCacheStamp(DataErrorHandlerInterface, int)}
     * to determine if the cached data source schema information is out of date and needs
     * to be refreshed.
     * 
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
     */
    public void clearCachedDataIfDataChanged(DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
    	// Check to see if anything in the cache is considered out of date
        boolean refresh = false;
        // When a severe error is already recorded, nothing is refreshed, which avoids further
        // server calls. A refresh is only considered when components are cached for
        // _lasrDataIdentifier, because otherwise there is nothing to invalidate.
        if (dataErrorHandler.severeErrorExists()) {
            refresh = false;
        } else if (_identifierToDataSourceComponentMap.containsKey(_lasrDataIdentifier)) {
            LasrDataSourceUniqueCacheStamp currentLasrDataSourceUniqueCacheStamp = 
                getCurrentLasrDataSourceUniqueCacheStamp(dataErrorHandler, socketTimeout);
            if (!currentLasrDataSourceUniqueCacheStamp.equals(this._lasrDataSourceUniqueCacheStamp)) {
                refresh = true;
            }
            if (refresh) {
            	// Remove only compute intensive pieces of data source information
            	_identifierToDataSourceComponentMap.remove( _lasrDataIdentifier);
                setupLasrInformation(dataErrorHandler, socketTimeout);
            }
        }
    }

    /**
     * Can decide whether to retrieve timing information for this data source 
     * or not based on this method
     * @return true if debug logging is enabled, otherwise false
     */
    public boolean isDebugLoggingEnabled() {
        boolean result = false;
        if(_logHelper != null) {
            result = _logHelper.isDebugLoggingEnabled();
        }
        return result;
    }

    /**
     * If debug logging is enabled, then get the current time in milliseconds. 
     * 
     * @return The current time (in milliseconds) if debug logging is enabled, otherwise 0
     */
    public long getTimeIfDebugLogging() {
        long result = 0;
        if(_logHelper != null) {
            result = _logHelper.getTimeIfDebugLogging();
        }
        return result;
    }

	/**
	 * Clears the cache of any stored data before it needs to be refreshed from the server.
	 */
	public static void clearCachedData() {
	}
	
    private LASRClient _lasrClient = null;

    private String _tableName = null;

    private String _omrTableId = null;

    /**
     * Uniquely identifies this data source
     */
    private LasrDataIdentifierInterface _lasrDataIdentifier = null;

    private int _defaultFastSocketTimeout;

	@Override
    public Locale getDataSourceLocale() {
    	return _locale;
    }

    public String getCharsetName() {
        return _charsetName;
    }

    /**
     * Construct an instance of this object
     * 
     * @param lasrClient a Lasr client object
     * @param lasrDataIdentifier an identifier for a Lasr data source
     * @param dataErrorHandler A data error handler
     * @param physicalTable A physical table metadata object 
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
     */
    public LasrDataSource(LASRClient lasrClient, LasrDataIdentifierInterface lasrDataIdentifier,
            DataErrorHandlerInterface dataErrorHandler, PhysicalTableInterface physicalTable,
            int socketTimeout) {
        this();
        _physicalTable = physicalTable;
        // initialize our lasr and lasr data source identifier
        this._lasrClient = lasrClient;
        this._lasrDataIdentifier = lasrDataIdentifier;
        // Only this constructor sets _defaultFastSocketTimeout. The other constructors leave it at
        // 0, so getNumberOfRowsInTable then keeps the client's current timeout.
        this._defaultFastSocketTimeout = socketTimeout;
        // Use the name of the first table in the LASR file as the table name
        try {
            
            // The table name comes from the first table the server lists, requested with a null
            // signature. An empty list gives "". Any exception here, including from upper-casing,
            // becomes a severe error, and construction still goes on to setupLasrInformation.
            this._tableName = getFirstTableNameOutOfLasrFile(lasrClient);
            this._tableName = this._tableName.toUpperCase();
        } catch (Exception exception) {
            DataError dataError = LasrUtil.createSevereErrorFromException(exception,
                    ErrorType.DataSourceNotFound);
            dataErrorHandler.addError(dataError);
        }

        setupLasrInformation(dataErrorHandler, socketTimeout);
    }

    @Override
    public String getOmrTableId() {
        return _omrTableId;
    }

    private LasrDataSource() {
    	/*
    	 * The charset is never expected to be null, so it starts
    	 * with the default charset.
    	 */
        _charset = Charset.defaultCharset();
    }

    /**
     * This method creates a Lasr data source. It differs from the constructor
     * because some initialization logic will not be executed. Only the table
     * information is retrieved, which is made for getting the timing information.
     *
     * @param tableName the name of the SAS table
     * @param lasrClient a connection to a Lasr server
     * @param lasrDataIdentifier an object that uniquely identifies this data source
     * @param dataErrorHandler can be used to handle errors generated from this data source
     * @param remoteMetadataHandler A remote metadata handler 
     * @param omrTableId the OMR table id
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
     * @return A Lasr data source 
     */
    public static LasrDataSource getInstanceForTimingInfoOnly(String tableName,
            LASRClient lasrClient, LasrDataIdentifierInterface lasrDataIdentifier,
            DataErrorHandlerInterface dataErrorHandler,
            RemoteMetadataHandlerInterface remoteMetadataHandler, String omrTableId,
            int socketTimeout) {
            // This path skips setupLasrInformation. The locale and charset name stay null, the
            // charset stays the JVM default, and the cache stamp stays empty.
            LasrDataSource lasrDataSource = new LasrDataSource();
            lasrDataSource._tableName = tableName;
            lasrDataSource._tableName = lasrDataSource._tableName.toUpperCase();
            lasrDataSource._lasrClient = lasrClient;
            lasrDataSource._lasrDataIdentifier = lasrDataIdentifier;
            lasrDataSource._remoteMetadataHandler = remoteMetadataHandler;
            lasrDataSource._omrTableId = omrTableId;
            try {
                lasrDataSource._lasrTableInfo = lasrDataSource.getLasrTableInfo(socketTimeout);
            }
            catch (Exception exception) {
                DataError dataError = LasrUtil.createSevereErrorFromException(exception,
                        ErrorType.DataSourceNotFound);
                dataErrorHandler.addError(dataError);
            }
            return lasrDataSource;
    }

    /**
     * Construct an instance of this object
     * 
     * @param tableName the name of the SAS table
     * @param lasrClient a connection to a Lasr server
     * @param lasrDataIdentifier an object that uniquely identifies this data source
     * @param dataErrorHandler can be used to handle errors generated from this data source
     * @param remoteMetadataHandler A remote metadata handler 
     * @param omrTableId the OMR table id
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
     */
	public LasrDataSource(String tableName,
                          LASRClient lasrClient, 
    					  LasrDataIdentifierInterface lasrDataIdentifier,
                          DataErrorHandlerInterface dataErrorHandler,
                          RemoteMetadataHandlerInterface remoteMetadataHandler,
                          String omrTableId,
                          int socketTimeout) {
        this();
        this._tableName = tableName;
        // Table names are always kept upper case in every constructor and in the factory. A null
        // tableName throws NullPointerException here, so it must not be null.
        this._tableName = this._tableName.toUpperCase();
        this._lasrClient = lasrClient;
        this._lasrDataIdentifier = lasrDataIdentifier;
        this._remoteMetadataHandler = remoteMetadataHandler;
        this._omrTableId = omrTableId;
        setupLasrInformation(dataErrorHandler, socketTimeout);
    }

    private LASRTableInfo getLasrTableInfo(int socketTimeout)
        throws LASRException, IOException
    {
        LASRClient lasrClient = getLasrClient(socketTimeout);
        LASRActionOptions lasrActionOptions = new LASRActionOptions();
        byte[] signature = getAuthorizationSignature(Tasks.TASK_TABLEINFO);
        lasrActionOptions.setSignature(signature);
        return lasrClient.getTableInfo(this._tableName, lasrActionOptions);
    }

	/**
	 * Set up the lasr information for this data source
	 * 
	 * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
	 *        A value less than or equal to 0 means the default timeout from Lasr
	 */
    public void setupLasrInformation(DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
        // Server info is fetched before table info. If it fails, the method returns before the
        // stamp is replaced, so the previous _lasrDataSourceUniqueCacheStamp stays in place.
        try {
            // Set the lasr server info
            LASRClient lasrClient = getLasrClient(socketTimeout);
            LASRServerInfo lasrServerInfo = lasrClient.getServerInfo();
            if (lasrServerInfo != null) {
                String localeString = lasrServerInfo.getLocaleName();
                // _charsetName is assigned before Charset.forName runs. If the name is rejected,
                // _charsetName holds the server's name while _charset keeps its earlier value, and
                // the failure is reported as a severe error.
                this._charsetName = lasrServerInfo.getJavaCharset();
                this._charset = Charset.forName(_charsetName);
                this._locale = DataSourceUtil.cleanUpLocale(localeString);
            }
        } catch (Exception exception) {
            DataError dataError = LasrUtil.createSevereErrorFromException(exception,
                    ErrorType.DataSourceNotFound);
            dataErrorHandler.addError(dataError);
            return;
        }

        // An authorization failure on the first table-info request is not reported yet. It only
        // sets this flag so the request is retried once after the SDK's security key cache for
        // this host and port is cleared. A failure on the retry is reported as a severe error like
        // any other.
        boolean retryAfterAuthorizationCacheClear = false;
        // Lasr table info
        LasrDataSourceUniqueCacheStamp lasrDataSourceUniqueCacheStamp = new LasrDataSourceUniqueCacheStamp();
        try {
            _lasrTableInfo = getLasrTableInfo(socketTimeout);
        }
        catch (LASRAuthorizationException e) {
            retryAfterAuthorizationCacheClear = true;
        }
        catch (Exception exception) {
            DataError dataError = LasrUtil.createSevereErrorFromException(exception,
                    ErrorType.DataSourceNotFound);
            dataErrorHandler.addError(dataError);
            return;
        }
        if (retryAfterAuthorizationCacheClear) {
            LASRClient lasrClient = getLasrClient(socketTimeout);
            // Clear the security key cache of the LASR SDK before trying again
            try {
                CacheManager.RemoveSecurityKeyFromCache(lasrClient.getHost(), lasrClient.getPort());
            }
            catch (Exception e) {
                // Ignore this exception
                getLog().warn("Unable to clear security key cache due to exception");
            }
            // Resubmit our query
            try {
                _lasrTableInfo = getLasrTableInfo(socketTimeout);
            }
            catch (Exception exception) {
                // If it fails this time, then just send an error and return.
                DataError dataError = LasrUtil.createSevereErrorFromException(exception,
                        ErrorType.DataSourceNotFound);
                dataErrorHandler.addError(dataError);
                return;
            }
        }
        if (_lasrTableInfo != null) {
            double tableModificationTime = _lasrTableInfo.getModificationTime();
            byte[] authorizationSignature = getAuthorizationSignature(Tasks.TASK_DISTINCT_COUNT);
            lasrDataSourceUniqueCacheStamp.setTableModificationTime(tableModificationTime);
            lasrDataSourceUniqueCacheStamp.setAuthorizationSignature(authorizationSignature);
        }
        // The stamp is replaced even when _lasrTableInfo is null. In that case it carries no
        // modification time.
        this._lasrDataSourceUniqueCacheStamp = lasrDataSourceUniqueCacheStamp;
    }

	/**
	 * Get the Lasr client connection to this data source
	 * 
	 * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
	 *        A value less than or equal to 0 means the default timeout from Lasr
	 * 
	 * @return the Lasr client connection to this data source
	 */
	@Override
	public LASRClient getLasrClient(int socketTimeout) {
		// A timeout of 0 or less leaves the client's current timeout unchanged. That may be a
		// value set by an earlier call on this shared client.
		if (socketTimeout > 0 && this._lasrClient != null) {
			this._lasrClient.setSocketTimeout(socketTimeout);
		}
		if (_remoteMetadataHandler != null) {
			String userName = _remoteMetadataHandler.getUsername();
			this._lasrClient.setUsername(userName);
		}
		/*
		 * If a remote metadata handler is available then set a few
		 * custom attributes on the Lasr client.
		 */
		if (_remoteMetadataHandler != null) {
			AuthorizationService authorizationService = _remoteMetadataHandler.getAuthorizationService(); 
			// Attributes are set on the shared client under _tableName on every call. The extended
			// attribute map below is set even when there is no remote metadata handler, and is
			// then empty.
			this._lasrClient.setAttribute(_tableName, AUTHORIZATION_SERVICE_INTERFACE, authorizationService);
			PhysicalTableInterface physicalTable = _remoteMetadataHandler.getPhysicalTable();
			this._lasrClient.setAttribute(_tableName, PHYSICAL_TABLE_INTERFACE, physicalTable);
		}
		this._lasrClient.setAttribute(_tableName, METADATA_EXTENDED_ATTRIBUTE_MAP, getMetadataExtendedAttributeMap());
		return this._lasrClient;
	}

	/**
	 * Get a thread safe copy of the Lasr client connection to this data source
	 * 
	 * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
	 *        A value less than or equal to 0 means the default timeout from Lasr
	 * 
	 * @return the copy of the Lasr client connection to this data source
	 */
	public LASRClient getThreadSafeLasrClient(int socketTimeout) {
		// The copy gets the timeout even when it is 0 or less, unlike getLasrClient, which only
		// applies positive values.
		LASRClient lasrClient = new LASRClient(this._lasrClient);
		lasrClient.setSocketTimeout(socketTimeout);
		if (_remoteMetadataHandler != null) {
			/*
			 * If a remote metadata handler is available then set a few
			 * custom attributes on the Lasr client.
			 */
			AuthorizationService authorizationService = _remoteMetadataHandler.getAuthorizationService(); 
			lasrClient.setAttribute(_tableName, AUTHORIZATION_SERVICE_INTERFACE, authorizationService);
			PhysicalTableInterface physicalTable = _remoteMetadataHandler.getPhysicalTable();
			lasrClient.setAttribute(_tableName, PHYSICAL_TABLE_INTERFACE, physicalTable);
		}
		lasrClient.setAttribute(_tableName, METADATA_EXTENDED_ATTRIBUTE_MAP, getMetadataExtendedAttributeMap());
		return lasrClient;
	}

	/**
	 * Get the name of the table for this data source
	 * 
	 * @return the name of the table contained in this data source
	 */
	@Override
	public String getTableName() {
		return this._tableName;
	}

	@Override
	public String getName() {
        return getTableName();
	}

	@Override
	public String getLabel() {
		String result = "";
		if(_lasrDataIdentifier != null)
		{
			result = _lasrDataIdentifier.getLabel();
		}
		return result;
	}

	/**
	 * Get the components that describe every column in this table.
	 * 
	 * @param dataErrorHandler can be used to handle errors generated from this data source
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
     *        
	 * @return A list of components that encapsulate the metadata about every column in the table.
	 */
	@Override
	public List<DataSourceComponentInterface> 
		getDataSourceComponents(DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		// A freshly built set on this path is returned but not stored in the map. A cached set
		// gets its count distinct run at most once for the client.
		LasrDataSourceComponents lasrDataSourceComponents = _identifierToDataSourceComponentMap.get(_lasrDataIdentifier);
		if(lasrDataSourceComponents == null)
		{
			lasrDataSourceComponents = getDataSourceComponentsRunningCountDistinct(dataErrorHandler, socketTimeout);
		}
        else
        {
            /*
             * Only run the count distinct if it has not been run
             * for the client yet
             */
            if(!lasrDataSourceComponents.hasRunCountDistinctForClient())
            {
                lasrDataSourceComponents.acquireCountDistinctValuesForClientPresentation(this,
                        dataErrorHandler, socketTimeout);
            }
        }

		return lasrDataSourceComponents.getDataSourceComponents();
	}

	/**
	 * Get the components that describe every column in this table without
	 * running the count distinct query.
	 * As a side-effect also update the data source component set in the cache.
	 * 
	 * @param dataErrorHandler can be used to handle errors generated from this data source
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
	 * 
	 * @return A list of components that encapsulate the metadata about every column in the table.
	 */
	public List<LasrDataSourceComponent> 
		getDataSourceComponentsWithoutDistinctCounts(DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		LasrDataSourceComponents lasrDataSourceComponents = _identifierToDataSourceComponentMap.get(_lasrDataIdentifier);
		if(lasrDataSourceComponents == null)
		{
			lasrDataSourceComponents = getDataSourceComponentsWithoutDistinctCount(dataErrorHandler,
                    socketTimeout);
		}

		// Any severe error already in the handler, even one from an earlier step, keeps this
		// result out of the map. The result is still returned.
		if(!dataErrorHandler.severeErrorExists())
		{
			_identifierToDataSourceComponentMap.put(_lasrDataIdentifier, lasrDataSourceComponents);
		}

		return lasrDataSourceComponents.getLasrDataSourceComponents();
	}

	@Override
	public List<DataSourceComponentInterface> getBiDataSourceComponentsWithoutDistinctCounts(
			DataErrorHandlerInterface dataErrorHandler, 
			int socketTimeout) {
		/*
		 * The cache is not bypassed here.
		 */
		return getBiDataSourceComponentsWithoutDistinctCounts(dataErrorHandler, 
				socketTimeout,
				false);
	}

		
	@Override
	public List<DataSourceComponentInterface> getBiDataSourceComponentsWithoutDistinctCounts(
			DataErrorHandlerInterface dataErrorHandler, 
			int socketTimeout, 
			boolean bypassCache) {
		LasrDataSourceComponents lasrDataSourceComponents = null;
		// bypassCache skips both this map and the column-info cache. A successful result still
		// overwrites the map entry.
		if(!bypassCache) {
			lasrDataSourceComponents = _identifierToDataSourceComponentMap.get(_lasrDataIdentifier);
		}
		if(lasrDataSourceComponents == null)
		{
			lasrDataSourceComponents = getDataSourceComponentsWithoutDistinctCount(dataErrorHandler,
			        socketTimeout,
			        bypassCache);
		}

		if(!dataErrorHandler.severeErrorExists())
		{
			_identifierToDataSourceComponentMap.put(_lasrDataIdentifier, lasrDataSourceComponents);
		}

		return lasrDataSourceComponents.getDataSourceComponents();
	}

    @Override
    public boolean authorizationRequiredAgainstTable() {
        // Access to a LASR table always needs authorization against that table.
        return true;
    }
	
    @Override
    public long getNumberOfRowsInTable() {
        // Errors go to this object's own _dataErrorHandler, not to a caller's handler. A failure
        // returns 0, which looks the same as an empty table.
        long numberOfRows = 0;
        try {
            byte[] signature = null;
            LASRClient lasrClient = getLasrClient(this._defaultFastSocketTimeout);
            LASRActionOptions numRowsActionOption = new LASRActionOptions();
            signature = getAuthorizationSignature(Tasks.TASK_NUMROWS);
            numRowsActionOption.setSignature(signature);
            numberOfRows = lasrClient.getNumRows(this._tableName, numRowsActionOption);
        } catch (Exception exception) {
            DataError dataError = LasrUtil.createSevereErrorFromException(exception,
                    ErrorType.DataSourceNotFound);
            _dataErrorHandler.addError(dataError);
        }
        return numberOfRows;
    }

    public class MiniQueryThread implements Runnable
    {
        String _measureName;
        LASRClient _lasrClient;
        String _tableName;
        DataErrorHandlerInterface _dataErrorHandler;

        public MiniQueryThread(String measureName, LASRClient lasrClient, String tableName,
                DataErrorHandlerInterface dataErrorHandler) {
            _measureName = measureName;
            _lasrClient = lasrClient;
            _tableName = tableName;
            _dataErrorHandler = dataErrorHandler;
        }

        /**
         * Utility method for getting an appropriate logger
         * 
         * @return A log4j logger
         */
        private Logger getLog() {
            Log log = new LogImpl(this);
            return log.getLogger();
        }

        @Override
        public void run() {
            // The summary is only requested when a client, a table name and a non-empty measure
            // name are all present. It is limited to 50000 and uses the outer source's summary
            // signature. The result is not kept, and errors are only logged.
            if (_lasrClient != null && _tableName != null && _measureName != null
                    && _measureName.length() > 0) {
                byte[] authorizationSignature = getAuthorizationSignature(Tasks.TASK_SUMMARY);
                LASRSummaryOptions lasrSummaryOptions = new LASRSummaryOptions();
                lasrSummaryOptions.setSignature(authorizationSignature);
                String[] varNames = new String[1];
                varNames[0] = _measureName;
                lasrSummaryOptions.setVarNames(varNames);
                lasrSummaryOptions.setLimit(50000);
                try {
                    _lasrClient.getSummary(_tableName, lasrSummaryOptions);
                } catch (IOException e) {
                    getLog().error(e.getMessage(), e);
                } catch (LASRException e) {
                    getLog().error(e.getMessage(), e);
                }
            }
        }
    }

    
    /**
     * Get the date and time of the last time that this table was modified
     * in the metadata
     *
     * @param userContext the login credentials
     * @param dataErrorHandler should capture any errors that occur
     * @return the time stamp of the last update of this data 
     */
    public Date getLastUpdateInMetadata(UserContextInterface userContext, 
    		DataErrorHandlerInterface dataErrorHandler) {
    	Date lastUpdate = null;

    	// Without a handler, or when the handler asks to avoid metadata calls, this returns null
    	// and records no error.
    	if(_remoteMetadataHandler != null && !_remoteMetadataHandler.avoidMetadataCallsWhenPossible()) {
    		/*
    		 * Identify whether the desired info is already in a cache or not.
    		 */
    		boolean success = false;
    		com.ralnoro.bidata.cache.CacheManager cacheManager = com.ralnoro.bidata.cache.CacheManager.getInstance();
    		ColumnInfoCache cache = cacheManager.getColumnInfoCache();

    		if(cache != null) {
    			String tableId = getOmrTableId();
    			TableInfo tableInfo = null;
    			try {
    				tableInfo = cache.getTableInfo(userContext, tableId);
    			}
    			catch (ColumnInfoException e) {
    				// Do nothing because the success flag will already be false
    			}

    			if(tableInfo != null && tableInfo instanceof MetadataTableInfo) {
    				MetadataTableInfo metadataTable = (MetadataTableInfo)tableInfo;
    				lastUpdate = metadataTable.getLastUpdate();
    				success = true;
    			}
    		}

    		/*
    		 * If the desired info was not in the cache, issue an error.
    		 */
    		if(!success && dataErrorHandler != null) {
    			/*
    			 * This is just an exception for generating a fake stack trace
    			 */
    			DataError dataError = new DataError(ErrorLevel.Severe,
    					ErrorType.DataSourceNotFound, 
    					new Exception("Unable to obtain metadata time information"));
    			dataErrorHandler.addError(dataError);
    		}
    	}


    	return lastUpdate;
    }

	/**
	 * Determine the components that describe every column in this table.
	 * 
	 * @param dataErrorHandler can be used to handle errors generated from this data source
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
     *        
	 * @return A list of components that encapsulate the metadata about every column in the table.
	 */
	private LasrDataSourceComponents 
		getDataSourceComponentsWithoutDistinctCount(DataErrorHandlerInterface dataErrorHandler,
                                                    int socketTimeout) {
		return getDataSourceComponentsWithoutDistinctCount(dataErrorHandler,
				socketTimeout, false);
	}

	/**
	 * Determine the components that describe every column in this table.
	 * 
	 * @param dataErrorHandler can be used to handle errors generated from this data source
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
     * @param bypassCache if true then never query from the cache 
     * 			          but always go straight to the database
     *        
	 * @return A list of components that encapsulate the metadata about every column in the table.
	 */
	private LasrDataSourceComponents 
		getDataSourceComponentsWithoutDistinctCount(DataErrorHandlerInterface dataErrorHandler,
                                                    int socketTimeout,
                                                    boolean bypassCache) {
		LasrDataSourceComponents lasrDataSourceComponents = new LasrDataSourceComponents();

		/*
		 * We want to continue on finding a best match result if there are
		 * any errors encountered with the metadata. If in doubt we can always
		 * fall back on the raw information from the data source.
		 */
		MetadataColumnInfo[] metadataColumnArray = null;
		if(_remoteMetadataHandler != null && !_remoteMetadataHandler.avoidMetadataCallsWhenPossible()) {
			/*
			 * Identify whether the desired info is already in a cache or not.
			 */
			com.ralnoro.bidata.cache.CacheManager cacheManager = com.ralnoro.bidata.cache.CacheManager.getInstance();
			ColumnInfoCache cache = cacheManager.getColumnInfoCache();
			if(cache != null) {
				String tableId = getOmrTableId();
				TableInfo tableInfo = null;
				try {
					tableInfo = cache.getTableInfo(_remoteMetadataHandler.getUserContext(), 
							tableId,
							bypassCache);
				}
				catch (ColumnInfoException e) {
					// Do nothing because the tableInfo will be left with a null value
				}

				// A missing metadata entry returns an empty component set straight away, with a
				// severe error. There is no fallback to raw LASR columns here, unlike the case
				// where the metadata has no columns.
				if(tableInfo == null) {
					if(dataErrorHandler != null) {
						/*
						 * This is just an exception for generating a fake stack trace
						 */
						DataError dataError = new DataError(ErrorLevel.Severe,
								ErrorType.DataSourceNotFound, 
								new Exception("Unable to obtain metadata information for columns"));
						dataErrorHandler.addError(dataError);
					}
					return lasrDataSourceComponents;
				}
				else {
					/*
					 * Deal with the contents of the cache straight away ...
					 */
					if(tableInfo instanceof MetadataTableInfo) {
						MetadataTableInfo metadataTable = (MetadataTableInfo)tableInfo;
						metadataColumnArray = metadataTable.getColumns();
					}
				}
			}
		}

		// LASR column info is always read, whether or not metadata is used, because both the merge
		// and the fallback need it.
		LasrTableInfoImpl lasrTableInfo = new LasrTableInfoImpl(this, dataErrorHandler, socketTimeout);
		LasrColumnInfoImpl[] lasrColumnArray = lasrTableInfo.getColumns();

		boolean errorsFound = false;
		// Metadata drives the result: components follow the metadata column order and match LASR
		// columns by exact, case-sensitive name. LASR columns absent from the metadata are
		// dropped. If two LASR columns share a name, the later one wins the map slot.
		if(metadataColumnArray != null && metadataColumnArray.length > 0 && lasrColumnArray != null) {
			/*
			 * Place the columns from the data source into a map to help better 
			 * match the data source to the metadata.
			 */
			Map<String, LasrColumnInfoImpl> nameToLasrColumnMap = new HashMap<String, LasrColumnInfoImpl>();
			for(int index = 0; index < lasrColumnArray.length; index++) {
				nameToLasrColumnMap.put(lasrColumnArray[index].getName(), lasrColumnArray[index]);
			}

			for(int index = 0; index < metadataColumnArray.length; index++) {
				if(metadataColumnArray[index] != null) {
					LasrColumnInfoImpl lasrColumn = nameToLasrColumnMap.get( metadataColumnArray[index].getName() );
					if(lasrColumn == null) {
						if(dataErrorHandler != null) {
							String message = "Unable to obtain metadata information for column:";
							message = message + metadataColumnArray[index].getName();
							/*
							 * This is just an exception for generating a fake stack trace
							 */
							DataError dataError = new DataError(ErrorLevel.Warn,
									ErrorType.ColumnNotFound, 
									new Exception(message));
							dataErrorHandler.addError(dataError);
						}

						// A metadata column with no LASR counterpart still yields a component,
						// built from a placeholder column, after a warning is recorded.
						lasrColumn = 
							LasrColumnInfoImpl.getInstanceForMissingLasrColumn( metadataColumnArray[index] );
					}

					LasrDataSourceComponent lasrDataSourceComponent = 
						LasrDataSourceComponent.createComponentFromColumnInformation( metadataColumnArray[index], lasrColumn );
					lasrDataSourceComponents.add( lasrDataSourceComponent );
				}
			}
		}
		else {
			// This is reached when there is no usable metadata (no handler, metadata avoided, no
			// cache, not a MetadataTableInfo, or zero columns) or when LASR returned no column
			// array. With a null LASR array, the fallback below yields an empty set.
			errorsFound = true;
		}

		if(errorsFound) {
			// Start over with the raw columns of the data source
			lasrDataSourceComponents = new LasrDataSourceComponents();

			if (lasrColumnArray != null) {
				for (int index = 0; index < lasrColumnArray.length; index++) {
					LasrDataSourceComponent lasrDataSourceComponent = 
						LasrDataSourceComponent.createComponentFromColumnInformation( lasrColumnArray[index], lasrColumnArray[index] );
					lasrDataSourceComponents.add(lasrDataSourceComponent);
				}
			}
		}

		return lasrDataSourceComponents;
	}
	
	/**
	 * Determine the components that describe every column in this table.
	 * Also run the count distinct query and save the values away.
	 * 
	 * @param dataErrorHandler can be used to handle errors generated from this data source
	 * @param socketTimeout a possible time out for contacting the server in milli 
	 *        seconds (10000 is 10 seconds) A value less than or equal to 0 
	 *        means the default timeout from Lasr
	 * 
	 * @return A list of components that encapsulate the metadata about every column in the table.
	 */
	public LasrDataSourceComponents getDataSourceComponentsRunningCountDistinct(DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
	    // Count distinct runs on a freshly built set, not on the cached one, and this method does
	    // not store the result.
	    LasrDataSourceComponents lasrDataSourceComponents =
		    getDataSourceComponentsWithoutDistinctCount(dataErrorHandler, socketTimeout);

        // Acquire the count distinct values for the elements that
		// will be presented to the client
		lasrDataSourceComponents.acquireCountDistinctValuesForClientPresentation(this, dataErrorHandler, socketTimeout);

		return lasrDataSourceComponents;
	}

	/**
	 * Get the first table name out of a lasr file, and return it
	 * 
	 * @param lasrClient the Lasr client
	 * @return The name of the first table in the LASR file
	 * @throws LASRException if there is a problem communicating with the LASR server
	 * @throws IOException if there is a problem communicating with the LASR server
	 */
	private String getFirstTableNameOutOfLasrFile(LASRClient lasrClient) throws LASRException, IOException {
		// Returns "" when the server lists no tables.
		String result = "";
		LASRActionOptions lasrActionOptions = new LASRActionOptions();
        byte[] signature = null;
		lasrActionOptions.setSignature(signature);
		LASRTableInfo[] lasrTableInfo = lasrClient.getTableInfo(lasrActionOptions);
		if(lasrTableInfo != null && lasrTableInfo.length > 0)
		{
			result = lasrTableInfo[0].getName();
		}
		return result;
	}
	
    /**
     * Output a string representation of the data source
     * 
     * @return A string representation of the data source
     */
    @Override
    public String toString() {
    	StringBuilder result = new StringBuilder();
    	if(_lasrDataIdentifier != null) {
    		result.append(_lasrDataIdentifier.toString());
    	}
        return result.toString();
    }

    /**
     * Utility method for getting an appropriate logger
     * 
     * @return A log4j logger
     */
    private Logger getLog()
    {
        Log log = new LogImpl(this);
        return log.getLogger();
    }

    public Date getDateOfLastLasrFileModification(int socketTimeout) {
        Date result = null;
        LASRClient lasrClient = getLasrClient(socketTimeout);
        if(lasrClient != null) {
            String snapFileNameWithPath = lasrClient.getLASRFileName();
            // The path is resolved on this JVM's file system. When the file does not exist, null
            // is returned with a warning.
            File file = new File(snapFileNameWithPath);
            if(file.exists()) {
                long dateTime = file.lastModified();
                result = new Date(dateTime);
            }
            else {
                getLog().warn("LASR file not found");
            }
        }
        else {
            getLog().warn("LASR server not available");
        }
        return result;
    }

    /**
     * Parse problems go to a logging handler, not to any caller-supplied handler.
     */
    public Date getParsedDateOfTableOnServer(int socketTimeout) {
        Date result = null;
        LoggingDataErrorHandler dataErrorHandler = new LoggingDataErrorHandler(getLog());
        String ascTime = getDateOfTableOnServer(socketTimeout);
        result = TimeUtil.parseAscTimeIntoJavaDate(ascTime, dataErrorHandler);
        return result;
    }

    public String getDateOfTableOnServer(int socketTimeout) {
        String result = null;
        // Short circuit this function to save time
        if(_lasrTableInfo != null) {
        	result = _lasrTableInfo.getTime();
        }
        else {
	        LASRClient lasrClient = getLasrClient(socketTimeout);
	        if(lasrClient != null && this._tableName != null) {
	            try {
	                LASRActionOptions lasrActionOptions = new LASRActionOptions();
	                byte[] signature = getAuthorizationSignature(Tasks.TASK_TABLEINFO);
	                lasrActionOptions.setSignature(signature);
	                // A successful lookup replaces _lasrTableInfo for every method that reads it.
	                _lasrTableInfo = lasrClient.getTableInfo(this._tableName, lasrActionOptions);
	                if(_lasrTableInfo == null) {
	                    getLog().warn("Unable to find table in lasr client:"+this._tableName);
	                }
	                else {
	                    result = _lasrTableInfo.getTime();
	                }
	            } catch (IOException e) {
	                getLog().warn(e.getMessage(), e);
	            } catch (LASRException e) {
	                getLog().warn(e.getMessage(), e);
	            }
	        }
	        else {
	            getLog().warn("Invalid lasr client and table name.");
	        }
        }

        return result;
    }

    /**
     * The result is either empty, on any failure, or [creation, modification] as SAS datetime
     * values. Errors are only logged.
     */
    public double [] getCreationAndModificationTimes(int socketTimeout) {
        double [] dates = new double [0];

        LASRClient lasrClient = getLasrClient(socketTimeout);
        if(lasrClient != null && this._tableName != null) {
            try {
                LASRActionOptions lasrActionOptions = new LASRActionOptions();
                byte[] signature = getAuthorizationSignature(Tasks.TASK_TABLEINFO);
                lasrActionOptions.setSignature(signature);
                _lasrTableInfo = lasrClient.getTableInfo(this._tableName, lasrActionOptions);
                if(_lasrTableInfo != null) {
                    dates = new double [2];
                    dates[0] = _lasrTableInfo.getCreationTime();
                    dates[1] = _lasrTableInfo.getModificationTime();
                }
                else {
                    getLog().warn("Unable to find table in lasr client:"+this._tableName);
                }
            } catch (IOException e) {
                getLog().warn(e.getMessage(), e);
            } catch (LASRException e) {
                getLog().warn(e.getMessage(), e);
            }
        }
        else {
            getLog().warn("Invalid lasr client and table name.");
        }

        return dates;
    }

    /**
     * "Within time" means the request finished within the client's socket timeout without an
     * IOException or LASRException. A timeout of 0 or less keeps the client's current timeout.
     */
    public boolean doesServerRespondWithinTimeForTableInfo(int socketTimeout) {
        boolean result = false;

        LASRClient lasrClient = getLasrClient(socketTimeout);
        if(lasrClient != null) {
            try {
                LASRActionOptions lasrActionOptions = new LASRActionOptions();
                byte[] signature = getAuthorizationSignature(Tasks.TASK_TABLEINFO);
                lasrActionOptions.setSignature(signature);
                lasrClient.getTableInfo(this._tableName, lasrActionOptions);
                result = true;
            } catch (IOException e) {
                result = false;
            } catch (LASRException e) {
                result = false;
            }
        }

        return result;
    }

    public boolean doesServerRespondWithinTimeForServerInfo(int socketTimeout) {
        boolean result = false;

        LASRClient lasrClient = getLasrClient(socketTimeout);
        if(lasrClient != null) {
            try {
                lasrClient.getServerInfo();
                result = true;
            } catch (IOException e) {
                result = false;
            } catch (LASRException e) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Return the data source component for the passed in columnIdentifier.
     *
     * @param columnIdentifier identifies the column
     * @param dataErrorHandler can be used to handle errors generated from this data source
     * @param socketTimeout a possible time out for contacting the server in milli seconds (10000 is 10 seconds)
     *        A value less than or equal to 0 means the default timeout from Lasr
     * @return the data source component for the column identifier
     */
    @Override
    public LasrDataSourceComponent getDataSourceComponent(String columnIdentifier, 
			DataErrorHandlerInterface dataErrorHandler,
			int socketTimeout) {
    	// A freshly built set is used for this lookup only and is not stored in the map.
    	LasrDataSourceComponents lasrDataSourceComponents = _identifierToDataSourceComponentMap.get(_lasrDataIdentifier);
		if(lasrDataSourceComponents == null) {
			lasrDataSourceComponents = getDataSourceComponentsWithoutDistinctCount(dataErrorHandler,
                    socketTimeout);
		}

        return lasrDataSourceComponents.getDataSourceComponentByColumnIdentifier( columnIdentifier );
    }


    @Override
    public Date getLastKnownUpdate(int socketTimeout) {
        double lastTimeKnownSecondsDouble = 0;
        double[] timeUpdates = getCreationAndModificationTimes(socketTimeout);
        // When the lookup fails, the value stays 0 and is converted as SAS datetime 0. A Date is
        // always returned, never null.
        if (timeUpdates.length > 1) {
        	lastTimeKnownSecondsDouble = timeUpdates[1];
        }
        
        long javaDateAsLong = SASDateTimeFormat.SASDateTimeToJavaDate(lastTimeKnownSecondsDouble);
        Date javaDate = new Date(javaDateAsLong);
    	
    	return javaDate;
    }

    @Override
    public List<DataSourceComponentInterface>
        getDataSourceComponentsForcedRefresh(DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
        LasrDataSourceComponents lasrDataSourceComponents =
                getDataSourceComponentsRunningCountDistinct(dataErrorHandler, socketTimeout);
        return lasrDataSourceComponents.getDataSourceComponents();
    }
    
    @Override
    public HashMap<String, String> getDistinctCounts(DataErrorHandlerInterface dataErrorHandler, 
    		int socketTimeout) {
        HashMap<String, String> distinctCountMap = new HashMap<String, String>();
        // This does not run count distinct itself. The counts are whatever the cached or freshly
        // built components hold. Components with the same name overwrite each other, and the last
        // one wins.
        List<DataSourceComponentInterface> dataSourceComponentsList = getBiDataSourceComponentsWithoutDistinctCounts( dataErrorHandler, socketTimeout );
        for(DataSourceComponentInterface dataSourceComponent: dataSourceComponentsList) {
        	String name = dataSourceComponent.getName();
        	long distinctCount = dataSourceComponent.getDistinctCount();
        	String countAsString = Long.valueOf(distinctCount).toString();
        	/*
        	 * Here we assume that the returned names from the perspective of the
        	 * metadata are unique. As this method gets propagated around and gathers 
        	 * different results from data sources, it would be possible to introduce 
        	 * collisions when this assumption fails. 
        	 */
        	distinctCountMap.put(name, countAsString);
        }
    	return distinctCountMap;
    }

    @Override
    public List<DataSourceComponentInterface> getDataSourceComponents(RomDataSource romDataSource,
            ServerContextInterface serverContext, Locale locale, QueryLimits queryLimits,
            DataErrorHandlerInterface dataErrorHandler) {
        List<DataSourceComponentInterface> dataSourceComponentList = new ArrayList<DataSourceComponentInterface>();
        
        // Get the query results that define the cardinality of each data item in the data source
        List<String> businessItemIdentifierList = null;
        QueryProperties queryProperties = new QueryProperties(romDataSource, 
                                                              serverContext,
                                                              locale,
                                                              dataErrorHandler,
                                                              queryLimits,
                                                              businessItemIdentifierList);
        ResultInterface cardinalityResult = ResultQueryRunnerFactory.getQueryRunner(queryProperties);
        cardinalityResult.initialize();

        // Get the ROM data item list for the data source
        List<RomAbstractDataItem> romDataItemList = RomUtil.getRomDataItemListForDataSource(romDataSource);
        
        // Raw Lasr data source components
        LasrDataSourceComponents rawLasrDataSourceComponents =
                getDataSourceComponentsWithoutDistinctCount(dataErrorHandler, queryLimits.getFastSocketTimeout());
        
        LasrDataSourceComponent rawLasrDataSourceComponent = null;
        // For each ROM data item, find the LASR raw column
        for(RomAbstractDataItem romDataItem: romDataItemList) {
            String businessItemName = romDataItem.getName();
            String columnIdentifier = romDataItem.getExternalReference();
            // Reset on every item so that an item without an external reference does not reuse the
            // previous item's match.
            rawLasrDataSourceComponent = null;
            if(columnIdentifier != null) {
                rawLasrDataSourceComponent = 
                    rawLasrDataSourceComponents.getDataSourceComponentByColumnIdentifier(columnIdentifier);
            }
            // An item with no matching LASR column gets an empty component that carries only the
            // business item name.
            LasrDataSourceComponent lasrDataSourceComponent = new LasrDataSourceComponent();
            if(rawLasrDataSourceComponent != null) {
                lasrDataSourceComponent = new LasrDataSourceComponent(rawLasrDataSourceComponent);
            }
            lasrDataSourceComponent.setName(businessItemName);
            dataSourceComponentList.add(lasrDataSourceComponent);
        }
        
        return dataSourceComponentList;
    }

    @Override
    public void setTableMetadataHandler(TableMetadataHandlerInterface tableMetadataHandler) {
        _tableMetadataHandler = tableMetadataHandler;
    }

	public MetadataTableInfo getMetadataTableInfo() {
		MetadataTableInfo metadataTableInfo = null;

		com.ralnoro.bidata.cache.CacheManager cacheManager = com.ralnoro.bidata.cache.CacheManager.getInstance();
		ColumnInfoCache cache = cacheManager.getColumnInfoCache();
		if(cache != null) {
			String tableId = getOmrTableId();
			TableInfo tableInfo = null;
			try {
				// _remoteMetadataHandler is dereferenced without a check, so callers must make
				// sure it is non-null. Both callers in this class check first.
				tableInfo = cache.getTableInfo(_remoteMetadataHandler.getUserContext(), tableId);
			}
			catch (ColumnInfoException e) {
				// Do nothing because the tableInfo will be left with a null value
			}

			if(tableInfo != null && tableInfo instanceof MetadataTableInfo) {
				metadataTableInfo = (MetadataTableInfo)tableInfo;
			}
		}

		return metadataTableInfo;
	}

	@Override
	public long getLastMetadataUpdateTime() {
	    long result = 0;
	    
	    if(_remoteMetadataHandler != null && !_remoteMetadataHandler.avoidMetadataCallsWhenPossible()) {
    	    MetadataTableInfo metadataTable = getMetadataTableInfo();
    		if(metadataTable != null) {
    			// The cast assumes the cache returns a MetadataTableInfoImpl. Any other
    			// MetadataTableInfo would throw ClassCastException.
    			result = ((MetadataTableInfoImpl)metadataTable).getLastUpdateAsLong();
    		}
	    }
	    
		return result;
	}

    @Override
    public Map<String, String> getMetadataExtendedAttributeMap() {
        // The map is built once, on the first call, which getLasrClient always makes. Even an
        // empty result is kept and never rebuilt. Entries with a null key are skipped, and for
        // duplicate keys the later value wins.
        if(_metadataExtendedAttributeMap == null) {
            _metadataExtendedAttributeMap = new HashMap<String, String>();
            if(_remoteMetadataHandler != null && !_remoteMetadataHandler.avoidMetadataCallsWhenPossible()) {
                MetadataTableInfo metadataTable = getMetadataTableInfo();
                if(metadataTable != null) {
                	List<Map.Entry<String,String>> mapEntryList = metadataTable.getExtendedAttributes();
                	if(mapEntryList != null) {
                		for(Map.Entry<String,String> mapEntry: mapEntryList) {
                			if(mapEntry != null) {
                    			String key = mapEntry.getKey();
                    			String value = mapEntry.getValue();
                    			if(key != null) {
                        			_metadataExtendedAttributeMap.put(key, value);
                    			}
                			}
                		}
                	}
                }
            }
        }

        return _metadataExtendedAttributeMap;
    }

    @Override
    public Charset getCharset() {
        return _charset;
    }
}

/*
 * Resolves data identifiers to LASR-backed data sources for one session context. It reads the user
 * context from the session, gathers connection and table details through a remote metadata
 * handler, points a fresh LASR client at the resolved host and port, and attaches a table metadata
 * handler to the resulting data source. Failures are not thrown but recorded on the caller's error
 * handler, so callers must check that handler as well as the returned value. An optional
 * per-instance map caches finished data sources by identifier and is guarded by the object's
 * monitor. A second path reads only update timestamps, and a recording log can capture the LASR
 * commands sent by clients created while command debugging is on.
 */
package com.ralnoro.bidata.dataprovider;

import com.ralnoro.bicommon.shared.geomap.ISubdivisionManager;
import com.ralnoro.bicommon.shared.logging.Log;
import com.ralnoro.bicommon.shared.logging.LogImpl;
import com.ralnoro.bidata.datasource.DataIdentifierInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.DataTimeInformation;
import com.ralnoro.bidata.datasource.LasrDataIdentifier;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.metadata.RemoteMetadataFactory;
import com.ralnoro.bidata.metadata.RemoteMetadataFactoryInterface;
import com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface;
import com.ralnoro.bidata.model.TableMetadataFactoryInterface;
import com.ralnoro.bidata.model.TableMetadataHandlerInterface;
import com.ralnoro.bidata.model.lasr.LasrTableMetadataFactory;
import com.ralnoro.bidata.query.QueryManager;
import com.ralnoro.bidata.query.QueryManagerInterface;
import com.ralnoro.bidata.reportModel.ReportModelManager;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.util.AuthorizationServiceHolder;
import com.ralnoro.bidata.util.RecordingLog;
import com.ralnoro.bidata.util.SbipConversion;
import com.ralnoro.lasr.ActionEventHandler;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.authorization.cache.CacheManager;
import com.ralnoro.lasr.authorization.service.AuthorizationService;
import com.ralnoro.lasr.test.LASRTest;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DataProviderManager  
	implements DataProviderManagerInterface {
	
	/**
	 * Builds the table metadata handler attached to each new data source; its setter is
	 * synchronized like getDataSource, so the factory cannot change partway through a lookup.
	 */
	private TableMetadataFactoryInterface _tableMetadataFactory = 
		new LasrTableMetadataFactory();
	
	public synchronized void setTableMetadataFactory(
		final TableMetadataFactoryInterface tableMetadataFactory)
	{
		_tableMetadataFactory = tableMetadataFactory;
	}
	
	private SessionContextInterface _sessionContext;
	private Logger _logger = null;
	private Logger _lasrLogger = null;
	
	private HttpSession _httpSession;
	private ReportModelManagerInterface _reportModelManager;
		
	private WebApplicationContext  _webApplicationContext;
	
	private RemoteMetadataFactoryInterface _remoteMetadataFactory =
		new RemoteMetadataFactory();
	
	/**
	 * Holds the handler from the most recent lookup; both getDataSource and getDataTimeInformation
	 * overwrite it, so it is not tied to any one data source.
	 */
	private RemoteMetadataHandlerInterface _remoteMetadataHandler = null;
	
	private QueryManagerInterface _queryManager = new QueryManager();	
	
	/**
	 * Cache of fully built data sources keyed by identifier, filled only while
	 * _useCacheForDataSourceProvider is true; it is a plain HashMap, and every method that reads
	 * or writes it is synchronized on this object.
	 */
	private Map<LasrDataIdentifier, DataSourceInterface> _lasrDataIdentifierToDataSourceCacheMap = 
		new HashMap<LasrDataIdentifier, DataSourceInterface>();
	
	/**
	 * Off by default, so each lookup builds a new data source unless caching is switched on.
	 */
	private boolean _useCacheForDataSourceProvider = false;
	private boolean _collectRemoteMetadataForColumns = true;
	
	/**
	 * Optional log of LASR commands; null until newLasrActionRecordingLog is called and again
	 * after its output is collected.
	 */
	private RecordingLog lasrActionsLog;
	
	/**
	 * Socket timeout passed on by the two-argument getDataSource.
	 */
	private static final int DEFAULT_SOCKET_TIMEOUT = 60000;
	private ISubdivisionManager _subdivisionManager;
	

	static
	{
		// this avoids property value truncation in the debug output for a
		// property change
		LASRTest.MAX_PROPERTY_VALUE_LEN = Integer.MAX_VALUE;
	}
	
	private AuthorizationService _authorizationService;
	
	/**
	 * Creates a manager with no HTTP session, so the authorization lookup falls back to
	 * AuthorizationServiceHolder unless a session is set later.
	 */
	public DataProviderManager(SessionContextInterface sessionContext)
	{
		this(sessionContext, null);
	}	
	
	public DataProviderManager(SessionContextInterface sessionContext,
		HttpSession httpSession) {
		this(sessionContext, httpSession, 
			ReportModelManager.instance(httpSession));
	}
	/**
	 * Main constructor; the other two either pass a null session or obtain the report model
	 * manager from ReportModelManager.instance for the given session.
	 */
	public DataProviderManager(SessionContextInterface sessionContext,
		HttpSession httpSession, ReportModelManagerInterface reportModelManager)
	{
		_reportModelManager = reportModelManager;
		_sessionContext = sessionContext;
		_httpSession = httpSession;		
	}
	public void setUseCacheForDataSourceProvider(boolean useCache)
	{
		_useCacheForDataSourceProvider = useCache;
	}
	public boolean getUseCacheForDataSourceProvider()
	{
		return _useCacheForDataSourceProvider;
	}
	/**
	 * Drops the cached data source for one identifier string; the new key only finds the entry if
	 * it equals the stored LasrDataIdentifier under its equals and hashCode, and a missing entry
	 * is ignored.
	 */
	public synchronized void clearCacheForIdentifier(String identifier)
	{
		LasrDataIdentifier dataIdentifier = 
			new LasrDataIdentifier(identifier);
		
		_lasrDataIdentifierToDataSourceCacheMap.remove(dataIdentifier);
	}
	
	public void setHttpSession(HttpSession httpSession)
	{
		_httpSession = httpSession;
	}
	
	public void setReportModelManager(ReportModelManagerInterface reportModelManager)
	{
		_reportModelManager = reportModelManager;
	}
	
	public SessionContextInterface getSessionContext() {
		return _sessionContext;
	}
	
	/**
	 * Resolves the authorization service once and keeps the first non-null result: with a session
	 * it asks the Spring web application context for the AuthorizationService bean, and without
	 * one it uses AuthorizationServiceHolder. If the servlet or application context is missing,
	 * the field stays null and the lookup is tried again on the next call; a service set through
	 * setAuthorizationService skips the lookup.
	 */
	private AuthorizationService getAuthorizationService(HttpSession httpSession){
		if(_authorizationService == null) {
			if (httpSession != null) {
				ServletContext servletContext = httpSession.getServletContext();
				
				if(servletContext != null) {
					ApplicationContext appContext = 
						WebApplicationContextUtils.getWebApplicationContext(servletContext);
					if(appContext != null)
						_authorizationService = appContext.getBean(AuthorizationService.class);
				}
			} else {
				_authorizationService = AuthorizationServiceHolder.getInstance().getAuthorizationService();
			}
		}
		
		return _authorizationService;
	}
	
	/**
	 * Same lookup with refreshCache true, which clears the user's cached authorization and passes
	 * the refresh to the table metadata factory.
	 */
	public DataSourceInterface getRefreshedDataSource(
			final DataIdentifierInterface dataIdentifier,
			final DataErrorHandlerInterface dataErrorHandler,
			final int socketTimeout)
	{
		return getDataSource(dataIdentifier, dataErrorHandler, socketTimeout, true);
	}
	public DataSourceInterface getDataSource(
		final DataIdentifierInterface dataIdentifier,
		final DataErrorHandlerInterface dataErrorHandler,
		final int socketTimeout)
	{
		return getDataSource(dataIdentifier, dataErrorHandler, socketTimeout, false);
	}
	/**
	 * Never throws for lookup failures: each failure is added to dataErrorHandler, and the result
	 * is either null or a data source that may still carry severe errors. A non-LASR identifier
	 * returns null without recording any error.
	 */
	public synchronized DataSourceInterface getDataSource(
			final DataIdentifierInterface dataIdentifier,
			final DataErrorHandlerInterface dataErrorHandler,
			final int socketTimeout, boolean refreshCache) {
		
		LasrDataSource lasrDataProvider = null;			
		
		if (dataIdentifier instanceof LasrDataIdentifier) {
			
			LasrDataIdentifier lasrDataIdentifier = ((LasrDataIdentifier)dataIdentifier);

			// A cache hit returns before any client or metadata work, even when refreshCache is
			// true.
			if(_useCacheForDataSourceProvider)
			{
				if(_lasrDataIdentifierToDataSourceCacheMap.containsKey(lasrDataIdentifier))
				{
					return _lasrDataIdentifierToDataSourceCacheMap.get(lasrDataIdentifier);
				}	
			}	
			
			// LASR client provider
			LASRClient lasrClient = getLasrClient();
							
			String identifier = ((LasrDataIdentifier) dataIdentifier).getIdentifier();

            // Only identifiers accepted by SbipConversion.startsWithSBIP are resolved; any other
            // LASR identifier ends in the severe data-source-not-found error at the bottom.
            if (SbipConversion.startsWithSBIP(identifier))
            {
            	UserContextInterface userContext = null;
            	
            	try
            	{
            		// With no session context, userContext stays null and the lookup ends in the
            		// severe invalid-user-context error further down.
            		if(_sessionContext != null)
            		{
            			userContext = _sessionContext.getUserContext();
            		}	
            	}	
            	catch(RemoteException e)
            	{
            		// A RemoteException here is the one user-context failure that returns
            		// immediately, before any metadata is gathered.
            		DataError dataError = new DataError(ErrorLevel.Severe,
						ErrorType.ServerNotFound, new Exception(
							"User context is missing"));
					dataErrorHandler.addError(dataError);
					
					return null;
            	}	
            	
            	if (userContext != null)
				{
            		// Authorization entries are cleared only on a refresh; failures are recorded
            		// as warnings and the lookup carries on.
            		if(refreshCache && lasrClient != null)
            		{
            			// clear the user's cached authorization so that
            			// changed permissions are applied to the new data
            			try
						{
							String username = userContext.getResolvedUserId();
							CacheManager.removeUserFromCache(username);					
						} 
            			catch (IOException e) 
            			{                                    
            				DataError dataError = new DataError(ErrorLevel.Warn,
							ErrorType.InvalidInternalState, new Exception(
								"Error clearing cache for authorization"));
            				dataErrorHandler.addError(dataError);
            			} 
            			catch (ServiceException e) 
            			{                                  
            				DataError dataError = new DataError(ErrorLevel.Warn,
							ErrorType.InvalidInternalState, new Exception(
								"Error clearing cache for authorization"));
            				dataErrorHandler.addError(dataError);
            			} 
            		}									
            		// Host, port, OMR table id and table name are read only after gatherMetadata
            		// has run, and a null host is the signal that connection information was not
            		// resolved.
            		_remoteMetadataHandler = _remoteMetadataFactory.getRemoteMetadataHandler(userContext, 
            			_sessionContext, identifier, dataErrorHandler, getAuthorizationService(_httpSession));
            		
            		_remoteMetadataHandler.gatherMetadata();
            		
					String host = _remoteMetadataHandler.getHost();				
					
					int port = _remoteMetadataHandler.getPort();
					
					String omrTableId = _remoteMetadataHandler.getOMRTableId();
	    			
					String tablename = _remoteMetadataHandler.getTableName();
										
					if (host != null) {																	
						
						lasrClient.setHost(host);
						lasrClient.setPort(port);

						// The client gets the host and port before it is handed to the data
						// source, which also receives the same metadata handler, error handler and
						// timeout.
						lasrDataProvider = new LasrDataSource(tablename,
							 lasrClient, (LasrDataIdentifier) dataIdentifier,	 
							 dataErrorHandler, _remoteMetadataHandler, 
							 omrTableId, socketTimeout);
												 
					    // A severe error at this point returns the data source without a table
					    // metadata handler and without caching it.
					    if(dataErrorHandler.severeErrorExists())
						{
					    	return lasrDataProvider;
						}	
					    
						// Table metadata is built with the user context held by the remote
						// metadata handler and with the refreshCache flag, then attached before
						// cached data is checked for changes.
						TableMetadataHandlerInterface tableMetadataHandler =
							_tableMetadataFactory.getTableMetadataHandler(
								_remoteMetadataHandler.getUserContext(), 
								lasrDataProvider, dataErrorHandler, socketTimeout, refreshCache);
						
						lasrDataProvider.setTableMetadataHandler(tableMetadataHandler);
																				
						lasrDataProvider.clearCachedDataIfDataChanged(
							dataErrorHandler, socketTimeout);
						
						// Only a data source that passes both severe-error checks is stored in the
						// cache, so a failed lookup is tried again in full on the next call.
						if(dataErrorHandler.severeErrorExists())
						{
							return lasrDataProvider;
						}	
						
						if(_useCacheForDataSourceProvider)
						{
							_lasrDataIdentifierToDataSourceCacheMap.put(
								lasrDataIdentifier, lasrDataProvider);
						}	
					}
					else {
						DataError dataError = new DataError(ErrorLevel.Severe,
							ErrorType.DataSourceNotFound, new Exception(
								"LASR connection information not resolved for:" + identifier));
						dataErrorHandler.addError(dataError);
					}
				} else 
				{
					// expected a well formed user context but it was not
					// passed in
					DataError dataError = new DataError(ErrorLevel.Severe,
						ErrorType.DataSourceNotFound, new Exception(
							"Does not have valid user context"));
					dataErrorHandler.addError(dataError);
				}
							
			}
			else {			
				DataError dataError = new DataError(ErrorLevel.Severe, 
					ErrorType.DataSourceNotFound, new Exception(
						"Data source not found"));					
				dataErrorHandler.addError(dataError);			
			}
		}			
		
		return lasrDataProvider;
	}

	/**
	 * Returns a new, unconfigured client each time. Debug logging is checked once, when the client
	 * is created, so a client made while command debugging is off never logs. The handler reads
	 * lasrActionsLog each time a command fires, so a recording log started later still receives
	 * that client's commands.
	 */
	private LASRClient getLasrClient()
	{
		LASRClient lasrClient = new LASRClient();      
		
		Logger lasrLogger = getLasrLogger();
		
		if (lasrLogger.isDebugEnabled()) {
			
			// add the action event handler - it will write to the LASR command
			// debugging log. This debugging log is specific to LASR and is
			// controlled by a different setting in the log4j.properties
			// file: log4j.logger.com.sas.lasr.command
			
			lasrClient.addActionEventHandler(new ActionEventHandler() {
				public void handleActionEvent(LASRClient lasrClient,
					String actionCommand) {
					
					getLasrLogger().debug(actionCommand);
					
					if (lasrActionsLog != null) {
						lasrActionsLog.write(actionCommand);
					}				
				}
			});
		}		
		
		return lasrClient;
	}
	
	/**
	 * Returns the text after the last period, or an empty string for null input, no period, a last
	 * period at index 0, or a trailing period. For example, "LIB.TABLE" gives lastPeriod 3 and
	 * returns "TABLE", "A.B.C" returns "C", ".TABLE" gives lastPeriod 0 and returns "", and "LIB."
	 * fails the check 4 < 4 and returns "".
	 */
	public static String extractTableName(String libraryAndTableName)
	{		
		String result = "";
		
		if (libraryAndTableName != null) {				
			int lastPeriod = libraryAndTableName.lastIndexOf('.');				
			if (lastPeriod > 0 && (lastPeriod + 1) < libraryAndTableName.length()) {
				result = libraryAndTableName.substring(lastPeriod + 1,
					libraryAndTableName.length());
			}				
		}
		
		return result;
	}

	/**
	 * Created lazily without synchronization. It uses the com.ralnoro.lasr.command logger, so LASR
	 * command output is controlled separately from this class's own log.
	 */
	private Logger getLasrLogger()
	{
		if(_lasrLogger == null) {
			Log log = new LogImpl("com.ralnoro.lasr.command");
			_lasrLogger = log.getLogger();
		}
		return _lasrLogger;
	}
	
	/**
	 * Lazily creates this class's own logger on first use, in the same unsynchronized way as
	 * getLasrLogger.
	 */
	private Logger getLog()
	{
		if(_logger == null) {
			Log log = new LogImpl(this);
			_logger = log.getLogger();
		}
		
		return _logger;
	}
	
	/**
	 * Calls the static LasrDataSource.clearCachedData before emptying this manager's map; holding
	 * the monitor keeps a concurrent lookup from adding an entry in between.
	 */
	public synchronized void clearCachedInformation()
	{
		LasrDataSource.clearCachedData();
		_lasrDataIdentifierToDataSourceCacheMap.clear();
		
	}
	
	/**
	 * Returns the session given at construction or through setHttpSession; it is null when the
	 * one-argument constructor was used and no session was set later.
	 */
	public HttpSession getHttpSessionForPluggableQueries()
	{
		return _httpSession;
	}

	public ReportModelManagerInterface getReportModelManager() {
		return _reportModelManager;
	}

	public void setWebApplicationContext(
		final WebApplicationContext webApplicationContext)
	{
		_webApplicationContext = webApplicationContext;
	}
	
	public WebApplicationContext getWebApplicationContext() {
		return _webApplicationContext;
	}

	/**
	 * Delegates with DEFAULT_SOCKET_TIMEOUT and refreshCache false.
	 */
	public DataSourceInterface getDataSource(
		DataIdentifierInterface dataIdentifier,
		DataErrorHandlerInterface dataErrorHandler) {
		
		return getDataSource(dataIdentifier, dataErrorHandler, DEFAULT_SOCKET_TIMEOUT);
	}
	
	public void setRemoteMetadataFactory(
		final RemoteMetadataFactoryInterface remoteMetadataFactory)
	{
		_remoteMetadataFactory = remoteMetadataFactory;
	}
	
	/**
	 * A service set here is kept, so getAuthorizationService no longer looks one up.
	 */
	public void setAuthorizationService(
		final AuthorizationService authorizationService)
	{
		_authorizationService = authorizationService;
	}
	
	public QueryManagerInterface getQueryManager() {
		return _queryManager;
	}
	
	public void setQueryManager(final QueryManagerInterface queryManager)
	{
		_queryManager = queryManager;
	}
	
	public void setSubdivisionManager(
		final ISubdivisionManager subdivisionManager)
	{
		_subdivisionManager = subdivisionManager;
	}
	
	/*
	 * Uses the subdivision manager held by the static
	 * SubdivisionManagerProvider if there is one; otherwise falls back
	 * to the subdivision manager set on this instance.
	 */
	public ISubdivisionManager getSubdivisionManager() {
		ISubdivisionManager result = null;
		SubdivisionManagerProvider subdivisionManagerProvider =
			SubdivisionManagerProvider.getInstance();
		
		/*
		 * Even if the subdivision manager provider has been used it may not
		 * have a reference to a subdivision manager, so we need to check if
		 * it does as well
		 */
		if (subdivisionManagerProvider != null) {
			result = subdivisionManagerProvider.getSubdivisionManager();
			
			if (result != null) {
				return result;
			}	
		}
		
		return _subdivisionManager;
	}	
	
	public void setCollectRemoteMetadataForColumns(boolean value)
	{
		_collectRemoteMetadataForColumns = value;
	}
	
	/**
	 * Runs the same identifier and user-context checks as getDataSource but never caches, clears
	 * authorization or builds table metadata; a timing-only data source reads the last data update
	 * and the last metadata update. A null error handler or a non-LASR identifier returns null
	 * with nothing recorded.
	 */
	public DataTimeInformation getDataTimeInformation(
		final DataIdentifierInterface dataIdentifier,
		DataErrorHandlerInterface dataErrorHandler,
		final int socketTimeout) {
		
		DataTimeInformation dataLastTimeUpdated = null;
				
		// LASR client provider
		LASRClient lasrClient = getLasrClient();

		if((dataErrorHandler != null)
			&& (dataIdentifier instanceof LasrDataIdentifier)) {
			
			LasrDataIdentifier lasrDataIdentifier =
				((LasrDataIdentifier)dataIdentifier);
										
			String identifier = ((LasrDataIdentifier)dataIdentifier).getIdentifier();

			if (SbipConversion.startsWithSBIP(identifier)) {
				UserContextInterface userContext = null;
				
				try
				{
					if(_sessionContext != null)
					{
						userContext = _sessionContext.getUserContext();
					}	
				}	
				catch(RemoteException e)
				{
					DataError dataError = new DataError(ErrorLevel.Severe,
						ErrorType.ServerNotFound, new Exception(
							"User context is missing"));
					dataErrorHandler.addError(dataError);
					
					return null;
				}
				
				if (userContext != null) {
				
					_remoteMetadataHandler =
						_remoteMetadataFactory.getRemoteMetadataHandler(userContext, 
						_sessionContext, identifier, dataErrorHandler,
						getAuthorizationService(_httpSession));
						
					_remoteMetadataHandler.gatherMetadata();
					
					String host = _remoteMetadataHandler.getHost();				
					
					int port = _remoteMetadataHandler.getPort();
					
					String omrTableId = _remoteMetadataHandler.getOMRTableId();
	    			
					String tablename = _remoteMetadataHandler.getTableName();
										
					if (host != null) {																	
						
						lasrClient.setHost(host);
						lasrClient.setPort(port);

						// The result object is created only when a host was resolved, so a null
						// result below means an earlier step failed.
						dataLastTimeUpdated = new DataTimeInformation();
						
						LasrDataSource lasrDataSource = 
							LasrDataSource.getInstanceForTimingInfoOnly(tablename,
							lasrClient, lasrDataIdentifier, dataErrorHandler,
							_remoteMetadataHandler, omrTableId, socketTimeout);
						
						Date lastUpdate = lasrDataSource.getLastKnownUpdate(socketTimeout);						
						dataLastTimeUpdated.setLastDataSourceUpdatedTime(lastUpdate);
						
						Date lastMetadataUpdate = 
							lasrDataSource.getLastUpdateInMetadata(userContext,	
							dataErrorHandler);		
						dataLastTimeUpdated.setLastMetadataUpdate(lastMetadataUpdate);
					}
				}
			}
			
			// An identifier without the SBIP prefix, or a null user context, reaches this point
			// with no error recorded yet, so it receives this generic one.
			if(dataLastTimeUpdated == null)
			{
				// only report a generic failure if no severe error was recorded already
				if(!dataErrorHandler.severeErrorExists())
				{
					DataError dataError = new DataError(ErrorLevel.Severe,
						ErrorType.DataSourceNotFound, new Exception(
							"Unable to obtain time information"));						
					dataErrorHandler.addError(dataError);
				}	
			}	
		}			
		
		return dataLastTimeUpdated;
	}

	@Override
	public void newLasrActionRecordingLog(String name)
	{		
		// Starts a fresh recording log that every client created by this manager writes to from
		// now on, provided command debugging was on when that client was made.
		lasrActionsLog = new RecordingLog(name);
	}

	@Override
	public RecordingLog getLasrActionRecordingLog()
	{		
		return lasrActionsLog;
	}

	@Override
	public void setLasrActionRecording(boolean flag)
	{		
		// Expects newLasrActionRecordingLog to have been called first, because the log is used
		// without a null check.
		lasrActionsLog.setRecordingStatus(flag);
	}

	@Override
	public String getLasrActionRecordingLogOutput()
	{		
		// Hands back the recorded text only once: the log is disposed and the field cleared, so a
		// later call returns null until a new log is created.
		String log = null;		
		
		if (lasrActionsLog != null) {
			log = lasrActionsLog.getRecordingLog();
			lasrActionsLog.dispose();
			lasrActionsLog = null;
		}
		
		return log;
	}
}

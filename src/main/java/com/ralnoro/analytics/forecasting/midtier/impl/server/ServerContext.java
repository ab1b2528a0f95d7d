package com.ralnoro.analytics.forecasting.midtier.impl.server;

import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.timeseries.easysql.GenericSQLAccessAdapter;
import com.ralnoro.analytics.timeseries.easysql.SQLAccessInterface;
import com.ralnoro.analytics.timeseries.workspace.code.CodeSubmissionInterface;
import com.ralnoro.analytics.timeseries.workspace.code.wip.ExponentialBackoffPollingPolicy;
import com.ralnoro.analytics.timeseries.workspace.code.wip.WIPCodeSubmissionAdapter;
import com.ralnoro.analytics.timeseries.workspace.data.MVADataInterface;
import com.ralnoro.analytics.timeseries.workspace.data.wip.WIPMVADataAdapter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;
import com.ralnoro.analytics.timeseries.workspace.file.wip.WIPFileSystemAdapter;
import com.ralnoro.analytics.timeseries.workspace.interval.TimeIntervalAnalysisInterface;
import com.ralnoro.analytics.timeseries.workspace.interval.wip.WIPTimeIntervalAnalysisAdapter;
import com.ralnoro.analytics.timeseries.workspace.session.MVASessionInterface;
import com.ralnoro.analytics.timeseries.workspace.session.wip.WIPMVASessionAdapter;
import com.ralnoro.svcs.jdbc.ws.WSConnectionImpl;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.NameValuePair;

import java.math.BigInteger;
import java.sql.Connection;
import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * An object encapsulating client-related server state.  This implementation uses the SAS Workspace API to access the server.
 *
 */
@SuppressWarnings("unused")
public class ServerContext {
	/**
	 * One context owns one workspace session and the services, adapters and JDBC connection built
	 * on it; after destroy the public handlers are null and the context must not be used again.
	 */
	private static final Logger logger = Logger.getLogger(ServerContext.class);
	
	/** Buffer size for stream operations. */
	private static final int STREAM_BUFFER_SIZE = 20 * 1024;
	
	/**
	 * Constructor.
	 * 
	 * @param description Reference to the description stored on the server.
	 * */
	public ServerContext(LogicalWorkspaceServerDescription description, WorkspaceServiceInterface pWorkspace) {
		this.description = description;
		workspace = pWorkspace;
		
		//	Initialize service providers for which the Workspace API is used.
		try {
			UtilitiesServiceInterface utilService = workspace.getUtilitiesService();
			FileServiceInterface fileService = workspace.getFileService();
			
			final DataServiceEventsProfileType dataProfile = new DataServiceEventsProfileType();
			dataProfile.setListeningForDataEvents(false);
			dataProfile.setListeningForDataMemberEvents(false);
			// Data and data-member events are turned off for this service. It must exist before
			// any data connection is created, here or in storeQueryResults.
			dataService = workspace.getDataService(dataProfile);
			
			final LanguageServiceEventsProfileType langProfile = new LanguageServiceEventsProfileType();
			langProfile.setListeningForLanguageEvents(true);
			langProfile.setListeningForLanguageLogEvents(false);
			// Language events stay on while log events are off. The code submission and interval
			// analysis adapters below are both built on this service.
			langService = workspace.getLanguageService(langProfile);
			
			final CreateDataConnection connectionRequest = new CreateDataConnection();
			// This default connection has no properties and lives as long as the context. It backs
			// both the JDBC connection and the interval analyzer.
			final DataConnectionServiceInterface dcService = dataService.createDataConnection(connectionRequest);
			
			final WIPCodeSubmissionAdapter wipCodeAdapter = new WIPCodeSubmissionAdapter(langService, workspace);
			// Polling settings for submitted code. The same adapter object is kept as codeHandler.
			wipCodeAdapter.setPollingPolicy(new ExponentialBackoffPollingPolicy(0L, 50L, 1.25, 60000L));
			codeHandler = wipCodeAdapter;
			
			fileHandler = new WIPFileSystemAdapter(fileService);
			dataHandler = new WIPMVADataAdapter(dataService);
			sessionHandler = new WIPMVASessionAdapter(utilService);
			connection = new WSConnectionImpl(dcService);
			// sqlHandler and intervalAnalyzer share this one connection, so closing it affects
			// both.
			sqlHandler = new GenericSQLAccessAdapter(connection);
			intervalAnalyzer = new WIPTimeIntervalAnalysisAdapter(langService, connection);
		} catch (GeneralServiceExceptionHolder ex) {
			// Any service failure aborts construction, so a partly initialised context is never
			// returned.
			throw new IllegalStateException(ex);
		}
	}
	
	/**
	 * Writes the result of the specified SQL query to a remote SAS dataset.
	 * 
	 * @param queryString SQL query.
	 * @param applyFormats If true, formatted rather than raw values are written to the dataset.
	 * @return Identifier of the stored result.
	 */
	public String storeQueryResults(String queryString, boolean applyFormats) {
		// Declared outside the try so the finally block can release a connection created before a
		// later step failed.
		DataConnectionServiceInterface dcService = null;
		try {
			final CreateDataConnection connectionRequest = new CreateDataConnection();
			final NameValuePair pair = new NameValuePair();
			pair.setName("APPLYFORMATS");
			pair.setValue(applyFormats + "");
			// APPLYFORMATS is set per connection, which is why each call gets its own connection
			// instead of the shared one. The value is the text "true" or "false".
			connectionRequest.setProperties(Collections.singletonList(pair));
			dcService = dataService.createDataConnection(connectionRequest);
			final ResultSetViewerInterface rsv = dcService.createResultSetViewer(queryString);
			return rsv.store(BigInteger.valueOf(0L));
		} catch (GeneralServiceExceptionHolder ex) {
			throw new IllegalStateException(ex);
		} catch (ResultSetViewingServiceExceptionHolder ex) {
			throw new IllegalStateException(ex);
		} finally {
			// Still null if createDataConnection threw, in which case there is nothing to release.
			if (dcService != null) {
				try {
					dcService.destroy();
				} catch (ResultSetViewingServiceExceptionHolder ex) {
					// A failure to destroy is only logged, so it never replaces the stored
					// identifier or an exception already being thrown.
					logger.error("Exception caught while destroying data connection", ex);
				}
				
			}
		}
	}
	
	/**
	 * Creates a remote binary read stream for the specified server file.
	 * 
	 * @param fileName Name of the file.
	 * @return Identifier of the stored stream object.
	 */
	public String createRemoteFileStream(String fileName) {
		try {
			final FileServiceInterface fileService = workspace.getFileService();
			
			final AssignFileref af = new AssignFileref();
			af.setAccessMethodOrDevice("DISK");
			af.setExternalFile(fileName);
			af.setHostOptions(null);
			af.setRequestedName("");
			
			// The fileref is needed only to open the stream. It is destroyed in the finally block
			// whether or not opening or storing succeeds, and the caller keeps only the stored
			// stream identifier.
			final FilerefServiceInterface filerefProxy = fileService.assignFileref(af);
			try {
				final BinaryStreamServiceInterface stream = filerefProxy.openBinaryStream(StreamOpenModeType.READ);
				return stream.store(BigInteger.valueOf(0L));
			} finally {
				filerefProxy.destroy();
			}
		} catch (GeneralServiceExceptionHolder ex) {
			throw new IllegalStateException(ex);
		}
	}
	
	/**
	 * Destroys all state managed by the context.
	 */
	public void destroy() {
		//	Cool down the HPF cache with its log output redirected to a temporary file.
		codeHandler.submit(""
				+ "filename _tmpout TEMP;\n"
				+ "proc printto log=_tmpout; run;\n"
				+ "%hpf_cache_cooldown();\n"
				+ "proc printto; run;\n"
				+ "filename _tmpout clear;\n");
		
		// The cache cool-down above runs through this same session, so it must be submitted before
		// the workspace is destroyed. Its log goes to a temporary fileref, and PROC PRINTTO is
		// reset before that fileref is cleared. Any error from destroying the session is logged
		// and never rethrown, so the references below are still cleared.
		if (workspace != null) {
			try {
				workspace.destroy();
			} catch (Throwable t) {
				logger.error("Exception caught while destroying server session", t);
			}
			
			workspace = null;
		}
		
		sqlHandler = null;
		codeHandler = null;
		dataHandler = null;
		fileHandler = null;
		sessionHandler = null;
		description = null;
	}
	
	/**
	 * Gets the JDBC connection to the server.
	 * 
	 * @return Connection created by the constructor.
	 */
	public Connection getConnection() {
		return connection;
	}
	
	/**
	 * Reads the entire contents of the specified file or fileref into a memory buffer.
	 * 
	 * @param fileName Name of the file or fileref.
	 * @param type Type of object (file or fileref).
	 * @return Buffered file contents.
	 */
	public byte[] getBufferedBinaryContents(String fileName, MVAFileResourceType type) {
		// Passes STREAM_BUFFER_SIZE (20 * 1024 = 20480 bytes) as the buffer size. The complete
		// contents are returned as one array.
		return MVAFileSystemUtility.getBinaryContents(fileHandler, fileName, type, STREAM_BUFFER_SIZE);
	}
	
	/**
	 * Reads the entire contents of the specified file or fileref into a buffer.  Note that no assumptions are made about the content
	 * type.  Care should be taken in determining the encoding as it is not encoded in the data stream (as with text/xml content).
	 * 
	 * @param fileName Name of the file or fileref.
	 * @param type Type of object (file or fileref).
	 * @param encoding Text encoding to use (e.g. UTF-8 or ISO-8859-1).
	 * @return Buffered file contents.
	 */
	public String getBufferedTextContents(String fileName, MVAFileResourceType type, String encoding) {
		return MVAFileSystemUtility.getTextContents(fileHandler, fileName, type, encoding, STREAM_BUFFER_SIZE);
	}
	
	/**
	 * Public fields are set once by the constructor. Callers read them directly, so they see null
	 * for those that destroy clears.
	 */
	public LogicalWorkspaceServerDescription description;
	public Connection connection;
	private WorkspaceServiceInterface workspace;
	private DataServiceInterface dataService;
	private LanguageServiceInterface langService;
	public CodeSubmissionInterface codeHandler = null;
	public SQLAccessInterface sqlHandler = null;
	public MVAFileSystemInterface fileHandler = null;
	public MVADataInterface dataHandler = null;
	public MVASessionInterface sessionHandler = null;
	public TimeIntervalAnalysisInterface intervalAnalyzer = null;
}

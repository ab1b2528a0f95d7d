package com.ralnoro.analytics.forecasting.midtier.impl.server;

import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.timeseries.workspace.code.CodeSubmissionInterface;
import com.ralnoro.analytics.timeseries.workspace.code.wip.WIPCodeSubmissionAdapter;
import com.ralnoro.analytics.forecasting.component.mvastream.GenericContentAccessAdapter;
import com.ralnoro.analytics.forecasting.component.mvastream.MVAContentAccessInterface;
import com.ralnoro.analytics.forecasting.component.mvastream.MVAStreamAccessInterface;
import com.ralnoro.analytics.forecasting.component.mvastream.wip.WIPStreamAccessAdapter;
import com.ralnoro.analytics.timeseries.easysql.GenericSQLAccessAdapter;
import com.ralnoro.analytics.timeseries.easysql.SQLAccessInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.server.data.WIPWorkspaceHelper;
import com.ralnoro.analytics.forecasting.midtier.impl.server.data.WorkspaceHelper;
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
import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * This class contains all of the information related to the logical workspace server.
 *
 */
public class ServerContext {

	/**
	 * Logs cleanup failures that are caught instead of rethrown.
	 */
	private static final Logger logger = Logger.getLogger(ServerContext.class);
	
	/**
	 * The workspace service
	 */
	private WorkspaceServiceInterface workspace;
	/**
	 * The data service
	 */
	private DataServiceInterface dataService;
	
	/**
	 * The description of the server you're connected to
	 */
	public LogicalWorkspaceServerDescription description;
	
	/**
	 * These handlers are null until the constructor succeeds and again after destroy.
	 */
	public WorkspaceHelper workspaceHelper = null;
	public CodeSubmissionInterface codeHandler = null;
	/**
	 * Wrapping all JDBC access
	 */
	public SQLAccessInterface sqlHandler = null;
	public MVAStreamAccessInterface streamHandler = null;
	public MVAContentAccessInterface contentHandler = null;
		
	/**
	 * This constructor prepares all of the modules useful to the
	 * Java Forecasting Client API.
	 * 
	 * @param description the description of the server
	 * @param workspace the already opened connection to the server (through WIP)
	 */
	public ServerContext(LogicalWorkspaceServerDescription description, WorkspaceServiceInterface workspace) {
		this.description = description;
		this.workspace = workspace;
		
		// Order matters. The data service must exist before the data connection is made, and the
		// stream handler before the content adapter that wraps it.
		try {
			UtilitiesServiceInterface utilService = workspace.getUtilitiesService();
	        FileServiceInterface fileService = workspace.getFileService();
	        DataServiceEventsProfileType ep = new DataServiceEventsProfileType();
	        // Events are turned off because nothing here listens for them.
	        ep.setListeningForDataEvents(false);
	        ep.setListeningForDataMemberEvents(false);
	        dataService = workspace.getDataService(ep);
	        
	        LanguageServiceEventsProfileType lep = new LanguageServiceEventsProfileType();
	        lep.setListeningForLanguageEvents(false);
	        lep.setListeningForLanguageLogEvents(false);
	        LanguageServiceInterface langService = workspace.getLanguageService(lep);
	        
			CreateDataConnection connectionRequest = new CreateDataConnection();
			// This connection backs sqlHandler for the life of the context and is not destroyed in
			// this class.
			DataConnectionServiceInterface dcService = dataService.createDataConnection(connectionRequest);

			workspaceHelper = new WIPWorkspaceHelper(fileService, dataService, utilService);
			codeHandler = new WIPCodeSubmissionAdapter(langService);
			streamHandler = new WIPStreamAccessAdapter(fileService);
			contentHandler = new GenericContentAccessAdapter(streamHandler);
			sqlHandler = new GenericSQLAccessAdapter(new WSConnectionImpl(dcService));
		} catch (GeneralServiceExceptionHolder ex) {
			// Service failures become unchecked. Handlers already assigned stay set.
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * This method uses the current connection to ask the server to store the data from
	 * the query, and returns a handle on it
	 * 
	 * @param query the SQL query to execute
	 * @param applyFormats whether formats are applied to the query results
	 * 
	 * @return an identifier to the stored results of the query
	 */
	public String storeQueryResults(String query, boolean applyFormats) {
		// Stays null if creation fails, so the finally block skips destroy.
		DataConnectionServiceInterface dcService = null;
		try {
			CreateDataConnection connectionRequest = new CreateDataConnection();
			
			NameValuePair pair = new NameValuePair();
			pair.setName("APPLY_FORMATS");
			// The value is sent as the text "true" or "false".
			pair.setValue("" + applyFormats);
			connectionRequest.setProperties(Collections.singletonList(pair));
			
			dcService = dataService.createDataConnection(connectionRequest);
			ResultSetViewerInterface rsv = dcService.createResultSetViewer(query);
            // The returned identifier is taken before the finally block destroys the connection.
            return rsv.store(BigInteger.valueOf(0));
        } catch (GeneralServiceExceptionHolder ex) {
            throw new IllegalStateException(ex);
        } catch (ResultSetViewingServiceExceptionHolder ex) {
            throw new IllegalStateException(ex);
        } finally {
        	if(dcService != null) {
	        	try {
					// A destroy failure is only logged, so it never replaces the returned value or
					// the exception already in flight.
					dcService.destroy();
				} catch (ResultSetViewingServiceExceptionHolder ex) {
					logger.error("Exception caught while destroying data connection", ex);
				}
        	}
        }
	}


	/**
	 * 
	 * @param path the path to the file
	 * @return an identifier to the data stream
	 */
	public String createRemoteFileStream(String path) {
		// Opens the file read-only and returns the stored stream's identifier. The fileref is not
		// released here, and a service failure becomes an IllegalStateException.
		try {
			FileServiceInterface fileService = workspace.getFileService();
			AssignFileref af = new AssignFileref();
			af.setAccessMethodOrDevice("DISK");
			af.setExternalFile(path);
			af.setHostOptions(null);
			af.setRequestedName("");
			FilerefServiceInterface filerefProxy = fileService.assignFileref(af);
			BinaryStreamServiceInterface stream = filerefProxy.openBinaryStream(StreamOpenModeType.READ);
            return stream.store(BigInteger.valueOf(0));	
		} catch (GeneralServiceExceptionHolder ex) {
            throw new IllegalStateException(ex);
		}
	}
	
	
	/**
	 * This method destroys the connection to the server
	 * and releases the handlers of this context.
	 */
	public void destroy() {
		if(workspace != null) {
			try {
				// Any Throwable is caught so the handlers below are still cleared.
				workspace.destroy();
			} catch(Throwable t) {
				logger.error("Exception caught while destroying server session", t);
			}
			// Cleared so a second destroy call skips the workspace.
			workspace = null;
		}
		sqlHandler = null;
		workspaceHelper = null;
		codeHandler = null;
		streamHandler = null;
		
		contentHandler = null;
		
		description = null;
	}

}

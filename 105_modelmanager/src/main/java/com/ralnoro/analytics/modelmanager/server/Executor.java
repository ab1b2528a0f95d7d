/*
 * Runs submitted code on a workspace server in one of two ways: as a language submission whose log
 * and listing are captured, or as a JDBC query over a data connection taken from
 * DataConnectionPool. Each run opens a new workspace by the configured logical name and wraps what
 * it created in an ExecutionResultsImpl. execute and the two query methods close that session
 * before returning, while executeWithSession and operationWithSession leave closing to the caller.
 * Failures inside a run are logged and reported through the workspace error flag instead of being
 * thrown. The configuration and workspace factory are injected through setters, and the user
 * context comes from the subclass.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.score.LogList;
import com.ralnoro.analytics.modelmanager.util.MMDataSetReader;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public abstract class Executor {

	private static final String className = Executor.class.getName();
	private static Logger logger = Logger.getLogger(className);
	
	//Injected
	private Configuration configuration;
    /**
     * Set through setWorkSpaceFactoryService. Both it and configuration must be present before any
     * run, because each run opens its workspace through them.
     */
    private WorkspaceFactoryServiceInterface workSpaceFactoryService;
    
    /**
     * Supplies the user whose identities feed the first part of the text built in
     * executeWithSession.
     */
    abstract UserContextInterface getLocalUserContext();
	
	
	public ExecutionResultsImpl execute(String code, boolean isListingNeeded) 
			throws ServiceException, RemoteException {
		ExecutionResultsImpl results = executeWithSession(code, isListingNeeded);
		
		// The session is closed before returning, so callers get the captured log, listing and
		// error flags with the session already ended.
		results.closeSession();
		
		return results;
	}
	
	public ExecutionResultsImpl queryFromLocalDataSet(String code, String tableName, String libraryStatement, int anchor, int countOfRow) 
			throws ServiceException, RemoteException {
		ExecutionResultsImpl results = operationWithSession(code, tableName, libraryStatement, anchor, countOfRow);
		
		results.closeSession();
		
		return results;
	}
	
	public SgDataModel queryFromLocalDataSetReturnSgDataModel(String code, String tableName, String libraryStatement, int anchor, int countOfRow)
			throws ServiceException, RemoteException, SQLException {
		SgDataModel dataModel = new SgDataModel();
		ExecutionResultsImpl results = operationWithSession(code, tableName, libraryStatement, anchor, countOfRow);
		try {
			// Rows are copied while the session is still open. The finally block closes the
			// session even when filling fails, and a SQLException from the reader propagates to
			// the caller.
			MMDataSetReader.fillDataModel(results.getResultSet(), dataModel, countOfRow);
		} finally {
			results.closeSession();
		}
		return dataModel;
	}
	
	/**
	 * Synchronized, so submissions on one Executor run one at a time.
	 */
	public synchronized ExecutionResultsImpl executeWithSession(String code, boolean isListingNeeded) 
			throws ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		String withPassword = Utility.getUserPassMacro(
				Utility.getUserInfo(userContext.getIdentities()), false);
		String sasLog = "";
		String sasOut = "";
		boolean sasHasError = false;
		boolean workspaceHasError = false;
		StringBuffer buf = new StringBuffer();
		// The submitted text is built in a fixed order: the string Utility builds from the user
		// identities, the optional debug lines, the optional validvarname option, and then the
		// caller's code, so the settings apply before the code runs.
		buf.append(withPassword);
		buf.append(getDebugCode());
		buf.append(getValidVarNameOption());
		buf.append(code);
		
		WorkspaceServiceInterface workspace = null;
		LanguageServiceInterface languageService = null;
		try {
			workspace = workSpaceFactoryService
					.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
			languageService = workspace.getLanguageService(null);			
			SubmitType submit = new SubmitType();
			submit.setSourceLine(buf.toString());
			languageService.submit(submit);
			FlushLinesInputType flushLinesRequest = new FlushLinesInputType();
			// Asking for Integer.MAX_VALUE lines drains everything buffered in one call. The same
			// request object is reused for both the log and the listing.
			flushLinesRequest.setNumLinesRequested(BigInteger.valueOf(
					Integer.MAX_VALUE));
			
			LinesResponseType linesResponse = null;
			// Log
			linesResponse = languageService.flushLogLines(flushLinesRequest);		
			LogList log = new LogList(linesResponse);
			sasLog = log.getLogText();
			// The error flag comes only from the log. The listing is read afterwards and does not
			// change it.
			sasHasError = log.containsErrors();
			
			// Listing
			linesResponse = languageService.flushListLines(flushLinesRequest);
			LogList list = new LogList(linesResponse);
			sasOut = list.getLogText();			
		} catch (Throwable t) {
			workspaceHasError = true;
			logger.error("", t);
		}

		ExecutionResultsImpl results = new ExecutionResultsImpl(
				workspace,
				languageService, 
				null, 
				null, 
				sasLog, 
				sasOut, 
				sasHasError, 
				workspaceHasError);
		return results;
	}
	
	
	/**
	 * When debug is configured, returns lines that declare and switch on a global trace variable
	 * and enable mprint, symbolgen and notes. Otherwise returns an empty string. Configuration
	 * errors are rethrown unchecked.
	 */
	private String getDebugCode() {
		String rtnVal = "";
		try {
			if (getConfiguration().getDebug()) {
				String enter = System.getProperty("line.separator");
				StringBuilder sb = new StringBuilder();
				sb.append("%global _mm_trace;").append(enter)
				  .append("%let _mm_trace = ON;").append(enter)
				  .append("options mprint symbolgen notes;")
				  .append(enter);
				  rtnVal = sb.toString();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}			
		return rtnVal;
	}
	
	/**
	 * Returns the validvarname='any' option line when configured, otherwise an empty string.
	 * Configuration errors are rethrown unchecked.
	 */
	private String getValidVarNameOption() {
		String rtnVal = "";
		try {
			if (getConfiguration().getValidVarName()) {
				rtnVal = "options validvarname='any';"+System.getProperty("line.separator");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}		
		return rtnVal;
	}
	
	public ExecutionResultsImpl operationWithSession(String code, String tableName, String libraryStatement, int anchor, int countOfRow) 
			throws ServiceException, RemoteException {
		boolean sasHasError = false;
		boolean workspaceHasError = false;		
		WorkspaceServiceInterface workspace = null;
		LanguageServiceInterface languageService = null;
		DataServiceInterface dataService = null;
		ResultSet rs = null;
		try {
			workspace = workSpaceFactoryService
					.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
			languageService = workspace.getLanguageService(null);			
			SubmitType sumbit = new SubmitType();
			// The library statement is submitted first so the query below can refer to the
			// libraries it assigns.
			sumbit.setSourceLine(libraryStatement);
			languageService.submit(sumbit);
			
			
			dataService = createDataService(workspace);
			// The data connection is handed to the connection pool to obtain a JDBC connection
			DataConnectionServiceInterface dataConnection = createDataServiceConnection(dataService);
			dataConnection.setViewByRow(true);
			dataConnection.setViewByColumn(true);
			
			DataConnectionPool dcp = DataConnectionPool.getInstance();
			Connection connection = dcp.getConnection(dcp.getName(), dcp.getName()+"_caller", dataConnection);
			// A scrollable statement is required for the absolute and relative cursor moves below.
			Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			rs = statement.executeQuery(code);
			// JDBC rows are 1-based, so anchor 0 puts the cursor on row 1. With anchor 10 and
			// countOfRow 5, the cursor goes to row 11 and relative(5) then moves it to row 16. A
			// negative countOfRow skips both the fetch size and the move.
			rs.absolute(Integer.valueOf(anchor+1));
			if (countOfRow >= 0) {
				rs.setFetchSize(countOfRow);
				rs.relative(countOfRow);
			}
			rs.setFetchDirection(ResultSet.FETCH_FORWARD);
			
		} catch (Throwable t) {
			workspaceHasError = true;
			logger.error("", t);
		}

		// No log or listing is captured on this path, so those are null, and the language service
		// is not passed on.
		ExecutionResultsImpl results = new ExecutionResultsImpl(
				workspace, 
				null, 
				dataService, 
				rs, 
				null, 
				null, 
				sasHasError, 
				workspaceHasError);
		return results;
	}
		
	/**
	 * The returned service listens for both data and data member events.
	 */
	private DataServiceInterface createDataService(WorkspaceServiceInterface workspace)
			throws Exception {
		DataServiceEventsProfileType eventsProfile=new DataServiceEventsProfileType();
		eventsProfile.setListeningForDataEvents(true);
		eventsProfile.setListeningForDataMemberEvents(true);
		
		DataServiceInterface dataService = workspace.getDataService(eventsProfile);
		return dataService;
	}
	
	private DataConnectionServiceInterface createDataServiceConnection(DataServiceInterface dataService)
			throws Exception {
		
		CreateDataConnection createDataConnection = new CreateDataConnection();
		DataConnectionServiceInterface dataConnection = dataService.createDataConnection(createDataConnection);
		return dataConnection;
	}
	
	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public WorkspaceFactoryServiceInterface getWorkSpaceFactoryService() {
		return workSpaceFactoryService;
	}

	public void setWorkSpaceFactoryService(
			WorkspaceFactoryServiceInterface spaceFactory) {
		this.workSpaceFactoryService = spaceFactory;
	}
	

}

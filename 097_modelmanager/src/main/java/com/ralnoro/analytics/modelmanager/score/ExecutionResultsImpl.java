package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 * This class represents model scoring results. Instances of this class hold
 * the workspace session in which they were created; the session should be
 * closed using the {@link #closeSession()} operation.
 */
public class ExecutionResultsImpl implements ExecutionResults {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(ExecutionResultsImpl.class.getName());

	/**
	 * The workspace, language and data service fields belong to this object: closeSession destroys
	 * them and sets them to null, so their getters return null afterwards.
	 */
	private MMDataModel dataModel = null;
	/**
	 * Saved SAS Log.
	 */
	private String log;
	/**
	 * The saved HTML output.
	 */
	private String output;
	/**
	 * The status message of the scoring.
	 */
	private String status;
	/**
	 * The table name which holds the scored data.
	 */
	private String tableName;
	/**
	 * <code>sasHasError</code> is a flag indicating if SAS error occurred.
	 */
	private boolean sasHasError = false;

	/**
	 * <code>workspaceHasError</code> is a flag that indicates if Workspace
	 * session has some error.
	 */
	private boolean workspaceHasError = false;

	private WorkspaceServiceInterface workspace = null;
	private LanguageServiceInterface languageService = null;

	private DataServiceInterface dataService = null;

	/**
	 * Creates empty results; the log list is not used.
	 * 
	 * @param logList
	 *            the log list
	 */
	public ExecutionResultsImpl(LogList logList) {

	}

	/**
	 * Leaves every field null or false, and no setter exists for the services, so such an instance
	 * gives closeSession nothing to release.
	 */
	public ExecutionResultsImpl() throws RemoteException {
	}

	/**
	 * The ws, ls and ds passed here are later destroyed by closeSession.
	 */
	public ExecutionResultsImpl(WorkspaceServiceInterface ws, LanguageServiceInterface ls, DataServiceInterface ds, MMDataModel dm, String log,
			String output, boolean sasHasError, boolean workspaceHasError) {
		this.workspace = ws;
		this.languageService = ls;
		this.log = log;
		this.output = output;
		this.sasHasError = sasHasError;
		this.workspaceHasError = workspaceHasError;
		this.dataService = ds;
		this.dataModel = dm;
	}

	/**
	 * Retrieve the WorkspaceServer interface.
	 * 
	 * @return WorkspaceServer The IOM workspace associated to these results
	 */
	@Override
	public WorkspaceServiceInterface getWorkspaceService() throws RemoteException {
		return workspace;
	}

	/**
	 * Retrieve the LanguageServiceInterface.
	 * 
	 * @return LanguageService The LanguageService associated to these results
	 */
	@Override
	public LanguageServiceInterface getLanguageService() throws RemoteException {
		return languageService;
	}

	public DataServiceInterface getDataService() throws RemoteException {
		return dataService;
	}

	public MMDataModel getDataModel() throws RemoteException {
		return dataModel;
	}

	public String getStatus() throws RemoteException {
		return this.status;
	}

	/**
	 * Returns the processed SASLog of a scoring execution.
	 */
	@Override
	public String getSASLog() throws RemoteException {
		// Returns what Utility.processLog makes of the stored log, so a value passed to setSASLog
		// need not come back unchanged.
		return Utility.processLog(log);
	}

	/**
	 * Sets the SASLog of a scoring execution.
	 * 
	 * @param log
	 *            updated SAS log.
	 */
	@Override
	public void setSASLog(String log) throws RemoteException {
		this.log = log;
	}

	/**
	 * Returns the SASOutput of a scoring execution.
	 */
	@Override
	public String getSASOutput() {
		return this.output;
	}

	/**
	 * Releases the services held by these results: the language service, the
	 * data service and the workspace. Errors while destroying them are ignored.
	 * 
	 */
	@Override
	public void closeSession() throws RemoteException {
		// Everything depends on workspace: if it is null, non-null language or data services are
		// left alone. Each finally clears its field even when destroy throws, so a second call
		// finds workspace null and only logs.
		if (workspace != null) {
			if (languageService != null) {
				try {
					languageService.destroy();
				} catch (Exception e) {
				} finally {
					languageService = null;
				}
			}

			if (dataService != null) {
				try {
					dataService.destroy();
				} catch (Exception e) {
				} finally {
					dataService = null;
				}
			}

			try {
				workspace.destroy();
			} catch (Exception e) {
			} finally {
				workspace = null;
			}
		} else {
			logger.debug("Results already closed...ignoring request");
		}
	}

	/**
	 * Test if the IOM workspace has errors.
	 * 
	 */
	@Override
	public boolean hasWorkspaceError() throws RemoteException {
		return this.workspaceHasError;
	}

	/**
	 * Test if the scoring execution workspace has produced IOM SAS errors.
	 * 
	 */
	@Override
	public boolean hasSASError() throws RemoteException {
		return this.sasHasError;
	}

	@Override
	public void setHasSASErrorFlag(boolean flag) {
		// Overrides the flag given at construction; the workspace error flag has no setter and
		// keeps its constructor value.
		this.sasHasError = flag;
	}

	/**
	 * Gets the library name holding the scored data
	 * 
	 */
	@Override
	public String getTableLibname() throws RemoteException {
		return this.tableName;
	}

	/**
	 * Stores into tableName, the field getTableLibname returns.
	 */
	public void setTableLibname(String name) throws RemoteException {
		this.tableName = name;
	}

}

package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.RemoteWorkspaceSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.apps.session.server.RemoteWorkspaceSessionImpl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Remote model manager API implementation for acquiring data results from
 * SCORING.
 * 
 */
public class ExecutionResultsImpl extends UnicastRemoteObject implements
		ExecutionResults {
	private static final long serialVersionUID = 1L;
	private static LoggerInterface _log = Logger.getLogger(ExecutionResultsImpl.class.getName());
	private String log;
	private String output;
	private String status;
	private RemoteWorkspaceSession workspaceSession;
	private String tableName;
	private boolean hasError = false;
	private boolean closed = false;

	/**
	 * Leaves every field null and hasError false until a setter or close() is used.
	 */
	public ExecutionResultsImpl() throws RemoteException {
		super();
	}

	/**
	 * Create new execution of score results.
	 * 
	 * @param log
	 *            SAS Log
	 * @param output
	 *            SAS Output
	 * @param status
	 *            SAS Execution Status.
	 * @param workspaceSession
	 *            SAS workspace session.
	 * @param tableName
	 *            Name of the table containing resulting data.
	 * @param hasError
	 *            false indicates no errors, true indicates errors.
	 * @throws RemoteException
	 */
	public ExecutionResultsImpl(String log, String output, String status,
			RemoteWorkspaceSession workspaceSession, String tableName,
			boolean hasError) throws RemoteException {
		// Values are stored as given, with no null checks, unlike the session-based constructor.
		super();
		this.log = log;
		this.output = output;
		this.status = status;
		this.workspaceSession = workspaceSession;
		this.tableName = tableName;
		this.hasError = hasError;

	}

	/**
	 * Create new execution of score results.
	 * 
	 * @param remoteWorkspaceSession
	 *            SAS workspace session
	 * @param tableName
	 *            Name of the table containing resulting data.
	 * @throws RemoteException
	 */
	public ExecutionResultsImpl(
			RemoteWorkspaceSessionImpl remoteWorkspaceSession, String tableName)
			throws RemoteException {
		super();

		if (remoteWorkspaceSession == null) {
			throw new IllegalArgumentException(
					"RemoteWorkspaceSession can not be null.");
		}

		// Output is read before the session is stored, so a failure here leaves no half-built
		// object holding the session.
		output = getOutputText(remoteWorkspaceSession.getSASOutput());

		workspaceSession = remoteWorkspaceSession;

		// The log is fetched once so the error scan and the stored text describe the same lines.
		LogList sas_log = remoteWorkspaceSession.getSASLog();

		hasError = sasHasError(sas_log);

		this.log = getLogText(sas_log);

		this.tableName = tableName;
	}

	/**
	 * Gather sas log text into a single string.
	 * 
	 * @param log
	 *            sas log
	 * @return the log lines, each followed by a newline
	 */
	private String getLogText(LogList log) {
		StringBuffer sb = new StringBuffer();

		// A null list yields an empty string; a null line array does too, through the loop guard.
		if (log == null) {
			return "";
		}

		String[] logLines = log.getLogLines();

		// Each line gets a trailing newline, e.g. ["a","b"] becomes "a\nb\n".
		for (int i = 0; logLines != null && i < logLines.length; i++) {
			sb.append(logLines[i]);
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Gather sas output text into a single string.
	 * 
	 * @param logList
	 *            sas output
	 * @return the output lines, each followed by a newline
	 */
	private String getOutputText(LogList logList) {
		StringBuffer sb = new StringBuffer();

		// Same rules as getLogText: null gives "", and every line ends in "\n".
		if (logList == null) {
			return "";
		}

		String[] logLines = logList.getLogLines();

		for (int i = 0; logLines != null && i < logLines.length; i++) {
			sb.append(logLines[i]);
			sb.append("\n");
		}

		return sb.toString();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.modelmanager.ExecutionResults#getStatus()
	 */
	public String getStatus() throws RemoteException {
		return status;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.modelmanager.ExecutionResults#getSASLog()
	 */
	public String getSASLog() throws RemoteException {
		return log;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.modelmanager.ExecutionResults#getSASOutput
	 * ()
	 */
	public String getSASOutput() {
		return output;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.modelmanager.ExecutionResults#getWorkspaceSession
	 * ()
	 */
	public RemoteWorkspaceSession getWorkspaceSession() throws RemoteException {
		return workspaceSession;
	}

	public void close() throws RemoteException {
		// Repeat calls are no-ops once a close has completed.
		if (closed) {
			_log.debug("Results already closed...ignoring request");
			return;
		}
		if (workspaceSession != null) {
			// If this throws, closed stays false and the session reference is kept, so close() can
			// be retried.
			workspaceSession.close();

			// The lookup uses workspaceSession, so it must run before the field is nulled below.
			RemoteWorkspaceSessionImpl workspace = RemoteWorkspaceSessionImpl
					.getInstance(workspaceSession);

			if (workspace != null) {
				try {
					RemoteSessionImpl owner = RemoteSessionImpl
							.getInstance(workspace.getOwner().getID());

					List workspaces = RemoteModelManagementImpl
							.getWorkspaceSessionsForUser(owner);
					// The per-user list is shared, so the check and removal run under its own
					// lock.
					synchronized (workspaces) {
						if (workspaces.contains(workspaceSession)) {
							workspaces.remove(workspaceSession);
						}
					}
				} catch (Throwable e) {
					System.err.println(e.getMessage());
				}
			}

			workspaceSession = null;
		}

		closed = true;
	}

	/**
	 * Determine whether there were any errors during SCORE processing
	 * 
	 * @return true indicates some error occured during SCORE processing, false
	 *         indicated successful scoring processing
	 */
	public boolean hasError() throws RemoteException {
		return hasError;
	}

	/**
	 * Get the name of the table (libname) containing scored data
	 * 
	 * @return name of table containing scored data.
	 */
	public String getTableLibname() throws RemoteException {
		return tableName;
	}

	/**
	 * Scan through sas log lines to determine whether any errors occured.
	 * 
	 * @param sasLog
	 *            sas log
	 * @return true if there are errors, false there are no errors in the sas
	 *         log.
	 */
	private static boolean sasHasError(LogList sasLog) {
		// sasLog is dereferenced directly, so a null list throws here.
		LineType[] lineTypes = sasLog.getLineTypes().value;

		if (lineTypes != null) {
			// Stops at the first error line; an empty or null type array counts as no error.
			for (int i = 0; i < lineTypes.length; i++) {
				if (lineTypes[i].equals(LineType.LineTypeError)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.modelmanager.ExecutionResults#setTableLibname
	 * ()
	 */
	public void setTableLibname(String name) throws RemoteException {
		this.tableName = name;
	}

}

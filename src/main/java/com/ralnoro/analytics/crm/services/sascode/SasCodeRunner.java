package com.ralnoro.analytics.crm.services.sascode;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.connection.ConnectionInterface;

import java.rmi.RemoteException;

/**
 * Class for interactively running SAS source and receiving the resulting
 * output. Uses the IOM LanguageService.
 */

public class SasCodeRunner {
	private static String classname = SasCodeRunner.class.getName();
	/**
	 * Return class name of this class.
	 * @return class name of this class
	 */
	protected static String getClassname() {
		return classname;
	}

	/**
	 * Session ID from J2EE.
	 */
	protected String sessionId;

	/**
	 * SAS Code to run interactively.
	 */
	protected String[] code;

	/**
	 * ConnectionInterface from Compute Service (some types may need to be
	 * closed).
	 */
	protected ConnectionInterface connection;

	/**
	 * Workspace LanguageService instance from Connection.
	 */
	protected ILanguageService languageService;

	private boolean closeConnectionOnDestroy;

	/**
	 * Implementation class for interpreting results.
	 */
	protected SasCodeResultsHandler handler;

	/**
	 * Constructor. Important note: The connection.getObject() is expected to be
	 * an IWorkspace.
	 * 
	 * @param sessionId
	 *            J2EE session ID
	 * @param code
	 *            SAS code to run interactively
	 * @param handler
	 *            handler class to interpret results
	 * @param connection
	 *            ConnectionInterface from which to get LanguageService
	 * @param closeConnectionOnDestroy
	 *            true -> Caller wants connection closed when this is destroyed.
	 */

	public SasCodeRunner(String sessionId, String code[],
			SasCodeResultsHandler handler, ConnectionInterface connection,
			boolean closeConnectionOnDestroy) {
		this.sessionId = sessionId;
		this.code = code;
		this.handler = handler;
		this.connection = connection;
		// A null narrow result is rejected below, so languageService is never null once
		// construction succeeds.
		org.omg.CORBA.Object obj = connection.getObject();
		IWorkspace workspace = IWorkspaceHelper.narrow(obj);
		if (null == workspace) {
			throw new IllegalArgumentException(
					"not a Workspace connection");
		}
		// The LanguageService is fetched once and reused by every call to run.
		languageService = workspace.LanguageService();
		// If construction throws, no runner exists, and the connection stays with the caller.
		this.closeConnectionOnDestroy = closeConnectionOnDestroy;
	}

	/**
	 * Execute the code and interpret the results using the handler.
	 * 
	 * @throws GenericError
	 */

	public void run() throws GenericError {
		CarriageControlSeqHolder logCcSeqHolder = new CarriageControlSeqHolder();
		LineTypeSeqHolder logLtypeSeqHolder = new LineTypeSeqHolder();
		StringSeqHolder logStringSeqHolder = new StringSeqHolder();
		CarriageControlSeqHolder listCcSeqHolder = new CarriageControlSeqHolder();
		LineTypeSeqHolder listLtypeSeqHolder = new LineTypeSeqHolder();
		StringSeqHolder listStringSeqHolder = new StringSeqHolder();
		// Submitting and both flushes hold the connection lock, so another runner sharing this
		// connection cannot interleave its code or take this run's output.
		synchronized (connection) {
			languageService.SubmitLines(code);
			// Integer.MAX_VALUE asks for all pending lines in a single flush.
			languageService.FlushLogLines(Integer.MAX_VALUE, logCcSeqHolder,
					logLtypeSeqHolder, logStringSeqHolder);
			languageService.FlushListLines(Integer.MAX_VALUE, listCcSeqHolder,
					listLtypeSeqHolder, listStringSeqHolder);
		}
		// The handler runs outside the lock, so slow result handling does not block other users of
		// the connection.
		handler.handleResults(logCcSeqHolder.value, logLtypeSeqHolder.value,
				logStringSeqHolder.value, listCcSeqHolder.value,
				listLtypeSeqHolder.value, listStringSeqHolder.value);
	}

	/**
	 * 
	 * Clean up interactive resources and notify caller. Closes connection if
	 * closeConnectionOnDestroy is true.
	 * 
	 * @throws RemoteException
	 */
	public void destroy() throws RemoteException {
		// Only a connection this runner was told to own is closed; otherwise the caller keeps it
		// open.
		if (closeConnectionOnDestroy) {
			connection.close();
		}
	}
}

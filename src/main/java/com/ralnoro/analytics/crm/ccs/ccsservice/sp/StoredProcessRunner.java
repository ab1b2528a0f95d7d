/*
 * Runs one AbstractStoredProcess through a process runner built by a ProcessRunnerFactory, which
 * gets the app's user context and session id from SessionManager. The given
 * CIStoredProcessResultHandler is handed to the runner for the log and results. The stored process
 * is passed as stream input only when hasStreams returns true; otherwise only its argument map is
 * passed. Failures from creating or running the runner are wrapped in a CICommonException that
 * names the stored process. run returns nothing about the outcome; only the handler records it.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp;

import com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.services.storedprocess.AbstractProcessRunner;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerFactory;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A helper class to run the stored processes.
 */
public class StoredProcessRunner {
	private Log log;
	private AbstractStoredProcess storedProcess;
	private CIStoredProcessResultHandler resultsHandler;
	private static final int MAX_NUMBER_OF_LINES = 1500;
	
	/**
	 * A constructor to instantiate a runner for this specific stored process
	 * @param storedProcess
	 * @param resultsHandler
	 */
	public StoredProcessRunner(AbstractStoredProcess storedProcess,
			CIStoredProcessResultHandler resultsHandler) {
		this.storedProcess = storedProcess;
		this.resultsHandler = resultsHandler;
	}
	
	/**
	 * @throws CICommonException
	 */
	public void run() throws CICommonException {
		
		// Get a Process Runner
		SessionManager sm = SessionManager.getSessionManager();
		// Passes null as the factory's third argument.
		ProcessRunnerFactory factory = new ProcessRunnerFactory( sm.getUserContextForThisApp(), sm.getSessionIDForThisApp(), null );
		
		// Error handling
		StringBuilder message = null;
		Exception e1 = null;
		
		// An empty keyword list is passed to the runner.
		List keywords = new ArrayList();
		
		// Run
		try {
			AbstractProcessRunner runner = factory.newProcessRunner(storedProcess.getStoredProcessName(), keywords, 
					resultsHandler, MAX_NUMBER_OF_LINES);
			if( storedProcess.hasStreams() ) {
				// getArgsMap throws CICommonException when validate fails; that exception is not
				// caught here and reaches the caller unwrapped.
				runner.run( storedProcess.getArgsMap(), storedProcess );
			} else {
				runner.run( storedProcess.getArgsMap() );
			}
		} catch (ProcessRunnerException e) {
			// No space is inserted before the quoted name, so the text reads, for example,
			// ...stored process"MACHUpdate"; the RemoteException hint is likewise appended
			// straight after the closing quote.
			message = new StringBuilder("There was a problem when running the stored process");
			message.append("\"");
			message.append(storedProcess.getStoredProcessName());
			message.append("\"");
			e1 = e;
		} catch (ServiceException e) {
			message = new StringBuilder("There was a problem when getting a process runner for the stored process");
			message.append("\"");
			message.append(storedProcess.getStoredProcessName());
			message.append("\"");
			e1 = e;
		} catch (RemoteException e) {
			message = new StringBuilder("There was a problem when getting a process runner for the stored process");
			message.append("\"");
			message.append(storedProcess.getStoredProcessName());
			message.append("\"");
			message.append("This could happen if the foundation services are not running");
			e1 = e;
		}
		
		// e1 is set only in one of the three catch blocks, each of which also sets message, so
		// message is never null here.
		if( e1 != null) {
			throw new CICommonException( message.toString(), e1);
		}	
	}
	
	/**
	 * Obtain a Logger
	 * @return a logger
	 */
	private com.ralnoro.analytics.crm.ccs.common.logging.Log getLog() {
		if (log == null){
			log = LoggingManager.getInstance().getLogForContext( this.getClass().getName());
		}
		return log;
	}
	
}

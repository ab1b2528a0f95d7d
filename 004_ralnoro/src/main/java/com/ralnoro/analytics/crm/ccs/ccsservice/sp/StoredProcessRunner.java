/*
 * Runs one stored process through a process runner built from the current session's user context,
 * session ID and the configured stored-process path. The runner is created by name with an empty
 * keyword list, the given result handler and a line limit. It is then run with the process's
 * argument map, and the process object itself is passed too when it reports streams. Each of the
 * four caught exception types is turned into a message naming the process and rethrown as a
 * CICommonException that keeps the original cause.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.services.storedprocess.AbstractProcessRunner;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerFactory;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.PartialListResultsException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

public class StoredProcessRunner {
		
	private final AbstractStoredProcess storedProcess;
	
	private final CIStoredProcessResultHandler resultsHandler;
	
	/**
	 * Passed to newProcessRunner as its last argument, next to the result handler.
	 */
	private static final int MAX_NUMBER_OF_LINES = 1500;
	
	private final SessionManager sessionManager;
	
	public StoredProcessRunner(AbstractStoredProcess storedProcess, CIStoredProcessResultHandler resultsHandler,SessionManager sessionManager) {
		this.storedProcess = storedProcess;
		this.resultsHandler = resultsHandler;
		this.sessionManager = sessionManager;
	}

	public void run() throws CICommonException {
		// The factory is built on every call from the session, so the session must be usable when
		// run is called, not only when this object is constructed.
		ProcessRunnerFactory factory = new ProcessRunnerFactory(sessionManager.getUserContextForThisApp(), sessionManager.getSessionIDForThisApp(),CICommonEnvironment.storedProcessPath);
		
		StringBuilder message = null;
		Exception failure = null;
		
		// No keywords are sent; the empty list cannot be modified.
		List<String> keywords = Collections.emptyList();
		try {
			AbstractProcessRunner runner = factory.newProcessRunner(storedProcess.getStoredProcessName(), keywords, resultsHandler, MAX_NUMBER_OF_LINES);
			
			// With streams, the process object goes to the runner as a second argument so the
			// runner can get stream content from it.
			if (storedProcess.hasStreams()) {
				runner.run(storedProcess.getArgsMap(), storedProcess);
			} else {
				runner.run(storedProcess.getArgsMap());
			}
		} catch (ProcessRunnerException e) {
			message = new StringBuilder("There was a problem when running the stored process");
			message.append("\"");
			message.append(storedProcess.getStoredProcessName());
			message.append("\"");
			failure = e;
		} catch (PartialListResultsException e) {
			message = new StringBuilder("There was a PartialListResultsException when getting a ");
		    message.append("process runner for the stored process");
			message.append("\"");
			message.append(storedProcess.getStoredProcessName());
			message.append("\"");
			
			// The nested array may be null, which gets its own note instead of a loop.
			Throwable[] throwables = e.getExceptions();
			if (null == throwables) {
				message.append(", but there were no nested Throwables");
			} else {
				// Entries are numbered from 1, so two nested throwables add "1: msg", a newline
				// and its trace, then "2: msg", a newline and its trace.
				int i = 1;
				for (Throwable t : throwables) {
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// Java guarantees support for ISO-8859-1, so the catch below is not
						// normally reached.
						PrintStream ps = new PrintStream(baos, true, "ISO-8859-1");
					    t.printStackTrace(ps);
					    // Closing before toString makes sure the whole trace has reached the byte
					    // buffer.
					    ps.close();
					    message.append(i).append(": ").append(t.getMessage()).append('\n');
					    message.append(baos.toString());
					} catch (UnsupportedEncodingException encodingEx) {
						// the stack trace can't be acquired, so only note that in the message
					    message.append("UnsupportedEncodingException while acquiring stack trace.\n");
					}
					i++;
				}
			}
			failure = e;
		} catch (ServiceException e) {
			message = new StringBuilder("There was a problem when getting a process runner for the stored process");
			message.append("\"");
			message.append(storedProcess.getStoredProcessName());
			message.append("\"");
			failure = e;
		} catch (RemoteException e) {
			message = new StringBuilder("There was a problem when getting a process runner for the stored process");
			message.append("\"");
			message.append(storedProcess.getStoredProcessName());
			message.append("\"");
			message.append("This could happen if the foundation services are not running");
			failure = e;
		}
		
		// failure is set only in a catch block, and message is always set with it, so toString
		// cannot hit a null builder.
		if (failure != null) {

			throw new CICommonException(message.toString(), failure);
		}
	}
}

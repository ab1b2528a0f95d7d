package com.ralnoro.analytics.crm.platformservices.storedprocess;

import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.storedprocess.ExecutionBaseInterface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcessBaseInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Base class that facilitates calling the Platform Services
 * Stored Process API on behalf of application code.
 */
public abstract class AbstractProcessRunner {

	// Support methods

	/**
	 * Returns an <code>InputStream</code> for the contents of 
	 * a <code>BinaryFileEntryInterface</code>.
	 * @param entry the entry to read from
	 * @return the associated input stream
	 * @throws IllegalArgumentException if <code>entry</code> is not an 
	 * instance of <code>BinaryFileEntryInterface</code>
	 */
	public static InputStream getInputStream(EntryInterface entry) throws IOException, RemoteException {
		// Only binary entries expose a stream. Any other entry gets an IllegalArgumentException
		// that includes its description.
		if (entry instanceof BinaryFileEntryInterface) {
			return ((BinaryFileEntryInterface) entry).getInputStream();
		} else {
			throw new IllegalArgumentException("entry is not binary: " + entry.getDescription());
		}
	}

	/** 
	 * Returns a StoredProcessResult for the contents of
	 * a <code>BinaryFileEntryInterface</code>.
	 * @param entry the entry to read from
	 * @return the associated result
	 * @throws IllegalArgumentException if <code>entry</code> is not an 
	 * instance of <code>BinaryFileEntryInterface</code>
	 */
	public static StoredProcessResult getResult(EntryInterface entry) throws IOException, RemoteException, TransportException {
		if (entry instanceof BinaryFileEntryInterface) {
			BinaryFileEntryInterface binEntry = ((BinaryFileEntryInterface) entry);
			// The result is built around the entry's live stream, which is not read here.
			// Consuming and closing it is left to whoever holds the result.
			return new StoredProcessResult(binEntry.getName(),binEntry.getMIMEType(),binEntry.getInputStream());
		} else {
			throw new IllegalArgumentException("entry is not binary: " + entry.getDescription());
		}
	}

	// Exposed class data	
	/**
	 * The process that is being called.
	 */
	private StoredProcessBaseInterface process;
	/**
	 * The current {@link com.ralnoro.services.user.UserContextInterface UserContextInterface}, 
	 * passed to the constructor and used in this class for identification and logging.
	 */
	private final UserContextInterface appContext;
	/**
	 * The session ID associated with the application,
	 * passed to the constructor and used for logging.
	 */
	private final String sessionId;
	/**
	 * The current application-provided {@link com.ralnoro.services.connection.ConnectionInterface ConnectionInterface},
	 * passed to the constructor and used for execution of calls.
	 */
	private ConnectionInterface connection;
	/**
	 * Flag indicating whether the server connection represented by
	 * this instance should be closed in the <code>destroy</code> operation.
	 * A value of <code>true</code> indicates that
	 * the connection should be closed with {@link ConnectionInterface#close close} when this
	 * instance is destroyed; <code>false</code> means the connection
	 * is externally maintained and should <em>not</em> be closed
	 * when the runner is destroyed.
	 */
	private boolean closeConnectionOnDestroy;
	/**
	 * The callback used to send the results back.
	 */
	private StoredProcessResultsHandler handler;

	/**
	 * Allows creation of an instance having specified properties.
	 * 
	 * @param appContext the {@link com.ralnoro.services.user.UserContextInterface UserContextInterface} associated with the application.
	 * @param sessionId the session ID associated with the application.  
	 * @param process the stored process to be executed
	 * @param handler the callback used by the subclass to return to the application
	 * results of executing the request
	 * @param connection an established connection on behalf of the application
	 * @param closeConnectionOnDestroy <code>true</code> if the connection 
	 * is internal and should be closed by the destroy method; 
	 * <code>false</code> if the connection is external and should not be closed 
	 */
	public AbstractProcessRunner(
			UserContextInterface appContext,
			String sessionId,
			StoredProcessBaseInterface process,
			StoredProcessResultsHandler handler,
			ConnectionInterface connection,
			boolean closeConnectionOnDestroy) {
		this.appContext = appContext;
		this.sessionId = sessionId;
		this.process = process;
		this.handler = handler;
		this.connection = connection;
		this.closeConnectionOnDestroy = closeConnectionOnDestroy;
	}
	
	/**
	 * <p>Throws a <code>ProcessRunnerException</code> on behalf of the 
	 * current instance if the status of
	 * the <code>ExecutionBaseInterface</code> parameter is not completed.  If there
	 * were any exceptions reported by the execution, the first one is the
	 * one reported through the <code>ProcessRunnerException</code>.</p>
	 * 
	 * @param run an <code>ExecutionBaseInterface</code> that is presumed
	 * to have already been executed.
	 */
	protected void checkExecutionStatus(ExecutionBaseInterface run) throws RemoteException, ProcessRunnerException {
		// Any status other than 3 fails the check. Only exceptions[0] becomes the message and
		// cause; the rest stay reachable through the execution passed to ProcessRunnerException.
		int status = run.getStatus();
		// status 3 means the execution completed
		if (3 != status) {
			ExecutionException[] exceptions = run.getExceptions();
			if (exceptions.length > 0) {
				throw new ProcessRunnerException(exceptions[0].getMessage(),exceptions[0],run);
			} else {
				// An incomplete run with no exceptions is logged under the concrete subclass's
				// name. An exception with a null cause is still thrown, so an incomplete run
				// always ends in ProcessRunnerException.
				JPSUtility.getLogger(appContext,sessionId).error(
						"process did not complete, but had no exceptions?",
						getClass().getName());
				throw new ProcessRunnerException(
						"process did not complete, but had no exceptions?",
						null,
						run);				
			}
		}
	}
	
	/**
	 * Implementation method for subclasses to do the work.
	 */
	protected abstract void doRun() throws RemoteException, ExecutionException, IOException, ConnectionFactoryException, TransportException, ProcessRunnerException;
	
	/**
	 * This is only set through setStoredProcessStreamInput; no constructor assigns it.
	 */
	private StoredProcessInput si = null;
	/**
	 * Implementation method to get the SAS log from the execution and invoke the appropriate handler method.
	 * @param executionBaseInterface executed process
	 */
	protected void sendSasLog(ExecutionBaseInterface executionBaseInterface) {
		// When the handler declines the log, the log is never read from the server.
		if (handler.wantsLog()) {
			StringBuffer sasLogBuffer = new StringBuffer();
			try {
				// Reads repeat with the same arguments until null or an empty string comes back.
				// Pieces are appended without any separator.
				String curLogText = executionBaseInterface.readSASLog(1,numberOfLogLinesToReadAtATime);
				while(curLogText != null && !curLogText.equals("")) {
					sasLogBuffer.append(curLogText);
					curLogText = executionBaseInterface.readSASLog(1,numberOfLogLinesToReadAtATime);
				} 
			} 
			catch(Exception e) {
				
				// On a read failure, handleLog receives the marker text followed by the stack
				// trace. The call after the catch still runs, so the handler sees a second
				// handleLog with whatever was read before the failure.
				StringWriter out = new StringWriter();
				out.write("[SAS Log Not Availble]");
				PrintWriter pwout = new PrintWriter(out);
				e.printStackTrace(pwout);
				handler.handleLog(out.toString());
			}
			handler.handleLog(sasLogBuffer.toString());
		}
	}

	// Public methods

	/**
	 * <p>Cleans up any internal resources, such as the stored process.
	 * If the internal connection supporting this runner must be closed, the appropriate
	 * <code>close</code> operation is invoked as well.  After invoking this method the runner
	 * is invalid.</p>
	 */
	public void destroy() throws RemoteException {
		// The process is destroyed first. If that throws, an owned connection is still closed.
		try {
			process.destroy();
		} finally {
			if (closeConnectionOnDestroy) {
				connection.close();
			}
		}
	}
	
	public UserContextInterface getAppContext() {
		return appContext;
	}

	// Getters and setters

	public ConnectionInterface getConnection() {
		return connection;
	}
	/**
	 * This is only assigned through setIWorkspace, so it stays null until a caller sets it.
	 */
	private IWorkspace workspace = null;
	public IWorkspace getIWorkspace() {
		return workspace;
	}
	
	/**
	 * This asks the process for its server on every call, so each call can throw RemoteException.
	 */
	public String getDefaultServerName() throws RemoteException {
		return process.getServer().getName();
	}
	
	public StoredProcessResultsHandler getHandler() {
		return handler;
	}

	/**
	 * -1 is passed unchanged to readSASLog unless a caller sets a different count.
	 */
	private int numberOfLogLinesToReadAtATime = -1;
	public int getNumberOfLogLinesToReadAtATime() {
		return numberOfLogLinesToReadAtATime;
	}
	/**
	 * @return Returns the process.
	 */
	public StoredProcessBaseInterface getProcess() {
		return process;
	}
	/**
	 * @return Returns the sessionId.
	 */
	public String getSessionId() {
		return sessionId;
	}
	/**
	 * @return Returns the stored process stream input.
	 */
	public StoredProcessInput getStoredProcessStreamInput() {
		return si;
	}
	/**
	 * @return Returns the closeConnectionOnDestroy.
	 */
	public boolean isCloseConnectionOnDestroy() {
		return closeConnectionOnDestroy;
	}
	
	/**
	 * <p>Executes the process represented by this instance, with no
	 * arguments and no input.</p>
	 * 
	 */
	public void run() throws ProcessRunnerException {
		// This delegates to the two-argument form, so subclasses see null for both the argument
		// map and the stream input.
		run(null, null);
	}

	/**
	 * <p>Executes the process represented by this instance, with an 
	 * optional set of arguments.</p>
	 * 
	 * @param args a map of arguments that are passed to the stored process,
	 * or null if the process should be executed with no parameters.
	 */
	public abstract void run(Map args) throws ProcessRunnerException;

	/**
	 * <p>Executes the process represented by this instance, with an 
	 * optional set of arguments.</p>
	 * 
	 * @param args a map of arguments that are passed to the stored process,
	 * or null if the process should be executed with no parameters.
	 * @param si the stored process input
	 */
	public abstract void run(Map args,StoredProcessInput si) throws ProcessRunnerException;

	/**
	 * @param closeConnectionOnDestroy The closeConnectionOnDestroy to set.
	 */
	public void setCloseConnectionOnDestroy(boolean closeConnectionOnDestroy) {
		// Ownership can change after construction. destroy() reads the flag at the time it is
		// called.
		this.closeConnectionOnDestroy = closeConnectionOnDestroy;
	}

	/**
	 * Replacing the connection does not close the previous one. When the flag is true, destroy()
	 * closes whichever connection is current.
	 */
	public void setConnection(ConnectionInterface connection) {
		this.connection = connection;
	}

	public void setIWorkspace(IWorkspace workspace) {
		this.workspace = workspace;
	}

	public void setHandler(StoredProcessResultsHandler handler) {
		this.handler = handler;
	}

	public void setNumberOfLogLinesToReadAtATime(int numberOfLogLinesToReadAtATime) {
		this.numberOfLogLinesToReadAtATime = numberOfLogLinesToReadAtATime;
	}

	/**
	 * @param process The process to set.
	 */
	public void setProcess(StoredProcessBaseInterface process) {
		this.process = process;
	}

	public void setStoredProcessStreamInput(StoredProcessInput si) {
		this.si = si;
	}
}

package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.storedprocess.ExecutionBaseInterface;
import com.ralnoro.services.storedprocess.StoredProcessBaseInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * This is the base class for all ProcessRunners.
 * <br><br>
 * Access to the process is coordinated between runners sharing it,
 * so be sure to call destroy when done!
 */
abstract public class AbstractProcessRunner
{
	/**
	 * For convenience, gets an input stream from a stored process result.
	 * @param entry
	 * @return
	 * @throws IOException
	 * @throws RemoteException
	 */
	public static java.io.InputStream getInputStream(
			com.ralnoro.services.publish.EntryInterface entry)
		throws IOException, RemoteException
	{
		// Only binary entries carry a stream; any other entry throws IllegalArgumentException
		// naming its description.
		if (entry instanceof BinaryFileEntryInterface)
			return ((BinaryFileEntryInterface)entry).getInputStream();
		throw new java.lang.IllegalArgumentException("entry is not binary: " +
				entry.getDescription());
	}

	/**
	 * For convenience, gets a StoredProcessResult from an entry.
	 * @param entry
	 * @return
	 * @throws IOException
	 * @throws RemoteException
	 * @throws TransportException
	 */
	public static StoredProcessResult getResult(
			com.ralnoro.services.publish.EntryInterface entry)
		throws IOException, RemoteException, TransportException
	{
		// Same rule as getInputStream: non-binary entries throw IllegalArgumentException.
		if (entry instanceof BinaryFileEntryInterface)
		{
			BinaryFileEntryInterface binEntry = (BinaryFileEntryInterface)entry;
			return new StoredProcessResult(binEntry.getName(), 
					binEntry.getMIMEType(), binEntry.getInputStream());
		}
		throw new java.lang.IllegalArgumentException("entry is not binary: " +
				entry.getDescription());
	}
	
	private StoredProcessBaseInterface process;
	private final UserContextInterface appContext;
	private final String sessionId;
	private ConnectionInterface connection;
	private boolean closeConnectionOnDestroy;
	private StoredProcessResultsHandler handler;
	private com.ralnoro.analytics.crm.services.storedprocess.StoredProcessStreamInput si = null;
	/**
	 * Passed as is to every readSASLog call in sendSasLog.
	 */
	private int numberOfLogLinesToReadAtATime = -1;

	/**
	 * Number of threads currently running the process.
	 */
	private int currentlyRunning = 0;
	/**
	 * Number of threads waiting to set parameters.
	 */
	private int wantToSetParameters = 0;
	/**
	 * Number of threads currently setting parameters.
	 */
	private int settingParameters = 0;

	
	public AbstractProcessRunner(UserContextInterface appContext, String sessionId,
			StoredProcessBaseInterface process,
			StoredProcessResultsHandler handler,
			ConnectionInterface connection,
			boolean closeConnectionOnDestroy)
	{
		this.appContext = appContext;
		this.sessionId = sessionId;
		this.process = process;
		this.handler = handler;
		this.connection = connection;
		this.closeConnectionOnDestroy = closeConnectionOnDestroy;
	}

	protected void checkExecutionStatus(ExecutionBaseInterface run)
		throws RemoteException, ProcessRunnerException
	{
		int status = run.getStatus();
		// Any status other than 3 counts as failure. The first reported exception becomes the
		// cause and any others are dropped. If none is reported, an error is logged and the thrown
		// exception has a null cause.
		if (3 != status)
		{
			com.ralnoro.services.storedprocess.ExecutionException[] exceptions =
				run.getExceptions();
			if (exceptions.length > 0)
				throw new ProcessRunnerException(exceptions[0].getMessage(), exceptions[0], run);
			JPSUtility.getLogger(appContext, sessionId).error("process did not complete, but had no exceptions?",
					this.getClass().getName());
			throw new ProcessRunnerException("process did not complete, but had no exceptions?", null, run);
		}
	}

	abstract protected void doRun()
		throws java.rmi.RemoteException, com.ralnoro.services.storedprocess.ExecutionException,
			java.io.IOException, com.ralnoro.services.connection.ConnectionFactoryException,
			TransportException, ProcessRunnerException;

	/**
	 * Synchronize on the process and wait while any threads want to set
	 * parameters or are currently setting parameters, then count this
	 * thread as running.
	 */
	protected void getPermissionToRun()
	{
		synchronized(process)
		{
			// Setters that are only waiting also block new runs, so a steady stream of runs cannot
			// keep a setter out. Runs already under way finish first.
			boolean interrupted = false;
			while (wantToSetParameters > 0 || settingParameters > 0)
			{
				try
				{
					// The loop re-tests the counts after every wake-up, since notifyAll wakes
					// runners and setters alike.
					process.wait();
				}
				catch (InterruptedException ie) { interrupted = true; }
			}
			if (interrupted)
				Thread.currentThread().interrupt();
			// The three counts are read and changed only while holding the process monitor. Many
			// threads may run at once, but a setter excludes both runs and other setters.
			++currentlyRunning;
		}
	}
	
	/**
	 * Synchronize on the process and wait for any threads running the 
	 * process or setting parameters to complete.  While waiting, this
	 * thread counts as a thread wanting to set parameters; afterwards it
	 * counts as a thread setting parameters.
	 */
	protected void getPermissionToSetParameters()
	{
		synchronized(process)
		{
			// Counted before waiting, so getPermissionToRun holds off new runs from this point on.
			++wantToSetParameters;
			boolean interrupted = false;
			while (currentlyRunning > 0 || settingParameters > 0)
			{
				try
				{
					process.wait();
				}
				catch (InterruptedException ie) { interrupted = true; }
			}
			if (interrupted)
				Thread.currentThread().interrupt();
			// Moves from waiting to setting in one step under the monitor, so no run can slip in
			// between.
			--wantToSetParameters;
			++settingParameters;
		}
	}

	/**
	 * Synchronize on the process and decrement running threads count.
	 * Notify all waiting threads if this was the last running thread.
	 */
	protected void releasePermissionToRun()
	{
		synchronized(process)
		{
			--currentlyRunning;
			// Waiters are woken only at zero; while any run is still counted, no waiting runner or
			// setter could proceed anyway.
			if (0 == currentlyRunning)
				process.notifyAll();
		}
	}

	/**
	 * Synchronize on the process and decrement setting parameters count.
	 * Notify all waiting threads if this was the last thread setting parameters.
	 */
	protected void releasePermissionToSetParameters()
	{
		synchronized(process)
		{
			--settingParameters;
			if (0 == settingParameters)
				process.notifyAll();
		}
	}

	/**
	 * Sends the SASLog from the given ExecutionBaseInterface to the handler.
	 * @param executionBaseInterface
	 */
	protected void sendSasLog(
			com.ralnoro.services.storedprocess.ExecutionBaseInterface executionBaseInterface)
	{
		// Nothing is read from the execution when the handler does not want the log.
		if (handler.wantsLog())
		{
			String sasLog = null;
			try
			{
				// Get SAS log.
				sasLog = executionBaseInterface.readSASLog(1, numberOfLogLinesToReadAtATime);

				// Reads repeatedly until readSASLog returns null or an empty string, passing each
				// chunk to the handler.
				while(sasLog != null && !("").equals(sasLog))
				{
					handler.handleLog(sasLog);
					sasLog = executionBaseInterface.readSASLog(1, numberOfLogLinesToReadAtATime);
				}
			}
			catch (Exception e)
			{
				// A failure while reading is reported to the handler as a log entry: the marker
				// text followed by the stack trace.
				StringWriter out = new StringWriter();
				out.write("[SAS Log Not Availble]");
				PrintWriter pwout = new PrintWriter(out);
				e.printStackTrace(pwout);
				handler.handleLog(out.toString());
			}
		}
	}

	/**
	 * Synchronize on the process and increment running threads count. 
	 * Used by runners that set parameters and then run while still holding
	 * the lock on the process.
	 */
	protected void takePermissionToRun()
	{
		// Does not wait. Callers hold the process monitor from releasing their own permission to
		// set parameters until this call, so no setter can register in between, as in
		// ProcessRunner.run.
		synchronized(process)
		{
			++currentlyRunning;
		}
	}

	protected void writeToLog(int level, Object message, Throwable exp)
	{
	}
	
	public void destroy()
		throws java.rmi.RemoteException
	{
		// The process is always destroyed; the connection is closed only when
		// closeConnectionOnDestroy is set, even if destroying the process throws.
		try
		{
			process.destroy();
		}
		finally
		{
			if (closeConnectionOnDestroy)
				connection.close();
		}
	}

	/**
	 * @return the appContext
	 */
	public UserContextInterface getAppContext() {
		return appContext;
	}

	/**
	 * @return the connection
	 */
	public ConnectionInterface getConnection() {
		return connection;
	}

	/**
	 * @return the name of the process's server
	 * @throws RemoteException 
	 */
	public String getDefaultServerName() throws RemoteException {
		return this.process.getServer().getName();
	}

	/**
	 * @return the handler
	 */
	public StoredProcessResultsHandler getHandler() {
		return handler;
	}

	/**
	 * The number of lines requested for each call to readSASLog().
	 * @return the numberOfLogLinesToReadAtATime
	 */
	public int getNumberOfLogLinesToReadAtATime() {
		return numberOfLogLinesToReadAtATime;
	}

	/**
	 * @return the process
	 */
	public StoredProcessBaseInterface getProcess() {
		return process;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @return the si
	 */
	public com.ralnoro.analytics.crm.services.storedprocess.StoredProcessStreamInput getStoredProcessStreamInput() {
		return si;
	}

	/**
	 * isCloseConnectionOnDestroy
	 * @return the closeConnectionOnDestroy
	 */
	public boolean isCloseConnectionOnDestroy() {
		return closeConnectionOnDestroy;
	}

	/**
	 * Runs the process with its current parameters.
	 * @throws ProcessRunnerException
	 */
	public void run()
		throws ProcessRunnerException
	{
		// Taken before the try, so the finally releases only a permission that was actually
		// granted.
		getPermissionToRun();
		try
		{
			// ProcessRunnerException and unchecked exceptions from doRun pass through unwrapped;
			// only the listed checked exceptions are wrapped.
			doRun();
		}
		catch (TransportException tex)
		{
			throw new ProcessRunnerException(tex);
		}
		catch (java.rmi.RemoteException rex)
		{
			throw new ProcessRunnerException(rex);
		}
		catch (com.ralnoro.services.storedprocess.ExecutionException eex)
		{
			throw new ProcessRunnerException(eex);
		}
		catch (java.io.IOException ioex)
		{
			throw new ProcessRunnerException(ioex);
		}
		catch (com.ralnoro.services.connection.ConnectionFactoryException cfex)
		{
			throw new ProcessRunnerException(cfex);
		}
		finally
		{
			releasePermissionToRun();
		}
	}

	public abstract void run(Map args)
		throws ProcessRunnerException;

	public abstract void run(Map args, StoredProcessStreamInput si)
		throws ProcessRunnerException;

	/**
	 * @param closeConnectionOnDestroy the closeConnectionOnDestroy to set
	 */
	public void setCloseConnectionOnDestroy(boolean closeConnectionOnDestroy) {
		this.closeConnectionOnDestroy = closeConnectionOnDestroy;
	}

	/**
	 * @param connection the connection to set
	 */
	public void setConnection(ConnectionInterface connection) {
		this.connection = connection;
	}

	/**
	 * @param handler the handler to set
	 */
	public void setHandler(StoredProcessResultsHandler handler) {
		this.handler = handler;
	}

	/**
	 * Sets the number of lines requested for each call to readSASLog().
	 * @param numberOfLogLinesToReadAtATime the numberOfLogLinesToReadAtATime to set
	 */
	public void setNumberOfLogLinesToReadAtATime(int numberOfLogLinesToReadAtATime) {
		this.numberOfLogLinesToReadAtATime = numberOfLogLinesToReadAtATime;
	}

	/**
	 * @param process the process to set
	 */
	public void setProcess(StoredProcessBaseInterface process) {
		this.process = process;
	}

	/**
	 * @param si the si to set
	 */
	public void setStoredProcessStreamInput(com.ralnoro.analytics.crm.services.storedprocess.StoredProcessStreamInput si) {
		this.si = si;
	}
}

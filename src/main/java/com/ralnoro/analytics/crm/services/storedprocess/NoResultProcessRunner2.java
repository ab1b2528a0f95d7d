/*
 * Runs a StoredProcess2Interface and hands the handler an empty result array, then the SAS log.
 * doRun executes the process, checks the execution status, reports to the handler and destroys the
 * execution on every path.
 */
package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * A ProcessRunner2 that passes no results to the handler, only the SAS log.
 */
public class NoResultProcessRunner2 extends ProcessRunner2
{
	private static java.lang.String classname =
		NoResultProcessRunner2.class.getName();

	protected static java.lang.String getClassname()
	{
		return classname;
	}

	public NoResultProcessRunner2(UserContextInterface appContext, String sessionId,
			StoredProcess2Interface process,
			StoredProcessResultsHandler handler,
			ConnectionInterface connection,
			boolean closeConnectionOnDestroy)
	{
		super(appContext, sessionId, process, handler, connection, closeConnectionOnDestroy);
	}

	public void doRun()
		throws RemoteException, ExecutionException,
			ConnectionFactoryException, TransportException, ProcessRunnerException
	{
		StoredProcess2Interface process = (StoredProcess2Interface)this.getProcess();
		Execution2Interface run;
		if (null == getConnection())
			run = process.execute(true, null, false, null);
		else
		{
			// Locking the connection means runners that share it never execute through it at the
			// same time; with no connection, execute is passed null instead.
			synchronized (this.getConnection())
			{
				run = process.execute(true, null, false, getConnection());
			}
		}
		try	{
		// A failed status check throws ProcessRunnerException here, before the handler sees any
		// results or log.
		checkExecutionStatus(run);

		// In this case, there are no "return objects"
		StoredProcessResult[] results = new StoredProcessResult[]{};

		// Process the results.
		this.getHandler().handleResults(results);

		this.sendSasLog(run);
		}
		finally	{
			// Runs whether the status check, the handler or the log reading threw or not.
			run.destroy();
		}
	}
}

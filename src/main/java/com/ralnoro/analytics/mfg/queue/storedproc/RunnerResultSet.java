/*
 * Runs a stored process whose output is a result package, and can feed it input streams. doRun
 * executes synchronously when no stream interface is set and asynchronously otherwise, fills every
 * data source from _streamIfc, and waits for completion. It also records start, code-finish and
 * finish times. doPostRun turns each package entry into a Result, hands the array to the task,
 * closes the package and checks the execution status.
 */
package com.ralnoro.analytics.mfg.queue.storedproc;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.GenericStream;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.List;

public class RunnerResultSet extends Runner
{
	private static String _classname = RunnerResultSet.class.getName();

	protected static String getClassname()
	{
		return _classname;
	}

	public RunnerResultSet(StoredProcess2Interface storedProcIfc, TaskStoredProcess owningTask, ConnectionInterface connectionIfc)
	{
		super(storedProcIfc, owningTask, connectionIfc);
	}

	@Override
	public void doRun() throws RunningException
	{
		// capture timing information
		long startRunTime = System.currentTimeMillis();
		long codeFinishRunTime = -1L;
		long finishRunTime = -1L;

		try
		{
			// run synchronously only when there is no stream input
			boolean sync = (_streamIfc == null);

			// Only the execute call holds the connection lock. Stream filling and waiting happen
			// after the lock is released.
			synchronized(_connectionIfc)
			{
				_execIfc = _storedProcIfc.execute(sync, null, false, _connectionIfc);

				// For a synchronous run this is when the code finished. For an asynchronous run it
				// is only when execute returned.
				codeFinishRunTime = System.currentTimeMillis();
			}

			// If _streamIfc is set but reports no streams, the run stays asynchronous with nothing
			// fed and simply waits below.
			if(_streamIfc != null && _streamIfc.hasStreams())
			{
				// get the streams driving this code
				@SuppressWarnings("unchecked")
				List<GenericStream> streamSources = _storedProcIfc.getDataSources();
				// fill the streams driving this stored process
				for(int i = 0; i < streamSources.size(); i++)
				{
					GenericStream incomingStream = streamSources.get(i);
					// ok, we need to hitch up the stream and get the data passed to it
					OutputStream stream = _execIfc.getOutputStream(incomingStream);
					// The data source's toString form is the name the stream interface uses to
					// decide what data to write into that output stream.
					_streamIfc.fillStream(incomingStream.toString(), stream);
				}
			}

			// An asynchronous run is waited on only after every data source has been filled, so
			// the process receives its input first.
			if(!sync)
			{
				// executed asynchronously, so wait for completion once the streams are fed
				try
				{
					_execIfc.waitForCompletion();
				}
				catch(RemoteException re)
				{
					throw new RunningException("Problem waiting for stored process completion.", re);
				}
				catch(InterruptedException re)
				{
					throw new RunningException("Problem waiting for stored process completion.", re);
				}
			}
			// This line is reached only on success. On any exception finishRunTime stays -1 and
			// the finally block sets it.
			finishRunTime = System.currentTimeMillis();
		}
		catch (java.rmi.RemoteException re)
		{
			throw new RunningException("Remote error when running a stored procedure with result set", re);
		}
		catch (com.ralnoro.services.storedprocess.ExecutionException ee)
		{
			throw new RunningException("Execution error when running a stored procedure with result set", ee);
		}
		finally
		{
			if (codeFinishRunTime == -1L) codeFinishRunTime = System.currentTimeMillis();
			// On failure the finish time falls back to the code-finish time. For example, if
			// waitForCompletion throws, both equal the moment execute returned. If execute throws,
			// both equal the moment the finally block runs.
			if (finishRunTime == -1L) finishRunTime = codeFinishRunTime;

			if (LogCaptureUtil.isJobTimingsEnabled())
			{
				QueueUtil.writeTimingsToSummaryIndex("SASCode", _storedProcTask.getInvokingUserUniqueName(), _storedProcTask.getOwningJob().getJobId(), startRunTime, codeFinishRunTime, finishRunTime);
			}
		}
	}

	@Override
	public void doPostRun() throws RunningException
	{
		if (_execIfc != null)
		{
			try
			{
				com.ralnoro.services.publish.ResultPackageInterface result = _execIfc.getResultPackage();

				// A missing package is handed on as an empty result set rather than treated as an
				// error, and the status is still checked afterwards.
				if (result == null)
				{
					// no result package, hand over an empty result set
					_logger.warn("Stored process result package was non-existent for class=" + getClassname());
					Result[] results = new Result[0];
					_storedProcTask.handleResults(results);
				}
				else
				{
					try
					{
						com.ralnoro.services.publish.EntryInterface[] entries = result.getEntries();
						// make as many results, one for each entry
						Result[] results = new Result[entries.length];
						// A non-binary entry makes getResult throw IllegalArgumentException, which
						// is not caught in this method, so the task receives no results.
						for (int i = 0; i < entries.length; i++) results[i] = getResult(entries[i]);
						_storedProcTask.handleResults(results);
					}
					finally
					{
						// The package is closed whether handleResults returns normally or throws.
						result.close();
					}
				}

				/* Check it (getStatus returns int 3 for success)
				 */
				checkExecutionStatus(_execIfc);
			}
			catch (java.rmi.RemoteException re)
			{
				throw new RunningException("Remote error when running a stored procedure with result set", re);
			}
			catch (com.ralnoro.services.TransportException te)
			{
				throw new RunningException("Transport error when running a stored procedure with result set", te);
			}
			catch (java.io.IOException ioe)
			{
				throw new RunningException("Input/output error when running a stored procedure with result set", ioe);
			}
		}
	}

	// only binary file entries can be turned into results
	private Result getResult(com.ralnoro.services.publish.EntryInterface entry) throws IOException, RemoteException, TransportException
	{
		// Only binary file entries provide an input stream. The Result takes the entry's name,
		// MIME type and stream directly.
		if(entry instanceof BinaryFileEntryInterface)
		{
			com.ralnoro.services.publish.BinaryFileEntryInterface binEntry = (com.ralnoro.services.publish.BinaryFileEntryInterface) entry;
			return new Result(binEntry.getName(), binEntry.getMIMEType(), binEntry.getInputStream());
		}
		else
			// can't turn this into an input stream
			throw new IllegalArgumentException("Stored process result entry is not binary: " + entry.getDescription());
	}
}

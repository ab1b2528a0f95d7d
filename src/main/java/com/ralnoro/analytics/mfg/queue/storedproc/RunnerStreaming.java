package com.ralnoro.analytics.mfg.queue.storedproc;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.GenericStream;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Runner for streaming stored procedures.
 */
public class RunnerStreaming extends Runner
{
	private static String _classname = RunnerStreaming.class.getName();

	protected static String getClassname()
	{
		return _classname;
	}

	/* Constructors
	 */
	public RunnerStreaming(StoredProcess2Interface storedProcIfc, TaskStoredProcess owningTask, ConnectionInterface connectionIfc)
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
			// execute asynchronously
			_execIfc = _storedProcIfc.execute(false, null, false, _connectionIfc);
			codeFinishRunTime = System.currentTimeMillis();

			// hook up to the data sources if we have any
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
					_streamIfc.fillStream(incomingStream.toString(), stream);
				}
			}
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
			// When execute fails, both times fall back to the moment of failure. On success,
			// finishRunTime equals codeFinishRunTime.
			if (codeFinishRunTime == -1L) codeFinishRunTime = System.currentTimeMillis();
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
				// the streamed _WEBOUT output is the single main result
				Result[] results = { new Result("main.html", "text/html", _execIfc.getInputStream("_WEBOUT")) };
				_storedProcTask.handleResults(results);

				try
				{
					// The status is checked only after completion. If the wait is interrupted, the
					// run is reported as not completed.
					_execIfc.waitForCompletion();
					checkExecutionStatus(_execIfc);
				}
				catch(InterruptedException ie)
				{
					// interrupted on the client side; keep the interrupt and report the run as not completed
					Thread.currentThread().interrupt();
					_logger.warn("Stored process execution interrupted on client side for class=" + getClassname());
					throw new RunningException("Stored process execution interrupted before completion", ie);
				}
			}
			catch (java.rmi.RemoteException re)
			{
				throw new RunningException("Remote error when running a stored procedure with result set", re);
			}
		}
	}
}

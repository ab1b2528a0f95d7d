/*
 * Runs a stored process that returns no result package. doRun executes it synchronously while
 * holding the connection lock and writes timing data. doPostRun then gives the task an empty
 * result array and checks the execution status, which may also harvest the SAS log through the
 * base class.
 */
package com.ralnoro.analytics.mfg.queue.storedproc;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

public class RunnerNoResult extends Runner {

  private static String _classname = RunnerNoResult.class.getName();
  protected static String getClassname()
  {
    return _classname;  
  }
    
    public RunnerNoResult(StoredProcess2Interface storedProcIfc, TaskStoredProcess owningTask, ConnectionInterface connectionIfc)
    {
        super(storedProcIfc, owningTask, connectionIfc);
    }

    public void doRun() throws RunningException
    {
    	// capture timing information
    	long startRunTime = System.currentTimeMillis();
    	// -1 means "not finished yet". If execute throws, the finally block puts in the current
    	// time, so timings are still written for a failed run.
    	long finishRunTime = -1L;

    	try
        {
            // execute synchronously, serialized on the connection
        	synchronized(_connectionIfc)
            {
        		_execIfc = _storedProcIfc.execute(true, null, false, _connectionIfc);
        		
        		finishRunTime = System.currentTimeMillis();
            }
        }
        catch(Exception e)
        {
            throw new RunningException("Failed to run no-result stored process", e);
        }
    	finally
    	{
    		// This line only changes the value when the assignment inside the lock was never
    		// reached.
    		if (finishRunTime == -1L) finishRunTime = System.currentTimeMillis();
    		
    		if (LogCaptureUtil.isJobTimingsEnabled())
    		{
    			// No separate code-finish time is measured here, so -1L fills that slot, unlike
    			// the result-set runner.
    			QueueUtil.writeTimingsToSummaryIndex("SASCode", _storedProcTask.getInvokingUserUniqueName(), _storedProcTask.getOwningJob().getJobId(), startRunTime, -1L, finishRunTime);
    		}
    	}
    }

    public void doPostRun() throws RunningException
    { 
    	// Nothing is reported when no execution interface was obtained.
    	if (_execIfc != null)
    	{
    		try
    		{
    			Result[] results = new Result[0];
    			// The empty results are handed over before the status check, so the task receives
    			// them even for a run that then fails the check.
    			_storedProcTask.handleResults(results);
    			
    			/* Check it (getStatus returns int 3 for success)
    			 */
    			checkExecutionStatus(_execIfc);
    		}
    		catch(Exception e)
    		{
    			throw new RunningException("Failed to run no-result stored process", e);
    		}
    	}
    }
}

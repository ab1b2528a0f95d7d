/*
 * Runs a stored process that returns no output, then tells the owning task that there were no
 * results. doRun starts the execution synchronously while holding a lock on the shared connection,
 * and it records timings whether or not the run succeeds. doPostRun does nothing unless doRun has
 * stored an execution in _execIfc. When one is stored, it hands the task an empty Result array and
 * then calls checkExecutionStatus.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

public class RunnerNoResult extends Runner {
    private static String _classname = RunnerNoResult.class.getName();

    protected static String getClassname() {
        return _classname;
    }



    public RunnerNoResult(LoggerInterface logger, StoredProcess2Interface storedProcIfc, TaskStoredProcess owningTask, ConnectionInterface connectionIfc) {
        super(logger, storedProcIfc, owningTask, connectionIfc);
    }

    @Override
    public void doRun() throws RunningException {
        long startRunTime = System.currentTimeMillis();
        long finishRunTime = -1;
        try {

            // Locking on the connection object means runners that share this connection issue
            // their execute calls one at a time.
            synchronized (_connectionIfc) {
                _execIfc = _storedProcIfc.execute(true, null, false, _connectionIfc);
                finishRunTime = System.currentTimeMillis();
            }

        } catch (Exception e) {
            throw new RunningException("Failed to run no-result stored process", e);
        } finally {
            // If execute threw, the finish time is taken here, so the timing record still covers
            // the failed attempt.
            if (finishRunTime==-1) finishRunTime = System.currentTimeMillis();
            // There is no separate code-finish phase for this runner, so -1 is passed in that
            // slot.
            QueueUtil.writeTimingsToSummaryIndex("SASCode", _storedProcTask.getInvokingUserUniqueName(), _storedProcTask.getOwningJob().getJobId(), startRunTime, -1, finishRunTime);
        }
    }

    @Override
    public void doPostRun() throws RunningException {
        if (_execIfc != null) {
            try {
                // The task receives a zero-length array rather than null.
                Result[] results = new Result[0];
                _storedProcTask.handleResults(results);
                checkExecutionStatus(_execIfc);
                
            } catch (Exception e) {
                throw new RunningException("Failed to run no-result stored process", e);
            }
        }
    }
}

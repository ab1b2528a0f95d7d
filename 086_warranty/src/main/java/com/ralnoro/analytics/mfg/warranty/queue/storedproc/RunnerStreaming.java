/*
 * Runs a stored process whose output is read as a stream while the process may still be running.
 * doRun always starts the execution asynchronously, without the connection lock the other runners
 * take. It then lets the stream provider fill each data source's output stream, and records
 * timings. doPostRun wraps the execution's "_WEBOUT" stream as a single text/html Result named
 * main.html and hands it to the task. Only after that does it wait for completion and check the
 * execution status.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.GenericStream;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.List;

public class RunnerStreaming extends Runner {
    private static String _classname = RunnerStreaming.class.getName();

    protected static String getClassname() {
        return _classname;
    }


    public RunnerStreaming(LoggerInterface logger, StoredProcess2Interface storedProcIfc, TaskStoredProcess owningTask, ConnectionInterface connectionIfc) {
        super(logger, storedProcIfc, owningTask, connectionIfc);
    }

    @Override
    public void doRun() throws RunningException {
        long startRunTime = System.currentTimeMillis();
        long codeFinishRunTime = -1;
        // This is never set in the try block, so the finally always makes it equal to
        // codeFinishRunTime.
        long finishRunTime = -1;
        try {
            // The false flag keeps the call asynchronous, so doRun returns without waiting;
            // completion is awaited in doPostRun.
            _execIfc = _storedProcIfc.execute(false, null, false, _connectionIfc);
            codeFinishRunTime = System.currentTimeMillis();

            if( _streamIfc != null && _streamIfc.hasStreams()) {
                List streamSources = _storedProcIfc.getDataSources();
                
                for(int i=0, iLen=streamSources.size(); i<iLen; i++) {
                    GenericStream incomingStream = (GenericStream)streamSources.get(i);

                    OutputStream stream = _execIfc.getOutputStream(incomingStream);
                    
                    _streamIfc.fillStream(incomingStream.toString(), stream);
                }
            }
        } catch(RemoteException re) {
            throw new RunningException("Remote error when running a stored procedure with result set", re);

        } catch(ExecutionException ee) {
            throw new RunningException("Execution error when running a stored procedure with result set", ee);

        } finally {
            if (codeFinishRunTime==-1) codeFinishRunTime = System.currentTimeMillis();
            // The recorded finish time marks when the streams were filled, not when the process
            // ended.
            if (finishRunTime==-1) finishRunTime = codeFinishRunTime;
            QueueUtil.writeTimingsToSummaryIndex("SASCode", _storedProcTask.getInvokingUserUniqueName(), _storedProcTask.getOwningJob().getJobId(), startRunTime, codeFinishRunTime, finishRunTime);
        }
    }

    @Override
    public void doPostRun() throws RunningException {
        if (_execIfc != null) {
            try {
                Result[] results = new Result[1];
                // The task gets the output stream before the process has finished, so it reads
                // output as it is produced.
                results[0] = new Result("main.html", "text/html", _execIfc.getInputStream("_WEBOUT"));

                _storedProcTask.handleResults(results);

                try {
                    // This wait runs after handleResults returns, so status is checked only once
                    // the task has consumed the stream.
                    _execIfc.waitForCompletion();
                    checkExecutionStatus(_execIfc);
                } catch (InterruptedException e) {
                    _logger.warn("Stored process execution interrupted on client side", getClassname());
                    // Restoring the interrupt flag lets callers further up the stack still see
                    // that the thread was interrupted.
                    Thread.currentThread().interrupt();
                    throw new RunningException("Stored process execution interrupted on client side", e);
                }
            } catch (RemoteException re) {
                throw new RunningException("Remote error when running a stored procedure with result set", re);
            }
        }
    }
}

/*
 * Runs a stored process whose output is a package of result entries. doRun starts the execution
 * under the connection lock. It runs synchronously when no stream provider (_streamIfc) is set;
 * otherwise it runs asynchronously so the provider can write each data source's output stream, and
 * then waits for completion. Three times are recorded: start, when execute returns, and when the
 * whole run ends. doPostRun reads the result package and turns each entry into a Result. It passes
 * the array to the task, closes the package, and only then checks the execution status.
 */
package com.ralnoro.analytics.mfg.warranty.queue.storedproc;

import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.logging.LoggerInterface;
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

public class RunnerResultSet extends Runner {
    private static String _classname = RunnerResultSet.class.getName();

    protected static String getClassname() {
        return _classname;
    }


    public RunnerResultSet(LoggerInterface logger, StoredProcess2Interface storedProcIfc, TaskStoredProcess owningTask, ConnectionInterface connectionIfc) {
        super(logger, storedProcIfc, owningTask, connectionIfc);
    }

    @Override
    public void doRun() throws RunningException {
        long startRunTime = System.currentTimeMillis();
        long codeFinishRunTime = -1;
        long finishRunTime = -1;
        try {
            // Run synchronously only when there are no input streams to fill
            boolean sync = _streamIfc == null;

            // Only the execute call runs under the connection lock; filling streams and waiting
            // happen outside it.
            synchronized(_connectionIfc) {
                _execIfc = _storedProcIfc.execute(sync, null, false, _connectionIfc);
                codeFinishRunTime = System.currentTimeMillis();
            }

            // A provider that is set but reports no streams still left the execution asynchronous,
            // so the wait below is still needed.
            if( _streamIfc != null && _streamIfc.hasStreams()) {

                // Each data source gets its own output stream from the execution and is filled
                // under the name given by its toString.
                List streamSources = _storedProcIfc.getDataSources();
                
                for(int i=0, iLen=streamSources.size(); i<iLen; i++) {
                    GenericStream incomingStream = (GenericStream)streamSources.get(i);

                    OutputStream stream = _execIfc.getOutputStream(incomingStream);
                    
                    _streamIfc.fillStream(incomingStream.toString(), stream);
                }
            }

            // Example: with a provider set, sync is false, so after the streams are filled this
            // blocks until the process ends. A RunningException thrown here is not caught by the
            // outer handlers, so it leaves the method as it is.
            if( !sync  )  {
              try {
                _execIfc.waitForCompletion();
              } catch (RemoteException e) {
                throw new RunningException("Problem waiting for stored process completion.", e);
              } catch (InterruptedException e) {
                throw new RunningException("Problem waiting for stored process completion.", e);
              }
            }
            finishRunTime = System.currentTimeMillis();


        } catch(RemoteException re) {
            throw new RunningException("Remote error when running a stored procedure with result set", re);

        } catch(ExecutionException ee) {
            throw new RunningException("Execution error when running a stored procedure with result set", ee);

        } finally {
            // If execute threw, both times collapse to now. If a later step failed instead, the
            // finish time equals the code-finish time. For example, execute returns at t=100 and
            // fillStream throws at t=150: the record then holds 100 for both.
            if (codeFinishRunTime==-1) codeFinishRunTime = System.currentTimeMillis();
            if (finishRunTime==-1) finishRunTime = codeFinishRunTime;
            QueueUtil.writeTimingsToSummaryIndex("SASCode", _storedProcTask.getInvokingUserUniqueName(), _storedProcTask.getOwningJob().getJobId(), startRunTime, codeFinishRunTime, finishRunTime);
        }
    }

    @Override
    public void doPostRun() throws RunningException {
        if (_execIfc != null) {
            try {
                // When there is no package, a warning is logged and the task gets an empty array,
                // so handleResults is still called once.
                ResultPackageInterface result = _execIfc.getResultPackage();
                if (result == null) {
                    _logger.warn("Stored process result package was non-existent", getClassname());
                    Result[] results = new Result[0];
                    _storedProcTask.handleResults(results);
                } else {
                    try {
                        EntryInterface[] entries = result.getEntries();
                        Result[] results = new Result[entries.length];
                        // A non-binary entry makes getResult throw IllegalArgumentException. None
                        // of the catches below handle it, so it propagates unwrapped, but the
                        // package is still closed by the finally.
                        for (int i = 0; i < entries.length; i++) {
                            results[i] = getResult(entries[i]);
                        }
                        _storedProcTask.handleResults(results);
                    }
                    finally {
                        // The package is closed whether building or handling the results succeeded
                        // or failed.
                        result.close();
                    }
                }
                // Status is checked only after the results have been handed to the task.
                checkExecutionStatus(_execIfc);
            } catch(RemoteException re) {
                throw new RunningException("Remote error when running a stored procedure with result set", re);
            } catch(TransportException te) {
                throw new RunningException("Transport error when running a stored procedure with result set", te);
            } catch(IOException ioe) {
                throw new RunningException("Input/output error when running a stored procedure with result set", ioe);
            }
        }
    }

    /**
     * Wraps a binary entry's name, MIME type and input stream in a Result. Any other entry type is
     * rejected.
     */
    private Result getResult(EntryInterface entry) throws IOException, RemoteException, TransportException {
        if (entry instanceof BinaryFileEntryInterface) {
            BinaryFileEntryInterface binEntry = (BinaryFileEntryInterface)entry;
            return new Result(binEntry.getName(), binEntry.getMIMEType(), binEntry.getInputStream());
        } else {
            throw new IllegalArgumentException("Stored process result entry is not binary: " + entry.getDescription());
        }
    }
}

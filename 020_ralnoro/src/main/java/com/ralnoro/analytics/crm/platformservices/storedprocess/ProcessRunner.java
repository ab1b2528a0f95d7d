/*
 * Executes one stored process per call, optionally feeding it named input streams, prompt values
 * and parameter values, then turns its output into StoredProcessResult objects for the handler.
 * run picks the locking: any input or arguments take the write lock, held while they sit in shared
 * fields, and doRun always adds the read lock around the execution itself. Streams are either
 * registered as lazily filled in-memory inputs before execution, or written into the running
 * execution's output streams afterwards, depending on a control property. Results come from the
 * web output stream, from a result package, or are empty, as chosen by resultType.
 */
package com.ralnoro.analytics.crm.platformservices.storedprocess;

import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.GenericStream;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.StoredProcessBaseInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Runs a stored process that can take as input a stream, prompt values, or
 * both.
 * This class is thread-safe, however only one thread at a time can call 
 * run(Map, StoredProcessInput) with non-null arguments.
 * 
 */
public class ProcessRunner extends AbstractProcessRunner {

    /*
     * Developer Note
     * The ReentrantReadWriteLock ensures the entire process is read
     * locked, while the StoredProcessInput gets write locked when it must
     * be used. This allows multiple threads to use this object as long as
     * they are calling run with a null set of args.
     */
    private final ReentrantReadWriteLock rw = new ReentrantReadWriteLock(true);
    /**
     * Both views come from one fair lock, so a thread already holding the write lock can still
     * take the read lock in doRun; the lock's reentrancy keeps an argument-carrying run from
     * blocking on itself.
     */
    private final Lock readLock = rw.readLock();
    private final Lock writeLock = rw.writeLock();
    
    /**
     * These three codes select the branch in getResults; the factory maps process result types
     * onto them, and any other short reaches the default case there and throws
     * IllegalArgumentException.
     */
    public final static short RESULT_TYPE_STREAM = 0;
    public final static short RESULT_TYPE_PACKAGE = 1;
    public final static short RESULT_TYPE_NONE = 2;
    
    private short resultType = RESULT_TYPE_STREAM;

    /**
     * The arguments as sent to the stored process. May be null if there are no
     * arguments.
     */
    private Map<String, String> execArgs = null;

    /**
     * resultType is stored unchecked, so an invalid value fails only later, in getResults, after
     * the process has already executed.
     */
    public ProcessRunner(final UserContextInterface appContext, final String sessionId,
            final StoredProcessBaseInterface process,
            final StoredProcessResultsHandler handler, final ConnectionInterface connection,
            boolean closeConnectionOnDestroy, short resultType) {
        super(appContext, sessionId, process, handler, connection, closeConnectionOnDestroy);
        this.resultType = resultType;
    }

    /**
     * Short for run(execArgs, null);
     */
    public void run(final Map execArgs) throws ProcessRunnerException {
        // With null stream input and null execArgs, no write lock is taken and the run may overlap
        // with other such runs.
        run(execArgs, null);
    }

    /*
     * (non-Javadoc)
     * Run the stored process with exclusive access to StoredProcessInput if
     * anything other than null is sent in as the StoredProcessInput.
     * 
     * @see com.ralnoro.analytics.crm.platformservices.storedprocess.AbstractProcessRunner#run(java.util.Map, com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessInput)
     */
    public void run(final Map execArgs, final StoredProcessInput si) throws ProcessRunnerException {
        // Records whether this thread took the lock, so the finally block clears shared state and
        // unlocks only on the path that set it.
        boolean obtainedWriteLock = false;
        try {
            // Either input forces exclusive access because both are kept in instance fields that
            // doRun reads; when both are null, several threads can run at once under the read lock
            // alone.
            if (null != si || null != execArgs) {
                writeLock.lock();
                obtainedWriteLock = true;
                setStoredProcessStreamInput(si);
                this.execArgs = execArgs;
            }
            doRun();
        } catch (ProcessRunnerException t) {
            // Rethrown unchanged so any execution handle it carries survives; every other
            // Throwable, including runtime exceptions and errors, is wrapped below.
            throw t;
        } catch (Throwable t) {
            throw new ProcessRunnerException(t);
        } finally {
            if (obtainedWriteLock) {
                // Both fields are cleared before unlocking, so a read-lock-only run, which can
                // start only after this unlock, sees null input and arguments rather than this
                // caller's values.
                setStoredProcessStreamInput(null);
                this.execArgs = null;
                writeLock.unlock();
            }

        }
    }

    /**
     * Do run the stored process while holding the read lock.
     */
    protected void doRun() throws RemoteException, ExecutionException, IOException,
            ConnectionFactoryException, TransportException, ProcessRunnerException {
        // Holding the read lock blocks any writer, so no other thread can replace the shared input
        // or arguments while the process runs.
        readLock.lock();
        try {
            // Requires the process object to be a StoredProcess2Interface; any other type throws
            // ClassCastException, which run wraps in ProcessRunnerException.
            doRun((StoredProcess2Interface) getProcess());
        } catch (ServiceException e) {
            throw (new ProcessRunnerException(e));
        } finally {
            readLock.unlock();
        }
    }

    private void doRun (final StoredProcess2Interface process) throws RemoteException, ExecutionException, IOException,
         ConnectionFactoryException, ProcessRunnerException, ServiceException {
        StoredProcessInput si = getStoredProcessStreamInput();
        Execution2Interface run = null;
        // Prefers the explicit connection and falls back to getIWorkspace(); when both are null,
        // null is passed to execute.
        Object connection = getFirstNotNull(getConnection(), getIWorkspace());
        // Without stream input the process runs synchronously; with any StoredProcessInput,
        // execute returns before completion, so the live-streaming branch can write to the running
        // execution, and completion is awaited below.
        final boolean executeSynchronously = si == null;
        try {
            // Safe streaming registers inputs before execute so the process pulls them through
            // StreamAdapter; this is skipped when the input reports no streams.
            if (isUseSafeStreaming() && null != si && si.hasStreams()) {
                setStreams(si, process);
            }
            // Runs before execute, so the execution starts with the prompt values and parameters
            // already set on the process.
            setStoredProcessValues(si, process);
            run = process.execute(executeSynchronously, null, false, connection);
            // Live streaming pushes data into the started execution, one output stream per
            // fileref; unlike the safe branch, this runs even when hasStreams() is false.
            if (!isUseSafeStreaming() && null != si) {
                setStreams(si, process, run);
            }
            if (!executeSynchronously) {
                try {
                    run.waitForCompletion();
                } catch (Throwable e) {
                    throw new ProcessRunnerException(
                            "Problem waiting for stored process completion.", e);
                }
            }
            // The status check comes after completion, so a failed run is reported here before any
            // result is read or handed to the handler.
            checkExecutionStatus(run);
            StoredProcessResult[] results = getResults(run);
            // Result streams are read from run, so the handler is called before run is destroyed
            // in the finally block.
            getHandler().handleResults(results);
            sendSasLog(run);
        } finally {
            if (null != run) {
                // run is still null if execute threw, and then there is nothing to destroy.
                run.destroy();
            }
        }
    }

    private void setStreams(final StoredProcessInput si, final StoredProcess2Interface process)
            throws RemoteException, ProcessRunnerException, ServiceException {
        // now get the input files fileref's
        List dataSources = process.getDataSources();
        String streamNames[] = new String[dataSources.size()];
        // One name per data source, in list order; each entry must be a GenericStream or the cast
        // throws.
        for (int x = 0; x < dataSources.size(); x++) {
            GenericStream streamSource = (GenericStream) dataSources.get(x);
            streamNames[x] = streamSource.getFileref();
        }
        for (String streamName : streamNames) {
            // Every adapter shares the same StoredProcessInput; fillStream runs only when the
            // process first reads that fileref, not here.
            process.setInputFileref(streamName, new StreamAdapter(streamName, si));
        }

    }

    private void setStoredProcessValues(final StoredProcessInput si,
            StoredProcess2Interface process) throws ProcessRunnerException, RemoteException,
            ServiceException {
        if (null == process) {
            return;
        }

        if (null != si) {
            PromptValuesInterface pvi = si.getPromptValues();
            if (null != pvi) {
                // A null prompt-values object leaves the process's prompt settings as they were.
                process.setPromptValues(pvi);
            }
        }

        if (null != execArgs) {
            process.setParameterValues(execArgs);
        }
    }

    private void setStreams(final StoredProcessInput si, final StoredProcess2Interface process,
            final Execution2Interface exec) throws RemoteException, ProcessRunnerException,
            ServiceException {

        // now get the input files fileref's
        List dataSources = process.getDataSources();
        String streamNames[] = new String[dataSources.size()];
        for (int x = 0; x < dataSources.size(); x++) {
            GenericStream streamSource = (GenericStream) dataSources.get(x);
            streamNames[x] = streamSource.getFileref();
        }

        // Each stream is closed after filling, even if filling throws; a failure to close is
        // ignored only when filling failed.
        for (String streamName : streamNames) {
            // Each fileref gets its own output stream from the running execution, and the streams
            // are filled one after another in list order.
            OutputStream os = exec.getOutputStream(streamName);
            boolean filled = false;
            try {
                si.fillStream(streamName, os);
                // Set only after fillStream returns, so the close handler can tell a finished fill
                // from one that already threw.
                filled = true;
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                    if (filled) {
                        throw new ProcessRunnerException(e);
                    }
                } catch (Throwable t) {
                    /* do nothing */
                }
            }
        }

    }

    private StoredProcessResult[] getResults(Execution2Interface run) throws TransportException,
            RemoteException, IOException {
        // The empty array is returned for RESULT_TYPE_NONE and for a missing package, so the
        // handler always receives a non-null array.
        StoredProcessResult[] results = new StoredProcessResult[0];
        switch (resultType) {
            case RESULT_TYPE_STREAM:
                // Stream mode yields exactly one result named main.html with type text/html, read
                // from the execution's _WEBOUT stream.
                results = new StoredProcessResult[] { new StoredProcessResult("main.html",
                        "text/html", run.getInputStream("_WEBOUT")) };
                break;
            case RESULT_TYPE_PACKAGE: {
                ResultPackageInterface result = run.getResultPackage();
                // A missing package is logged as a warning rather than thrown, and the empty array
                // is returned.
                if (null == result) {
                    JPSUtility.getLogger(getAppContext(), getSessionId()).warn(
                            "result package was non-existent", ProcessRunner.class.getName());
                } else {
                    try {
                        EntryInterface[] entries = result.getEntries();
                        results = new StoredProcessResult[entries.length];
                        for (int i = 0; i < entries.length; i++) {
                            results[i] = getResult(entries[i]);
                        }
                    } finally {
                        // The package is closed even when getResult throws partway; the partly
                        // filled array is then dropped along with the exception.
                        result.close();
                    }
                }
                break;
            }
            case RESULT_TYPE_NONE:
                break;
            default:
                // Reached only for a resultType other than the three constants.
                throw new IllegalArgumentException("Invalid result type:" + resultType);
        }
        return results;
    }

    /**
     * Returns the first non-null argument in order, or null when all are null or none are given;
     * for example (null, w) yields w.
     */
    private Object getFirstNotNull(Object... objects) {
        for (int i = 0; i < objects.length; i++) {
            if (null != objects[i]) {
                return objects[i];
            }
        }
        return null;
    }

    /**
     * Input stream registered for one fileref under safe streaming. The first read fills a
     * gzip-compressed in-memory buffer from StoredProcessInput, then serves decompressed bytes
     * from it one at a time, so data is produced only if the process actually reads this stream.
     */
    private class StreamAdapter extends InputStream {

        private final String streamName;
        private final StoredProcessInput si;
        private InputStream delegate = null;

        private StreamAdapter(final String streamName, final StoredProcessInput si) {
            this.streamName = streamName;
            this.si = si;
        }

        public void close() throws IOException {
            if (null != delegate) {
                delegate.close();
                delegate = null;
            }
        }

        public int read() throws IOException {
            if (null == delegate) { // delay filling the stream until the first read
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream compressedOutputStream = new GZIPOutputStream(byteOutputStream);
                try {
                    // read() cannot declare ProcessRunnerException, so it is wrapped in a
                    // RuntimeException; the finally still closes both buffers, and delegate stays
                    // null.
                    si.fillStream(streamName, compressedOutputStream);
                } catch (ProcessRunnerException e) {
                    throw new RuntimeException(e);
                } finally {
                    // The gzip stream must be closed before toByteArray so its trailer is written;
                    // otherwise GZIPInputStream would reach the end of the data too early.
                    closeQuietly(compressedOutputStream, byteOutputStream);
                }
                ByteArrayInputStream inputStream = new ByteArrayInputStream(
                        byteOutputStream.toByteArray());
                delegate = new GZIPInputStream(inputStream);
            }
            // Returns -1 once the decompressed data is used up, as InputStream requires.
            return delegate.read();
        }

    }

    /**
     * Closes each argument in order, skipping nulls and discarding any Throwable, so one failing
     * close does not stop the rest.
     */
    public static void closeQuietly(final Closeable... closeables) {
        for (Closeable c : closeables) {
            if (null != c) {
                try {
                    c.close();
                } catch (Throwable t) {
                    /* do nothing */
                }
            }
        }
    }
    
    public static boolean isUseSafeStreaming() {
        // Safe streaming is the default: it stays on while the control property is unset, and any
        // value switches to live streaming.
        return null == ControlProperties.getProperty("sas.ci.stp.live.stream");
    }
}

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
 * Handles executing the given process, reading all result info and passing it
 * to the given results handler returned by the process
 */
public class ProcessRunner extends AbstractProcessRunner
{
    /**
     * Fair lock. Runs that supply input or arguments take the write lock, and doRun takes the read
     * lock. Because the lock is reentrant, the same thread can hold both.
     */
    private final ReentrantReadWriteLock rw = new ReentrantReadWriteLock(true);
    private final Lock readLock = rw.readLock();
    private final Lock writeLock = rw.writeLock();
    

    /**
     * Results will be output as the contents returned by the process. We will
     * not interpret the actual result
     */
    public static final short RESULT_TYPE_STREAM = 0;

    /**
     * Results will be output as a result package. This class will also take
     * care of interpreting the result and pass a usable, javabean-like object
     * to the given handler
     */
    public static final short RESULT_TYPE_PACKAGE = 1;

    /**
     * Nothing will be returned from this process. The handler should bet notes
     * as not returning anything
     */
    public static final short RESULT_TYPE_NONE = 2;
    
    /**
     * Used when no other type is given; the factory always passes one.
     */
    private short resultType = RESULT_TYPE_STREAM;

    // take in the process and the other things required to execute the process
    
    public ProcessRunner(final UserContextInterface appContext, 
	    final String sessionId, 
	    final StoredProcessBaseInterface process,
	    final StoredProcessResultsHandler handler,
	    final ConnectionInterface connection,
	    final boolean closeConnectionOnDestroy,
	    final short resultType
	    ) {
	super(appContext, sessionId, process, handler, connection, closeConnectionOnDestroy);
	this.resultType = resultType;
    }

    /**
     * run this process with no live-stream input. Without input the process
     * is executed synchronously.
     */
    public void run(final Map execArgs) throws ProcessRunnerException
    {
	// A null input makes doRun execute synchronously.
	this.run(execArgs, (StoredProcessInput) null);
    }
    
    private Map<String, String> execArgs = null;

    /**
     * run this process with the given stored input. This call is will implicitly and
     * correctly handle the case where the input stream is a live one and will call
     * the corresponding remote methods in Execution Interface to pass the data down.
     * 
     * @param callable the object to be used to fill the given stream
     */
    public void run(final Map execArgs, final StoredProcessInput callable) throws ProcessRunnerException
    {
	boolean obtainedWriteLock = false;
	try 
	{
	    // we might have runners that will only execute once
	    if (callable != null || execArgs != null) 
	    {
		// A call with neither input nor arguments skips the write lock and leaves both fields
		// alone; they are null whenever no write lock is held.
		this.writeLock.lock();
		obtainedWriteLock = true;
		this.setStoredProcessStreamInput(callable);
		this.execArgs = execArgs;
	    }
	    this.doRun();
	} 
	catch (final ProcessRunnerException t) 
	{
	    // ProcessRunnerException passes through unchanged; every other Throwable, including
	    // errors, is wrapped.
	    throw t;
	} 
	catch (final Throwable t) 
	{
	    throw new ProcessRunnerException(t);
	}
	finally 
	{
	    if (obtainedWriteLock) 
	    {
		this.setStoredProcessStreamInput(null);
		this.execArgs = null;
		this.writeLock.unlock();
	    }
	}
    }

    protected void doRun() throws RemoteException, ExecutionException, IOException, ConnectionFactoryException, TransportException, ProcessRunnerException
    {
	this.readLock.lock();
	try
	{
	    // The process must be a StoredProcess2Interface; otherwise a ClassCastException follows,
	    // which run wraps.
	    doRun((StoredProcess2Interface) this.getProcess());
	}
	catch (final ServiceException e)
	{
	    throw new ProcessRunnerException(e);
	}
	finally
	{
	    this.readLock.unlock();
	}
    }

    /**
     * Execute the stored process to completion.
     * 
     * This method is called from "run" while holding the read lock to prevent
     * the use of natural instance state from being damaged.
     */
    private void doRun(final StoredProcess2Interface process)
    throws RemoteException, ExecutionException, IOException, ConnectionFactoryException, ProcessRunnerException, ServiceException
    {
	final StoredProcessInput si = this.getStoredProcessStreamInput();
	Execution2Interface run = null;
	// prefer the service connection, fall back to the IWorkspace:
	final Object connection = this.getFirstNotNull(this.getConnection(),
		this.getIWorkspace());
	// Execution is asynchronous only when input is given, so live streams can still be written
	// after execute returns.
	final boolean executeSynchronously = si == null;
	try {
	    // set the streams up for *before* execution:
	    if ( isUseSafeStreaming() && si != null && si.hasStreams() )
		this.setStreams(si, process);

	    // set the general execution metadata:
	    this.setStoredProcessValues(si, process);

	    // By default the live-stream property is unset, and StreamAdapter inputs are registered
	    // before execute. When it is set, data is written into the execution's streams after
	    // execute.
	    run = process.execute(executeSynchronously, null, false,
		    connection);
	    
	    // set the streams after execution:
	    if (!isUseSafeStreaming() && si != null) this.setStreams(si, process, run);

	    // wait for completion BEFORE getting any return values:
	    if (!executeSynchronously) 
	    {
		try 
		{
		    run.waitForCompletion();
		} 
		catch (final Throwable e) 
		{
		    throw new ProcessRunnerException("Problem waiting for stored process completion.", e);
		}
	    }

	    // we always want the SAS log, pass it to the handler and allow it
	    // to dispose as it sees fit:
	    try {
		this.sendSasLog(run);
	    } 
	    finally 
	    {
		// Runs even if sending the log fails. An exception thrown here replaces the one from
		// sendSasLog.
		this.checkExecutionStatus(run);
		final StoredProcessResult[] results = this.getResults(run);
		this.getHandler().handleResults(results);
	    }
	} 
	finally 
	{
	    if (run != null) 
	    {
		// Once created, the execution is destroyed on every path, including handler failures.
		run.destroy();
	    }
	}
    }

    // helper method to allow us to get the streams set up
    private void setStreams(final StoredProcessInput si, final StoredProcess2Interface process) throws RemoteException, ProcessRunnerException, ServiceException
    {
	// Every data source must be a GenericStream. Each fileref gets its own adapter over the same
	// input.
	final List dataSources = process.getDataSources();
	final String[] streamNames = new String[dataSources.size()];
	for (int x = 0; x < dataSources.size(); x++)
	{
	    final GenericStream streamSource = (GenericStream) (dataSources.get(x));
	    streamNames[x] = streamSource.getFileref();
	}
	for (final String streamName: streamNames)
	     process.setInputFileref(streamName, new StreamAdapter(streamName, si));
    }
        
    // helper method to allow us to get the parameters set up
    private void setStoredProcessValues(final StoredProcessInput si, final StoredProcess2Interface process) throws ProcessRunnerException, RemoteException, ServiceException
    {
	if ( null == process) return;
	// only set the prompts if we have them:
	if (null != si)
	{
	    final PromptValuesInterface pvi = si.getPromptValues();
	    if (null != pvi)
		process.setPromptValues(pvi);
	}
	if ( null != this.execArgs)
	    process.setParameterValues(this.execArgs);
    }
    
    // helper method to allow us to get the streams set up
    private void setStreams(final StoredProcessInput si, final StoredProcess2Interface process, final Execution2Interface exec) throws RemoteException, ProcessRunnerException, ServiceException
    {
	final List dataSources = process.getDataSources();
	final String[] streamNames = new String[dataSources.size()];
	for (int x = 0; x < dataSources.size(); x++) {
		final GenericStream streamSource = (GenericStream) (dataSources
			.get(x));
		streamNames[x] = streamSource.getFileref();
	}
	for (final String streamName : streamNames) 
	{
	    // Each stream is closed even if filling it fails; close errors are ignored only then.
	    final OutputStream os = exec.getOutputStream(streamName);
	    boolean filled = false;
	    try 
	    {
		si.fillStream(streamName, os);
		filled = true;
	    } 
	    finally 
	    {
		try { os.close(); }
		catch (final IOException e) { if (filled) throw new ProcessRunnerException(e); }
		catch (final Throwable e) {}
	    }
	}       
    }

    private StoredProcessResult[] getResults(final Execution2Interface run) throws TransportException, RemoteException, IOException
    {
	// Stays empty for RESULT_TYPE_NONE and when no result package comes back.
	StoredProcessResult[] results = new StoredProcessResult[0];
	// switch on the type, handle appropriately
	switch (this.resultType) 
	{
	    case RESULT_TYPE_STREAM :
	    {
		// The whole _WEBOUT output is exposed as a single html result, without being read here.
		results = new StoredProcessResult[] 
		{ new StoredProcessResult( 
			    "main.html", 
			    "text/html", 
			    run.getInputStream("_WEBOUT")
			    ) 
		}; break;
	    }
	    case RESULT_TYPE_PACKAGE :
	    {
		final ResultPackageInterface result = run.getResultPackage();
		if (null == result) 
		{
		    JPSUtility.getLogger(this.getAppContext(), this.getSessionId()).warn("result package was non-existent", ProcessRunner.class.getName());
		    break;
		}
		try 
		{
		    final EntryInterface[] entries = result.getEntries();
		    results = new StoredProcessResult[entries.length];
		    for (int i = 0; i < entries.length; i++)
		    {
			results[i] = this.getResult(entries[i]);
		    }
		}
		finally
		{
		    // The package is closed even if converting an entry fails.
		    result.close();
		}
		break;
	    }
	    case RESULT_TYPE_NONE : 
		break;
	    default :
		// An unknown result type is detected only here, after the process has already run.
		throw new IllegalArgumentException("Invalid result type:" + this.resultType);
	}
	return results;
    }
    
    /**
     * Returns null when every argument is null or none is given.
     */
    private Object getFirstNotNull(final Object... objects)
    {
	for (int i = 0; i < objects.length; i++)
	    if (null != objects[i])
		return objects[i];
	return null;
    }
    
    // this inner class lets us use GZIP streams: on the first read the named
    // stream is filled into a compressed buffer that is then read back
    private class StreamAdapter extends InputStream
    {
	private final String streamName;
	private final StoredProcessInput si;
	private InputStream delegate = null;

	private StreamAdapter(final String streamName, final StoredProcessInput si)
	{
	    this.streamName = streamName;
	    this.si = si;
	}
	
	public void close() throws IOException
	{
	    // Closing before the first read does nothing. A read after close fills the stream again
	    // from the input.
	    if (null != this.delegate)
	    {
		this.delegate.close();
		this.delegate = null;
	    }
	}

	public int read() throws IOException
	{
	    // The first read fills the whole named stream into memory in compressed form; every read
	    // is then served by decompressing that buffer.
	    if (null == this.delegate)
	    {
		final ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
		final GZIPOutputStream compressedOutputStream = new GZIPOutputStream(byteOutputStream);
		try
		{
		    this.si.fillStream(this.streamName, compressedOutputStream);
		}
		catch (final ProcessRunnerException e)
		{
		    // read may only throw IOException, so the checked failure is rethrown unchecked.
		    throw new RuntimeException(e);
		}
		finally
		{
		    // Closing the GZIP stream writes its trailer and must happen before toByteArray, or the
		    // buffer is truncated.
		    closeQuietly(compressedOutputStream, byteOutputStream);
		}
		final ByteArrayInputStream inputStream = 
		    new ByteArrayInputStream(byteOutputStream.toByteArray());
		this.delegate = new GZIPInputStream(inputStream);
	    }
	    return this.delegate.read();
	}
    }
    
    /**
     * Quietly (no failure) close the given stream.
     * 
     * @param closeables 0 or more streams to close
     */
    public static void closeQuietly(final Closeable... closeables)
    {
	for (final Closeable c : closeables)
	    if (c != null)
	    {
		try
		{
		    c.close();
		} 
		catch (final Throwable e) {
		}
	    }
    }
    
    public static boolean isUseSafeStreaming()
    {
	// Any value of the property, even an empty one, turns safe streaming off.
	return null == ControlProperties.getProperty("sas.ci.stp.live.stream");
    }
}

package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.GenericStream;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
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
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Base for runners of StoredProcess2Interface processes. Subclasses supply doRun(); this class
 * does the parameter setup under a lock on the process object and wires up the input streams.
 */
public abstract class ProcessRunner2 extends AbstractProcessRunner {
	/**
	 * this class's static name 
	 */
    @SuppressWarnings("unused")
    private static String classname = ProcessRunner2.class.getName();

    /**
     * get the classname
     * @return the classname
     */
    protected static String getClassname() {
    	return classname;
    }
    
	/**
	 * create a new instance of the ProcessRunner
	 * @param appContext the app context
	 * @param sessionId the sessionId for the session
	 * @param process the stored process to run
	 * @param handler the results handler
	 * @param connection the connection
	 * @param closeConnectionOnDestroy whether to close the connection on destroy
	 */
	public ProcessRunner2(
			UserContextInterface appContext,
			String sessionId,
			StoredProcess2Interface process,
			StoredProcessResultsHandler handler,
			ConnectionInterface connection,
			boolean closeConnectionOnDestroy){
		super(
				appContext,
				sessionId,
				process,
				handler,
				connection,
				closeConnectionOnDestroy);
	}

	/**
	 * run the given stored process (which must not expect input data) in a
	 * blocking way, and handle the results with the given results handler
	 * @param args the parameter values for the stored process
	 * @throws ProcessRunnerException
	 */
	@Override
	public void run(Map args) throws ProcessRunnerException {
	    
	    // Taken before the lock on the process is entered. The finally block below gives it back
	    // whether or not setting the parameters throws.
	    getPermissionToSetParameters();
		StoredProcess2Interface process = (StoredProcess2Interface) getProcess();
		/*
		 * put these in a synchronized block because we only want one
		 * thread to be able run the same process on the same server at 
		 * any given time
		 */
		synchronized(process) {
		    // Only RemoteException and ServiceException are wrapped. Both leave the method before
		    // takePermissionToRun, so no run permission is held after such a failure.
		    try {
	            process.setParameterValues(args);
	        }
	        catch (RemoteException e) {
	            throw new ProcessRunnerException(e);
	        }
	        catch (ServiceException exp) {
	        	throw new ProcessRunnerException(exp);
	        }
	        finally {
	            releasePermissionToSetParameters();
	        }
	        
	        // Taken inside the lock, right after the parameters are set. The lock is dropped
	        // before doRun(), so only this permission, not the monitor, is held while the process
	        // runs.
	        takePermissionToRun();
		}
        
        // Each checked failure of doRun() is rethrown as ProcessRunnerException with the original
        // as its cause. A ProcessRunnerException from doRun() passes through as it is.
        try {
        	/*
        	 * this is the method that does the actual run
        	 * of the stored process.  this will be implemented
        	 * by the subclasses 
        	 */
			doRun();
		}
		catch (TransportException e) {
			throw new ProcessRunnerException(e);
		}
		catch (RemoteException e) {
			throw new ProcessRunnerException(e);
		}
		catch (ExecutionException e) {
			throw new ProcessRunnerException(e);
		}
		catch (IOException e) {
			throw new ProcessRunnerException(e);
		}
		catch (ConnectionFactoryException e) {
			throw new ProcessRunnerException(e);
		}
		finally {
		    // Runs on every outcome, including runtime exceptions, so the permission taken above
		    // is never left held after doRun().
		    releasePermissionToRun();
		}
	}
	
	/**
	 * run the given stored process (which expects input data) in a
	 * blocking way, and handle the results with the given results handler
	 * @param args the parameter values for the stored process
	 * @param si the input data to pass to the stored process
	 * @throws ProcessRunnerException
	 */
	@Override
	public void run(Map args, StoredProcessStreamInput si) throws ProcessRunnerException {
	    
	    // Same sequence as run(Map), except the stream input is also stored on this runner before
	    // the parameters are set.
	    getPermissionToSetParameters();
	    
		StoredProcess2Interface process = (StoredProcess2Interface) getProcess();
		
		/*
		 * put these in a synchronized block because we only want one
		 * thread to be able run the same process on the same server at 
		 * any given time
		 */
		synchronized(process) {
		    // The stream input is stored first. If setParameterValues then fails, it stays set on
		    // this runner.
		    try {
		        /*
		         *  set the stream on the ProcessRunner so when the doRun()
		         *  method runs it knows where to get the data it's waiting for 
		         */
		        setStoredProcessStreamInput(si);
		        
		        /*
		         * pass in the parameters to the stored process
		         * before you start it to run
		         */
	            process.setParameterValues(args);
	        }
	        catch (RemoteException e) {
	            throw new ProcessRunnerException(e);
	        }
	        catch (ServiceException exp) {
	        	throw new ProcessRunnerException(exp);
	        }
	        finally {
	            releasePermissionToSetParameters();
	        }
	        
	        takePermissionToRun();
		}
        
        try {
        	/*
        	 * this is the method that does the actual run
        	 * of the stored process.  this will be implemented
        	 * by the subclasses 
        	 */
			doRun();
		}
		catch (TransportException e) {
			throw new ProcessRunnerException(e);
		}
		catch (RemoteException e) {
			throw new ProcessRunnerException(e);
		}
		catch (ExecutionException e) {
			throw new ProcessRunnerException(e);
		}
		catch (IOException e) {
			throw new ProcessRunnerException(e);
		}
		catch (ConnectionFactoryException e) {
			throw new ProcessRunnerException(e);
		}
		finally {
		    releasePermissionToRun();
		}		
		
	}
	
	/**
	 * register an input stream on the stored process for each of its data sources,
	 * filled from the given stream input when it is read
	 * 
	 * @param si the stream input that supplies the data
	 * @param process the stored process to pass the streams to
	 * @throws RemoteException 
	 * @throws ProcessRunnerException 
	 * @throws ServiceException 
	 */
	protected void setStreams(StoredProcessStreamInput si, StoredProcess2Interface process) throws RemoteException, ProcessRunnerException, ServiceException {
		/*
		 * Find out what streams the Stored Process is expecting
		 * we need to pass streams that have those names
		 * 
		 * If we don't match up the correct names we'll get a ServiceException
		 * complaining about an unknown file ref
		 */
		List<?> dataSources = process.getDataSources();
		// One fileref per data source, in getDataSources() order. An empty list registers no
		// streams.
		String[] streamNames = new String[dataSources.size()];
		for (int x = 0; x < dataSources.size(); x++) {
			GenericStream streamSource = (GenericStream) dataSources.get(x);
			streamNames[x] = streamSource.getFileref();
			
		}
		
		for (String streamName : streamNames) {
			// Each adapter carries its own fileref, so si.fillStream is asked for exactly that
			// name when the process first reads it.
			process.setInputFileref(streamName, new StreamAdapter(streamName, si));
		}
	} // end setStreams()
	
	/**
	 * fill the running execution's output stream for each of the stored process's
	 * data sources from the given stream input
	 * 
	 * @param si the stream input that supplies the data
	 * @param process the stored process whose data sources are used
	 * @param exec the execution to write the data to
	 * @throws RemoteException 
	 * @throws ProcessRunnerException 
	 * @throws ServiceException 
	 */
	protected void setStreams(StoredProcessStreamInput si, StoredProcess2Interface process, Execution2Interface exec) throws RemoteException, ProcessRunnerException, ServiceException {
		/*
		 * Find out what streams the Stored Process is expecting
		 * we need to pass streams that have those names
		 * 
		 * If we don't match up the correct names we'll get a ServiceException
		 * complaining about an unknown file ref
		 */
		List<?> dataSources = process.getDataSources();
		String[] streamNames = new String[dataSources.size()];
		for (int x = 0; x < dataSources.size(); x++) {
			GenericStream streamSource = (GenericStream) dataSources.get(x);
			streamNames[x] = streamSource.getFileref();
			
		}
		
		for (String streamName : streamNames) {
			// Streams are filled one after another in data source order. Each one is closed even
			// if fillStream throws, and the fill failure is what propagates.
			OutputStream os = exec.getOutputStream(streamName);
			
			try {
				si.fillStream(streamName, os);
			}
			
			finally {
				try {
					// Close errors are swallowed so that they cannot replace an exception thrown
					// by fillStream.
					os.close();
				}
				catch (Throwable e) {
					// ignore failures on close
				}
			}
		}
	} // end setStreams()
	
	/**
	 * InputStream view of one named stream. Nothing is produced until the first read(). At that
	 * point the whole stream is filled into memory in gzip form and read back through a
	 * GZIPInputStream, so memory holds the compressed bytes. Only read() is overridden, so bulk
	 * reads go through InputStream's one-byte-at-a-time default.
	 */
	@SuppressWarnings("unused")
    protected class StreamAdapter extends InputStream {

		private final String streamName;
		private final StoredProcessStreamInput si;
		private InputStream delegate = null;
		
		private StreamAdapter(String streamName, StoredProcessStreamInput si) {
			this.streamName = streamName;
			this.si = si;
		}
		
		@Override
		public void close() throws IOException {
			// Dropping the delegate means a read after close fills the stream again from si.
			if (null!=delegate) {
				delegate.close();
				delegate = null;
			}
		}
		
		@Override
		public int read() throws IOException {
			if (null==delegate) {
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				GZIPOutputStream compressedOutputStream = new GZIPOutputStream(byteOutputStream);
				try {
					si.fillStream(streamName, compressedOutputStream);
				}
				catch (ProcessRunnerException e) {
					/*
					 *  the API doesn't let us throw this e
					 */
					throw new RuntimeException(e);
				}
				finally {
					// Closing the GZIPOutputStream writes the gzip trailer. It must happen before
					// toByteArray(), or the copied bytes would not be a complete gzip stream. Close
					// failures here are ignored.
					closeQuietly(compressedOutputStream, byteOutputStream);
				}
				ByteArrayInputStream inputStream = new ByteArrayInputStream(byteOutputStream.toByteArray());
				delegate = new GZIPInputStream(inputStream);
			}
			// Returns -1 once the decompressed data is used up.
			return delegate.read();
		}
	}
	
	/**
	 * Closes in argument order and skips nulls. Every element is tried even if an earlier close
	 * fails.
	 */
	public static void closeQuietly(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c!=null) {
				try {
					c.close();
				}
				catch (Throwable e) {
					// ignore failures on close
				}
			}
		}
	}

	/**
	 * Safe streaming is the default. Defining the system property sas.ci.stp.live.stream, with any
	 * value, switches to live streaming.
	 */
	public static boolean isUseSafeStreaming() {
		return (null==System.getProperty("sas.ci.stp.live.stream"));
	}
}

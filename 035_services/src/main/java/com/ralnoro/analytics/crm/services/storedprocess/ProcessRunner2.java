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

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Counterpart of ProcessRunner for StoredProcess2Interface. Here parameter setting reports
 * ServiceException instead of AttributeSetException.
 */
public abstract class ProcessRunner2
	extends AbstractProcessRunner {
	private static String classname = ProcessRunner2.class.getName();

	protected static String getClassname() {
		return classname;
	}
	
	/**
	 * 
	 * @param context
	 * @param sesionId
	 * @param process
	 * @param handler
	 * @param connection
	 * @param closeConnectionOnDestroy set true to disconnect the connection
	 * 		when all references to this process runner are lost
	 */
	public ProcessRunner2(final UserContextInterface context,
			final String sesionId, 
			final StoredProcess2Interface process, 
			final StoredProcessResultsHandler handler, 
			final ConnectionInterface connection, 
			boolean closeConnectionOnDestroy) {
	
		super(context, 
			  sesionId, 
			  process, 
			  handler, 
			  connection, 
			  closeConnectionOnDestroy);
	}

	@Override
	public void run(Map args) throws ProcessRunnerException {
		getPermissionToSetParameters();
		// Cast once and lock that same reference, so the object locked is the object whose
		// parameters are set.
		StoredProcess2Interface process = (StoredProcess2Interface)getProcess();
		synchronized (process) {
			try {
				// The parameter permission is released in finally even if setting fails. The run
				// permission is taken only after a successful set, while the monitor is still
				// held.
				process.setParameterValues(args);
			} catch (RemoteException e) {
				throw new ProcessRunnerException(e);
			} catch (ServiceException exp) {
				throw new ProcessRunnerException(exp);
			} 
			finally {
				releasePermissionToSetParameters();
			}
			takePermissionToRun();
		}
		try {
			// Runs without the monitor. The run permission is always released afterwards, and
			// checked failures are wrapped.
			doRun();
		} catch (TransportException e) {
			throw new ProcessRunnerException(e);
		} catch (RemoteException e) {
			throw new ProcessRunnerException(e);
		} catch (ExecutionException e) {
			throw new ProcessRunnerException(e);
		} catch (IOException e) {
			throw new ProcessRunnerException(e);
		} catch (ConnectionFactoryException e) {
			throw new ProcessRunnerException(e);
		} finally {
			releasePermissionToRun();
		}
	}
	
	/**
	 * Used to Run the Stored Process with input supplied (also in the form of stream)
	 * @param args
	 * @param si
	 * @throws ProcessRunnerException
	 */
	@Override
	public void run(Map args, StoredProcessStreamInput si) throws ProcessRunnerException {
		getPermissionToSetParameters();
		StoredProcess2Interface process = (StoredProcess2Interface)getProcess();
		synchronized (process) {
			try {
				// Stored together with the parameters under the lock, so a concurrent run cannot
				// pair them wrongly.
				setStoredProcessStreamInput(si);
				process.setParameterValues(args);
			} catch (RemoteException e) {
				throw new ProcessRunnerException(e);
			} catch (ServiceException exp) {
				throw new ProcessRunnerException(exp);
			}  finally {
				releasePermissionToSetParameters();
			}
			takePermissionToRun();
		}
		try {
			doRun();
		} catch (TransportException e) {
			throw new ProcessRunnerException(e);
		} catch (RemoteException e) {
			throw new ProcessRunnerException(e);
		} catch (ExecutionException e) {
			throw new ProcessRunnerException(e);
		} catch (IOException e) {
			throw new ProcessRunnerException(e);
		} catch (ConnectionFactoryException e) {
			throw new ProcessRunnerException(e);
		} finally {
			releasePermissionToRun();
		}
	}
		
	/**
	 * Fill the Data Sources (in the form of Streams)
	 * @param si StoredProcStreamInput
	 * @param process Running Stored Process
	 * @throws RemoteException
	 * @throws ProcessRunnerException
	 * @throws ServiceException
	 */
	protected void setStreams(StoredProcessStreamInput si, StoredProcess2Interface process) 
	throws RemoteException, ProcessRunnerException, ServiceException {
		//handle the case where the process defines one or more dataSources. However, the
		//user defines the dataSources in some other external stream.
		List dataSources = process.getDataSources() ;
		// Each data source's fileref becomes a stream name. An empty data source list binds
		// nothing. A data source that is not a GenericStream causes a ClassCastException.
		String[] streamNames = new String[dataSources.size()];
		for (int x=0; x < dataSources.size(); x++) {
			GenericStream streamSource = (GenericStream) dataSources.get(x) ;
			streamNames[x] = streamSource.getFileref() ;
		}	
			
		for (String streamName : streamNames) {
			// Every fileref gets its own StreamAdapter over the same input, selected by name.
			process.setInputFileref(streamName, new StreamAdapter(streamName, si)) ;
		}	
	}
	
	
	
	/**
	 * Pipe the incoming Stream to the Stored Process Stream Variables
	 * @param si
	 * @param process
	 * @param exec
	 */
	protected void setStreams(StoredProcessStreamInput si, StoredProcess2Interface process, Execution2Interface exec) 
	throws RemoteException, ProcessRunnerException, ServiceException {
		List dataSources = process.getDataSources() ;
		String[] streamNames = new String[dataSources.size()];
		for (int x=0; x < dataSources.size(); x++) {
			GenericStream streamSource = (GenericStream) dataSources.get(x) ;
			streamNames[x] = streamSource.getFileref() ;
		}	
		
		// Each output stream is closed even if filling it throws. A fill failure stops the loop; a
		// close failure does not.
		for (String streamName : streamNames) {
			OutputStream os = exec.getOutputStream(streamName);
			try {
				si.fillStream(streamName, os);
			} finally {
				try {
					os.close();
				} catch (Throwable t) {
					// ignore -- should do something about non-trivial
					// errors, but this is tricky -- need to collect
					// and combine all of the exceptions that could
					// be thrown here and above.
				}
			}
		}
	}
	
	/**
	 * closeQuietly
	 * @param closeables
	 */
	public static void closeQuietly(Closeable... closeables) {
    	// Null entries are skipped. Every non-null closeable gets a close attempt even if an
    	// earlier one throws, and all Throwables, Errors included, are discarded.
    	for (Closeable c : closeables) {
    		if (c != null) {
    			try {
    				c.close();
    			} catch (Throwable t) {
    				// ignore -- should do something about non-trivial
    				// errors, but this is tricky -- need to collect
    				// and combine all of the exceptions that could
    				// be thrown here and above.
    			}
    		}
    	}
    }
	
	/**
	 * Use Safe Streaming for getting Data out of SPs
	 * @return
	 */
	public static boolean isUseSafeStreaming() {
		// Safe streaming is on unless the system property is set. Any value, including "false",
		// turns it off.
		return null == System.getProperty("sas.ci.stp.live.stream");
	}
}

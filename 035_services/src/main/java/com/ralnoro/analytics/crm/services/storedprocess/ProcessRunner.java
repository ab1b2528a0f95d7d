package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.ExecutionInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Base runner for StoredProcessInterface processes. The run methods set parameters and then call
 * doRun, which subclasses supply.
 */
public abstract class ProcessRunner
	extends AbstractProcessRunner {
	private static String classname = ProcessRunner.class.getName();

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
	public ProcessRunner(final UserContextInterface context,
			final String sesionId, 
			final StoredProcessInterface process, 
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
		// Order matters: take the parameter permission, set parameters under the process monitor,
		// release that permission, then take the run permission before leaving the monitor. This
		// way no other thread can enter the block between the parameters being set and the run
		// permission being held.
		getPermissionToSetParameters();
		synchronized (getProcess()) {
			try {
				StoredProcessInterface process = (StoredProcessInterface)getProcess();
				process.setParameterValues(args);
			} catch (AttributeSetException e) {
				throw new ProcessRunnerException(e);
			} catch (RemoteException e) {
				throw new ProcessRunnerException(e);
			} finally {
				// Released in finally, so a failed parameter set does not keep other callers
				// waiting. On that failure the run permission is never taken.
				releasePermissionToSetParameters();
			}
			takePermissionToRun();
		}
		try {
			// doRun executes outside the monitor. The run permission is released in finally
			// whatever doRun throws. Each checked failure is wrapped with its cause.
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
		synchronized (getProcess()) {
			try {
				// The stream input is stored under the same lock, before the parameters, so a run
				// never sees one without the other.
				setStoredProcessStreamInput(si);
				StoredProcessInterface process = (StoredProcessInterface)getProcess();
				process.setParameterValues(args);
			} catch (AttributeSetException e) {
				throw new ProcessRunnerException(e);
			} catch (RemoteException e) {
				throw new ProcessRunnerException(e);
			} finally {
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
	 * Pipe the incoming Stream to the Stored Process Stream Variables
	 * @param si
	 * @param process
	 * @param exec
	 */
	protected void setStreams(StoredProcessStreamInput si, StoredProcessInterface process, ExecutionInterface exec) 
	throws RemoteException, ProcessRunnerException, ServiceException {
		String[] streamNames = process.getOutputStreamNames();
		// A null name array means there are no output streams to fill.
		if (null != streamNames) {
			for (String streamName : streamNames) {
				OutputStream os = exec.getOutputStream(streamName);
				boolean filled = false;
				try {
					// If fillStream throws, the stream is still closed, the exception propagates,
					// and the remaining streams are not filled.
					si.fillStream(streamName, os);
					filled = true;
				} finally {
					try {
						// Close failures are swallowed only after fillStream failed, so they cannot
						// replace its exception.
						os.close();
					} catch (IOException e) {
						if (filled) {
							throw new ProcessRunnerException(e);
						}
					} catch (Throwable t) {
						// ignore -- should do something about non-trivial
						// errors, but this is tricky -- need to collect
						// and combine all of the exceptions that could
						// be thrown here and above.
					}
				}
			}
		}
	}
}

package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * ProcessRunner for a StoredProcessInterface.  Be sure to call destroy
 * when done!
 */
public abstract class ProcessRunner extends AbstractProcessRunner
{
	private static java.lang.String classname =
		ProcessRunner.class.getName();

	protected static java.lang.String getClassname()
	{
		return classname;
	}

	public ProcessRunner(UserContextInterface appContext, String sessionId,
			StoredProcessInterface process,
			StoredProcessResultsHandler handler,
			ConnectionInterface connection,
			boolean closeConnectionOnDestroy)
	{
		super(appContext, sessionId, process, handler, connection, closeConnectionOnDestroy);
	}

	/**
	 * Waits for permission to set parameters, sets them on the process,
	 * then releases the permission to set parameters, takes permission
	 * to run and runs the process.
	 */
	public void run(Map args)
		throws ProcessRunnerException
	{
		getPermissionToSetParameters();
		// The monitor is held from releasing the set permission through takePermissionToRun. The
		// monitor is reentrant, so those nested synchronized blocks do not block. No other setter
		// can register before this run is counted, so the parameters stay unchanged until doRun
		// finishes.
		synchronized(this.getProcess())
		{
			try
			{
				// Send the parameters to the process.
				StoredProcessInterface process = (StoredProcessInterface) this.getProcess();
				process.setParameterValues(args);
			}
			catch (AttributeSetException ase)
			{
				throw new ProcessRunnerException(ase);
			}
			catch (RemoteException re)
			{
				throw new ProcessRunnerException(re);
			}
			finally
			{
				// If setParameterValues throws, the set permission is still released and
				// takePermissionToRun is skipped, so no count is left behind.
				releasePermissionToSetParameters();
			}
			takePermissionToRun();
		}
		// doRun is called outside the monitor, so other runs can proceed at the same time;
		// failures are wrapped as in AbstractProcessRunner.run.
		try
		{
			doRun();
		}
		catch (TransportException tex)
		{
			throw new ProcessRunnerException(tex);
		}
		catch (java.rmi.RemoteException rex)
		{
			throw new ProcessRunnerException(rex);
		}
		catch (com.ralnoro.services.storedprocess.ExecutionException eex)
		{
			throw new ProcessRunnerException(eex);
		}
		catch (java.io.IOException ioex)
		{
			throw new ProcessRunnerException(ioex);
		}
		catch (com.ralnoro.services.connection.ConnectionFactoryException cfex)
		{
			throw new ProcessRunnerException(cfex);
		}
		finally
		{
			releasePermissionToRun();
		}
	}
	
	/** Sets the contents of the input stream to the stored process.
	 * 
	 */
	public void run(Map args, StoredProcessStreamInput si)
		throws ProcessRunnerException
	{
		getPermissionToSetParameters();
		synchronized(this.getProcess())
		{
			try
			{
				// Save the contents of the input stream.
				this.setStoredProcessStreamInput(si);
				
				// Send the parameters to the process.
				StoredProcessInterface process = (StoredProcessInterface) this.getProcess();
				process.setParameterValues(args);
			}
			catch (AttributeSetException ase)
			{
				throw new ProcessRunnerException(ase);
			}
			catch (RemoteException re)
			{
				throw new ProcessRunnerException(re);
			}
			finally
			{
				releasePermissionToSetParameters();
			}
			takePermissionToRun();
		}
		try
		{
			doRun();
		}
		catch (TransportException tex)
		{
			throw new ProcessRunnerException(tex);
		}
		catch (java.rmi.RemoteException rex)
		{
			throw new ProcessRunnerException(rex);
		}
		catch (com.ralnoro.services.storedprocess.ExecutionException eex)
		{
			throw new ProcessRunnerException(eex);
		}
		catch (java.io.IOException ioex)
		{
			throw new ProcessRunnerException(ioex);
		}
		catch (com.ralnoro.services.connection.ConnectionFactoryException cfex)
		{
			throw new ProcessRunnerException(cfex);
		}
		finally
		{
			releasePermissionToRun();
		}
	}	
}

package com.ralnoro.analytics.mfg.warranty.queue.wsps;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.UserRuntimeResources;
import com.ralnoro.analytics.mfg.queue.task.Task;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMCommon.ISessionControl;
import com.ralnoro.iom.SASIOMCommon.ISessionControlHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.connection.ConnectionInterface;

/**
 * Base class for tasks that run against a workspace server session.
 */
public abstract class TaskWsps extends Task
	implements TaskInterface, Runnable
{
	// --------------------------- public -----------------------------------
	
	public static final int MAX_LINE_SIZE 	= 8192;
	
	// ------------------------------ Members -------------------------------
	
	private IWorkspace					_workspace;

	// ------------------------------ Builders ------------------------------
	
	/**
	 * Instantiates new task obj
	 */
	public TaskWsps( JobInterface job )
	{
		// server type 3: workspace server
		super( job, 3 );		
	}
	
	/**
	 * this task creates temporary work artifacts
	 */
	public boolean getCreatesTemporaryWorkArtifactsTask()
	{
		return true;
	}
	// ---------------------- Implemented Methods from TaskIfc ---------------
	
	/**
	 * Creates the runnable task associated with this task, passing in the user server resources
	 * from which the server connection and server session resources've been created
	 * 
	 * @param userServerResources the object with the server connection and server session resources
	 * @return the runnable task associated with this task
	 */
	public Runnable createRunnable( UserRuntimeResources userServerResources ) throws QueuingException
	{
		// The resources are stored first because they are passed to the connection setup. The
		// workspace is connected here, before the task runs.
		_userServerResources = userServerResources;
		_workspace  = WspsUtil.getAndInitializeIWorkspaceConnection( _userServerResources, getUserLocaleStr(), this );

		return this;
	}
	
	// ---------------------- Public Methods ---------------------------------
	
	/**
	 * method returns the boolean indicating whether this job task is connected to a server
	 * @return the boolean indicating the task status of "connection established"
	 */
	public boolean isConnected()
	{
		return _workspace != null;
	}

	/**
	 * method returns the IWorkspace associated with this task
	 * @return the IWorkspace object associated with this task
	 * @throws IllegalStateException if called when caller is not connected to server
	 */
	public IWorkspace getIWorkspace()
	{
		// Throws until createRunnable has connected, and again after kill.
		if ( ! isConnected() )
		{
			throw new IllegalStateException( "No Logical Workspace Server connection" );
		}
		
		return _workspace;
	}

	/**
	 * kills the workspace server session
	 * @throws GenericError
	 */
	public void kill() throws GenericError
	{
		// Does nothing when there is no connection interface. Otherwise the session is killed
		// through its session-control interface and the workspace is dropped, so isConnected
		// becomes false.
		ConnectionInterface connectionInterface = _userServerResources.getConnectionIfc();
		if ( connectionInterface != null )
		{
			org.omg.CORBA.Object obj = connectionInterface.getObject();
			ISessionControl control = ISessionControlHelper.narrow(obj);
			control.Kill(1);
			_workspace = null;
		}
	}
}

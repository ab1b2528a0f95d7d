/*
 * Base for queue tasks that run against a SAS Logical Workspace Server over an IOM connection.
 * createRunnable stores the user's runtime resources, opens and locale-initializes the workspace
 * through WspsUtil, and returns the task itself as its Runnable. getIWorkspace then serves that
 * workspace to subclasses. kill ends the server session through the same connection and drops the
 * workspace, so isConnected turns false.
 */
package com.ralnoro.analytics.mfg.queue.wsps;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.UserRuntimeResources;
import com.ralnoro.analytics.mfg.queue.task.Task;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMCommon.ISessionControl;
import com.ralnoro.iom.SASIOMCommon.ISessionControlHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.connection.ConnectionInterface;

public abstract class TaskWsps extends Task implements TaskInterface, Runnable {
    
	
	
	/**
	 * Line length limit that IOMTextOutputStream splits its text against.
	 */
	public static final int MAX_LINE_SIZE = 8192;
	
	private IWorkspace _workspace;
	
// ---------- Constructors ----------
	
	public TaskWsps(JobInterface owningJob) {
		super(owningJob, 3);
	}

	public boolean getCreatesTemporaryWorkArtifactsTask() {
		return true;
	}
	
	/**
	 * Create the Runnable from the given UserRuntimeResources instance.
	 * @param userServerResources a container of runtime resources (i.e. server connection) associated with this Task.
	 * @return Runnable to execute this Task.
	 */
    public Runnable createRunnable(UserRuntimeResources userServerResources) throws QueuingException
    {
         _userServerResources = userServerResources;
         // The resources must be stored first because WspsUtil reads them; a failure there arrives
         // as QueuingException and leaves _workspace unchanged.
         _workspace = WspsUtil.getAndInitializeIWorkspaceConnection(_userServerResources, this);
    	 return this;
    }

    public boolean isConnected() {
    	return (_workspace!=null);
    }
    
    public IWorkspace getIWorkspace() {
    	if (!isConnected()) {
    		// Catches subclasses that call this before createRunnable has succeeded or after kill.
    		throw new IllegalStateException("No Logical Workspace Server connection");
    	}
    	return _workspace;
    }

    public void kill() throws GenericError {
        ConnectionInterface connectionInterface = _userServerResources.getConnectionIfc();
         // With no connection interface nothing is killed and the workspace reference is kept.
         if (connectionInterface!=null) {
        	org.omg.CORBA.Object obj = connectionInterface.getObject();  
        	// The connection's CORBA object is narrowed to the session-control interface so the
        	// session can be ended.
        	ISessionControl control = ISessionControlHelper.narrow(obj);
        	control.Kill(1);
			 _workspace = null;
        }
    }
}

package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.Task;
import com.ralnoro.analytics.risk.c_shared.models.TaskEvent;
import com.ralnoro.analytics.risk.c_shared.models.TaskListener;
import com.ralnoro.analytics.risk.c_shared.models.TaskSupport;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * The base class for all ITasks. Implementation
 * classes will provide method doRun() that is called by public method
 * run().
 * <ul>
 * <li> The doRun() method must be created by any concrete implementation that
 *      extends this class.
 * </li>
 * <li>no user interface-related events are fired.</li>
 * </ul>
 */
public abstract class ITask implements Task {
    
	/**
	 * the model session
	 */
	private ISession _session;
	
	/**
	 * the environment the task was created with so that the correct 
	 * calling environment 
	 */
	private Environment _environment;
	
	/**
	 * support for the task listeners
	 */
	private TaskSupport _taskSupport;
	
	/**
	 * Constructor for ITask.
	 * 
	 * @param session the session
	 * @throws RiskException general error
	 * 
	 */
	protected ITask(ISession session) throws RiskException {
		// The session must not be null. The environment is captured once, at construction.
		this(session, session.getCurrentEnvironment());
	}

	/**
	 * Constructor for ITask to explicitly set the environment that the
	 * task will operate in.
	 * 
	 * @param session the session
	 * @param env optional new environment (can be null)
	 * @throws RiskException general error
	 */
	protected ITask(ISession session, Environment env) throws RiskException {
		super();
		_session = session;
		_taskSupport = new TaskSupport(this);
		// A null environment makes getEnvironment fall back to the session's current environment
		// on each call.
		_environment = env;
	}
	
    /**
     * A no-op by default. run() does not call it, so callers must invoke it themselves.
     */
    public void validate()
    throws RiskException
    {
        //no default validation required
    }
	
	/**
	 * Template method.
	 * This method calls doRun(Session), or doRun() when no session is
	 * given. This call will be bracketed by task started and task
	 * completed events; any exception that occurs is re-thrown as a
	 * RiskException derived from it.
	 * 
	 * @param session the Model Session in use
	 * @throws RiskException general error
	 */
	public final void run(Session session) throws RiskException {
		// The started event always precedes doRun. The completed event fires in finally, so
		// listeners get it on failure too, before the exception reaches the caller.
		fireTaskStarted();
		try {
			// A non-null session dispatches to doRun(Session), whose default throws. Subclasses
			// run with a session must override it.
			if (session != null)
				doRun(session);
			else
				doRun();
		} catch (Exception e) {
			// RiskException passes through unchanged. Any other exception, including runtime ones,
			// is wrapped with its message and cause.
			RiskException re = e instanceof RiskException ? (RiskException)e : 
				                                 new RiskException(e.getMessage(), e);
			throw re;
		} finally {
			fireTaskCompleted();
		}
	}
	
	/**
	 * Template method to simply call run(null).
	 * 
	 * @throws RiskException general error
	 */
	public final void run() throws RiskException {
		// Always dispatches to doRun().
		run(null);
	}

	/**
	 * Add a TaskListener to be notified when task events occur.
	 * 
     * @param listener TaskListener
	 */
	public void addTaskListener(TaskListener listener) {
		_taskSupport.addTaskListener(listener);
	}
	
	/**
	 * Remove a TaskListener that currently exists.
	 * 
     * @param listener TaskListener
	 */
	public void removeTaskListener(TaskListener listener) {
		_taskSupport.removeTaskListener(listener);		
	}	
	
	/**
	 * Notify listeners that an event occurred.
	 * 
     * @param event TaskEvent
	 */
	public void fireTaskEvent(TaskEvent event) {
		_taskSupport.fireTaskEvent(event);
	}	

	/**
	 * Notify listeners that the task has started.
	 */
	public void fireTaskStarted() {
		_taskSupport.fireTaskStarted();
	}	
	
	/**
	 * Notify listeners that a milestone has been reached.
	 * 
     * @param eventMessage Object
	 */
	public void fireTaskMilestone(Object eventMessage) {
		_taskSupport.fireTaskMilestone(eventMessage);
	}	
	
	/**
	 * Notify listeners that the task has completed (successfully or not).
	 */
	public void fireTaskCompleted() {
		_taskSupport.fireTaskCompleted();
	}
	
	/**
     * Return the model session associated with this task.
     * 
	 * @return ISession
	 */
	protected ISession getSession() {
		return _session;
	}
	
	/**
     * Return the environment associated with this task.
     * 
	 * @return Environment
	 */
	protected Environment getEnvironment() {
		// Resolved on every call when no environment was given, so it follows changes to the
		// session's current environment.
		return _environment == null ? getSession().getCurrentEnvironment() : _environment;
	}
	

	/**
	 * A template method that may be implemented by a concrete subclass.
     * 
     * <ul>
     * <li>this dummy method is provided so that simple UI models can be
     * built up that would require the extra session object </li>
     * <li>this will throw an UnsupportedOperationException, so don't use this!</li> 
     * </ul>
     * 
     * @param session Session
	 * @throws RiskException general error
	 */
	protected void doRun(Session session) throws RiskException {
		// Surfaces from run(Session) wrapped in a RiskException.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * A template method that must be implemented by a concrete subclass.
	 * 
	 * @throws RiskException general error
	 */
	abstract protected void doRun() throws RiskException;
}

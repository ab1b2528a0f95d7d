package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.WorkspaceFactoryException;

import java.beans.PropertyChangeEvent;

/**
 *  Workspace Connectors are delegates for the creating a workspace without having to manage the details
 *  related to workspace creation or delegation of a workspace to another entity.  The purpose of a connector
 *  is to provide an abstraction to callers so they can focus on other aspects of the work they are doing.
 */
public abstract class AbstractWorkspaceConnector implements IWorkspaceConnector
{
	/**
	 *  Worker creates either workspaces based on a generic solution and stores the workspace contained within the
	 *  outer class.  The exception is stored off as a field on the outer class (see above).
	 */
	protected class Creator implements Runnable
	{
		public Creator()
		{
			// The lock is taken in the constructor, before the thread starts. That way
			// getWorkspace already sees creation in progress when it starts waiting, and run
			// releases the lock at the end.
			lock();
		}
		
		public void run()
		{
			IWorkspace w = _workspace;
			RuntimeException exception = null;
			// If a workspace is already cached, run only clears the exception and unlocks.
			if (w == null)
			{
				try {
					// getWorkspace holds this monitor but releases it while in wait, which lets
					// this block and the synchronized setters run.
					synchronized (AbstractWorkspaceConnector.this)
					{
						w = createWorkspace();
						setWorkspace(w);
					}
				}
				catch (RuntimeException e)
				{
					exception = e;
				}
			}
			// This is set on every run, so a successful creation clears an earlier failure. Only
			// RuntimeExceptions are captured.
			setException(exception);
			
			// Unlocking comes last, so waiters wake only after the workspace or exception has been
			// stored.
			unlock();
		}
	}
	
	/*----------------------------------------------------------------------------
	 * Member Variable Declarations
	 *----------------------------------------------------------------------------*/
	/**
	 *  A flag for locking this AbstractWorkspaceConnector.  When the value of lock is positive, then
	 *  the connector is locked. When the value is 0, then the flag is open.  Any negative values
	 *  of the flag will result in an IllegalArgumentException to be thrown.
	 */
	private volatile int _lock;
	
	/**
	 *  Used internally by the connector to load and unload the inner Workspace object.  Typically,
	 *  this occurs if there is a Create=true for Workspace.  The create variable manages the process.
	 */
	private boolean _create;
	
	/**
	 *  The workspace that is the delegate wrapped by this Connector 
	 */
	private volatile IWorkspace _workspace;
	
	/**
	 *  If the exception is not null at the end of Creator.run, then it will be throw by getWorkspace().
	 */
	private volatile RuntimeException _exception;
	
	/*----------------------------------------------------------------------------
	 * AbstractWorkspaceConnector API
	 *----------------------------------------------------------------------------*/
	public final void propertyChange(PropertyChangeEvent event)
	{
		// Initialize fields
		String property = (event != null ? event.getPropertyName() : null);
		Object newValue = event.getNewValue();
		
		// Check for a valid change event
		if ("Create".equals(property) && !_create)
		{
			// Cache the Workspace
			if (newValue instanceof Workspace)
			{
				// Initialize the delegate wrapper function
				_create = true;
				
				// Invoke the workspace callback
				Workspace workspace = (Workspace)event.getNewValue();
				try { workspace.setWorkspace(getWorkspace()); }
				finally
				{
					// Tear down the caching mechanism.
					_create = false;
					_workspace = null;
				}
			}  // Release Workspace 
			else if (newValue instanceof Boolean)
			{
				// A Create value of false drops the cached workspace.
				if (!((Boolean)newValue).booleanValue())
				{
					_workspace = null;
				}
			}
		} 
	}
	
	/**
	 *  Increments the lock count of this workspace connector.  Throws an IllegalArgumentException
	 *  if the lock count is negative.
	 */
	public synchronized void lock()
	{
		// The count only grows here. A negative count can only come from unbalanced unlock calls.
		if (_lock < 0) throw new IllegalArgumentException();
		
		_lock++;
	}
	
	/**
	 *  Decrements the lock count of this workspace connector and notifies waiting threads
	 *  once it reaches zero.  Throws an IllegalArgumentException if the count becomes negative.
	 */
	public synchronized void unlock()
	{
		_lock--;
		if (_lock < 0) throw new IllegalArgumentException();
		// Waiters in getWorkspace also poll every 200 ms, so they recheck even without this
		// notification.
		if (_lock == 0) notifyAll();
	}
	
	public boolean isLocked()
	{
		return _lock > 0;
	}
	
	/**
	 *  Retrieves the workspace for this IWorkspaceConnector, creating it on a separate thread
	 *  when no workspace is cached.
	 */
	public synchronized IWorkspace getWorkspace() throws WorkspaceFactoryException 
	{
		// Ensure that the calling thread waits for a branch when the lock is
		// already has an exclusive lock.
		while (isLocked() && _workspace == null)
		{
			// This waits out a creation that is already running. Interrupts are swallowed and the
			// loop retries.
			try { wait(200l); }
			catch (InterruptedException e) { }
		}
		// Any failure left from an earlier attempt is cleared before a new one.
		_exception = null;
		
		// Return the cached workspace
		if (_workspace != null)
		{
			return _workspace;
		}
		
		// Setup the thread that will create the workspace.
		Thread t = new Thread(new Creator());
		// Creator locked in its constructor, so the loop below waits until run unlocks.
		t.start();
		
		// Ensure that the calling thread waits for a branch when the lock is
		// already has an exclusive lock.
		while (isLocked() && _workspace == null)
		{
			try { wait(200l); }
			catch (InterruptedException e) { }
		}
		
		// Check for an exception..
		if (_exception != null)
		{
			// The creator thread's RuntimeException is rethrown in the caller's thread.
			throw _exception;
		}
		else
		{
			return _workspace;
		}
	}
	
	/**
	 *  Subclasses may call this method after a creation procedure has transpired.
	 */
	protected synchronized void setException(RuntimeException exception)
	{
		_exception = exception;
	}
	
	/**
	 *  Subclasses may call this method after a creation procedure has transpired.
	 */
	protected synchronized void setWorkspace(IWorkspace workspace)
	{
		_workspace = workspace;
	}

	/**
	 *  Closes the cached workspace, if any, and forgets it.
	 */
	public synchronized void destroyWorkspace()
	{
		if (_workspace != null)
		{
			try
			{
				_workspace.Close();
			}
			catch (Exception e)
			{
			}
			_workspace = null;
		}
	}
}

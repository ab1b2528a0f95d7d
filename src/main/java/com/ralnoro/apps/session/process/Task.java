/*
 * Local wrapper around a RemoteTask and the RemoteSession it belongs to: id, reset and results
 * calls are forwarded to the remote delegate, and getResults wraps the returned results in a
 * TaskResults bound to the same session. As a ServerEventReceiver it also watches server events,
 * and when a TaskFinishedEvent carries this task's id it passes this object to each registered
 * TaskAsynchExecutionFinishedListener. The two-argument constructor must be used so that _delegate
 * is set before any forwarding call.
 */
package com.ralnoro.apps.session.process;

import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.ServerEvent;
import com.ralnoro.apps.session.ServerEventReceiver;
import com.ralnoro.apps.session.storedprocess.RemoteStoredProcessResults;
import com.ralnoro.apps.session.storedprocess.StoredProcessException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Task extends ServerEventReceiver
    implements Serializable
{

    protected Task()
    {
    }

    /**
     * Stores session and delegate, then hands the delegate to setRemoteDelegate; any exception
     * raised on the way, checked or not, comes back as a RemoteException with the original as
     * cause.
     */
    protected Task(RemoteSession session, RemoteTask delegate)
        throws RemoteException
    {
        try
        {
            _remoteSession = session;
            _delegate = delegate;
            setRemoteDelegate(_delegate);
        }
        catch(Exception e)
        {
            throw new RemoteException("Failed to construct Task", e);
        }
    }

    /**
     * Ignores events that are not TaskFinishedEvent or whose id differs from getId(). Because
     * getId() is a remote call, its failure, or a listener's, is caught and printed, and listeners
     * after the failing one are not called for that event.
     */
    public void serverEventReceived(ServerEvent event)
    {
        try
        {
            if(event instanceof TaskFinishedEvent)
            {
                if(((TaskFinishedEvent)event).getTaskId() == getId())
                {
                    // Listeners run in registration order on the thread delivering the event; one
                    // registered twice is called twice.
                    for(int i = 0; i < _asynchTaskCompletedListeners.size(); i++)
                        ((TaskAsynchExecutionFinishedListener)_asynchTaskCompletedListeners.get(i)).notifyAsynchTaskCompleted(this);

                    return;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void registerAsynchTaskCompletedListener(TaskAsynchExecutionFinishedListener listener)
    {
        _asynchTaskCompletedListeners.add(listener);
    }

    public abstract String getName();

    public abstract String getDescription();

    /**
     * Fetches the delegate's results over RMI, which must be a RemoteStoredProcessResults for the
     * cast, and wraps them with this task's session. A RemoteException from the fetch or a
     * PlatformException from TaskResults.getInstance is logged at FINE and rethrown inside
     * StoredProcessException.
     */
    public TaskResults getResults()
        throws StoredProcessException
    {
        try
        {
            RemoteStoredProcessResults results = (RemoteStoredProcessResults)_delegate.getResults();
            return TaskResults.getInstance(_remoteSession, results);
        }
        catch(PlatformException e)
        {
            _logger.log(Level.FINE, e.getMessage(), e);
            throw new StoredProcessException(e);
        }
        catch(RemoteException e)
        {
            _logger.log(Level.FINE, e.getMessage(), e);
            throw new StoredProcessException(e);
        }
    }

    /**
     * Not cached: each call, including each check in serverEventReceived, is a round trip to the
     * delegate.
     */
    public long getId()
        throws RemoteException
    {
        return _delegate.getId();
    }

    public void resetResults()
        throws RemoteException
    {
        _delegate.resetResults();
    }

    protected static Logger _logger;
    protected RemoteSession _remoteSession;
    protected RemoteTask _delegate;
    /**
     * Holds TaskAsynchExecutionFinishedListener entries, appended by
     * registerAsynchTaskCompletedListener and read in order by serverEventReceived.
     */
    protected List _asynchTaskCompletedListeners = new ArrayList();
    static final long serialVersionUID = 1L;
    /**
     * Caches the class loaded by name so the static block loads it at most once.
     */
    static Class storedProcessClass;

    // Tasks log under the stored process logger name
    static 
    {
        Class loggerClass;
        if(storedProcessClass == null)
            loggerClass = storedProcessClass = loadClass("com.ralnoro.apps.session.storedprocess.StoredProcess");
        else
            loggerClass = storedProcessClass;
        _logger = Logger.getLogger(loggerClass.getName());
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so a failed lookup in the static block
     * stops Task from initializing.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}

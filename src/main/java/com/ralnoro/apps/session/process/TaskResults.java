/*
 * Serializable holder of a RemoteSession and a RemoteTaskResults delegate whose getState and
 * setState go straight to the delegate over RMI. Instances come from getInstance, which
 * Task.getResults calls with the session of its task.
 */
package com.ralnoro.apps.session.process;

import com.ralnoro.apps.session.NetworkException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.logging.Logger;

public class TaskResults
    implements Serializable
{

    /**
     * A RemoteException from construction is rethrown as NetworkException.
     */
    public static TaskResults getInstance(RemoteSession remoteSession, RemoteTaskResults delegate)
        throws PlatformException
    {
        try
        {
            TaskResults taskresults = new TaskResults(remoteSession, delegate);
            return taskresults;
        }
        catch(RemoteException e)
        {
            throw new NetworkException(e);
        }
    }

    /**
     * Leaves both fields null, so getState and setState on such an instance throw
     * NullPointerException.
     */
    protected TaskResults()
    {
    }

    protected TaskResults(RemoteSession session, RemoteTaskResults delegate)
        throws RemoteException
    {
        remoteSession = session;
        this.delegate = delegate;
    }

    public int getState()
        throws RemoteException
    {
        return delegate.getState();
    }

    /**
     * Passes the value on unchecked; the STATE_ constants of RemoteTaskResults list its expected
     * values.
     */
    public void setState(int state)
        throws RemoteException
    {
        delegate.setState(state);
    }

    protected static Logger logger;
    protected RemoteSession remoteSession;
    /**
     * Private, so only the two-argument constructor sets it; every state call goes through it.
     */
    private RemoteTaskResults delegate;
    static final long serialVersionUID = 1L;
    static Class storedProcessClass;

    // Task results log under the stored process logger name
    static 
    {
        Class loggerClass;
        if(storedProcessClass == null)
            loggerClass = storedProcessClass = loadClass("com.ralnoro.apps.session.storedprocess.StoredProcess");
        else
            loggerClass = storedProcessClass;
        logger = Logger.getLogger(loggerClass.getName());
    }

    /**
     * A ClassNotFoundException becomes NoClassDefFoundError, which stops TaskResults from
     * initializing.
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

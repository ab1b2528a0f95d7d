package com.ralnoro.apps.session;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A ServerEventReceiver is implemented by classes that want to receive remote events from the server.
 */
public abstract class ServerEventReceiver
    implements ServerEventListener
{
    /**
     * Maps each listener Class to a Vector of listeners. Access is guarded by locking this map.
     */
    private final Map _listeners = new Hashtable(5);
    /**
     * Counts registrations across all types. A listener added under two types counts twice.
     */
    private int _listenerCount = 0;
    private Session _localSession;
    private RemoteEventBroadcaster _remoteBroadcaster;
    private RemoteSession _remoteSession;
    private String _sessionId;

    public void serverEventReceived(final ServerEvent se)
    {
    }

    protected void addListener(final Object listener, final Class listenerType)
    {
        synchronized (_listeners)
        {
            List listenerList = null;
            if (!_listeners.containsKey(listenerType))
            {
                listenerList = new Vector(5);
                _listeners.put(listenerType, listenerList);
            }
            else
            {
                listenerList = (List) _listeners.get(listenerType);
            }
            // Adding the same listener twice under one type is ignored, and the count does not
            // change.
            if (!listenerList.contains(listener))
            {
                if (_listenerCount == 0)
                {
                    // Registers with the session on the first listener only. getRemoteDelegate
                    // must already be set, because Session reads it at that moment.
                    getLocalSession().addListener(this);
                }
                _listenerCount++;
                listenerList.add(listener);
            }
        }
    }

      
    protected void removeListener(final Object listener, final Class listenerType)
    {
        synchronized (_listeners)
        {
            if (!_listeners.containsKey(listenerType))
            {
                return;
            }
            
            List listenerList = null;
            listenerList = (List) _listeners.get(listenerType);
            
            int pos = listenerList.indexOf(listener);
            if (pos != -1)
            {
                listenerList.remove(pos);
                _listenerCount--;
                // When the last listener is removed, the receiver deregisters, which also tells
                // the server to stop listening.
                if (_listenerCount < 1)
                {
                    getLocalSession().deleteListener(this);
                }
            }
        }
    }
    
    public synchronized void removeAllListeners()
    {
        synchronized (_listeners)
        {
            // Deregisters and resets unconditionally, even when no listener was added.
            getLocalSession().deleteListener(this);
            _listeners.clear();
            _listenerCount = 0;
        }
    }

    /**
     * Gets the RemoteEventBroadcaster associated with this class
     * @returns The RemoteEventBroadcaster
     */
    public RemoteEventBroadcaster getRemoteDelegate() 
    {
        return _remoteBroadcaster;
    }

    /**
     * Gets the current Session associated with this class
     * @returns The Session
     */
    protected Session getLocalSession()
    {
        return _localSession;
    }

    protected RemoteSession getRemoteSession()
    {
        return _remoteSession;
    }

    protected void setRemoteSession(final RemoteSession remoteSession)
    {
        _remoteSession = remoteSession;
        // Yields null when no Session is registered under this remote session's ID.
        _localSession = Session.getInstance(remoteSession);
    }

    /**
     * Gets the session identifier for this class.
     * @return The session identifier
     */
    protected String getSessionId()
    {
        return _sessionId;
    }

    /**
     * Sets the sessionId for this class. This session is used to identify the remote application
     * and remote event broadcaster so that the client can receive remote events from the server.
     * Assigning this value will automatically load the Session object as well.
     * @param sessionId The session identifier
     */
    protected void setSessionId(final String sessionId )
    {
        _sessionId = sessionId;
        _localSession = Session.getInstance(sessionId);
        // An unknown ID leaves the local session null and the remote session unchanged.
        if (_localSession != null)
        {
            _remoteSession = _localSession.getRemoteDelegate();
        }
    }

    /**
     * Overrides the default Session specified by the SessionID.
     * @param session The session associated with this ServerEventReceiver
     */
    protected void setReceivingSession(final Session session)
    {
        // Replaces only the local session. The remote session is left as it was.
        _localSession = session;
    }

    public void setRemoteDelegate(final RemoteEventBroadcaster remoteDelegate)
        throws PlatformException
    {
        _remoteBroadcaster = remoteDelegate;
    }

    protected List getListeners(final Class listenerType)
    {
        if (_listeners.containsKey(listenerType))
        {
            // Returns the stored list itself, so changes to it affect dispatch.
            return (List) _listeners.get(listenerType);
        }
        // Unknown type gives a new empty list, which is not stored.
        return new ArrayList(0);
    }
}

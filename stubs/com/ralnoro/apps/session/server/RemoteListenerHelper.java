/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteListenerHelper (outside code that cannot be had
 * here): keeps the remote sessions that listen to a remote object and hands each of them the events sent.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.ServerEvent;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class RemoteListenerHelper
{
    private final List<RemoteSession> listeners = new ArrayList<RemoteSession>();

    public synchronized void addRemoteListener(RemoteSession session)
    {
        if (session != null && !listeners.contains(session))
            listeners.add(session);
    }

    public synchronized void deleteRemoteListener(RemoteSession session)
    {
        listeners.remove(session);
    }

    public void notifyRemoteListeners(Object source, ServerEvent event)
    {
        List<RemoteSession> copy;
        synchronized (this)
        {
            copy = new ArrayList<RemoteSession>(listeners);
        }
        RemoteEventBroadcaster from = source instanceof RemoteEventBroadcaster ? (RemoteEventBroadcaster) source : null;
        for (RemoteSession session : copy)
        {
            try
            {
                session.event(from, event);
            }
            catch (RemoteException e)
            {
                deleteRemoteListener(session);
            }
        }
    }
}

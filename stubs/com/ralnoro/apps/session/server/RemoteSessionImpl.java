/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteSessionImpl (outside code that cannot be had here):
 * the application server's side of a client session. No application server runs here: a session keeps its attributes
 * in memory, knows no applications, workspace or stored process servers, and delivers no events.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteServerEventListener;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteWorkspaceServer;
import com.ralnoro.apps.session.ServerEvent;
import com.ralnoro.apps.session.SessionInfo;
import com.ralnoro.apps.session.storedprocess.RemoteStoredProcess;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class RemoteSessionImpl implements RemoteSession
{
    private static final Map<RemoteSession, RemoteSessionImpl> SESSIONS = new WeakHashMap<RemoteSession, RemoteSessionImpl>();
    private static int nextId;

    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final String id;

    public RemoteSessionImpl()
    {
        synchronized (SESSIONS)
        {
            id = "S" + (++nextId);
        }
    }

    /** The server side of the client's session (the session itself when it is one). */
    public static RemoteSessionImpl getInstance(RemoteSession session)
    {
        if (session instanceof RemoteSessionImpl)
        {
            return (RemoteSessionImpl) session;
        }
        synchronized (SESSIONS)
        {
            RemoteSessionImpl impl = SESSIONS.get(session);
            if (impl == null)
            {
                impl = new RemoteSessionImpl();
                SESSIONS.put(session, impl);
            }
            return impl;
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getAttribute(String name) { return (T) attributes.get(name); }
    public synchronized void setAttribute(String name, Object value) { attributes.put(name, value); }
    public synchronized void removeAttribute(String name) { attributes.remove(name); }
    /** No foundation repository is held here: null, which callers report as not found. */
    public <T> T getFoundationRepository() throws com.ralnoro.apps.session.PersistenceException { return null; }

    public void close() { attributes.clear(); }
    public void event(RemoteEventBroadcaster source, ServerEvent event) { }
    public ServerEvent[] getEvents() { return new ServerEvent[0]; }
    public RemoteApplication getApplication(String name) throws PlatformException { throw new PlatformException("No application server in this build"); }
    public String getID() { return id; }
    public SessionInfo getInfo() { return null; }
    public String getUserid() { return null; }
    public RemoteWorkspaceServer[] getWorkspaceServers() { return new RemoteWorkspaceServer[0]; }
    public RemoteWorkspaceServer[] getStoredProcessServers() { return new RemoteWorkspaceServer[0]; }
    public RemoteStoredProcess getStoredProcess(String name, String nameSpace) { return null; }
    public void listen(RemoteEventBroadcaster source) { }
    public boolean ping() { return true; }
    public void setLoginCallbackSupported(boolean supported) { }
    public void provideCredentials(String userid, char[] password) { }
    public void setRemoteListener(RemoteServerEventListener remoteListener) { }
    public void stopListening(RemoteEventBroadcaster source) { }
}

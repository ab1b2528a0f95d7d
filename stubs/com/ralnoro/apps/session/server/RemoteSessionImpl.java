/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteSessionImpl (outside code that cannot be had here):
 * the application server's side of a client session. A session keeps its attributes in memory, has the platform's
 * session of its user, hands out the
 * applications that the in-process server hosts, lists the workspace servers that the deployment names (no stored
 * process servers), and passes the events
 * sent to it to the client that polls for them.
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
    private final String userid;
    private final long start = System.currentTimeMillis();
    private final java.util.List<ServerEvent> events = new java.util.ArrayList<ServerEvent>();
    private boolean closed;

    public RemoteSessionImpl()
    {
        this(null);
    }

    /** A session of the user. */
    public RemoteSessionImpl(String userid)
    {
        this.userid = userid;
        synchronized (SESSIONS)
        {
            id = "S" + (++nextId);
        }
    }

    /** The server side of the session of the given id, or null when no such session is open. */
    public static RemoteSessionImpl getInstance(String id)
    {
        synchronized (SESSIONS)
        {
            for (RemoteSessionImpl impl : SESSIONS.values())
            {
                if (impl.getID().equals(id))
                {
                    return impl;
                }
            }
        }
        return null;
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

    public void close()
    {
        attributes.clear();
        synchronized (events)
        {
            closed = true;
            events.notifyAll();
        }
    }

    public void event(RemoteEventBroadcaster source, ServerEvent event)
    {
        synchronized (events)
        {
            events.add(event);
            events.notifyAll();
        }
    }

    /** The events sent since the last call; waits up to a second for one. */
    public ServerEvent[] getEvents()
    {
        synchronized (events)
        {
            if (events.isEmpty() && !closed)
            {
                try
                {
                    events.wait(1000);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                }
            }
            ServerEvent[] a = events.toArray(new ServerEvent[events.size()]);
            events.clear();
            return a;
        }
    }

    public RemoteApplication getApplication(String name) throws PlatformException { return AppServerImpl.getInstance().getApplication(name); }
    public String getID() { return id; }
    public SessionInfo getInfo() { return userid == null ? null : new SessionInfo(userid, start, userid, "localhost", false); }
    public String getUserid() { return userid; }
    /** The workspace servers that the deployment names (none run here). */
    public RemoteWorkspaceServer[] getWorkspaceServers() { return RemoteWorkspaceServerImpl.fromConfiguration(AppServerImpl.getInstance().getConfiguration()); }
    public RemoteWorkspaceServer[] getStoredProcessServers() { return new RemoteWorkspaceServer[0]; }
    public RemoteStoredProcess getStoredProcess(String name, String nameSpace) { return null; }
    public void listen(RemoteEventBroadcaster source) { }
    public boolean ping() { return true; }
    public void setLoginCallbackSupported(boolean supported) { }
    public void provideCredentials(String userid, char[] password) { }
    public void setRemoteListener(RemoteServerEventListener remoteListener) { }
    public void stopListening(RemoteEventBroadcaster source) { }

    // ---- members used by the model-management parts
    private com.ralnoro.services.session.SessionContextInterface sessionContext;

    /** The platform's session of the session's user (none: the process's account), signed on to the platform's user service of this process once. */
    public synchronized com.ralnoro.services.session.SessionContextInterface getSessionContext()
    {
        if (sessionContext == null)
        {
            try
            {
                sessionContext = com.ralnoro.services.deployment.CorePlatformServices.getSessionService().newSessionContext(
                    com.ralnoro.services.deployment.CorePlatformServices.getUserService().newUser(userid != null ? userid : System.getProperty("user.name"), null, null));
            }
            catch (com.ralnoro.services.ServiceException | java.rmi.RemoteException e)
            {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return sessionContext;
    }
}

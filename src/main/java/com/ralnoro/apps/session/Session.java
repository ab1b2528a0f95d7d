package com.ralnoro.apps.session;

import com.ralnoro.apps.session.storedprocess.RemoteStoredProcess;
import com.ralnoro.apps.session.storedprocess.StoredProcess;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * A Session is a representation of a logged in user and supports the exchange
 * of communication between the client and the (remote) server.
 */
public final class Session
    extends Observable
{
    /**
     * Set once by close and never cleared. It stops the polling thread and makes checkState reject
     * calls.
     */
    private volatile boolean _closed;
    private SessionInfo _info;
    private final Map _loadedApps = new HashMap(5);
    private String _password;
    private String _userid;
    private RemoteSession _delegate;
    /**
     * Parallel to _remoteEventProviders: index i of each list belongs to the same receiver. Both
     * lists change only while holding the _remoteEventProviders lock.
     */
    private final List m_eventListeners = new ArrayList(5);
    private String _id;
    private RemoteSessionLink _link;
    private int _mode;
    private final List _remoteEventProviders = new ArrayList(5);
    private CallbackHandler _callbackHandler;

    /** ThinClient mode*/
    private static final int THIN_CLIENT = 0;
    /** Complete Client mode */
    private static final int COMPLETE_CLIENT = 1;

    /** A map contains the associations between the session identifiers and the sessions.*/
    private static final Map ID_TO_SESSION_MAP = new HashMap(5);

    /** Utility Logger */
    private static final Logger LOGGER = Logger.getLogger("com.ralnoro.apps.session");

    /**
     * Gets the Session object associated with the given RemoteSession object.
     * @return Session associated with the RemoteSession or {@code null} if none could be found
     */
    public static Session getInstance(
        final RemoteSession remoteSession)
    {
        Session session = null;
        try
        {
            // Any failure, including a null argument or a remote error, yields null rather than an
            // exception.
            session = getInstance(remoteSession.getID());
        }
        catch (Exception e)
        {
            session = null;
        }
        return session;
    }

    /**
     * Gets the Session object associated with the session identifier.
     * @return Session associated with the ID or {@code null} if none could be found
     */
    public static Session getInstance(
        final String id)
    {
        Session session = null;
        // Unknown IDs give null.
        if (ID_TO_SESSION_MAP.containsKey(id))
        {
            session = (Session) ID_TO_SESSION_MAP.get(id);
        }
        return session;
    }
    /**
     * Creates a session for the given link and starts polling the remote session for events.
     */
    protected Session(
        final RemoteSessionLink link, 
        final SessionFactory factory)
    {
        _link = link;
        // Thin client mode is recorded here and reported by isRemoteClient.
        _mode = factory.thinClientMode ? THIN_CLIENT : COMPLETE_CLIENT;
        try
        {
            _delegate = link.getSession();
            _id = _delegate.getID();
            _userid = link.getUserid();
            _password = link.getPassword();
            _info = _delegate.getInfo();
            // Registered last, so a session whose remote calls failed never appears in the map.
            ID_TO_SESSION_MAP.put(_id, this);
        }
        catch (RemoteException remoteException)
        {
            // A remote failure during setup surfaces as an IllegalArgumentException, with the
            // RemoteException as its cause.
            IllegalArgumentException iae = new IllegalArgumentException();
            iae.initCause(remoteException);
            throw iae;
        }

        // Thread used to get events from the remote server
        Thread remoteRequest = new Thread()
        {
            public void run()
            {
                // Only close ends this loop. A RemoteException is reported and polling resumes
                // straight away.
                while (!_closed)
                {
                    try
                    {
                        ServerEvent[] events = _delegate.getEvents();
                        for (int i = 0; i < events.length; i++)
                        {
                            ServerEvent se = events[i];
                            LOGGER.finest("ServerEvent received: " +  se);
                            final int id = se.getID();
                            // Login callbacks are answered here and never passed to receivers.
                            if (id == ServerEvent.EVENTID_LOGINCALLBACK)
                            {
                                // special case within the system (other ones can be added here)
                                login();
                            }
                            else
                            {
                                // The event, including the closed event, is dispatched before
                                // close() empties the listener lists.
                                handleEvent(se);
                                /**
                                 * If the session is closing, close it now. We do not care if it throws exceptions ...
                                 */
                                if (id == ServerEvent.EVENTID_SESSIONCLOSED)
                                {
                                    try
                                    {
                                        close();
                                    }
                                    catch (PlatformException ca)
                                    {
                                        LOGGER.log(Level.WARNING, RB.getStringResource("session.close.ex.txt"), ca);
                                    }
                                }
                            }
                        }
                    }
                    catch (RemoteException re)
                    {
                        handleException(re, RB.getStringResource("session.getEvents.ex.txt"));
                    }
                }
            }
        };
        // The thread is named after the class so it is easy to find. It starts only after the
        // session is registered.
        remoteRequest.setName(getClass().getName());
        remoteRequest.start();
    }
                        
    private void handleEvent(
        final ServerEvent se)
    {
        RemoteEventBroadcaster eventProvider = se.getRemoteSource();
        LOGGER.finest("source was " + eventProvider);

        ServerEventReceiver eventListener = null;
        synchronized (_remoteEventProviders)
        {
            // Matching uses equals on the broadcaster, and the first match wins. Events from
            // unregistered broadcasters are dropped.
            int idx = _remoteEventProviders.indexOf(eventProvider);
            if (idx > -1)
            {
                eventListener = (ServerEventReceiver) m_eventListeners.get(idx);
            }
        }
        if (eventListener != null)
        {
            // need to provide the Session in this case, since we lose the link to
            // the original Session that generated the event (i.e. the server)
            se.setReceivingSession(this);
            // Delivered outside the lock, so a receiver may add or remove listeners during the
            // callback.
            eventListener.serverEventReceived(se);
        }
    }

    public void addListener(
        final ServerEventReceiver receiver)
    {
        checkState();
        RemoteEventBroadcaster rsl = receiver.getRemoteDelegate();
        synchronized (_remoteEventProviders)
        {
            // A receiver already registered is ignored, and listen is not called again.
            if (m_eventListeners.contains(receiver))
            {
                return;
            }
            m_eventListeners.add(receiver);
            // The broadcaster is read once, at registration. A later setRemoteDelegate on the
            // receiver does not change dispatch.
            _remoteEventProviders.add(rsl);
        }

        try
        {
            _delegate.listen(rsl);
        }
        catch (RemoteException e)
        {
            // Only the message is kept. The receiver is unregistered locally since listen failed.
            synchronized (_remoteEventProviders)
            {
                int idx = m_eventListeners.indexOf(receiver);
                if (idx > -1)
                {
                    m_eventListeners.remove(idx);
                    _remoteEventProviders.remove(idx);
                }
            }
            throw new IllegalStateException(e.getLocalizedMessage());
        }
    }

    /**
     * Handles ServerEvents when they indicate a LoginCallback request.
     * @return true if successful, false otherwise
     */
    private boolean login()
    {
        // Runs on the polling thread. Becomes true only after the credentials reach the server.
        boolean retval = false;
        try
        {
            NameCallback nameCallback = new NameCallback(RB.getStringResource("loginPrompt.name.txt"));
            PasswordCallback passCallback = new PasswordCallback(RB.getStringResource("loginPrompt.password.txt"), false);
            // The actual traffic cop for authentication goes here.
            _callbackHandler.handle(new Callback[] { nameCallback, passCallback });
            // Pass the answers on to the server.
            _delegate.provideCredentials(nameCallback.getName(), passCallback.getPassword());
            retval = true;
        }
        catch (UnsupportedCallbackException e)
        {
            handleException(e, RB.getStringResource("session.login.unsupportedCallback.ex.txt"));
        }
        catch (IOException e)
        {
            // RemoteException is an IOException, so a failed provideCredentials call also lands
            // here.
            handleException(e, RB.getStringResource("session.login.IOException.ex.txt"));
        }
        return retval;
    }

    private void handleException(final java.lang.Exception e, final String key)
    {
        // With any observer registered, the exception goes only to observers and is not logged.
        if (countObservers() > 0)
        {
            setChanged();
            notifyObservers(e);
        }
        else
        {
            LOGGER.log(Level.SEVERE, key, e);
        }
    }

    /**
     * Test for the state of the session and throw an appropriate exception if in a state that is
     * inconsistent with the execution of the invoking method. For example, a check for a valid
     * session would typically occur at the beginning of a public method to catch and rectify any
     * potential problems early in order to alert the client to the source of a problem.
     * @throws IllegalStateException An IllegalStateException is thrown if the session is in an invalid
     * state for the invoked method.
     */
    private void checkState()
    {
        // Called at the start of public operations, so they fail before any remote call once the
        // session is closed.
        if (_closed)
        {
            throw new IllegalStateException(RB.getStringResource("exceptions.session.closed.txt"));
        }
    }

    public void close()
        throws PlatformException
    {
        // A second close does nothing.
        if (!_closed)
        {
            try
            {
                // Set before release so the polling loop and checkState see the session as closed
                // even if release fails.
                _closed = true;
                _link.release();
            }
            catch (RemoteException e)
            {
                throw new NetworkException(e);
            }
            finally
            {
                // Listeners are cleared whether or not release succeeded.
                synchronized (_remoteEventProviders)
                {
                    m_eventListeners.clear();
                    _remoteEventProviders.clear();
                }
            }
        }
    }

    /**
     * This method should only be called from ServerEventReceiver.
     */
    protected void deleteListener(final ServerEventReceiver eventReceiver)
    {
        synchronized (_remoteEventProviders)
        {
            int idx = m_eventListeners.indexOf(eventReceiver);
            if (idx == -1)
            {
                return;
            }
            // Both removals use the same index, which keeps the two lists aligned.
            m_eventListeners.remove(idx);
            _remoteEventProviders.remove(idx);
        }

        try
        {
            // need the RemoteEventBroadcaster to tell the server to stop listening.
            RemoteEventBroadcaster remoteobj = eventReceiver.getRemoteDelegate();
            // Local removal has already happened. A failure here is only printed, not rethrown.
            _delegate.stopListening(remoteobj);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public Application getApplication(final String name)
        throws PlatformException, ApplicationException
    {
        return getApplication(name, null);
    }

    public Application getApplication(final String name, final Class thinClientImplType)
        throws PlatformException, ApplicationException
    {
        checkState();

        Application app = null;
        try
        {
            // Applications are cached by name for the life of the session. thinClientImplType
            // matters only on the first load of a name.
            if (_loadedApps.containsKey(name))
            {
                app = (Application) _loadedApps.get(name);
            }
            else
            {
                RemoteApplication remoteApp = _delegate.getApplication(name);    // Remote Call
                app = Application.getApplication(thinClientImplType, _delegate, remoteApp);
                _loadedApps.put(name, app);
            }
        }
        catch (RemoteException e)
        {
            throw new NetworkException(e);
        }
        return app;
    }

    public RemoteSession getRemoteDelegate()
    {
        return _delegate;
    }

    public String getID()
    {
        return _id;
    }

    /**
     * Retrieve a description of the session.
     * @return A non-null SessionInfo description of this session
     */
    public SessionInfo getInfo()
    {
        return _info;
    }

    public boolean isPublicUser()
    {
        return _info.isPublicUser();
    }

    public boolean isRemoteClient()
    {
        // True only in thin client mode.
        return _mode == THIN_CLIENT;
    }
    
    public String getPassword()
    {
        return _password;
    }

    public String getUserid()
    {
        return _userid;
    }

    public WorkspaceServer [] getWorkspaceServers()
        throws PlatformException
    {
        try
        {
            RemoteWorkspaceServer[] remoteServers = _delegate.getWorkspaceServers();
            List servers = new ArrayList(remoteServers.length);
            for (int i = 0; i < remoteServers.length; i++)
            {
                // Each server is tied to this session's ID. An empty remote array gives an empty
                // result.
                servers.add(WorkspaceServer.getInstance(remoteServers[i], _id));
            }
            return (WorkspaceServer[]) servers.toArray(new WorkspaceServer[0]);
        }
        catch (RemoteException re)
        {
            throw new NetworkException(re);
        }
    }

    public StoredProcess getStoredProcess(final String path, final String namespace)
        throws PlatformException
    {
        try
        {
            RemoteStoredProcess remote = _delegate.getStoredProcess(path, namespace);
            return StoredProcess.getInstance(_delegate, remote);
        }
        catch (RemoteException re)
        {
            throw new NetworkException(re);
        }
    }

    /**
     * Retrieve an array of {@link WorkspaceServer WorkspaceServer} objects 
     * associated with this session for executing stored process requests.
     * @return A non-null array of workspace servers.
     * @throws PlatformException
     */
    public WorkspaceServer [] getStoredProcessServers()
        throws PlatformException
    {
        try
        {
            RemoteWorkspaceServer remoteServers[] = _delegate.getStoredProcessServers();
            List servers = new ArrayList(remoteServers.length);
            for (int i = 0; i < remoteServers.length; i++)
            {
                RemoteWorkspaceServer remote = remoteServers[i];
                servers.add(WorkspaceServer.getInstance(remote, _id));
            }
            return (WorkspaceServer[]) servers.toArray(new WorkspaceServer[0]);
        }
        catch (RemoteException re)
        {
            throw new NetworkException(re);
        }
    }

    public void setLoginCallback(final CallbackHandler callback)
        throws PlatformException
    {
        try
        {
            checkState();
            _callbackHandler = callback;
            // A null handler tells the server that login callbacks are unsupported.
            _delegate.setLoginCallbackSupported(_callbackHandler != null);
        }
        catch (RemoteException re)
        {
            throw new NetworkException(re);
        }
    }

    public String toString()
    {
        return _id;
    }
}

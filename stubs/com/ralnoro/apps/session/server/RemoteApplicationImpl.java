/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteApplicationImpl (outside code that cannot be had
 * here): the base of an application that the application server hosts. One made by the in-process server stand-in
 * has the name, settings and client class of its deployment and the user service of the application server (sign-on
 * to its metadata server); it has no version or metadata handle, and it passes its events to the sessions that listen.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.ApplicationEvent;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteApplicationImpl implements RemoteApplication
{
    private final List<RemoteSession> listeners = new ArrayList<RemoteSession>();

    private final String name;
    private final Map configuration;
    private final String localClass;

    public RemoteApplicationImpl() throws RemoteException { this(null, new HashMap(), null); }

    /** An application served on the given port with the given socket factories (it is not exported here). */
    protected RemoteApplicationImpl(int port, java.rmi.server.RMIClientSocketFactory csf, java.rmi.server.RMIServerSocketFactory ssf) throws RemoteException { this(); }

    /** The deployed application of that name, its settings and the client class that stands for it. */
    public RemoteApplicationImpl(String name, Map configuration, String localClass)
    {
        this.name = name;
        this.configuration = configuration;
        this.localClass = localClass;
    }

    public Object getRemoteObject(Object key) { return null; }
    public Map getConfiguration() { return new HashMap(configuration); }
    public String getLocalClass() { return localClass; }
    public String getName() { return name != null ? name : getClass().getName(); }
    /** The version the application was registered with. */
    public String getVersion() { return null; }
    public com.ralnoro.meta.SASOMI.IOMI getCMRHandle() { return null; }
    public com.ralnoro.services.user.UserServiceInterface getUserService() { return AppServerImpl.getInstance().getUserService(); }

    public synchronized void addRemoteListener(RemoteSession session) { listeners.add(session); }
    public synchronized void deleteRemoteListener(RemoteSession session) { listeners.remove(session); }

    /** The session has ended: it hears no more events. */
    protected void sessionEnded(RemoteSessionImpl session) throws RemoteException
    {
        deleteRemoteListener(session);
    }

    protected void notifyRemoteListeners(ApplicationEvent event) throws RemoteException
    {
        List<RemoteSession> targets;
        synchronized (this)
        {
            targets = new ArrayList<RemoteSession>(listeners);
        }
        for (RemoteSession session : targets)
        {
            session.event(this, event);
        }
    }

    // ---- members used by the model-management parts
    public <T> T createResultsSetDataBySql(int rowCount, java.lang.String sql, com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface workspaceService) { return null; }
    public <T> T getClientPort() { return null; }
    public <T> T getClientPortRange() { return null; }
    /** The platform's information service of this process. */
    public com.ralnoro.services.information.InformationServiceInterface getInformationService() { return com.ralnoro.services.deployment.CorePlatformServices.getInformationService(); }

    private com.ralnoro.services.user.UserContextInterface applicationUser;

    /** The user the application works as in this process: the process's account (user.name), signed on to the platform's user service of this process once. */
    public synchronized com.ralnoro.services.user.UserContextInterface getApplicationUserContext() throws com.ralnoro.services.ServiceException, RemoteException
    {
        if (applicationUser == null)
        {
            applicationUser = com.ralnoro.services.deployment.CorePlatformServices.getUserService().newUser(System.getProperty("user.name"), null, null);
        }
        return applicationUser;
    }
    public <T> T getPhysicalTableInterface(java.lang.String dataSource) { return null; }
    public java.util.Map getProperties() { return null; }
    public com.ralnoro.apps.session.server.ApplicationRegistryEntry getRegistryEntry() { return null; }
    /** The id of the metadata repository the application is registered in: the foundation repository of the metadata server of its user. */
    public String getRepositoryId() throws RemoteException
    {
        try
        {
            return ((com.ralnoro.services.information.OMIRepositoryInterface) ((com.ralnoro.services.information.MetadataServerInterface) getApplicationUserContext().getAuthServer()).getFoundationRepository()).getDefaultRepositoryId();
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    private final Map<String, com.ralnoro.services.session.SessionContextInterface> sessionContexts = new java.util.concurrent.ConcurrentHashMap<String, com.ralnoro.services.session.SessionContextInterface>();

    /** The platform's session of the client's session: of its user, signed on to the platform's user service of this process (none: the application's user). */
    public com.ralnoro.services.session.SessionContextInterface getSessionContext(com.ralnoro.apps.session.RemoteSession session) throws RemoteException
    {
        try
        {
            return sessionContext(session);
        }
        catch (com.ralnoro.services.ServiceException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    private com.ralnoro.services.session.SessionContextInterface sessionContext(com.ralnoro.apps.session.RemoteSession session) throws com.ralnoro.services.ServiceException, RemoteException
    {
        String user = session == null ? null : session.getUserid();
        String key = session == null ? "" : session.getID();
        com.ralnoro.services.session.SessionContextInterface context = sessionContexts.get(key);
        if (context == null)
        {
            context = com.ralnoro.services.deployment.CorePlatformServices.getSessionService().newSessionContext(
                user == null ? getApplicationUserContext() : com.ralnoro.services.deployment.CorePlatformServices.getUserService().newUser(user, null, null));
            sessionContexts.put(key, context);
        }
        return context;
    }
    public static <T> T setLibraryTableInfo(java.util.HashMap libraryTableInfo) { return null; }
}

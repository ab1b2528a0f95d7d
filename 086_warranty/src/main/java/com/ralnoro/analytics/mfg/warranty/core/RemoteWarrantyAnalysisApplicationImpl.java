package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.core.analysis.RemoteAnalysisManagerImpl;
import com.ralnoro.analytics.mfg.warranty.core.ei.RemoteEIWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.ei.RemoteMyEIWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.ei.RemoteNewModelImpl;
import com.ralnoro.analytics.mfg.warranty.core.filter.RemoteFilterWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.message.RemoteMessageManagerImpl;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.SystemValueInMemoryCache;
import com.ralnoro.analytics.mfg.warranty.core.preferences.RemotePreferenceStoreImpl;
import com.ralnoro.analytics.mfg.warranty.core.project.RemoteProjectWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.queue.RemoteQueueManagerImpl;
import com.ralnoro.analytics.mfg.warranty.core.report.RemoteReportWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.security.RemoteSecurityManagerImpl;
import com.ralnoro.analytics.mfg.warranty.core.table.RemoteTableFactoryImpl;
import com.ralnoro.analytics.mfg.warranty.core.user.RemoteUserImpl;
import com.ralnoro.analytics.mfg.warranty.core.util.EventDistributionQueueManager;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.RemoteAnalysisManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ImplementationVersion;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteConfigurationInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteNewModelInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EventInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.RemoteUserInterface;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.RemoteApplicationImpl;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * RemoteWarrantyAnalysisApplication is responsible for maintaining interactions
 * between the mid-tier components and the GUI client.
 * This object is used to make requests of the server (mid-tier).
 */
public class RemoteWarrantyAnalysisApplicationImpl 
    extends RemoteApplicationImpl 
    implements RemoteWarrantyAnalysisApplicationInterface
{
    /**
     * Changing this value makes previously serialized forms of this class incompatible.
     */
    private static final LoggerInterface LOGGER = Logger
            .getLogger(RemoteWarrantyAnalysisApplicationImpl.class.getName()); 
    
    private static final long serialVersionUID = 0x4040;
    
    /**
     * Set only by the constructor. It stays null until an instance has been built, and a later
     * construction replaces it.
     */
    private static RemoteWarrantyAnalysisApplicationImpl _instance;
    /**
     * Method to retrieve the singleton instance of this object.
     * @return RemoteWarrantyAnalysisApplication the singleton mid-tier object
     */
    public static RemoteWarrantyAnalysisApplicationImpl getInstance() {
        // Returns null if no instance has been constructed yet.
        return _instance;
    }
    
    // internal objects used to fulfill requests from clients
    private final EventDistributionQueueManager _eventQueue =
        new EventDistributionQueueManager(LOGGER);    
    /**
     * The getters below return these same instances to every session and ignore the SessionInfo
     * they are given. Per-session work is released through close(si) in sessionEnded.
     */
    private final RemoteFilterWorkspaceImpl _filterWorkspace = new RemoteFilterWorkspaceImpl();
    private final RemoteAnalysisManagerImpl _analysisManager = new RemoteAnalysisManagerImpl();    
    private final RemoteSecurityManagerImpl _securityManager = new RemoteSecurityManagerImpl();   
    private final RemoteProjectWorkspaceImpl _projectWorkspace = new RemoteProjectWorkspaceImpl();   
    private final RemoteReportWorkspaceImpl _reportWorkspace = new RemoteReportWorkspaceImpl();
    private final RemoteEIWorkspaceImpl _eiWorkspace = new RemoteEIWorkspaceImpl();
    private final RemoteMyEIWorkspaceImpl _eiMyWorkspace = new RemoteMyEIWorkspaceImpl();
    private final RemoteNewModelImpl _newModel = new RemoteNewModelImpl();
    private final RemoteMessageManagerImpl _msgMgr = new RemoteMessageManagerImpl();                
    private final RemoteQueueManagerImpl _queueManager = new RemoteQueueManagerImpl();                
    private final RemotePreferenceStoreImpl _preferenceStore = new RemotePreferenceStoreImpl();
    private final RemoteTableFactoryImpl _tableFactory = new RemoteTableFactoryImpl(); 
    /**
     * Unlike most members, _securityManager, _queueManager, _preferenceStore and _userHistroy get
     * no close call when a session ends.
     */
    private final RemoteUserInterface _userHistroy = new RemoteUserImpl();
    private final RemoteConfigurationImpl _configurations = new RemoteConfigurationImpl();
    /**
     * Constructor.
     * @throws RemoteException if there is a problem exporting this object for use via RMI
     */
    public RemoteWarrantyAnalysisApplicationImpl()
        throws RemoteException
    {
        // initialize the object for remoting, using the mid-tier's version of the port
        super(
            SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteWarrantyAnalysisApplicationImpl.class),
            SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteWarrantyAnalysisApplicationImpl.class),
            SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteWarrantyAnalysisApplicationImpl.class)
        );

        // Published only after super() has exported the object. If the export throws
        // RemoteException, _instance keeps its previous value.
        _instance = this;
    }

    /**
     * The returned number identifies a per-client event queue. Pass it to getEvents and
     * destroyClient.
     */
    public long createClient() 
        throws RemoteException, WarrantyException
    {    
        return _eventQueue.createClientQueue();
    }
    
    /**
     * After this call the client number no longer refers to a queue.
     */
    public void destroyClient(long clientNumber) 
        throws RemoteException, WarrantyException
    {
        _eventQueue.destroyClientQueue(clientNumber);
    }

    /**
     * Delivery to the client queues is left entirely to the event queue manager.
     */
    public void postEvent(EventInterface e) 
        throws RemoteException, WarrantyException
    {
        _eventQueue.postEvent(e);
    }

    /**
     * Returns a raw List of events for the given client's queue.
     */
    public List getEvents(long clientNumber) 
        throws RemoteException, WarrantyException
    {
        return _eventQueue.getEvents(clientNumber);
    }    

    /**
     * Returns the implementation version of the packaged JAR files, 
     * or "*" if the client/server JAR version match may be skipped.<p>
     * 
     * {@inheritDoc}
     */
    public String getMidTierImplementationVersion(SessionInfo sessionInfo)
        throws RemoteException, WarrantyException
    {
        // When skipping is allowed, "*" is returned in place of the real version, so any client
        // version is accepted.
        boolean skipJARVersionMatch = Configuration.ALLOW_SKIP_CLIENT_SERVER_JAR_VERSION_MATCH.getBooleanValue();
        String implementationVersion = skipJARVersionMatch ? "*": ImplementationVersion.getImplementationVersion();
        return implementationVersion;
    }

    /**
     * {@inheritDoc}
     */
    public String getDisplayNameForUserName(SessionInfo sessionInfo, String userName)
        throws RemoteException, WarrantyException
    {
        // newClientSession fills this cache for every user who opens a session.
        return SystemValueInMemoryCache.instance().getDisplayNameForUserName(userName);
    }

    /**
     * Retrieves an instance of the filter workspace. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteFilterWorkspaceInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteFilterWorkspaceInterface getFilterWorkspace(SessionInfo sessionInfo) 
        throws RemoteException, WarrantyException
    {
        // sessionInfo is ignored, so every caller shares this one workspace.
        return _filterWorkspace;
    }

    /**
     * Retrieves an instance of the Analysis manager. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteAnalysisManagerInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteAnalysisManagerInterface getAnalysisManager(SessionInfo sessionInfo) 
        throws RemoteException, WarrantyException
    {
        return _analysisManager;
    }
    
    /**
     * Retrieves an instance of the Security manager. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteSecurityManagerInterface the remote security manager object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteSecurityManagerInterface getSecurityManager(SessionInfo sessionInfo) 
        throws RemoteException, WarrantyException
    {
        return _securityManager;
    }

    /**
     * Retrieves an instance of the Project Workspace. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteProjectWorkspaceInterface the remote project workspace object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteProjectWorkspaceInterface getProjectWorkspace(SessionInfo sessionInfo) 
        throws RemoteException, WarrantyException
    {
        return _projectWorkspace;
    }

    /**
     * Retrieves an instance of the Report Workspace.
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteReportWorkspaceInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteReportWorkspaceInterface getReportWorkspace(SessionInfo sessionInfo) 
        throws RemoteException, WarrantyException
    {
        return _reportWorkspace;
    }
    
    /**
     * Retrieves an instance of the EI Workspace.
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteEIWorkspaceInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteEIWorkspaceInterface getEIWorkspace(SessionInfo sessionInfo) 
    {
        return _eiWorkspace;
    }
    
    /**
     * Retrieves a remote instance of the MyEIWorkspace.
     * @param sessionInfo SessionInfo describes the user's session with the application
     * @return RemoteMyEIWorkspaceInterface
     */
    public RemoteMyEIWorkspaceInterface getMyEIWorkspace(SessionInfo sessionInfo)
    {
        return _eiMyWorkspace;
    }

    /**
     * Retrieves an instance of the NewModel.
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteNewModelInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteNewModelInterface getNewModel(SessionInfo sessionInfo) 
    {
        return _newModel;
    }
        
    /**
     * Retrieves an instance of the Message manager. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteMessageManagerInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteMessageManagerInterface getMessageManager(SessionInfo sessionInfo) 
    {
        return _msgMgr;
    }
    
    /**
     * Retrieves an instance of the Preference store. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemotePreferenceStoreInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemotePreferenceStoreInterface getRemotePreferenceStore(SessionInfo sessionInfo)
    {
        return _preferenceStore;
    }
    
    /**
     * Retrieves an instance of the Queue manager. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteQueueManagerInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteQueueManagerInterface getQueueManager(SessionInfo sessionInfo) 
    {
        return _queueManager;
    }    
    
    /**
     * Retrieves an instance of the RemoteTableFactory. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteTableFactoryInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteTableFactoryInterface getTableFactory(SessionInfo sessionInfo) 
        throws RemoteException, WarrantyException
    {
        return _tableFactory;
    }
    
    /**
     * Retrieves an instance of the RemoteUser. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteUserInterface the remote session object which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteUserInterface getUserHistroy(SessionInfo sessionInfo) 
        throws RemoteException
    {
        return _userHistroy;
    }
    
    
    
    /**
     * Retrieves the LocaleList which contains the list of locales 
     * approved for use with the application. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return LocaleList which contains the list of approved locales
     */
    public LocaleList getSASApprovedLocales(SessionInfo sessionInfo) 
        throws RemoteException
    {
        // Null until init() has fetched the locales. It stays null if the empty library check
        // failed.
        return WarrantyApplicationInitializer.getSASApprovedLocales();
    }
    
    /**
     * Retrieves an instance of the configurations. 
     * @param sessionInfo SessionInfo describes the user's session with the application 
     * @return RemoteConfiguration an interface which you can 
     *         use to communicate with the mid-tier
     */
    public RemoteConfigurationInterface getConfigurations(SessionInfo sessionInfo)
        throws RemoteException
    {
        return _configurations;
    }
    
    /**
     * Retrieves an instance of RemoteSession object specified by the input SessionInfo.
     * If the session is not found returns null.
     * @param si SessionInfo
     * @return an instance of RemoteSession
     */
    public RemoteSession getRemoteSession(SessionInfo si)
    {
        // Linear scan by session ID, and the first match wins. Returns null when no current
        // session has that ID.
        String sid = si.getSessionId();
        RemoteSessionImpl[] sessions = super.getSessions();
        int nSessions = sessions.length;
        for(int i=0; i<nSessions; ++i)
        {
            // getID() is the receiver here, so a null sid gives no match instead of throwing.
            if( sessions[i].getID().equals(sid) )
            {
                return sessions[i];
            }
        }
        
        return null;
    }
    
    /**
     * Retrieves the list of RemoteSession objects specified by 
     * the input user login id. 
     * @param loginId the user login id
     * @return List of RemoteSession
     */
    public List getRemoteSessionsForUserLogin(String loginId)
    {
        // A new list is built on each call. It is empty, never null, when nothing matches.
        ArrayList sessionList = new ArrayList();
        RemoteSessionImpl[] sessions = super.getSessions();
        int nSessions = sessions.length;
        for(int i=0; i<nSessions; ++i)
        {
            com.ralnoro.apps.session.SessionInfo apSi = sessions[i].getInfo();
            // The match is exact and case-sensitive. One login may own several sessions, and all
            // of them are returned.
            if( apSi.getUserid().equals(loginId) )
            {
                sessionList.add(sessions[i]);
            }
        }
        
        return sessionList;
    }
    
    /**
     * Executes a ping command on the mid tier.
     * @param sessionInfo SessionInfo describes the user's session with the application
     * @param val1 first ping argument
     * @param val2 second ping argument
     * @return the result of the ping command
     * @throws UnsupportedOperationException if ping is not enabled
     * @throws RemoteException
     * @throws WarrantyException
     */
    public Object ping(
        SessionInfo sessionInfo,
        Object      val1,
        Object      val2)
        throws RemoteException, WarrantyException
    {
        // UnsupportedOperationException is unchecked. It is thrown before anything is logged or
        // executed.
        if(!Configuration.isPingEnabled())
            throw new UnsupportedOperationException();
            
        LOGGER.info(
            "Claims Insight: Ping from " + 
            sessionInfo.getUserIdentity());
        
        PingCommand cmd = new PingCommand(
            sessionInfo,
            val1, val2);
        return cmd.execute();
    }
    
    @Override
    protected void newClientSession(RemoteSessionImpl s) 
        throws RemoteException
    {
        // super runs first, so the session is already registered when a failure below is reported.
        super.newClientSession(s);
        
        try
        {
            SessionContextInterface session = s.getSessionContext();
            // retrieve user's unique name and display name and cache them
            String userUniqueName = session.getUserContext().getPerson().getName();
            String userDisplayName = session.getUserContext().getPerson().getDisplayName();
            // getDisplayNameForUserName reads these pairs back.
            SystemValueInMemoryCache.instance().insertUserNameDisplayNamePair(userUniqueName, userDisplayName);       
        }
        catch(Exception e)
        {
            // Any failure, including a missing user context or person, is wrapped and reported to
            // the caller as a RemoteException.
            throw new RemoteException("Failed to retrieve user unique and display names", e);            
        }
    }
    
    @Override
    protected void sessionEnded(RemoteSessionImpl s) 
        throws RemoteException 
    {
        SessionInfo si = null;
        try
        {
            // Only the session is supplied. The remaining constructor arguments are left null and
            // 0.
            si = new SessionInfo(s, null, null, 0);
            
            // If any close throws, the closes after it are skipped. The exception then propagates
            // after the finally block.
            _filterWorkspace.close(si);           
            _analysisManager.close(si);   
            _projectWorkspace.close(si);
            _reportWorkspace.close(si);
            // This close takes no SessionInfo.
            _eiWorkspace.close();
            _eiMyWorkspace.close(si);
            _newModel.close(si);
            _msgMgr.close(si);   
            _tableFactory.close(si);   
            _configurations.close(si);   
        }
        finally
        {
            // Runs even when a close above throws, so the base class always ends the session.
            super.sessionEnded(s);
        }
    }

}

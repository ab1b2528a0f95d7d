/*
 * Keeps one client's app server connection, the manager interfaces bound to the logged-in MAUser
 * and a remote Java session, so calling code reaches every manager through one object. A connect
 * overload builds a Connection and stores the credentials. It then bootstraps the thread's remote
 * session, logs in, and asks each manager factory for an implementation bound to the returned
 * MAUser, with the factory parent context set only for that span. When an instance is created
 * through ClassWrapUtilJA with getMethodHandler(), as cloneContext does, every get...Mgr() call
 * first re-runs ensureBootstrappedThisThread, which re-establishes the remote session and this
 * context's saved cookies before the stored manager is returned. disconnect() clears all of this,
 * and cloneContext() rebuilds a fresh proxied context from the saved credentials.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.ReleaseTables;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.ci.services.common.util.ClassWrapUtilJA;
import com.ralnoro.services.user.UserContextInterface;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javassist.util.proxy.MethodHandler;

/**
 * Holds the connection, the manager interfaces of the connected user and the
 * Sentry Java session for one client context. Also stores 'user' context
 * objects which are valid during the lifetime of the given context.
 * <p/>
 * get<type>Mgr accessors are provided for all the managers which are
 * instantiated for the current user.
 *
 * @see {@link BootstrapInterceptor} advice implementation which hooks the get*Mgr() methods of this class.
 */

public class ExecutionContext {

    /**
     * Process-wide bootstrap shared by every context; while it is unset,
     * ensureBootstrappedThisThread returns at once, so contexts still work without a remote Java
     * session.
     */
    private static final AtomicReference<CIServiceFactoryBootstrap> bootstrap = new AtomicReference<CIServiceFactoryBootstrap>();

    /**
     * Not intercepted by BootstrapInterceptor, because the name does not end in Mgr; null until a
     * logging-in connect overload has run, and again after disconnect.
     */
    public MAUser getUser() {
        return _user;
    }

    public Connection getConnection() {
        return _conn;
    }

    /**
     * On a proxy built with getMethodHandler(), this and every other get...Mgr accessor first runs
     * ensureBootstrappedThisThread; on a plain instance it only returns the field, which is null
     * before connect and after disconnect.
     */
    public SecurityManagerInterface getSecMgr() {
        return _secMgr;
    }

    public CampaignManagerInterface getCampMgr() {
        return _campMgr;
    }

    public FlowManagerInterface getFlowMgr() {
        return _flowMgr;
    }

    public DataPatternManagerInterface getDPMgr() {
        return _dpMgr;
    }

    public ReportExportManagerInterface getReportExMgr() {
        return _reportExMgr;
    }

    public TreatmentInterface getTreatmentMgr() {
        return _treatmentMgr;
    }

    public TreatmentCampaignSet getTcsMgr() {
        return _tcsMgr;
    }

    public CampaignGroupServiceInterface getCampaignGroupMgr() {
        return _campGroupMgr;
    }

    public MAConfigInterface getConfigMgr() {
        return _configMgr;
    }

    public BusinessContextInterface getBusinessContextMgr() {
        return _bcMgr;
    }

    public InboundAssetsInterface getInboundAssetsMgr() {
        return _inboundAssetsMgr;
    }

    public ExportManagerInterface getExportMgr() {
        return _exportMgr;
    }

    public MAReportManagerInterface getReportMgr() {
        return _reportMgr;
    }

    public FieldInfoTagInterface getFieldInfoTagMgr() {
        return _fieldInfoTagMgr;
    }

    public FieldInfoGroupInterface getFieldInfoGroupMgr() {
        return _fieldInfoGroupMgr;
    }


    /**
     * Set by connect and replaced by switchBusinessContextByName; whether it is null decides if
     * cloneContext reconnects the copy.
     */
    private MAUser _user = null;
    private BusinessContextInterface _bcMgr = null;
    private MAConfigInterface _configMgr = null;
    private SecurityManagerInterface _secMgr = null;
    private CampaignManagerInterface _campMgr = null;
    private CampaignGroupServiceInterface _campGroupMgr = null;

    private FlowManagerInterface _flowMgr = null;
    private DataPatternManagerInterface _dpMgr = null;
    private ReportExportManagerInterface _reportExMgr = null;
    private TreatmentInterface _treatmentMgr = null;
    private TreatmentCampaignSet _tcsMgr = null;
    private ExportManagerInterface _exportMgr = null;

    private InboundAssetsInterface _inboundAssetsMgr = null;
    private MAReportManagerInterface _reportMgr = null;

    private FieldInfoTagInterface _fieldInfoTagMgr = null;
    private FieldInfoGroupInterface _fieldInfoGroupMgr = null;

    /**
     * Non-null lets ensureBootstrappedThisThread proceed; getDirectUserContext creates a bare
     * Connection when none exists.
     */
    private Connection _conn = null;
    /**
     * Credentials are kept so that cloneContext, getDirectUserContext and the remote session login
     * can reuse them; disconnect nulls them, after which cloneContext throws.
     */
    private String _username = null;
    private String _password = null;
    private String _domain = null;
    /**
     * Created lazily by getDirectUserContext and destroyed, together with its session context, by
     * disconnect.
     */
    private UserContextInterface _directUCI = null;

    /**
     * Counted up by incrementProcessedEvents; ExecutionContextManager compares the count with its
     * maximumUses to decide when to replace this context with a clone.
     */
    private AtomicInteger _processedEvents = new AtomicInteger(0);
    /**
     * Arbitrary per-context objects keyed by string; disconnect does not clear them.
     */
    private Map<String, Object> _userContextObjects = new HashMap<String, Object>();
    /**
     * Created lazily by ensureBootstrappedThisThread; once it is set, later bootstraps restore
     * cookies into it instead of opening a new session.
     */
    private AtomicReference<CIJavaSession> activeSession = new AtomicReference<CIJavaSession>();
    private UniqueJavaClientID javaClientID = null;
    /**
     * Read only in the IllegalStateException message of cloneContext, where it separates a
     * disconnected context from one never given credentials.
     */
    private volatile boolean disconnectCalled = false;
    /**
     * Snapshot of the global CookieCutter state, taken after each bootstrap and when the context
     * is returned to ExecutionContextManager; restoreCookies pushes it back before the session is
     * used again.
     */
    private final AtomicReference<Serializable> cookieStore = new AtomicReference<Serializable>();

    /**
     * Constructor from no args, for clone function.
     */
    public ExecutionContext() {
    }

    /**
     * Constructor to create empty execution context, connect() needs to called
     * before this execution context can be used.
     */
    public ExecutionContext(String username, String password, String domain) {
        // Only stores the credentials; nothing is contacted until a connect overload runs.
        _username = username;
        _password = password;
        _domain = domain;
    }

    /**
     * Creates the Connection once from the stored credentials without logging in, so _user and
     * every manager stay null; a second call does nothing.
     */
    public void connect() {
        if (null == _conn) {
            _conn = new Connection(null, null, _username, _password, _domain, false);
        }
    }

    /**
     * non-static connect
     */
    public void connect(String username, String password)
            throws RemoteException, ApplicationException {
        // Delegates with client type 3, and the next overload then supplies the DefaultAuth
        // domain.
        connect(username, password, 3);
    }

    /**
     * non-static connect
     */
    public void connect(String username, String password, int clientType)
            throws RemoteException, ApplicationException {
        connect(username, password, "DefaultAuth", clientType);
    }

    /**
     * non-static connect
     */
    public void connect(String username, String password, String domain,
                        int clientType) throws RemoteException, ApplicationException {
        // Replaces any previous Connection and records the credentials before bootstrapping,
        // because ensureBootstrappedThisThread returns early while _conn, _username or _password
        // is null.
        _conn = new Connection(null, null, username, password, domain, false);
        _username = username;
        _password = password;
        _domain = domain;

        ensureBootstrappedThisThread();
        // Installed only after bootstrapping, since the parent context comes from the Java session
        // that the previous call may have just created; without a session nothing is set.
        setBusinessFactoryParentContext();
        try {
            // Login yields the MAUser that each factory below binds its manager to; if it throws,
            // no manager field is reassigned and any earlier ones remain.
            _user = _conn.makeAppServerConnection(username, password,
                    clientType);
            _campMgr = CampaignManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
            _flowMgr = FlowManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);

            _secMgr = SecurityManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
            _dpMgr = DataPatternManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);

            _reportExMgr = ReportExportManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
            _treatmentMgr = TreatmentFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
            _campGroupMgr = CampaignGroupServiceFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);

            _configMgr = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
            _bcMgr = BusinessContextFactory.getInstance().getBusinessContextImpl(_user);
            _exportMgr = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            _inboundAssetsMgr = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_user);

            _reportMgr = MAReportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            _fieldInfoTagMgr = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(_user);
            _fieldInfoGroupMgr = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(_user);
            _tcsMgr = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(_user);
        } finally {
            // Runs even when login or a factory fails, so the static parent context set above
            // never outlives this method.
            clearBusinessFactoryParentContext();
        }
    }

    /**
     * Begin Sentry
     */

    public void setBusinessFactoryParentContext() {
        // Without a Java session, the factory parent context is left as it was.
        CIJavaSession jSession = getCIJavaSession();
        if (null != jSession)
            BusinessInterfaceFactory.setParentContext(jSession.getApplicationContext());
    }

    public void clearBusinessFactoryParentContext() {
        BusinessInterfaceFactory.clearParentContext();
    }

    /**
     * End Sentry.
     */


    // Disconnect all the held UserContext.
    public void disconnect() {
        // The Connection is kept in a local before the fields are cleared, so it can still be
        // disposed below.
        disconnectCalled = true;
        Connection conn = _conn;
        MAUser user = _user;
        _conn = null;
        _secMgr = null;
        _campMgr = null;
        _flowMgr = null;
        _dpMgr = null;
        _reportExMgr = null;
        _treatmentMgr = null;
        _tcsMgr = null;
        _campGroupMgr = null;
        _configMgr = null;
        _bcMgr = null;
        _exportMgr = null;
        _inboundAssetsMgr = null;
        _reportMgr = null;
        _user = null;
        _username = null;
        _password = null;
        _domain = null;
        _fieldInfoTagMgr = null;
        _fieldInfoGroupMgr = null;
        // With a Java session, the saved cookies are put back into CookieCutter before
        // logoutRemoteSession, so the logout carries this context's cookies.
        if (null != getCIJavaSession()) {
            //restore cookies for proper disconnect.
            this.ensureBootstrappedThisThread();
            restoreCookies();
            getCIJavaSession().logoutRemoteSession();
        }
        // Only a Connection that is still connected has its user context disposed.
        if (null != conn && conn.isConnected()) {
            conn.disposeUserContext();
        }
        if (null != _directUCI) {

            // The session context is destroyed first and the user context in finally, so a failure
            // in one does not stop the other; the field is cleared either way.
            try {
                // remove sessionContext
                if (null != _directUCI.getSessionContext()) {
                    _directUCI.getSessionContext().destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // remove userContext
                    _directUCI.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                _directUCI = null;
            }
        }
        // Leaves CookieCutter empty, so none of this context's cookies remain in it.
        CookieCutter.clear();
    }

    public UserContextInterface getDirectUserContext() {
        // A bare Connection is created when none exists, so this works even without any connect
        // call.
        if (null == _conn) {
            _conn = new Connection();
        }
        // Created once and cached. On failure the partly built user context is destroyed, the
        // error is printed and null is returned, so the next call tries again.
        if (null == _directUCI) {
            UserContextInterface uci = null;
            try {
                uci = _conn.newUser(_username, _password, _domain);
                uci.setSessionContext(_conn.newSession(uci));
                _directUCI = uci;
            } catch (Exception e) {
                e.printStackTrace();
                if (null != uci) {
                    try {
                        uci.destroy();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        return _directUCI;
    }


    public ExecutionContext cloneContext(final boolean disconnectSource) throws RemoteException, ApplicationException {
        // Credentials are needed to build the copy; after disconnect they are null and this
        // throws.
        if (null == _username)
            throw new IllegalStateException("disconnectCalled = " + disconnectCalled);
        String username = _username;
        String password = _password;
        String domain = _domain;
        // Client type 0 is used only when the context never logged in, and in that case the copy
        // is not connected anyway.
        int clientType = (null == _user) ? 0 : _user.getClientType();
        // Built through ClassWrapUtilJA with the bootstrap handler, so the copy's get...Mgr calls
        // are intercepted like those of contexts made by ExecutionContextManager.
        final ExecutionContext c = ClassWrapUtilJA.newWithSpecifiedHandler(ExecutionContext.class,
                           getMethodHandler(),
                           ClassWrapUtilJA.toTypeArgs(String.class, String.class, String.class),
                           new Object[]{username, password, domain});
        // this clone should associate with the same end client
        c.setUniqueJavaClientID(javaClientID);
        // Decided before disconnect nulls _user. For example, a logged-in source with
        // disconnectSource true is logged out first, then the copy logs in with the saved
        // username, password, domain and client type.
        boolean reConnect = (null != _user);
        if (disconnectSource)
            disconnect();
        if (reConnect)
            c.connect(username, password, domain, clientType);
        return c;
    }

    public void setUniqueJavaClientID(UniqueJavaClientID javaClientID) {
        this.javaClientID = javaClientID;
    }

    /**
     * Publishes this context's client id through UniqueClientTypeHolder; every full bootstrap
     * calls this before the remote login.
     */
    public void activateJavaClientID() {
        UniqueClientTypeHolder.set(javaClientID);
    }

    public SID getSID() {
        return (null == _user)
                ? null
                : _user.getSessionId();
    }

    // Switch the remote server's business context
    public void switchBusinessContextByName(String name) throws Exception {
        // Skips the remote call when the current business context already has the requested name.
        // Otherwise the returned MAUser replaces _user, while managers obtained at connect time
        // are kept; on a proxy, getSecMgr() bootstraps the thread first.
        if (null != _user
                && null != _user.getBusinessContext()
                && null != _user.getBusinessContext().getName()
                && _user.getBusinessContext().getName().equals(name))
            return;
        _user = getSecMgr().switchBusinessContextByName(getSID(), name);
    }

    public int incrementProcessedEvents() {
        // Atomic, so the count stays exact across threads; the first call returns 1.
        return _processedEvents.addAndGet(1);
    }

    @SuppressWarnings("unchecked")
    public <T> T getUserContextObject(String key) {
        // The cast is unchecked, so a wrong expected type surfaces as ClassCastException at the
        // caller's assignment; a missing key gives null.
        return (T) _userContextObjects.get(key);
    }

    public void putUserContextObject(String key, Object o) {
        // Overwrites any earlier value stored under the same key.
        _userContextObjects.put(key, o);
    }


    /* Begin Sentry Java client bootstrapping */

    public static void setCIServiceFactoryBootstrap(CIServiceFactoryBootstrap bootstrap) {
        // Process-wide; every context reads it on each bootstrap.
        ExecutionContext.bootstrap.set(bootstrap);
    }

    public static CIServiceFactoryBootstrap getCIServiceFactoryBootstrap() {
        return ExecutionContext.bootstrap.get();
    }

    //sentry bootstrap client side boostrap informant
    public void ensureBootstrappedThisThread() {
        // Each guard returns silently, so callers never fail here merely because no bootstrap,
        // connection or credentials are present.
        if (null == bootstrap.get())
            return; //bypass, not a container
        if (null == _conn)
            return; //bypass, not a connected client;
        //ensure that we are established as an authenticated user
        if (null == _username || null == _password)
            return; //ok, not enough info
        // On the first bootstrap, the saved and global cookies are dropped and a new Java session
        // is opened with the stored credentials; later bootstraps only restore this context's
        // saved cookies.
        if (null == getCIJavaSession()) {
            this.cookieStore.set(null);
            CookieCutter.clear();
            this.activeSession.set(bootstrap.get().newJavaSession(_username, _password));
        } else {
            this.restoreCookies();
        }
        // Order matters: the client id and cookies are in place before the remote login, and the
        // cookies are saved only after authentication setup, so the snapshot holds the
        // authenticated state.
        this.activateJavaClientID();
        this.getCIJavaSession().loginRemoteSession();
        this.getCIJavaSession().setupAuthenticationClient();
        this.saveCookies();
    }

    public CIJavaSession getCIJavaSession() {
        return this.activeSession.get();
    }

    public void saveCookies() {
        // Captures the current global CookieCutter state; called after a bootstrap and when a
        // thread returns the context.
        this.cookieStore.set(CookieCutter.store());
    }


    public void restoreCookies() {
        // With nothing saved, CookieCutter is re-initialised empty instead of keeping whatever
        // cookies it held.
        if(null==cookieStore.get())
            CookieCutter.init();
        else
            CookieCutter.initFromStore(cookieStore.get());
    }

    /* End Sentry Java client boostrapping */


    /**
     * The advisor here detects calls to a get*Mgr() method, indicating that
     * the caller is about to make a container transaction. In response we
     * make sure that the current thread is bootstrapped for the client.
     */
    private static final MethodHandler advisor = new BootstrapInterceptor();

    public static MethodHandler getMethodHandler() {
        // One shared handler, holding no state, serves every proxied ExecutionContext.
        return advisor;
    }

    /**
     * Watch when client bootstrapping might occur: container transactions only
     */
    private static class BootstrapInterceptor
            implements MethodHandler {
        public Object invoke(Object self, Method thisMethod, Method proceed,
                             Object[] args)
                throws Throwable {
            // Matches by name only, so getSecMgr, getCampMgr and the other get...Mgr accessors
            // trigger bootstrapping, while getUser, getConnection and getSID do not.
            String methodName = thisMethod.getName();
            if (null != methodName && methodName.startsWith("get")
                    && methodName.endsWith("Mgr")) {
                ExecutionContext ec = (ExecutionContext) self;
                ec.ensureBootstrappedThisThread();
            }
            // The real method runs after the check, with the original arguments; an exception from
            // bootstrapping is thrown before it runs.
            return proceed.invoke(self, args);
        }
    }

    // Back compatbility with release tables.
    public void connect(ReleaseTables dummy, String username, String password, int clientType) throws RemoteException, ApplicationException {
        // Same as the four-argument connect, but with the DefaultAuth domain; the extra argument
        // is passed on to the five-argument overload.
        connect(dummy, username, password, "DefaultAuth", clientType);
    }

    // Back compatbility with release tables.
    public void connect(Utilities dummy, String username, String password,
                        String domain, int clientType) throws RemoteException,
            com.ralnoro.analytics.crm.error.client.ApplicationException {
        // Mirrors connect(username, password, domain, clientType) and differs only in handing the
        // extra argument to makeAppServerConnection; the same ordering of credentials, bootstrap
        // and parent context applies.
        _conn = new Connection(null, null, username, password, domain, false);
        _username = username;
        _password = password;
        _domain = domain;

        ensureBootstrappedThisThread();
        setBusinessFactoryParentContext();
        try {
            _user = _conn.makeAppServerConnection(dummy, username, password, clientType);
            _campMgr = CampaignManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
            _flowMgr = FlowManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);

            _secMgr = SecurityManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
            _dpMgr = DataPatternManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);

            _reportExMgr = ReportExportManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
            _treatmentMgr = TreatmentFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
            _campGroupMgr = CampaignGroupServiceFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);

            _configMgr = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
            _bcMgr = BusinessContextFactory.getInstance().getBusinessContextImpl(_user);
            _exportMgr = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            _inboundAssetsMgr = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_user);

            _reportMgr = MAReportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            _fieldInfoTagMgr = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(_user);
            _fieldInfoGroupMgr = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(_user);
            _tcsMgr = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(_user);
        } finally {
            // As in the other connect, the parent context is cleared even when login or a factory
            // fails.
            clearBusinessFactoryParentContext();
        }
    }
}

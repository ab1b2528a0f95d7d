/*
 * Hands out workspace sessions for risk sessions in one of two modes decided once per factory. In
 * pooled mode each thread keeps one workspace in static thread-locals, shared by every risk
 * session served on that thread; otherwise each risk session keeps its own workspace as session
 * attributes, probed for liveness on each request and rebuilt if dead. Callers always get a proxy
 * that ignores Close, so a caller's Close cannot end the cached workspace; closeWorkspaceSession
 * or an infrastructure-level destroy notice does that. New workspaces come from the configured
 * factory and pass through the optional initializer first.
 */
package com.ralnoro.solutions.risk.iom;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.risk.common.NotificationLevel;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.RiskSessionListener;
import com.ralnoro.solutions.risk.config.ConfigurationResolver;
import com.ralnoro.solutions.risk.data.SqlConnectionFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SessionCachedWorkspaceSessionFactory implements SasConnectionFactory, RiskSessionListener {
    /**
     * Session attribute keys for the real workspace and its non-closable proxy; both are set and
     * cleared together.
     */
    public static final String KEY="iworkspace";
    public static final String PROXY_KEY="iworkspace.proxy";
    static Logger log= Logger.getLogger(SessionCachedWorkspaceSessionFactory.class);
    private ConfigurationBasedWorkspaceSessionFactory _factory;
    private SqlConnectionFactory _sqlConnectionFactory;
    private WorkspaceSessionInitializer _initializer;
    private ConfigurationResolver _configurationResolver;
    private boolean _pooledFlag= false;
    private boolean _pooledFlagSet= false;
    /**
     * Static, so the per-thread workspace is shared by all instances of this class on that thread;
     * _tlocal holds the real workspace and _plocal its proxy.
     */
    private static ThreadLocal<IWorkspace> _tlocal= new ThreadLocal<IWorkspace>();
    private static ThreadLocal<IWorkspace> _plocal= new ThreadLocal<IWorkspace>();
    
    private static IWorkspace getIWorkspace() {
        return _tlocal.get();
    }
    private static void setIWorkspace(IWorkspace iWorkspace) {
        _tlocal.set(iWorkspace);
    }
    private static IWorkspace getProxyWorkspace() {
        return _plocal.get();
    }
    private static void setProxyWorkspace(IWorkspace iWorkspace) {
        _plocal.set(iWorkspace);
    }
    
	/**
	 * Returns the workspace session attached to the provided Risk session
	 * @param riskSession
	 */
	public IWorkspace getWorkspaceSession( RiskSession riskSession ) throws Exception {
	    if( usingPooledWorkspaceServer(riskSession) ) {
	        return getThreadScopedConnection(riskSession);
	    }else {
	        return getSessionCachedWorkspaceSession(riskSession);
	    }
    }
    
    private IWorkspace getThreadScopedConnection( RiskSession riskSession ) throws Exception {
        // The proxy is the cache check; on a thread's first call a new workspace is built and both
        // it and its proxy are stored for later calls on that thread.
        IWorkspace iws= getProxyWorkspace();
        if( iws == null ) {
            iws= getIWorkspace(riskSession);
            setIWorkspace(iws);
            iws= wrapAsNonClosable(iws);
            setProxyWorkspace(iws);
        }
        return iws;
    }
    
    private synchronized boolean usingPooledWorkspaceServer(RiskSession session) throws Exception {
        // The mode is read once, from whichever session arrives first, and then applies to every
        // session this factory serves.
        if( !_pooledFlagSet ) {
            _pooledFlag= _configurationResolver.isConfiguredToUsePooledServer(session);
            _pooledFlagSet= true;
        }
        return _pooledFlag;
    }
    
    private IWorkspace getIWorkspace( RiskSession riskSession ) throws Exception {
        IWorkspace iWorkspace= _factory.getWorkspaceSession(riskSession);
        if( _initializer != null ) {
            try {
                _initializer.initialize(riskSession, iWorkspace);
            }catch( Exception e ) {
                // A workspace whose initialization failed is closed so it is not left open; a
                // failure while closing is only logged, and the initializer's exception is
                // rethrown.
                try {
                    iWorkspace.Close();
                }catch( Exception closeError ) {
                    log.debug(closeError, closeError);
                }
                throw e;
            }
        }
        return iWorkspace;
    }
	
    private IWorkspace getSessionCachedWorkspaceSession( RiskSession riskSession ) throws Exception {
        IWorkspace proxy= (IWorkspace) riskSession.getAttribute(PROXY_KEY);

        if( proxy != null ) { 
            try {
                IWorkspace realIWorkspace= (IWorkspace) riskSession.getAttribute(KEY);
                // This call on the real workspace serves as a liveness probe; any exception from
                // it falls through to building and storing a new workspace.
                realIWorkspace.LanguageService();
                return proxy;
            }catch(Exception e) {
                log.debug("Workspace session died - regenerating...");
            }
        }

        // Need to create session

        IWorkspace iWorkspace= getIWorkspace(riskSession);
        
        proxy= wrapAsNonClosable( iWorkspace );
        riskSession.setAttribute(KEY, iWorkspace);
        riskSession.setAttribute(PROXY_KEY, proxy);
        // Registers for destroy notices so sessionWillBeDestroyed can close this workspace.
        riskSession.addSessionListener(this);
        return proxy;
    }
    
	public void closeWorkspaceSession( RiskSession session ) throws Exception {
        if( ! usingPooledWorkspaceServer(session) ) {
            Object o= session.getAttribute(KEY);
            if( o != null ) {
                log.debug("Closing workspace session...");
                IWorkspace iws= (IWorkspace) o;
                // Closes the stored real workspace, since calling Close on the proxy would do
                // nothing.
                iws.Close();
                log.debug("Workspace session closed.");
                session.setAttribute(KEY, null);
                session.setAttribute(PROXY_KEY, null);
            }
        }else {
            // Acts only on the calling thread's workspace, whichever session is passed.
            IWorkspace iws= getIWorkspace();
            if( iws != null ) {
                iws.Close();
                setProxyWorkspace(null);
                setIWorkspace(null);
            }
        }
    }
    
    private IWorkspace wrapAsNonClosable(final IWorkspace iws) {
        InvocationHandler handler= new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
              // Close is swallowed and returns null; every other call is forwarded, with the
              // reflection wrapper unwrapped so callers see the workspace's own exception.
              if( "Close".equals(method.getName()) ){
                  return null;
              }else {
                  try {
                      return method.invoke(iws, args);
                  }catch( InvocationTargetException e ) {
                      throw e.getTargetException();
                  }
              }
          }
        };
        return (IWorkspace) Proxy.newProxyInstance(SessionCachedWorkspaceSessionFactory.this.getClass().getClassLoader(), new Class[] {IWorkspace.class}, handler);
    }

	public void setSqlConnectionFactory( SqlConnectionFactory sqlConnectionFactory ) {
		_sqlConnectionFactory= sqlConnectionFactory;
	}
    public void setWorkspaceFactory( ConfigurationBasedWorkspaceSessionFactory factory ) {
        _factory= factory;
    }

    public void sessionDestroyed(RiskSession session) {
    }

    public void sessionWillBeDestroyed(RiskSession session, NotificationLevel level) {
    	log.debug("sessionWillBeDestroyed");
    	// Only infrastructure-level notices close the workspace and drop this listener; close
    	// errors are logged so the removal still happens, and other levels leave everything in
    	// place.
    	if( level == NotificationLevel.INFRASTRUCTURE) {
    		try {
    			log.debug("Infrastructure event - closing workspace session");
    			closeWorkspaceSession(session);
    		}catch( Exception e) {
    			log.debug(e,e);
    		}
        	session.removeSessionListener(this);
    	}
    }

	public Connection getConnection(RiskSession session, IWorkspace iws, Properties properties) throws Exception {
		return _sqlConnectionFactory.getConnection(session, iws, properties);
	}

	public void setInitializer(WorkspaceSessionInitializer initializer) {
		_initializer = initializer;
	}
	public void setConfigurationResolver(ConfigurationResolver resolver) {
	    _configurationResolver= resolver;
	}
}

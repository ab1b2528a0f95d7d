package com.ralnoro.analytics.mfg.queueapi.client;

/**
 * Base class for forwarding proxies that hold a session info instance and a
 * remote service delegate.
 */
public class Proxy {

    /**
     * Null when built with the one-argument constructor. Subclasses must allow for no session
     * info.
     */
    private SessionInfo _si;
    /**
     * Held as Object; subclasses cast it to the interface they forward to.
     */
    private Object      _remoteService;
    
    /**
     * Constructs a <code>Proxy</code> instance.
     * @param remoteService the remote service
     */
    public Proxy(Object remoteService) {
        this._remoteService = remoteService;
    }

    
    /**
     * Constructs a <code>Proxy</code> instance specifying a calling application 
     * session info instance and the remote service.
     * @param si the session info
     * @param remoteService the remote service
     */
    public Proxy(SessionInfo si, Object remoteService) {
        this._si = si;
        this._remoteService = remoteService;
    }

    
    /**
     * Gets the session info instance.
     * @return the session info
     */
    protected SessionInfo getSessionInfo() {
        return this._si;
    }

    
    /**
     * Sets the remote delegate.
     * @param remoteDelegate the remote delegate to set
     */
    protected void setRemoteDelegate(Object remoteDelegate) {
        // The delegate can be swapped after construction, while the session info cannot.
        this._remoteService = remoteDelegate; 
    }
    
    
    /**
     * Gets the remote service instance.
     * @return the object containing remote service
     */
    protected Object getRemoteDelegate() {
        return this._remoteService;
    }  
   
    
}

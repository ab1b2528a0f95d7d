/*
 * Hands out local user contexts built by SecurityContextHelper from the injected session services,
 * user service and secured user. getLocalUserContext caches one context per key of the current
 * security context, so repeated calls under the same security context reuse it. getNewUserContext
 * builds a fresh context on each call and never caches it. The services and the secured user must
 * be set through the setters before either method is called.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.eminer.midtier.services.helper.SecurityContextHelper;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.jobexecution.client.JobException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class LocalUserContextFactory {

    private SessionServiceInterface remoteSessionService;
    private SessionServiceInterface localSessionService;
    private UserServiceInterface localUserService;
    private UserContextInterface securedUser;
    /**
     * Maps a security-context key to its user context; the whole map is cleared once it grows past
     * 50 entries.
     */
    private HashMap<String, UserContextInterface> localUserContextMap = new HashMap<String, UserContextInterface>();

    private static final String className= RemoteModelManagementImpl.class.getName();
    private static Logger logger = Logger.getLogger(className);
        
    public UserContextInterface getLocalUserContext() {
        try{
            SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
            // With no security context on the holder there is no key, so null is returned and
            // nothing is cached.
            if (null == securityContext) {
                return null;
            }
            String key = securityContext.getKey();
            // A key that maps to a null context counts as a miss, so that context is built again.
            if (localUserContextMap.get(key) != null) {
                return localUserContextMap.get(key);
            }
            else {
                // Cache is full: destroy all cached contexts and start over
                if (localUserContextMap.size() > 50) {
                    for (Map.Entry<String, UserContextInterface> entry : localUserContextMap.entrySet()) {
                        entry.getValue().destroy();
                    }
                    localUserContextMap.clear();
                }
                // The new context is cached under the key before it is returned, so later calls
                // with that key skip the helper.
                SecurityContextHelper securityContextHelper = new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(), getSecuredUser(), false);
                UserContextInterface rtnVal = securityContextHelper.getLocalUserContext();
                localUserContextMap.put(key, rtnVal);
                return rtnVal;
            }
        }catch(Exception e){
            // Any failure, including one from destroying old contexts, is logged and rethrown as a
            // RuntimeException.
            logger.error("getLocalUserContext() failed", e);
            throw new RuntimeException(e);
        }
    }
    
    /** 
     * Get the userContext which can set use different credential.
     */
    public UserContextInterface getNewUserContext(){
        // Skips the cache, so every call creates a context that is never stored. Only
        // JobException is caught; anything else propagates unchanged.
        UserContextInterface rtnVal = null;
        SecurityContextHelper securityContextHelper = null;
        try {
            securityContextHelper = new SecurityContextHelper(getRemoteSessionService(), getLocalSessionService(), getLocalUserService(), getSecuredUser(), false);
            rtnVal = securityContextHelper.getLocalUserContext();
        } catch (JobException e) {
            logger.error("getLocalUserContext() failed", e);
            throw new RuntimeException(e);
        }
        return rtnVal;
    }
    
    public SessionServiceInterface getRemoteSessionService() {
        return remoteSessionService;
    }
    public void setRemoteSessionService(SessionServiceInterface sessionServiceInterface) {
        this.remoteSessionService = sessionServiceInterface;
    }
    
    public SessionServiceInterface getLocalSessionService() {
        return localSessionService;
    }
    public void setLocalSessionService(SessionServiceInterface sessionServiceInterface) {
        this.localSessionService = sessionServiceInterface;
    }
    
    public UserServiceInterface getLocalUserService() {
        return localUserService;
    }
    public void setLocalUserService(UserServiceInterface userServiceInterface) {
        this.localUserService = userServiceInterface;
    }
    
    public UserContextInterface getSecuredUser() {
        return securedUser;
    }
    public void setSecuredUser(UserContextInterface userContextInterface) {
        this.securedUser = userContextInterface;
    }
    
}

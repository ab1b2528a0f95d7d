package com.ralnoro.analytics.mo.services.context;

import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Helper routines to work with a logged on users Services User Context
 * 
 * It is important to realize that the SecurityContext information is bound to 
 * the current executing thread.  All calls to this class will internally 
 * get the current executing thread and retrieve the logged on users 
 * SecurityContext.  The information within the SecurityContext is then used 
 * for every method called on the SessionService.  
 */
public class ServicesContextUtil {

    /**
     * Every log line from this class goes through this logger, including the expired-session error
     * below.
     */
    private static final Logger log = Logger.getLogger(ServicesContextUtil.class.getName());
    
    /**
     * These attribute names are shared by the add, get and remove methods. Renaming one makes
     * values already stored in a live session unreachable through the getters.
     */
    public static final String SESSION_CONTEXT_USER_KEY          = "SESSION_CONTEXT_USER";
    public static final String SESSION_CONTEXT_MA_USER_KEY       = "SESSION_CONTEXT_MA_USER";
    public static final String SESSION_CONTEXT_CONFIGURATION_KEY = "SESSION_CONTEXT_CONFIGURATION";
    
    /**
     * @return the user id of the current user.  Will return a string literal if no one is currently logged on.
     */
    public static String getCurrentUserName() {
        // Returned only when no SecurityContext is bound to the calling thread. When one is bound,
        // its id is returned as is, even if that id is null.
        String name = "unknown user";
        
        // The holder is bound to the executing thread, so a worker thread that was never given the
        // caller's context gets the fallback literal.
        SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
        if (securityContext != null) {
            name = securityContext.getId();
        }
        
        return name;
    }
    
    /**
     * Retrieves the {@link UserContextInterface} for the currently logged on user
     * 
     * @param sessionService
     *          the services session service object
     * 
     * @return {@link UserContextInterface} object for the currently logged on user, or null if no user is currently logged on.
     * 
     * @throws RemoteException
     */
    public static UserContextInterface getUserContext(SessionServiceInterface sessionService) throws RemoteException {

        // Stays null in two cases: no SecurityContext on this thread, or the session has expired.
        // Callers cannot tell these apart; only the expired case is logged.
        UserContextInterface userContext = null;

        SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
        if (securityContext != null) {
            // The security context key is used as the id of the remote session context.
            String sessionContextId = securityContext.getKey();
            // Remote call. A RemoteException propagates to the caller unchanged.
            SessionContextInterface sessionContext = sessionService.getSessionContext(sessionContextId);
            // A null session context means the remote session has expired. This is logged, not
            // thrown, and the method goes on to return null.
            if ( sessionContext == null ) {
                logSessionExpiredMessage(securityContext);
            } else {
                userContext = sessionContext.getUserContext();
            }
        }
        
        return userContext;
    }
    
    /**
    * Retrieves the {@link User} for the currently logged on user
    * 
    * @param sessionService
    *          the services session service object
    * 
    * @return {@link User} object for the currently logged on user, or null if no user is currently logged on.
    * 
    * @throws RemoteException
    */
    public static User getUser(SessionServiceInterface sessionService) throws RemoteException {
        
        User user = null;

        SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
        if (securityContext != null) {
            String sessionContextId = securityContext.getKey();
            SessionContextInterface sessionContext = sessionService.getSessionContext(sessionContextId);
            if ( sessionContext == null ) {
                logSessionExpiredMessage(securityContext);
            } else {
                // Null if nothing was stored under the key. Throws ClassCastException if a value
                // of another type was stored there.
                user = (User)sessionContext.getAttribute(SESSION_CONTEXT_USER_KEY);
            }
        }
        
        return user;
    }
    
    /**
    * Retrieves the {@link MAUser} for the currently logged on user
    * 
    * @param sessionService
    *          the services session service object
    * 
    * @return {@link MAUser} object for the currently logged on user, or null if no user is currently logged on.
    * 
    * @throws RemoteException
    */
    public static MAUser getMAUser(SessionServiceInterface sessionService) throws RemoteException {
        
        MAUser maUser = null;

        SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
        if (securityContext != null) {
            String sessionContextId = securityContext.getKey();
            SessionContextInterface sessionContext = sessionService.getSessionContext(sessionContextId);
            if ( sessionContext == null ) {
                logSessionExpiredMessage(securityContext);
            } else {
                // Null if addMaUserToSession was never called for this session. Throws
                // ClassCastException if another type sits under the key.
                maUser = (MAUser)sessionContext.getAttribute(SESSION_CONTEXT_MA_USER_KEY);
            }
        }
        
        return maUser;
    }
    
    
    /**
     * Adds {@link User} to the currently logged on users {@link SessionContext}
     * 
     * @param user
     *          the {@link User} object
     * @param sessionService
     *          the services session service object
     * @throws RemoteException
     */
    public static void addUserToSession(User user, SessionServiceInterface sessionService) throws RemoteException {
        
        SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
        if (securityContext != null) {
            String sessionContextId = securityContext.getKey();
            SessionContextInterface sessionContext = sessionService.getSessionContext(sessionContextId);
            if ( sessionContext == null ) {
                logSessionExpiredMessage(securityContext);
            } else {
                // Replaces any User already stored under the key. With no security context or an
                // expired session nothing is stored, and the caller is not told.
                sessionContext.setAttribute(SESSION_CONTEXT_USER_KEY, user);
            }
        }
    }
    
    /**
     * Adds {@link MAUser} to the currently logged on users {@link SessionContext}
     * 
     * @param maUser
     *          the {@link MAUser} object
     * @param sessionService
     *          the services session service object
     * @throws RemoteException
     */
    public static void addMaUserToSession(MAUser maUser, SessionServiceInterface sessionService) throws RemoteException {
        
        SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
        if (securityContext != null) {
            String sessionContextId = securityContext.getKey();
            SessionContextInterface sessionContext = sessionService.getSessionContext(sessionContextId);
            if ( sessionContext == null ) {
                logSessionExpiredMessage(securityContext);
            } else {
                // Replaces any MAUser already stored. Like addUserToSession, this does nothing
                // beyond logging when the session has expired.
                sessionContext.setAttribute(SESSION_CONTEXT_MA_USER_KEY, maUser);            }
        }
    }
    
    /**
     * Removes {@link User} from the currently logged on users {@link SessionContext}
     * 
     * @param sessionService
     *          the services session service object
     * @throws RemoteException
     */
    public static void removeUserFromSession(SessionServiceInterface sessionService) throws RemoteException {
        
        SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
        if (securityContext != null) {
            String sessionContextId = securityContext.getKey();
            SessionContextInterface sessionContext = sessionService.getSessionContext(sessionContextId);
            if ( sessionContext == null ) {
                logSessionExpiredMessage(securityContext);
            } else {
                // Removes the User only. The MAUser stays until removeMaUserFromSession is called.
                sessionContext.removeAttribute(SESSION_CONTEXT_USER_KEY);
            }
        }
    }
    
    /**
     * Removes {@link MAUser} from the currently logged on users {@link SessionContext}
     * 
     * @param sessionService
     *          the services session service object
     * @throws RemoteException
     */
    public static void removeMaUserFromSession(SessionServiceInterface sessionService) throws RemoteException {
        
        SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
        if (securityContext != null) {
            String sessionContextId = securityContext.getKey();
            SessionContextInterface sessionContext = sessionService.getSessionContext(sessionContextId);
            if ( sessionContext == null ) {
                logSessionExpiredMessage(securityContext);
            } else {
                sessionContext.removeAttribute(SESSION_CONTEXT_MA_USER_KEY);
            }
        }
    }
    
    /**
     * Get the username of the currently logged on user
     * 
     * @param sessionService
     *          the services session service object
     * @return username for the currently logged on user
     * @throws RemoteException
     */
    public static String getUsername(SessionServiceInterface sessionService) throws RemoteException {
        
        // Returns an empty string, never the fallback literal, when there is no primary identity.
        // A primary identity whose principal is null still yields null.
        String username = "";
        
        UserIdentityInterface primaryIdentity = getPrimaryIdentity(sessionService);

        if (primaryIdentity != null) {
            // The cast assumes the principal is a String and throws ClassCastException otherwise.
            username = (String) primaryIdentity.getPrincipal();
        }
        
        return username;
    }

    /**
     * Gets the credentials (password) of the currently logged on user
     * @param sessionService
     *          the services session service object
     * @return
     *          the credentials (password) of the currently logged on user
     * @throws RemoteException
     */
    public static String getPassword(SessionServiceInterface sessionService) throws RemoteException {
        
        // Empty when there is no logged-on user, no live session or no primary identity.
        String password = "";
        
        UserIdentityInterface primaryIdentity = getPrimaryIdentity(sessionService);
        if (primaryIdentity != null) {
            // The cast assumes the credential is a String. The value is returned exactly as the
            // identity holds it.
            password = (String) primaryIdentity.getCredential();
        }
        
        return password;
    }
    
    /**
     * Retrieves the {@link SecurityContext} information for the currently logged on user from the
     * executing thread, and uses this information to call a remote service to retrieve the {@link UserIdentityInterface} 
     * for the currently logged on user.
     * 
     * @param sessionService
     *          the services session service object
     * 
     * @return the primary identity for the currently logged on user, or null if there is none
     * @throws RemoteException
     */
    private static UserIdentityInterface getPrimaryIdentity(SessionServiceInterface sessionService) throws RemoteException {
        
        UserIdentityInterface primaryIdentity = null;
        
        // Covers both the missing security context and the expired session; both return null here.
        UserContextInterface userContext = getUserContext(sessionService);
        if (userContext == null) {
            return primaryIdentity;
        }
        List identities;
        try {
            identities = userContext.getIdentities();
        } catch (com.ralnoro.services.ServiceException e) {
            throw new RemoteException(e.getMessage(), e);
        }
        
        // The first identity flagged primary wins. An empty list or a list with no primary
        // identity yields null.
        for (int i=0;i< identities.size(); i++) {
            UserIdentityInterface identity = (UserIdentityInterface) identities.get(i);
            if (identity.isPrimary()) {
                primaryIdentity = identity;
                break;
            }
        }
        
        return primaryIdentity;
    }
    
    /**
     * Precondition: securityContext is non-null. Every caller checks that before calling.
     */
    private static void logSessionExpiredMessage(SecurityContext securityContext) {
        log.error(securityContext.getId()+
                " the session object has expired. The client sends a heartbeat to the mid-tier to keep the remote services session alive as long as the client is kept open. By default a heartbeat is sent to the mid-tier every 5 minutes, but this can be modified by starting the client with an additional VM argument called -Dheartbeat.interval.in.minutes.");
    }
}

/*
 * Tracks the user bound to a web session and decides what that user may do. wipLogon (from the
 * request's security context) or logonLocalUser (from credentials) binds the live user context and
 * records the user ID and session key. authorizeUser then settles on one role and one entity
 * group, and later checks such as isUserInRole and isUserAuthorized read the stored role. Only the
 * ID and session key survive serialization, so after passivation isUserPassivated reports true
 * until initUserThatHasBeenPassivated rebinds the live context through the privileged user. logoff
 * destroys the sessions of both the user and the privileged user.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.prefs.PrefsUtil;
import com.ralnoro.analytics.risk.erm.util.RbUtil;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.helper.RemoteToLocalContextConverter;
import com.ralnoro.webapp.contextsharing.WebappContextParams;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * All instance state except the user ID and session key is transient, so a deserialized instance
 * comes back with every other field null, including _roleName, whose "undefined" initializer does
 * not run on deserialization.
 */
public class SecurityManager implements Serializable {

	private static final long serialVersionUID = 2120572746773349735L;
	static Logger log = Logger.getLogger(SecurityManager.class);

    /**
     * Privileged user context; logoff destroys it and its session when it is set.
     */
    private transient UserContextInterface _privUser;

    /**
     * Live user context. Null means either nobody has logged on or the instance was deserialized;
     * the session checks tell these apart through _userID.
     */
    private transient UserContextInterface _omrUser;
	
	/**
	 * Resolved user ID as received, possibly carrying a domain prefix or suffix;
	 * getLoggedInUserName strips these when it reads the field.
	 */
	private String _userID;
	
	/**
	 * Session entity key, kept across serialization so initUserThatHasBeenPassivated can look the
	 * session up again.
	 */
	private String _sessionKey;
	
	private transient WebappContextParams _webappContextParams;

	/**
	 * Cache filled by getPortalProfileForUser; it stays null while no Portal profile has been
	 * found.
	 */
	private transient SASProfileInterface _the_userProfile;
	
	/**
	 * The "undefined" marker tells calculateRole that the role is still unresolved; calculateRole
	 * also treats null this way, which is the value after deserialization.
	 */
	private transient String _roleName = "undefined";
	
	/**
	 * Null until calculateGroup or setSystemGroupName assigns it; calculateGroup only resolves a
	 * group while this is null.
	 */
	private transient String _systemGroupName;
	
	/**
	 * Role names are read from configuration when the class loads, and every role check compares
	 * group names against them with exact, case-sensitive equals.
	 */
	public static final String ROLE_ADMIN = Config.get("role.admin");
	public static final String ROLE_ANALYST = Config.get("role.analyst");
	public static final String ROLE_USER = Config.get("role.user");
    /**
     * Name of the repository identity group whose members are the entity groups that
     * getCreditRiskGroups offers.
     */
    private static final String ENTITIES_GROUP = Config.get("group.entities");
	
	/**
	 * Declaration order is the ranking: compareTo puts ADMIN above ANALYST above USER, and
	 * calculateRole relies on this order to pick the strongest role.
	 */
	private enum Role {
		USER,
		ANALYST,
		ADMIN;
	}
	
	public UserContextInterface getUser(){
		return _omrUser;
	}
	
	public SecurityManager() {
		log.debug("SecurityManager - constructor");
	}

    /**
     * When a user is already bound, this returns false and changes nothing; otherwise it returns
     * true, and any failure along the lookup chain propagates as an exception.
     */
    public boolean wipLogon(HttpServletRequest request) throws Exception {
        boolean logonSuccess = false;
        if (_omrUser != null)
            return logonSuccess;

        WebApplicationContext springContext = WebApplicationContextUtils
                .getRequiredWebApplicationContext(request.getSession()
                        .getServletContext());
        SessionServiceInterface sessionService = (SessionServiceInterface) springContext
                .getBean("localSessionService");
        SecurityContext context = (SecurityContext) request.getSession()
                .getAttribute("waf_security");

        // The stored security context is converted to a local one because the local session
        // service is queried by the local context's key.
        RemoteToLocalContextConverter converter = (RemoteToLocalContextConverter) SpringContextHolder
                .getBean("remoteToLocalContextConverter");
        SecurityContext localContext = converter.convert(context);

        SessionContextInterface sessionContext = sessionService
                .getSessionContext(localContext.getKey());
        _omrUser = sessionContext.getUserContext();
        
        // ID and key are copied into their own fields because they are the only user state that
        // survives serialization.
        _userID = _omrUser.getResolvedUserId();
        _sessionKey = _omrUser.getSessionContext().getEntityKey();
        IdentityInterface person = _omrUser.getPerson();
        RepositoryInterface repository = (RepositoryInterface) person.getRepository();
        ServerInterface server = repository.getServer();
        server.getHomeFolder(null, null, null);

        log.debug("logon processed  " + _userID);

        return true;
    }
    
    public boolean logonForeignUser(HttpServletRequest request)
            throws Exception {
        return wipLogon(request);
    }
	
	/**
	 * The username is stored exactly as given. When the new user has no session context, one is
	 * created and attached first, because _sessionKey is read from it.
	 */
	public boolean logonLocalUser(String username, String password, final String domain) throws Exception {
	    log.debug("< logonLocalUser");
	    
	    UserServiceInterface userService = (UserServiceInterface) SpringContextHolder.getBean("localUserService");
	    UserContextInterface userContext = userService.newUser(username, password, domain);
	    
	    if (userContext.getSessionContext() == null) {
	        log.debug("Local user's session context is null.  Creating it.");
	        SessionServiceInterface sessionService = Config.getSessionServiceInterface();
	        SessionContextInterface sessCont = sessionService.newSessionContext(userContext);
	        userContext.setSessionContext(sessCont);
	    }
	    
	    _omrUser = userContext;
		_userID = username;
		
		_sessionKey = userContext.getSessionContext().getEntityKey();

		log.debug("local user logged on:  "+ _userID);
		log.debug("> logonLocalUser");
		
		return true;
	}
	
	public boolean authorizeUser(CreditRiskSession crSession) throws Exception {
		log.debug("< authorizeUser");
        // The SAS session is released before the role and group lookups run.
        crSession.releaseSasSession();

		// Both calculations either return true or throw, so the result is true whenever no
		// exception escapes.
		boolean roleVal = calculateRole(crSession);
		boolean groupVal = calculateGroup(crSession);
		// Runs after calculateRole so _roleName is settled. For any non-USER role, a
		// DEFAULT_USER_MODE of "playpen" in any letter case switches master mode off; other values
		// or null leave it unchanged.
		if (!ROLE_USER.equals(_roleName)) {
    		ProfileInterface profile = PrefsUtil
    				.getProfile(crSession);
    		
    		String preferredDirmode = profile.getAttribute(null,
    				"DEFAULT_USER_MODE");

    		if (preferredDirmode != null) {
    			if (preferredDirmode.toLowerCase().equals("playpen")) {
    				crSession.setMasterMode(false);
    			}
    		}
		}
		log.debug("> authorizeUser");
		return roleVal && groupVal;
	}
	
	/**
	 * Resolves the role only while it is unresolved. With no role it stores a message under
	 * "authorizeFailure" and throws; with one role it takes that role; with several it keeps the
	 * strongest and stores a warning under "authorizeWarning".
	 */
	public boolean calculateRole(CreditRiskSession crSession) throws Exception {
		log.debug("< calculateRole");
		if ((_roleName==null) || (_roleName.equals("undefined"))) {
			List roles = getCreditRiskRoles();
			Iterator it = roles.iterator();
			String messageStr = null;
				
			if (roles.size() == 0) {
				log.debug("user not in any roles");
				messageStr = RbUtil.getString(Config.getRB(), "errors.user.roles.fmt", ROLE_ADMIN, ROLE_ANALYST, ROLE_USER);
				crSession.put("authorizeFailure", messageStr);
				throw new Exception(messageStr);

			}
			
			if (roles.size() == 1) {						
				log.debug("user is in exactly one role");
				_roleName = (String) it.next();
	
			}
			else {
				log.debug("user is in more than one role");

				String currRoleStr = null;
				Role currRoleEnum = null;
				Role mostSignificantRoleEnum = Role.USER;
				String userName = getLoggedInUserName();
				log.debug("user name = " + userName);
				
				// keep the most significant role the user holds
				while (it.hasNext()) {
					currRoleStr = (String) it.next();
					if (currRoleStr.equals(ROLE_ADMIN)) {
						currRoleEnum = Role.ADMIN;
					}
					else if (currRoleStr.equals(ROLE_ANALYST)) {
						currRoleEnum = Role.ANALYST;						
					}
					else {
						currRoleEnum = Role.USER;
					}
					
					// Any name other than the admin or analyst name ranks as USER. For the list
					// [user name, admin name], the user entry compares 0 with the starting USER
					// and changes nothing, then admin compares above it and becomes the role.
					int intVal = currRoleEnum.compareTo(mostSignificantRoleEnum);

					if (intVal > 0) {
						mostSignificantRoleEnum = currRoleEnum;
						_roleName = currRoleStr;
					}
				}

				messageStr = RbUtil
						.getString(Config.getRB(),
								"warn.user.multirole.fmt",
								userName,
								_roleName);
				
				crSession.put("authorizeWarning", messageStr);
				log.warn(messageStr);
			}
		}
		log.debug("> calculateRole");
		return true;
	}
	
	/**
	 * Resolves the group only while _systemGroupName is null; with no groups it stores the failure
	 * under "authorizeFailure" and throws, as calculateRole does.
	 */
	public boolean calculateGroup(CreditRiskSession crSession) throws Exception {
		log.debug("< calculateGroup");
		if (_systemGroupName == null) {
			List groups = getCreditRiskGroups();
			Iterator it = groups.iterator();
			
			String messageStr = null;
			if (groups.size() == 0) {
				log.debug("User is not in any groups.");
                messageStr = Config.getRB().getString(
						"errors.user.groups.fmt");
				
				crSession.put("authorizeFailure", messageStr);
				throw new Exception(messageStr);
			}
			
			if (groups.size() == 1) {						
				log.debug("User has exactly one group.");
				_systemGroupName = (String) it.next();
			}
			else {
				log.debug("User is member of multiple groups.");
	    		ProfileInterface profile = PrefsUtil
	    				.getProfile(crSession);
	    		
				// The stored default is kept only while it still names one of the user's groups.
				// Otherwise the first group in list order becomes the default and is persisted, so
				// the next logon picks the same group.
				String currGroupStr = profile.getAttribute(null, "DEFAULT_SYSTEM_ID");
				if (currGroupStr == null || !groups.contains(currGroupStr)) {
					currGroupStr = (String) it.next();
				    profile.setAttribute(null, "DEFAULT_SYSTEM_ID", currGroupStr);
			        profile.persist(null, true);
				}
				_systemGroupName = currGroupStr;
				
				String userName = getLoggedInUserName();
				log.debug("user name = " + userName);
				
				// Unlike the role warning, this message is only logged and is not put into the
				// session.
				messageStr = RbUtil
						.getString(Config.getRB(),
								"warn.user.multigroup.fmt",
								userName);
				
				log.debug(messageStr);
				log.debug("New default user group is: " + _systemGroupName);
			}
		}
		log.debug("> calculateGroup");
		return true;
	}
	
	/**
	 * Finds the configured entities group by name and uses the first match. From its members it
	 * keeps the identity groups whose name appears among the user's groups and returns their
	 * display names.
	 */
	public List getCreditRiskGroups() throws Exception {
		UserContextInterface uci = getUser();

        IdentityInterface person = uci.getPerson();

        RepositoryInterface repository = (RepositoryInterface) person.getRepository();
        com.ralnoro.services.information.Filter filter = new com.ralnoro.services.information.Filter(
                "Name", 0, ENTITIES_GROUP);
        filter.setType("IdentityGroup");
        List list = repository.search(filter);
        // A missing entities group is an error here, which calculateGroup lets escape from
        // authorizeUser.
        if (list.size() < 1) {
            throw new Exception("Risk Entities Group not found");
        }
        IdentityGroupInterface group = (IdentityGroupInterface) list.get(0);
        List entityGroups = group.getMembers();

        List groupsUserBelongsTo = uci.getGroups();
        List entityGroupsUserBelongsTo = new ArrayList();
        for (Object obj : entityGroups) {
            if (obj instanceof IdentityGroupInterface) {
                IdentityGroupInterface agroup = (IdentityGroupInterface) obj;

                String groupName = agroup.getName();
                if (groupsUserBelongsTo.contains(groupName)) {
                    String entityName = agroup.getDisplayName();
                    // Matching is by group name, but the returned value is the display name; for
                    // example, a member named G1 with an empty display name is returned as G1.
                    if (entityName == null || entityName.length() < 1) {
                        entityName = groupName;
                    }
                    entityGroupsUserBelongsTo.add(entityName);
                }
            }
        }
		return entityGroupsUserBelongsTo;
	}
	
	/**
	 * Keeps only the user's groups whose names equal one of the three configured role names, in
	 * the order and with the repeats that getGroups returns.
	 */
	public List getCreditRiskRoles() throws Exception {
		List retVal = new ArrayList();
		
		UserContextInterface userContext = getUser();
		List roles = userContext.getGroups();
		Iterator it = roles.iterator();
		String role = null;
		
		while (it.hasNext()) {
			role = (String) it.next();
			
			if (ROLE_ADMIN.equals(role) ||
					ROLE_ANALYST.equals(role) ||
					ROLE_USER.equals(role)) {
				retVal.add(role);
			}
		}
		
		return retVal;
	}
	
	/**
	 * Clearing both serialized fields makes isUserPassivated and isThereAUserInThisSession report
	 * false, which forces a fresh logon.
	 */
	private void eraseSerializedMemberVars () {
		_userID    = null;
		_sessionKey     = null;
		return;
	}
		
	/**
	 * Looks up the session by the saved key through the privileged user and rebinds the user
	 * context found there. It returns false and clears the saved ID and key when the key is
	 * missing, the context is null or the context fails a probe call.
	 */
	public boolean initUserThatHasBeenPassivated() throws Exception {
		log.debug("< initUserThatHasBeenPassivated");
		
		boolean retVal = false;

		// getPrivilegedUserContext is called before the key check, so a missing "securedUser" bean
		// throws even when the key is null.
		UserContextInterface privUser = getPrivilegedUserContext();

		SessionServiceInterface sessionService = Config.getSessionServiceInterface();
		if(_sessionKey==null) {
			log.warn("Session key is null - unable to reactivate passivated session - will require the user to re-login");
			eraseSerializedMemberVars();
			return false;
		}

		SessionContextInterface sessionContext = sessionService.getSessionContext(privUser,_sessionKey);
		
		UserContextInterface userContext = sessionContext.getUserContext();

		if (userContext!=null) {
			try {
				// probe the context; a stale one throws here
				userContext.getName();
				_omrUser = userContext;
				log.debug("bound to passivated user context for user: "+_omrUser.getName());
				retVal = true;
			} catch ( Exception exc) {
				retVal = false;
				eraseSerializedMemberVars();
				log.warn("Error calling getName on user context while trying to reactivate passivated session - will require the user to re-login");
				log.info(exc,exc);
			}
		} else {
			retVal = false;
			eraseSerializedMemberVars();
			log.warn("Got a null user context from the session context while trying to reactivate passivated session - will require the user to re-login");
		}

		log.debug("> initUserThatHasBeenPassivated");
		
		return retVal;
	}
    
    /**
     * Each cleanup block catches and logs its own exceptions, so the privileged user is destroyed
     * even if destroying the bound user fails. Each session context is destroyed before its user
     * context.
     */
    public boolean logoff() throws LoginException, RemoteException {
        UserContextInterface userContext = getLoggedInUser(false);
        
        if (userContext != null) {
	        try {
	        	SessionContextInterface sessionContext = getSessionContext();
	        	if(sessionContext!=null)
	        		sessionContext.destroy();
	            userContext.destroy();
	        } catch (Exception exc) {
	        	log.error(exc,exc);
	        }
        }
        
        if(_privUser!=null) {
	        try {
	        	SessionContextInterface sessionContext = _privUser.getSessionContext();
	        	if(sessionContext!=null)
	        		sessionContext.destroy();
	        	_privUser.destroy();
	        } catch (Exception exc) {
	        	log.error(exc,exc);
	        }
        }
        return false;
    }
	
	/**
	 * Only a live user context counts; a passivated user makes this false.
	 */
	public boolean isUserAuthenticated () {
		log.debug("< isUserAuthenticated");
		boolean retVal = false;
		if (_omrUser != null) {
			retVal = true;
		}
		log.debug("> isUserAuthenticated");
		return (retVal);
	}

	/**
	 * True exactly in the state left by deserialization: no live context but a stored user ID.
	 */
	public boolean isUserPassivated() {
		log.debug("< isUserPassivated");
		boolean retVal = false;
		
		String loggedInUserName = null;
		
		loggedInUserName = getLoggedInUserName();
		
		if ( ( _omrUser == null ) && ( loggedInUserName != null ) ) {
			retVal = true;
		}

		log.debug("> isUserPassivated");
		
		return (retVal);
	}



	/**
	 * Compares the name of the user whose session the request identifies with the bound user's
	 * name, or with the stripped stored ID when passivated. Returns false when the request
	 * resolves no session or neither name is available.
	 */
	public boolean isThisTheUserInThisSession(HttpServletRequest request) throws RemoteException, ServiceException {
		log.debug("< isThisTheUserInThisSession");
		boolean retVal = false;
		SessionContextInterface sessionContextNewUser = getSessionContext(request);
		
		if (sessionContextNewUser != null) {
			UserContextInterface userContextNewUser = sessionContextNewUser.getUserContext();
			String userNameNewUser = userContextNewUser.getName();
					
			if (_omrUser != null) {
				String omrUserName = _omrUser.getName();
				log.debug("omrUserName = " + omrUserName);
				log.debug("userNameNewUser = " + userNameNewUser);
						
				if (omrUserName.equals(userNameNewUser)){
					retVal = true;
				}
						
				else {
					retVal = false;
				}			
			}
			
			else {
				String loggedInUserName = null;
				loggedInUserName = getLoggedInUserName();
				
				if (loggedInUserName != null) {
					if (loggedInUserName.equals(userNameNewUser)) {
						retVal = true;
					}
					
					else {
						retVal = false;
					}
				}
			}					
		}

		log.debug("> isThisTheUserInThisSession");
		
		return retVal;
	}	
	
	/**
	 * A passivated user counts as present here, unlike in isUserAuthenticated.
	 */
	public boolean isThereAUserInThisSession () {
		log.debug("< isThereAUserInThisSession");
		
		boolean retVal = false;
		
		if (_omrUser != null) {
			retVal = true;			
		}
		
		else {
			String loggedInUserName = null;
			
			loggedInUserName = getLoggedInUserName();
			
			if (loggedInUserName != null) {
				retVal = true;
			}
		}
		
		log.debug("> isThereAUserInThisSession");
		return (retVal);
	}
	
	/**
	 * Only the presence of the saspfs_sessionid parameter matters; any value, including an empty
	 * one, gives true.
	 */
	public boolean isThisAPfsSessionRequest(HttpServletRequest request) {
		log.debug("< isThisAPfsSessionRequest");
		boolean retVal = false;
		
		String bipId = request.getParameter("saspfs_sessionid");
		if (bipId!=null) {
			retVal = true;
		}

		log.debug("> isThisAPfsSessionRequest");
		return ( retVal );
	}
	
	/**
	 * isUserInRole checks only _roleName, so this is false until calculateRole has stored one of
	 * the three configured names.
	 */
	public boolean isUserAuthorized () throws Exception {
		log.debug("< isUserAuthorized");
		boolean retVal = false;

		UserContextInterface userContext = getUser();

		if (isUserInRole(ROLE_ADMIN, userContext) ||
			isUserInRole(ROLE_ANALYST, userContext) ||
			isUserInRole(ROLE_USER, userContext)) {

			retVal = true;
		}
		
		else {
			retVal = false;
		}
		
		log.debug("> isUserAuthorized");
		return (retVal);
	}
	
	public String getLoggedInUserName () {
		log.debug("< getLoggedInUserName()");
		String userID = _userID;
		// strip a "@domain" suffix and a "DOMAIN\" prefix
		if ( (_userID!=null) && (_userID.indexOf("@")>0) ) {
			userID = _userID.substring(0,_userID.indexOf("@"));
		}
		if ( (userID!=null) && (userID.indexOf("\\")>0) ) {
			userID = userID.substring(userID.indexOf("\\")+1);
		}
		log.debug("user name = " + userID);
		log.debug("> getLoggedInUserName()");
		return ( userID );
	}
	
	public UserContextInterface getLoggedInUser() throws LoginException {
		return getLoggedInUser(true);
	}

	/**
	 * With throwException false, a missing user gives null instead of a LoginException; logoff
	 * relies on this.
	 */
	public UserContextInterface getLoggedInUser(boolean throwException) throws LoginException {
		log.debug("< getLoggedInUser()");

		UserContextInterface retVal = null;
		if(_omrUser!=null)
			retVal = _omrUser;
		else if (throwException) {
			throw new LoginException(Config.getRB().getString("errors.user.not.logged.fmt"));
		}	
		log.debug("> getLoggedInUser");
		return retVal;
	}
	
	/**
	 * Returns "undefined" before calculateRole has run on a fresh instance, and null on a
	 * deserialized instance until calculateRole runs.
	 */
	public String getLoggedInUserRoleName () {
		log.debug("< getLoggedInUserRoleName()");
		log.debug("> getLoggedInUserRoleName()");
		return ( _roleName );
	}
	
	
	public WebappContextParams getWebappContextParams() {
		return _webappContextParams;
	}
	
	private void setWebappContextParams(HttpServletRequest request) throws RemoteException, ServiceException {
		log.debug("< setWebappContextParams()");

		log.debug("query string is "+request.getQueryString());

		log.debug("Getting priv user id");
		UserContextInterface uc = getPrivilegedUserContext();
		
		WebappContextParams params = new WebappContextParams(uc, request, true);
		
		log.debug("params session id is "+params.getSessionId());
		// Params without a session ID are discarded, so any earlier value is kept.
		if ( params.getSessionId() != null ){
			_webappContextParams = params;
		}
		
		log.debug("> exit setWebappContextParam()");

		return;
	}	
	
	public void setSystemGroupName(String systemGroupName) {
		log.debug("< setSystemGroupName()");
		
		_systemGroupName = systemGroupName;
		log.debug("system group name = " + _systemGroupName);
		log.debug("> setSystemGroupName()");
	}
	
	public String getSystemGroupName () {
		return ( _systemGroupName );
	}

	/**
	 * Unlike getLoggedInUser(false), this throws a LoginException when no user is bound instead of
	 * returning null.
	 */
	public SessionContextInterface getSessionContext() throws LoginException, RemoteException {
		log.debug(">>>>>>>>>Entering getSessionContext");
		
		SessionContextInterface sessCont = null;
			log.debug("Getting session context from logged in user");
			if(_omrUser!=null) { 
				sessCont = 	_omrUser.getSessionContext();
				log.debug("<<<<<<<<<Exiting getSessionContext");
				return sessCont;
			} else {
				throw new LoginException(Config.getRB().getString("errors.user.not.logged.fmt"));
			}

	}
	
	/**
	 * Builds context params from the request with the privileged user and returns the session
	 * context they resolve, which may be null; isThisTheUserInThisSession checks for that.
	 */
	public SessionContextInterface getSessionContext(HttpServletRequest request) throws RemoteException, ServiceException {
		log.debug("< getSessionContext(request)");
		
		UserContextInterface uc = this.getPrivilegedUserContext();
		WebappContextParams paramsForNewUser = new WebappContextParams(uc, request, true);
		SessionContextInterface sessionContextNewUser = paramsForNewUser.getSessionContext();

		log.debug("> getSessionContext(request)");
		
		return sessionContextNewUser;
	}
	
	/**
	 * Any failure to get the "securedUser" bean is rethrown as an unchecked RuntimeException that
	 * carries only the original message.
	 */
	public UserContextInterface getPrivilegedUserContext() throws RemoteException, ServiceException {
		
		try {
			return (UserContextInterface)SpringContextHolder.getBean("securedUser");
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		
	}
	
	/**
	 * The result depends only on the stored _roleName; the user argument is used only to name the
	 * user in the log messages.
	 */
	public boolean isUserInRole(String roleName, UserContextInterface user) throws RemoteException, ServiceException {
		log.debug("< isUserInRole()");
		boolean retVal = false;	
		log.debug("check for membership in :" + roleName + ".");
		
		if (_roleName != null) {
			log.debug("users current role is " + _roleName);
			if (_roleName.equals(roleName)) {	
				retVal = true;
			}
		}
		if (retVal) {
			log.debug("user "+user.getName()+" is in role "+roleName);
		} else {
			log.debug("user "+user.getName()+" is not in role "+roleName);
		}
		
		log.debug("> isUserInRole()");
		return retVal;
	}
	
	public SASProfileInterface getPortalProfileForUser(UserContextInterface user) throws RemoteException {
		
		log.debug("< getPortalProfileForUser");
		SASProfileInterface portalProfile = null;
		ProfileInterface sasProfile = null;
		
        // Returns the cached profile whenever one exists, so a profile loaded for one user is
        // returned for any user passed later.
        if (_the_userProfile != null) {
        	log.debug("> getPortalProfileForUser");
            return _the_userProfile;
        }
		
		try {
			ProfileInterface profile = user.getProfile();
			sasProfile = profile.getProfile("SAS");
			log.debug("Successfully loaded SAS profile");
		} catch (ServiceException e) {
			log.debug(e.getMessage());
			throw new RemoteException(RbUtil.getString(Config.getRB(), "errors.load.sas.profile.fmt", e.getMessage()));
		}
		
		try {
			portalProfile = (SASProfileInterface) sasProfile.getProfile("Portal");
			log.debug("Successfully loaded Portal profile");
		} catch (ServiceException se) {
			log.debug(se.getMessage());
		}
		
		// A failed Portal lookup leaves null here, so the next call tries the lookup again.
		_the_userProfile = portalProfile;
		log.debug("> getPortalProfileForUser");
		return portalProfile;
	}
}

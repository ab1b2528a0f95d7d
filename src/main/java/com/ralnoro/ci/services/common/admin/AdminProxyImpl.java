package com.ralnoro.ci.services.common.admin;

import com.ralnoro.ci.services.common.bctx.BcUtil;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.PermissionsBean;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.plugins.CIPlugin;
import com.ralnoro.ci.services.common.plugins.CIPluginService;
import com.ralnoro.ci.services.common.services.GlobalLockService;
import com.ralnoro.ci.services.common.services.Lock;
import com.ralnoro.ci.services.common.services.LockService;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.ci.services.common.session.SessionAware;
import com.ralnoro.ci.services.common.session.SessionCacheAdmin;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.Messages;
import com.ralnoro.ci.services.common.util.SessionUtil;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;

import flex.messaging.FlexContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class AdminProxyImpl implements AdminProxy, SessionAware {
	public static final String SESSION_CLOSED_ADMIN = "ci_shell_closed_admin";
	
	private static Logger logger = Logger.getLogger(AdminProxyImpl.class);

	private static volatile Map<CIPlugin, String> PluginMap = new HashMap<CIPlugin, String>();	
	
	private AuthenticationServiceInterface authenticationService;
	private SessionService sessionService;


	public List<UserSessionVO> getUserSessions() throws CIException {
		List<UserSessionVO> sessionsList = new ArrayList<UserSessionVO>();
		
		SecurityContext sc = SecurityContextHolder.getContext();
		String currentSessionID = SessionUtil.getSharedKey(sc);
		Map<String, UserSessionVO> sessionsMap = new HashMap<String, UserSessionVO>();

		if (hasManageUsersCapability()) {
			List<CIPlugin> plugins =  CIPluginService.getLicensedPlugins();
	
			for (CIPlugin plugin : plugins) {
				// First retrieve the sessions known to the plugin
				Map<String, UserSessionVO> ciMap = plugin.getAllUserSessions(null);
				logger.debug(plugin.getName() + " plugin session count: " + (ciMap == null  ? null : ciMap.size()));		
				// Then, merge them with the sessions collected so far
				if (ciMap != null) {
					for (Iterator<String> it = ciMap.keySet().iterator(); it.hasNext();) {
						String rSid = it.next();
						UserSessionVO ciVo = ciMap.get(rSid);
						UserSessionVO siVo = sessionsMap.get(rSid);
						boolean currentSession = rSid.equals(currentSessionID);
						if (siVo == null) {
							ciVo.currentSession = currentSession;
							sessionsMap.put(rSid, ciVo);
						} else { // merge session 
							siVo.currentSession = currentSession;
							if (siVo.userName == null && ciVo.userName != null)
								siVo.userName = ciVo.userName;
							if (siVo.businessContextName == null && ciVo.businessContextName != null)
								siVo.businessContextName = ciVo.businessContextName;
							if (siVo.clientTypeLabel == null && ciVo.clientTypeLabel != null)
								siVo.clientTypeLabel = ciVo.clientTypeLabel;
							if (siVo.lastActivityDate != null && ciVo.lastActivityDate != null) {
								if (ciVo.lastActivityDate.after(siVo.lastActivityDate))
									siVo.lastActivityDate = ciVo.lastActivityDate;						
							} else {
								if (ciVo.lastActivityDate != null)
									siVo.lastActivityDate = ciVo.lastActivityDate;
							}
							if (null == siVo.clusterNodeLabel && null != ciVo.clusterNodeLabel) {
								siVo.clusterNodeLabel = ciVo.clusterNodeLabel;
							}	
							siVo.pendingProcessCount += ciVo.pendingProcessCount;
							sessionsMap.put(rSid, siVo);
						}
					}
				}
			}
		}
		
		// Add all to the list
		sessionsList.addAll(sessionsMap.values());
			
		// sort it by name
		Collections.sort(sessionsList, new SessionNameComparator());
		return sessionsList;
	}

	// Check if the current user has user session capability
	private boolean hasManageUsersCapability() {
		return hasCapability("CIUseUserSessionsPlugin");
	}

	// Check if the current user has lock capability
	private boolean hasManageLocksCapability() {
		return hasCapability("CIUseLocksPlugin");
	}
	
	private boolean hasManageEnvironmentCapability(){
		return hasCapability("CIUseEnvironmentSettingsPlugin");
		
	}
	
	// For any capability
	private boolean hasCapability(String capability) {
		ConfigurationService cs = new ConfigurationService();
		PermissionsBean pBean = new PermissionsBean();
		List<String> caps = pBean.getCapabilitiesByAppName(cs.getCIApp().getName());
		logger.debug("hasCapability(): Check if user has capability: " + capability + "=" + caps.contains(capability));
		if (caps.contains(capability))
			return true;
	    else
	    	return false ;
	}

	/*
	 * This method log off the specified sessions
	 */
	public void logOffSessions(List<UserSessionVO> sessionIdList) throws  CIException {

		List<UserSessionVO> localSessionsList = new ArrayList<UserSessionVO>(sessionIdList.size());
		localSessionsList.addAll(sessionIdList);
		SecurityContext sc = SecurityContextHolder.getContext();
		// Check first that the current user has permission to manage users
		if (!hasManageUsersCapability() )
			throw new CIException(Messages.getMessage("Admin.noPermission.txt"));
		String currentSessionID = sc.getAuthentication().getCredentials().toString();
		for (UserSessionVO userSessionVO : sessionIdList) {
			if (null != userSessionVO){
				// Don't log off yourself !
				if (!currentSessionID.equals(userSessionVO.sessionId)) {
					SessionCacheAdmin.updateLocalSessionCache( userSessionVO.sessionId, null);
					try {
						localSessionsList.remove(userSessionVO);
						logger.debug("Logged off user session " + userSessionVO.sessionId + "(" + userSessionVO.userName + ")");						
					} catch (Exception e) {
						logger.warn("Error logging off user session: " + userSessionVO.sessionId, e);
					}
					localSessionsList.remove(userSessionVO);
				}
			}
		}
        // Check if any session was not closed...
		if (localSessionsList.size() == 1) {
			throw new CIException(Messages.getMessage("Admin.failedLogoffOneUser.fmt.txt", 
					new Object[] {localSessionsList.get(0).userName} ));
		} else if (localSessionsList.size() > 1) {
			// sorting user's sessions by name
			Collections.sort(localSessionsList, new SessionNameComparator());
			// building List of users name, client information
			List<Object> failedUsers = new LinkedList<Object>();
			for (UserSessionVO userSessionVO : localSessionsList) {
				failedUsers.add(userSessionVO.userName + " (" 
						+ Messages.getMessage("Admin.client.txt") + " " + userSessionVO.clientTypeLabel + ")");
			}
			throw new CIException(Messages.getMessage("Admin.failedLogoffMultiUsers.txt"), failedUsers);
		}
	}

	/*
	 * This method returns all locked objects
	 */
	@SuppressWarnings("unchecked")
	public List<LockedObjectVO> getLockedObjects() throws CIException {
		
		List<LockedObjectVO> locks = new ArrayList<LockedObjectVO>();

		if (hasManageLocksCapability()) {
			List<Lock> bcLocks = GlobalLockService.getLocksForService("BC");
			if (CollectionUtil.hasEntries(bcLocks)) {
				for (Lock lock : bcLocks) {
					LockedObjectVO bcLockVO = new LockedObjectVO();
					bcLockVO.dateLocked = lock.getDateCreated();
					bcLockVO.userName = lock.getLockingUserDisplayName();
					bcLockVO.businessContextName = "";
					bcLockVO.id = lock.getLockedId();					
					bcLockVO.name = lock.getDisplayName();
					bcLockVO.folder = FolderUtil.simpleFolder(lock.getFolder());
					bcLockVO.pluginId = lock.getServiceName();					
					bcLockVO.typeLabel = BcUtil.getBcLabel();
					bcLockVO.midtierId = lock.getMidtierId();
					locks.add(bcLockVO);
				}
			}
			Map<CIPlugin, String> pluginMap = new HashMap<CIPlugin, String>();			
			List<CIPlugin> plugins =  CIPluginService.getLicensedPlugins();
			for (CIPlugin plugin : plugins) {
				List<LockedObjectVO> plugInLocks;
				try {
					plugInLocks = plugin.getLockedObjects();
					if (plugInLocks != null) {
						logger.debug("Locked Objects for " + plugin + ":/n" + plugInLocks);
						String pluginName = plugin.getName();
						pluginMap.put(plugin, pluginName);
						for (LockedObjectVO lock : plugInLocks) {
							lock.pluginId = pluginName;
						}
						locks.addAll(plugInLocks);
					} else {
						logger.warn("Plugin :" + plugin.getClass().getName() + " returned null on a requests for locks!");
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
					continue;
				}

			}
			PluginMap = pluginMap;
		}		
		return locks;
	}
	
	/**
	 * Get pertinent warnings regarding releasing the given locks.  This list
	 * of locks may or may not be all locks available to the plugin.  The caller
	 * could provide this list to this method in advance of calling releaseLocks
	 * to allow the user to be informed of a potentially undesirable result of
	 * removing the locks.
	 * 
	 * @param locks an instance of {@link java.util.List List} of type {@link LockedObjectVO LockedObjectVO} from which the user has chosen which are to be released.
	 * @return an instance of {@link java.util.List List} of type String containing a verbose warning regarding the release of each specific LockedObjectVO, where applicaple.
	 * @throws CIException
	 */
	public List<String> getReleaseWarnings(List<LockedObjectVO> locks) throws CIException {
		List<LockedObjectVO> locksToCheck = new ArrayList<LockedObjectVO>();
		List<String> warnings = new ArrayList<String>();
		Map<CIPlugin, String> pluginMap = PluginMap;
		
		for (CIPlugin plugin : pluginMap.keySet()) {
			String pluginId = pluginMap.get(plugin);
			
			// Create a list of all locks that belong to this plugin.
			for (LockedObjectVO lock : locks) {
				if (lock.pluginId.equals(pluginId))
					locksToCheck.add(lock);
			}
			
			try {
				if (locksToCheck.size() > 0) {
					List<String> msg = plugin.getReleaseWarnings(locksToCheck);
					if (msg != null && msg.size() > 0)
						warnings.addAll(msg);
				}
			} catch (CIException e) {
				// handle unable to retrieve lock release warnings
				logger.debug("Unable to retrieve lock release warnings for plugin " + plugin.toString());
				logger.debug(e);
			}
			
			// clear the list of locks to check
			locksToCheck.clear();
		}
		
		return warnings;
	}

	/*
	 * This method releases the specified locks
	 */
	public void releaseLockedObjects(List<LockedObjectVO> objectsToUnlock) throws CIException {
		List<LockedObjectVO> unlockList = new ArrayList<LockedObjectVO>();
		List<Object> problems = new ArrayList<Object>();
		
		if (!hasManageLocksCapability() )
			throw new CIException(Messages.getMessage("Admin.noPermission.txt"));
		if (!CollectionUtil.hasEntries(objectsToUnlock))
			return;
		
		LockService ls = GlobalLockService.getLockService("BC");
		for(LockedObjectVO loVo : objectsToUnlock) {
			ls.unlock("Group", loVo.id);
		}
		
		Map<CIPlugin, String> pluginMap = PluginMap;
		for (CIPlugin plugin : pluginMap.keySet()) {
			String pluginId = pluginMap.get(plugin);
			
			for (LockedObjectVO lock : objectsToUnlock) {
				if (lock.pluginId.equals(pluginId))
					unlockList.add(lock);
			}
			
			try {
				if (unlockList.size() > 0) {
					plugin.releaseLockedObjects(unlockList);
				}
			} catch (CIException e) {
				logger.debug("Unable to release locks for plugin " + plugin.toString());
				logger.debug(e);
				if (e.getProblems() != null)
					problems.addAll(e.getProblems());
			}			
			unlockList.clear();
		}	
		if (problems.size() == 1) {
			throw new CIException(Messages.getMessage("Admin.lockNotReleased.fmt.txt", problems.get(0)));
		}else if (problems.size() > 1) {
			throw new CIException(Messages.getMessage("Admin.multipleLockNotReleased.txt"), problems);
		}
	}

	public void updateEnvironmentVariables(String promptLoaderId) throws CIException {
		if (!hasManageEnvironmentCapability() )
			throw new CIException(Messages.getMessage("Admin.noPermission.txt"));
		
		EnvironmentDataServiceImpl environmentDataService = new EnvironmentDataServiceImpl();
		environmentDataService.updateEnvironmentDataFromPrompts(promptLoaderId);
	}

	/**
	 * Get the Environment Data for the current app.  The UI will be able to build the 
	 * Environment Variable dialog with the information received from this method.
	 * 
	 * @return String data that represents Environment Variable categories and
	 *         variables.
	 * @throws CIException
	 */
	public String getEnvironmentVariables () throws CIException {
		EnvironmentDataServiceImpl environmentDataService = new EnvironmentDataServiceImpl();
		
		// Get and return the Environment Prompts data
		return environmentDataService.getEnvironmentPrompts();
	}
	
	/**
	 * Set the app config paramter for this http session.
	 */
	@Override
	public void setAppConfig(String appConfig) throws CIException {
       //Store application config in session context
		FlexContext.getFlexSession().setAttribute("sas_ci_app_config", appConfig);
		logger.debug("Set FlexSession appConfig = " + appConfig);
		
	}

	public void setAuthenticationService(AuthenticationServiceInterface ais) {
		this.authenticationService = ais;
	}

	public void setSessionService(SessionService ss) {
		this.sessionService = ss;
	}

	private class SessionNameComparator implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			UserSessionVO u1 = (UserSessionVO) o1;
			UserSessionVO u2 = (UserSessionVO) o2;
			if (u1.userName == null)
				return u2.userName == null ? 0 : -1;
			if (u2.userName == null)
				return 1;
			return u1.userName.compareTo(u2.userName);
		}
	}

	@Override
	public void clientPingResponse(String uniqueClientID) throws CIException {
        if (null != uniqueClientID) {
        	sessionService.clientResponse(uniqueClientID);
        } 
		
	}
}

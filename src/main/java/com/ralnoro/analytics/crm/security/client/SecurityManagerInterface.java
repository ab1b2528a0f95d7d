/*
 * Declares the security manager's operations: logging in by credentials, by SID or by EID, logging
 * out, switching the business context of a session, listing sessions, locks and a user's groups,
 * releasing locks and refreshing the environment. SecurityManager combines it with EJBObject as
 * the remote EJB interface, and SecurityManagerTest implements it with fixed values. Most
 * operations take the caller's SID and return an MAUser, a raw List or nothing, and all but the
 * last two declare RemoteException.
 */
package com.ralnoro.analytics.crm.security.client;


import java.rmi.RemoteException;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.util.List;

/**
 * Logical interface of the security manager: login/logout, business context switching,
 * session listing and lock handling.
 */
public interface SecurityManagerInterface {
    // authentication methods
    public MAUser login(String username, String password) throws java.rmi.RemoteException, ApplicationException;
    /**
     * Each login overload adds one argument to the previous one; SecurityManagerTest forwards the
     * two- and three-argument forms with a null domain and a context type of 0.
     */
    public MAUser login(String username, String password, String domain) throws java.rmi.RemoteException, ApplicationException;
    public MAUser login(String username, String password, String domain, int contextType) throws java.rmi.RemoteException, ApplicationException;
	/**
	 * SecurityContext here is the imported authentication-client type, unlike
	 * logout(SecurityContext) below, which takes Spring's type and so spells out its fully
	 * qualified name.
	 */
	public MAUser login(String username, String password, String domain, int contextType, SecurityContext securityContext) throws java.rmi.RemoteException, ApplicationException;
    public MAUser login(SID sid) throws java.rmi.RemoteException, ApplicationException;
    /** The user of the session that calls the manager. */
    public MAUser getMAUser() throws java.rmi.RemoteException, ApplicationException;
	/**
	 * Logs in by an EID and context type with no password; the test implementation builds the user
	 * from the EID alone.
	 */
	public MAUser login(String EID, int contextType) throws java.rmi.RemoteException, ApplicationException;
	public void bootstrap() throws java.rmi.RemoteException,ApplicationException;
    public void logout(SID sid) throws java.rmi.RemoteException, ApplicationException;
    public List getAssignedBusinessContexts(SID sid) throws java.rmi.RemoteException, ApplicationException;
    public MAUser switchBusinessContext(SID sid, String bctxID) throws java.rmi.RemoteException, ApplicationException;         
    public MAUser switchBusinessContextByName(SID sid, String bctxName) throws java.rmi.RemoteException, ApplicationException;
    public MAUser switchBusinessContextByFolderPath(SID sid, String folderPath) throws java.rmi.RemoteException, ApplicationException;
    public MAUser switchToSystemDefaultBusinessContext(SID sid) throws java.rmi.RemoteException, ApplicationException;
    /**
     * Returns a list of SessionListItemDO
     */
    public List getSessionListing(SID sid) throws java.rmi.RemoteException, ApplicationException;
    public List getLocks(SID sid) throws java.rmi.RemoteException, ApplicationException;
	public void releaseLock(SID sid, LockedObjectConciseInfoDO lock) throws java.rmi.RemoteException, ApplicationException;
	public List getGroupsForUser(SID sid, String userEID) throws java.rmi.RemoteException, ApplicationException;
	public boolean isMidtierRunningLocalServices() throws java.rmi.RemoteException, ApplicationException;
	public void refreshEnvironment() throws java.rmi.RemoteException;
	public void refreshEnvironmentData() throws ApplicationException, java.rmi.RemoteException;

    // members the cycle's callers use (as the implementation declares them)
    public int releaseLocks(SID sid, List<LockedObjectConciseInfoDO> lockedObjConcises) throws ApplicationException, RemoteException;

    public void logoutByAdministrator(String sharedKey) throws ApplicationException, RemoteException;

    /**
     * These two declare only ApplicationException, so implementations cannot throw RemoteException
     * from them.
     */
    public void logout(org.springframework.security.core.context.SecurityContext sc) throws ApplicationException;

    public List<SessionListItemDO> getSessionListItems(List<String> filterIds) throws ApplicationException;

}

/*
 * Implements SecurityManagerInterface without any server. Credential logins build an MAUser
 * directly from their arguments with a fixed "test" business context, while SID login and
 * getMAUser throw ApplicationException. Listings, lookups and context switches return null, lock
 * release does nothing and releaseLocks returns 0. No state is kept between calls, so each login
 * yields a new user and logout changes nothing.
 */
package com.ralnoro.analytics.crm.security.test;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.rmi.RemoteException;
import java.util.List;

public class SecurityManagerTest implements SecurityManagerInterface {
    /**
     * Several methods declare fewer checked exceptions than the interface, which Java allows;
     * callers through SecurityManagerInterface must still handle RemoteException.
     */
    public MAUser login(String userid, String password) {
        // Trace: login("u","p") calls the three-argument form with domain null, which calls the
        // four-argument form with client type 0.
        return login(userid, password, null);
    }
    public MAUser login(String userid, String password, String domain) {
        return login(userid,password, domain, 0);
    }
    public MAUser login(String userid, String password, String domain,int clientType) {
        // The userid fills both of the first two constructor arguments; clientType is not used.
        MAUser user = new MAUser(userid, userid, password, domain, new SID(""), null);
        BusinessContextDO bcx = new BusinessContextDO("test", "test");
        bcx.setRootDataFolderPath("Marketing Automation\\Data");
        user.setBusinessContext(bcx);
        return user;
    }
	public MAUser login(String userid, String password, String domain,  int clientType, SecurityContext sc) {
        // Same body as the four-argument login; the SecurityContext argument is ignored.
        MAUser user = new MAUser(userid, userid, password, domain, new SID(""), null);
        BusinessContextDO bcx = new BusinessContextDO("test", "test");
        bcx.setRootDataFolderPath("Marketing Automation\\Data");
        user.setBusinessContext(bcx);
        return user;
	}
    public MAUser login(SID sid) throws ApplicationException {
        throw new ApplicationException("Cannot login with session in test mode.");
    }
    public MAUser getMAUser() throws ApplicationException {
        throw new ApplicationException("Cannot login with session in test mode.");
    }
    public void bootstrap() throws ApplicationException {
    }
    public void logout(SID sid) {
        // no-op        
    }
    /**
     * Returns null rather than an empty list, so callers must check for null before iterating; the
     * listing and switch methods below do the same.
     */
    public List getAssignedBusinessContexts(SID sid)throws ApplicationException {
        return null;
    }
    public MAUser switchBusinessContext(SID sid, String bctxName) {
        return null;
    }
    public MAUser switchToSystemDefaultBusinessContext(SID sid) {
        return null;
    }
    public MAUser switchBusinessContextByName(SID sid, String bctxName) throws ApplicationException {
        return null;
    }
    public List getSessionListing(SID sid) throws ApplicationException {
        return null;
    }
    public List getGroupsForUser(SID sid, String userid) throws java.rmi.RemoteException, ApplicationException {
        return null;        
    }
    public void refreshEnvironment() throws java.rmi.RemoteException {
        // noop        
    }
    public void refreshEnvironmentData() throws ApplicationException {
        // noop        
    }
	public boolean isMidtierRunningLocalServices() throws java.rmi.RemoteException,
			ApplicationException {
		return true;
	}
    public List getLocks(SID sid) throws ApplicationException {
       return null;
    }
	public void releaseLock(SID sid, LockedObjectConciseInfoDO lockedObjConcise)
			throws ApplicationException {
	}
	public MAUser login(String EID, int contextType) throws RemoteException,
			ApplicationException {
		// Unlike the credential logins, this user gets no business context, and the password and
		// domain are fixed strings rather than arguments.
		MAUser user = new MAUser(EID, EID, "password", "AuthDomain", new SID("junit dude"), null);
		return user;
	}
	public MAUser switchBusinessContextByFolderPath(SID sid, String folderPath)
			throws RemoteException, ApplicationException {
		return null;
	}

    /**
     * Returns 0 whatever list is passed, and the list is not read.
     */
    public int releaseLocks(SID sid, List<LockedObjectConciseInfoDO> lockedObjConcises) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return 0;
    }

    public void logoutByAdministrator(String sharedKey) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public void logout(org.springframework.security.core.context.SecurityContext sc) {
        // no-op
    }

    /** Returns null, as getSessionListing does. */
    public List<com.ralnoro.analytics.crm.security.client.SessionListItemDO> getSessionListItems(List<String> filterIds) {
        return null;
    }
}

/*
 * Lazily creates one shared factory and returns SecurityManagerInterface implementations from the
 * inherited lookup; CIAuthenticationService.login calls getInstance().getSecurityManager() before
 * logging a user on. Every getSecurityManager form ends in getBusinessInterfaceImpl(user, ht),
 * passing either a null user or, when given an id and password, a new MAUser built from them.
 */
package com.ralnoro.analytics.crm.security.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class SecurityManagerFactory extends BusinessInterfaceFactory 
{
	private static SecurityManagerFactory _securityMgr = null;
	
	private SecurityManagerFactory(){
		super();		
	}
	
	public static synchronized SecurityManagerFactory getInstance(){		
		if(_securityMgr == null)
			_securityMgr = new SecurityManagerFactory();
		
		return _securityMgr;
	}
	
	public SecurityManagerInterface getSecurityManager() throws ApplicationException, RemoteException {
		return getBusinessInterfaceImpl(null);
	}
	
	public SecurityManagerInterface getSecurityManager(Hashtable ht) throws ApplicationException, RemoteException {
        return getBusinessInterfaceImpl(null, ht);
    }
	
	public SecurityManagerInterface getSecurityManager(String userId, String password) 
	        throws ApplicationException, RemoteException {
	    MAUser user = new MAUser(userId, password);
	    return getBusinessInterfaceImpl(user);
	}
    
    public SecurityManagerInterface getBusinessInterfaceImpl(MAUser user) throws ApplicationException, RemoteException {
        return getBusinessInterfaceImpl(user, null);
    }
    
    /**
     * Sets the inherited factory name before delegating, then casts the result to
     * SecurityManagerInterface, so any other returned type throws ClassCastException.
     */
    public SecurityManagerInterface getBusinessInterfaceImpl(MAUser user, Hashtable ht) throws ApplicationException, RemoteException {
        _factoryName = "SecurityManagerFactory";
        return (SecurityManagerInterface)super.getBusinessInterfaceImpl(user,ht);
    }
}

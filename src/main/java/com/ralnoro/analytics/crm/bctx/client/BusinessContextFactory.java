/*
 * Hands out the single BusinessContextFactory and obtains BusinessContextInterface implementations
 * through the lookup inherited from BusinessInterfaceFactory. Both one-argument methods end in the
 * two-argument overload, which names the factory and casts the superclass result.
 */
package com.ralnoro.analytics.crm.bctx.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class BusinessContextFactory extends BusinessInterfaceFactory {
	
	private static BusinessContextFactory _singleton;
	
	/**
	 * Creation is lazy and synchronized, so concurrent first calls still build only one instance.
	 * The constructor is private, so this method is the only way to get one.
	 */
	public static synchronized BusinessContextFactory getInstance() {
		if (_singleton == null) {
			_singleton = new BusinessContextFactory();
		}
		return _singleton;
	}
	
	private BusinessContextFactory() {
		super();
	}
		
    @Override
    public synchronized BusinessContextInterface getBusinessInterfaceImpl(MAUser maUser) throws ApplicationException, RemoteException {
    	return getBusinessInterfaceImpl(maUser, null);
    }
    
	@Override
	public synchronized BusinessContextInterface getBusinessInterfaceImpl(MAUser maUser, Hashtable tenantProperties) throws ApplicationException, RemoteException {
		// The inherited _factoryName is assigned on every call, before the superclass lookup runs.
		_factoryName = "BusinessContextFactory";
		return (BusinessContextInterface) super.getBusinessInterfaceImpl(maUser, tenantProperties);
	}

    public BusinessContextInterface getBusinessContextImpl(MAUser maUser) throws ApplicationException, RemoteException {
		return getBusinessInterfaceImpl(maUser);
	}
 
}

/*
 * Hands out InboundAssetsInterface implementations through one lazily built, shared factory
 * instance. The one-argument lookup returns an InboundAssetsMock when the system property
 * "InboundAssetsFactory" is "test". Otherwise it calls the two-argument lookup with null start-up
 * options, and that lookup sets the inherited factory name and casts the base class's result. Both
 * lookups and getInstance are synchronized, so concurrent callers are serialized.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.cm.test.InboundAssetsMock;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class InboundAssetsFactory extends BusinessInterfaceFactory {

	//singleton class
	private InboundAssetsFactory() {}

	private static InboundAssetsFactory _singleton = null;
	public static synchronized InboundAssetsFactory getInstance() {
		if (_singleton == null) {
			_singleton = new InboundAssetsFactory();
		}
		return _singleton;	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.client.BusinessInterfaceFactory#getBusinessInterfaceImpl(com.ralnoro.analytics.crm.security.client.MAUser)
	 */
	@Override
	public synchronized InboundAssetsInterface getBusinessInterfaceImpl(MAUser user)   throws ApplicationException, RemoteException {
		// The property is read on every call, defaulting to an empty string, so setting it at run
		// time switches later lookups to the mock without touching the singleton.
		if (System.getProperty("InboundAssetsFactory","").equals("test")) {
			return new InboundAssetsMock();
		} else {
			return getBusinessInterfaceImpl(user,null);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.client.BusinessInterfaceFactory#getBusinessInterfaceImpl(com.ralnoro.analytics.crm.security.client.MAUser, java.util.Hashtable)
	 */
	@Override
	public synchronized InboundAssetsInterface getBusinessInterfaceImpl(MAUser userSpec, Hashtable startUpOptions) 
	   throws ApplicationException, RemoteException {
			
		// Set on every call before delegating; the mock path skips this and never touches the base
		// class.
		_factoryName = "InboundAssetsFactory";
		InboundAssetsInterface bus  = (InboundAssetsInterface) super.getBusinessInterfaceImpl(userSpec,startUpOptions);
		return bus;

	}
	
}

/*
 * Hands out a single MAConfigFactory and gets MAConfigInterface implementations for a user through
 * the inherited BusinessInterfaceFactory lookup, setting this factory's name first.
 */
package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class MAConfigFactory extends BusinessInterfaceFactory {
	

	private static MAConfigFactory _singleton = null;
	
	private MAConfigFactory() {
		
	}
	
	/**
	 * Synchronized on the class, so concurrent first calls create only one instance.
	 */
	public static synchronized MAConfigFactory getInstance() {
		if(_singleton == null ) {
			_singleton = new MAConfigFactory();
		}
		return _singleton;
	}
	
	
	@Override
	public synchronized MAConfigInterface getBusinessInterfaceImpl(MAUser maUser) throws ApplicationException, RemoteException {
		return getBusinessInterfaceImpl( maUser, null);
	}
	
	@Override
	public synchronized MAConfigInterface getBusinessInterfaceImpl(MAUser maUser, Hashtable customOverrideValues) throws ApplicationException, RemoteException {
		// The inherited name is set before the superclass lookup; the method lock keeps two
		// callers from interleaving between these steps.
		_factoryName = "MAConfigFactory";
		return (MAConfigInterface) super.getBusinessInterfaceImpl(maUser, customOverrideValues);
	}

}

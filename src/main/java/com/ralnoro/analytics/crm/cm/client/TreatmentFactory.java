/*
 * Hands out the remote treatment operations through one lazily created, shared factory instance.
 * The factory name is set before delegating to the base factory.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class TreatmentFactory extends BusinessInterfaceFactory {

    private static TreatmentFactory _singleton = null;

    private TreatmentFactory(){}

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TreatmentFactory getInstance() {

    	if (_singleton == null) {
    		_singleton = new TreatmentFactory();
    	}

        return _singleton;
    }

	public synchronized TreatmentInterface getBusinessInterfaceImpl(MAUser user) throws ApplicationException, RemoteException {
		// A null table means no extra settings are passed on.
		return getBusinessInterfaceImpl(user, null);
	}

	public synchronized TreatmentInterface getBusinessInterfaceImpl(MAUser user, Hashtable ht) throws ApplicationException,
			RemoteException{
		// Set on every call, inside the synchronized method, so that the base factory reads this
		// name for this lookup.
		_factoryName = "TreatmentFactory";
		return (TreatmentInterface) super.getBusinessInterfaceImpl(user, ht);
	}
}

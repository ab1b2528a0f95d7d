/*
 * Lazily creates one shared factory and returns the campaign group service for a user by naming
 * itself to the inherited BusinessInterfaceFactory lookup and casting its result; the one-argument
 * form forwards a null table.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class CampaignGroupServiceFactory
    extends BusinessInterfaceFactory {
    private static CampaignGroupServiceFactory _singleton = null;

    private CampaignGroupServiceFactory() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public synchronized static CampaignGroupServiceFactory getInstance() {
        if (null == _singleton) {
            _singleton = new CampaignGroupServiceFactory();
        }
        return _singleton;
    }

    @Override
    public synchronized CampaignGroupServiceInterface getBusinessInterfaceImpl(MAUser user)
        throws ApplicationException, RemoteException {
        return getBusinessInterfaceImpl(user, null);
    }

    @Override
    public synchronized CampaignGroupServiceInterface getBusinessInterfaceImpl(MAUser user,
                                                                               Hashtable ht)
        throws ApplicationException, RemoteException {
        // The inherited name must be set before the super call; the cast throws ClassCastException
        // if the lookup returns another type.
        _factoryName = "CampaignGroupServiceFactory";
        return (CampaignGroupServiceInterface) super.getBusinessInterfaceImpl(user, ht);
    }
}

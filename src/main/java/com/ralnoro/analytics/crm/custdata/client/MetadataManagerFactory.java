package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class MetadataManagerFactory extends BusinessInterfaceFactory {

    /**
     * Created lazily on the first getInstance call.
     */
    private static MetadataManagerFactory _singleton = null;

    /**
     * Hide the constructor
     */
    private MetadataManagerFactory() {}

    /**
     * Get an instance of this factory
     * 
     * @return _singleton
     */
    public static synchronized MetadataManagerFactory getInstance() {
        if (_singleton == null) {
            _singleton = new MetadataManagerFactory();
        }
        return _singleton;
    }

    /**
     * Instantiate an instance of the Metadata manager.
     * 
     * @param user
     * @return MetadataManagerInterface
     * @exception ApplicationException
     * @exception RemoteException
     */
    public MetadataManagerInterface getBusinessInterfaceImpl(MAUser user)
        throws ApplicationException, RemoteException {

        // The single-argument form always passes a null Hashtable.
        return getBusinessInterfaceImpl(user, null);
    }

    /**
     * Instantiate an instance of the Metadata manager.
     * 
     * @param user
     * @param ht
     * @return MetadataManagerInterface
     * @exception ApplicationException
     * @exception RemoteException
     */
    public MetadataManagerInterface getBusinessInterfaceImpl(MAUser user, Hashtable ht)
        throws ApplicationException, RemoteException {

        // Sets the inherited factory name on every call before delegating. The factory is a
        // singleton, so this field is shared by all callers and threads.
        _factoryName = "MetadataManagerFactory";
        // The cast throws ClassCastException if the superclass returns an object that is not a
        // MetadataManagerInterface.
        return (MetadataManagerInterface) super.getBusinessInterfaceImpl(user, ht);
    }

}

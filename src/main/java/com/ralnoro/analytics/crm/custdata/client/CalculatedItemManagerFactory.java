package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Factory to create an instance of CalculatedItemManagerInterface.
 * Use this factory calling one of these methods:
 * getBusinessInterfaceImpl(MAUser user)
 * getBusinessInterfaceImpl(MAUser user, Hashtable env).
 */
public class CalculatedItemManagerFactory extends BusinessInterfaceFactory
{
    /** Singleton reference. */
    private static CalculatedItemManagerFactory _singleton = null;

    private CalculatedItemManagerFactory()
    {
    }

    /**
     * @return the only instance of the CalculatedItemManagerFactory.
     */
    public static synchronized CalculatedItemManagerFactory getInstance()
    {
        if (_singleton == null)
        {
            _singleton = new CalculatedItemManagerFactory();
        }
        return _singleton;
    }

    public synchronized CalculatedItemManagerInterface getBusinessInterfaceImpl(MAUser user)
        throws ApplicationException, RemoteException
    {
        return getBusinessInterfaceImpl(user, null);
    }

    public synchronized CalculatedItemManagerInterface getBusinessInterfaceImpl(MAUser user, Hashtable env)
        throws ApplicationException, RemoteException
    {
        this._factoryName = "CalculatedItemManagerFactory";
        return (CalculatedItemManagerInterface)super.getBusinessInterfaceImpl(user, env);
    }
}

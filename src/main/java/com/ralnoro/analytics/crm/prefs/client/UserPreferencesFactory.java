package com.ralnoro.analytics.crm.prefs.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Factory to create an instance of UserPreferencesInterface.
 * Use this factory calling one of these methods:
 * getBusinessInterfaceImpl(MAUser user)
 * getBusinessInterfaceImpl(MAUser user, Hashtable env).
 */
public class UserPreferencesFactory extends BusinessInterfaceFactory
{
    /** Singleton reference. */
    private static UserPreferencesFactory _singleton = null;

    private UserPreferencesFactory()
    {
    }

    /**
     * @return the only instance of the UserPreferencesFactory.
     */
    public static synchronized UserPreferencesFactory getInstance()
    {
        if (_singleton == null)
        {
            _singleton = new UserPreferencesFactory();
        }
        return _singleton;
    }

    public synchronized UserPreferencesInterface getBusinessInterfaceImpl(MAUser user)
        throws ApplicationException, RemoteException
    {
        return getBusinessInterfaceImpl(user, null);
    }

    public synchronized UserPreferencesInterface getBusinessInterfaceImpl(MAUser user, Hashtable env)
        throws ApplicationException, RemoteException
    {
        this._factoryName = "UserPreferencesFactory";
        return (UserPreferencesInterface)super.getBusinessInterfaceImpl(user, env);
    }
}

package com.ralnoro.analytics.crm.report.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Factory to create an instance of MAReportManagerInterface.
 * Use this factory calling one of these methods:
 * getBusinessInterfaceImpl(MAUser user)
 * getBusinessInterfaceImpl(MAUser user, Hashtable env).
 */
public class MAReportManagerFactory extends BusinessInterfaceFactory
{
    /** Singleton reference. */
    private static MAReportManagerFactory _singleton = null;

    private MAReportManagerFactory()
    {
    }

    /**
     * @return the only instance of the MAReportManagerFactory.
     */
    public static synchronized MAReportManagerFactory getInstance()
    {
        if (_singleton == null)
        {
            _singleton = new MAReportManagerFactory();
        }
        return _singleton;
    }

    public synchronized MAReportManagerInterface getBusinessInterfaceImpl(MAUser user)
        throws ApplicationException, RemoteException
    {
        return getBusinessInterfaceImpl(user, null);
    }

    public synchronized MAReportManagerInterface getBusinessInterfaceImpl(MAUser user, Hashtable env)
        throws ApplicationException, RemoteException
    {
        this._factoryName = "MAReportManagerFactory";
        return (MAReportManagerInterface)super.getBusinessInterfaceImpl(user, env);
    }
}

package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Factory to create an instance of DataPatternManagerInterface.
 * Use this factory calling one of these methods:
 * getBusinessInterfaceImpl(MAUser user)
 * getBusinessInterfaceImpl(MAUser user, Hashtable env).
 *
 */
public class DataPatternManagerFactory extends BusinessInterfaceFactory 
{
    /** Singleton reference. */
    private static DataPatternManagerFactory _singleton = null;
    
    /**
     * Default constructor.
     */
    private DataPatternManagerFactory()
    {
    }

    /**
     * This method implements the singelton pattern, returns
     * the only instance if the class.
     * 
     * @return pointer to the DataPatternManagerFactory.
     */
    public static synchronized DataPatternManagerFactory getInstance()
    {
        // The method is static synchronized, so the lazy creation runs under the class lock and
        // only one instance is ever made.
        if (_singleton == null)
        {
            _singleton = new DataPatternManagerFactory();
        }
        return _singleton;
    }

    /**
     * Gets the DataPatternManager without an MAUser.
     *
     * @return An instance of a DataPatternManagerInterface.
     *
     * @throws ApplicationException 
     * @throws RemoteException 
     */
    public DataPatternManagerInterface getDataPatternManager()
     	throws ApplicationException, RemoteException
    {
        // Passes a null user to the one-argument overload.
        return getBusinessInterfaceImpl(null);
    }
    
    /**
     * This facade can be called with the MAUser for
     * use in loading data for the PatternInfo object.
     *
     * @param user for use in creating the remote manager
     *
     * @return An instance of a DataPatternManagerInterface.
     * @throws ApplicationException
     * @throws RemoteException 
     */
    public synchronized DataPatternManagerInterface getBusinessInterfaceImpl(MAUser user)
		throws ApplicationException, RemoteException
    {
    	// Passes a null environment to the two-argument overload.
    	return getBusinessInterfaceImpl(user, null);
    }
    
    /**
     * This facade can be called with the MAUser and Hashtable env
     * for use in loading data for the PatternInfo object.
     *
     * @param user for use in creating the remote manager
     * @param env Hashtable of environment data
     *
     * @return An instance of a DataPatternManagerInterface.
     *
     * @throws ApplicationException
     * @throws RemoteException 
     */
    public synchronized DataPatternManagerInterface getBusinessInterfaceImpl(MAUser user, Hashtable env) 
		throws ApplicationException, RemoteException 
    {
        // The name is assigned before the inherited call runs. The method is synchronized, so the
        // assignment and the call happen together for one caller at a time.
        this._factoryName = "DataPatternManagerFactory";
        // The object built by the base factory must implement DataPatternManagerInterface, or this
        // cast throws ClassCastException.
        return (DataPatternManagerInterface)super.getBusinessInterfaceImpl(user, env);
    }
}

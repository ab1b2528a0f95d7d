/*
 * Hands out a single shared factory that returns the export manager business interface for a
 * running user. Both lookup overloads go through the two-argument form. That form records this
 * factory's name in the inherited field, passes the lookup to the superclass and casts the result
 * to the export manager type. All the public methods are synchronized, so the shared factory runs
 * one lookup at a time.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Factory class for obtaining an implementation of the 
 * exportManagerInterface.
 */
public class ExportManagerFactory extends BusinessInterfaceFactory {
    /**
     * Created lazily on the first getInstance call and kept for the life of the class.
     */
    private static ExportManagerFactory _singleton = null;
    
    /**
     * Hidden constructor, use getInstance() instead.
     */
    private ExportManagerFactory() {}
    
    /**
     * @return The singleton instance of this factory.
     */
    public static synchronized ExportManagerFactory getInstance() {
        // The check and the creation both happen inside the synchronized method, so two threads
        // calling at once still get the same instance.
        if (_singleton == null) {
            _singleton = new ExportManagerFactory();
        }
        return _singleton;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.client.BusinessInterfaceFactory#getBusinessInterfaceImpl(com.ralnoro.analytics.crm.security.client.MAUser)
     */
    @Override
    public synchronized ExportManagerInterface getBusinessInterfaceImpl(MAUser runningUser) throws ApplicationException, RemoteException
    {
        // A null property table stands for "no extra properties"; the two-argument form decides
        // what that means.
        return getBusinessInterfaceImpl(runningUser, null);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.client.BusinessInterfaceFactory#getBusinessInterfaceImpl(com.ralnoro.analytics.crm.security.client.MAUser, java.util.Hashtable)
     */
    @Override
    public synchronized ExportManagerInterface getBusinessInterfaceImpl(MAUser runningUser, Hashtable props) throws ApplicationException, RemoteException
    {
        // Set on every call, just before the inherited lookup runs. This call is synchronized like
        // the others, so the write and the lookup happen together.
        _factoryName = "ExportManagerFactory"; 
        // A ClassCastException is raised if the superclass returns an object that does not
        // implement ExportManagerInterface.
        return (ExportManagerInterface) super.getBusinessInterfaceImpl(runningUser, props);
    } 
}

package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * <p>
 * Factory to retrieve a TreatmentCampaignSet.
 * </p>
 */
public class TreatmentCampaignSetFactory extends BusinessInterfaceFactory
{
    /**
     * Created on first use. getInstance is synchronized, so only one instance is ever built.
     */
    private static TreatmentCampaignSetFactory _singleton = null;

    /**
     * Constructor.
     */
    private TreatmentCampaignSetFactory()
    {
        super();
    }

    /**
     * Returns the instance of this factory.
     * 
     * @return The single instance of this factory.
     */
    public static synchronized TreatmentCampaignSetFactory getInstance()
    {
        if (_singleton == null)
        {
            _singleton = new TreatmentCampaignSetFactory();
        }

        return _singleton;
    }

    /**
     * Creates an <code>TreatmentCampaignSet</code> implementation object and returns a reference to its <code>TreatmentCampaignSet</code>
     * interface.
     * 
     * @param user
     *            The user for the implementation
     * @return a reference to the methods the <code>TreatmentCampaignSet</code>.
     */
    @Override
    public synchronized TreatmentCampaignSet getBusinessInterfaceImpl(MAUser user) throws ApplicationException, RemoteException
    {
        // Same as the two-argument form with no parameter table.
        return this.getBusinessInterfaceImpl(user, null);
    }

    /**
     * Creates an <code>TreatmentCampaignSet</code> implementation object and returns a reference to its <code>TreatmentCampaignSet</code>
     * interface.
     * 
     * @param user
     *            The user for the implementation
     * @param ht
     *            The parameters for the implementation
     * @return a reference to the methods the <code>TreatmentCampaignSet</code>.
     */
    @Override
    public synchronized TreatmentCampaignSet getBusinessInterfaceImpl(MAUser user, Hashtable ht) throws ApplicationException,
            RemoteException
    {
        // The shared factory name is set on every call, right before the superclass call. Both
        // methods are synchronized, so no other call on this factory changes it in between.
        _factoryName = "TreatmentCampaignSetFactory";

        // The superclass result must implement TreatmentCampaignSet, or this cast throws
        // ClassCastException.
        return (TreatmentCampaignSet) super.getBusinessInterfaceImpl(user, ht);
    }

}

package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * <code>CampaignManagerFactory</code> is a <i>factory of factories</i>
 * which is used to get an implementation of an <code>CampaignManagerInterface</code>.
 *
 */
public class CampaignManagerFactory extends BusinessInterfaceFactory {
  // The singleton instance of the business interface factory
  private static CampaignManagerFactory _singleton = null;

  /**
   * Creates a <code>CampaignManagerFactory</code> object.
   */
  private CampaignManagerFactory() {
  }

  /**
   * Returns a reference to the singleton campaign manager factory.
   * @return A reference to a campaign manager factory implementation.
   */
  public synchronized static CampaignManagerFactory getInstance() {
    // The null check and the assignment both run under the class lock of this synchronized method,
    // so two threads cannot both create a factory. One instance exists per class loader.
    if (_singleton == null)
      _singleton = new CampaignManagerFactory();
    return _singleton;
  }

  /**
   * Create a reference to an implementation of the CampaignManagament interface
   * @param user The system user.
   * @return  reference to the campaign manager implementation
   */
  @Override
  public synchronized CampaignManagerInterface getBusinessInterfaceImpl(MAUser user)
  throws ApplicationException,
  RemoteException{
    // Forwards with a null session table.
    return getBusinessInterfaceImpl(user, null);
  }

  /**
   * Create a reference to an implementation of the CampaignManagament interface
   * @param user The system user.
   * @param hTable The user session.
   * @return  reference to the campaign manager implementation
   */
  @Override
  public synchronized CampaignManagerInterface getBusinessInterfaceImpl(MAUser user, Hashtable hTable)
  throws ApplicationException,
  RemoteException {
    // The inherited _factoryName is set on every call before the superclass lookup runs.
    this._factoryName = "CampaignManagerFactory";
    // Every call wraps the superclass result in a new CampaignManagerDelegate. The cast throws
    // ClassCastException if that result is not a CampaignManagerInterface.
    return new CampaignManagerDelegate((CampaignManagerInterface) super.getBusinessInterfaceImpl(user, hTable));
  }
}

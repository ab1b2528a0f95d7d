/*
 * Hands out the flow business interface through one shared factory object. getInstance creates
 * that object on first use under a class lock. Both lookup methods end in the two-argument one,
 * which sets the factory name and then delegates to the parent factory.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ejb.client.Flow;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class FlowFactory extends BusinessInterfaceFactory
{
  private static FlowFactory _singleton = null;

  private FlowFactory()
  {
    // Empty constructor
  }

  public static synchronized FlowFactory getInstance()
  {
    if (_singleton == null)
    {
      _singleton = new FlowFactory();
    }

    return _singleton;
  }

  @Override
  public synchronized Flow getBusinessInterfaceImpl(MAUser user)
      throws ApplicationException, RemoteException
  {
    // Passes a null Hashtable on to the two-argument form.
    return getBusinessInterfaceImpl(user, null);
  }

  @Override
  public synchronized Flow getBusinessInterfaceImpl(MAUser user, Hashtable ht)
      throws ApplicationException, RemoteException
  {
    // The name is set before the parent factory runs, under this instance's lock, so concurrent
    // calls cannot interleave between the write and the lookup.
    _factoryName = "FlowFactory";
    // The result is cast to Flow, so the parent must produce a Flow for this factory name, or a
    // ClassCastException is thrown.
    Flow fmi = (Flow) super.getBusinessInterfaceImpl(user, ht);
    return fmi;
  }
}

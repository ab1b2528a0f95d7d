/*
 * Hands out diagnostics business interfaces: one lazily created factory sets its name in the
 * inherited _factoryName field, then lets the base factory build the implementation and casts it
 * to DiagnosticsInterface.
 */
package com.ralnoro.analytics.crm.diagnostics.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class DiagnosticsFactory extends BusinessInterfaceFactory
{
	private static DiagnosticsFactory _singleton = null;

	private DiagnosticsFactory()
	{
		super();
	}

	/**
	 * Synchronized so that simultaneous first calls still create only one instance.
	 */
	public static synchronized DiagnosticsFactory getInstance()
	{
		if (_singleton == null)
		{
			_singleton = new DiagnosticsFactory();
		}
		return _singleton;
	}

	public synchronized DiagnosticsInterface getBusinessInterfaceImpl(MAUser user) throws ApplicationException,RemoteException
	{
		// Passes a null info table on to the two-argument form.
		return this.getBusinessInterfaceImpl(user, null);
	}

	public synchronized DiagnosticsInterface getBusinessInterfaceImpl(MAUser user, Hashtable info) throws ApplicationException,RemoteException
	{
		// Set on every call before the superclass call, while this synchronized method holds the
		// factory's lock.
		_factoryName = "DiagnosticsFactory";
		return (DiagnosticsInterface) super.getBusinessInterfaceImpl(user, info);
	}
}

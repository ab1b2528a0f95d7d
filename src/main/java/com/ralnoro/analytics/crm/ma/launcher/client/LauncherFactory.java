/*
 * Keeps one shared factory, created on the first synchronized getInstance call, that gets the
 * launcher service for a user by setting the factory name, delegating to the base factory and
 * casting its result to Launcher.
 */
package com.ralnoro.analytics.crm.ma.launcher.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Hands out the launcher service.
 */
public class LauncherFactory extends BusinessInterfaceFactory
{
	private static LauncherFactory _singleton = null;

	private LauncherFactory()
	{
		super();
	}

	public static synchronized LauncherFactory getInstance()
	{
		if (_singleton == null)
		{
			_singleton = new LauncherFactory();
		}
		return _singleton;
	}

	public synchronized Launcher getBusinessInterfaceImpl(MAUser user) throws ApplicationException, RemoteException
	{
		// Passes a null table, so both overloads take the same path.
		return this.getBusinessInterfaceImpl(user, null);
	}

	public synchronized Launcher getBusinessInterfaceImpl(MAUser user, Hashtable ht) throws ApplicationException, RemoteException
	{
		// Set on each call, before the base lookup runs.
		_factoryName = "LauncherFactory";
		return (Launcher) super.getBusinessInterfaceImpl(user, ht);
	}
}

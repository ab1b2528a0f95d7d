/*
 * Lazily creates one shared factory and hands out SchedulerInterface implementations through the
 * inherited BusinessInterfaceFactory lookup.
 */
package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class SchedulerFactory extends BusinessInterfaceFactory
{
	private static SchedulerFactory _singleton = null;
	
	private SchedulerFactory()
	{
		super();		
	}
	
	public static synchronized SchedulerFactory getInstance()
	{		
		if(_singleton == null)
		{
			_singleton = new SchedulerFactory();
		}
		
		return _singleton;
	}
	
	public synchronized SchedulerInterface getBusinessInterfaceImpl(MAUser user) throws ApplicationException, RemoteException
	{
		return this.getBusinessInterfaceImpl(user, null);
	}
	
	/**
	 * Both overloads are synchronized on the singleton, so setting the inherited factory name and
	 * making the superclass call happen together for each call; the result is cast, so any other
	 * returned type throws ClassCastException.
	 */
	public synchronized SchedulerInterface getBusinessInterfaceImpl(MAUser user, Hashtable ht) throws ApplicationException, RemoteException
	{
		_factoryName = "SchedulerFactory";
		return (SchedulerInterface)super.getBusinessInterfaceImpl(user,ht);
	}
}

/*
 * Provides one shared factory for flow manager implementations. Each request sets the inherited
 * _factoryName to FlowManagerDelegate and then defers to the base factory. The one-argument form
 * passes a null table to the two-argument form.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * FlowManagerFactory a factory creating flow manager objects.<br>
 * <br>
 * 
 *  @see com.ralnoro.analytics.crm.flow.client.FlowManagerDelegate
 */
public class FlowManagerFactory extends BusinessInterfaceFactory 
{

	private static FlowManagerFactory _singleton = null;
	
	private FlowManagerFactory()
	{
		super();
	}
	
	public static synchronized FlowManagerFactory getInstance()
	{
		// The static synchronized getInstance makes concurrent first calls share a single
		// instance.
		if (_singleton == null)
			_singleton = new FlowManagerFactory();
		
		return _singleton;
	}
	
	
	@Override
	public synchronized FlowManagerInterface getBusinessInterfaceImpl(MAUser maUser)
		throws ApplicationException, RemoteException
	{
		return getBusinessInterfaceImpl(maUser, null);
	}
	
	@Override
	public synchronized FlowManagerInterface getBusinessInterfaceImpl(MAUser maUser, Hashtable ht) 
		throws ApplicationException, RemoteException 
	{
		// This is set on every call, before the inherited lookup runs, and both steps run inside
		// this synchronized method.
		_factoryName = "FlowManagerDelegate"; //$NON-NLS-1$
		
		FlowManagerInterface fmi = (FlowManagerInterface) super.getBusinessInterfaceImpl(maUser, ht);
		
		return fmi;
	}
}

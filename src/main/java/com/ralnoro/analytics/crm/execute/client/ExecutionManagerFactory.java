/*
 * Supplies Execution Manager business interfaces through one lazily created instance. Lookup sets
 * the inherited factory name, delegates to BusinessInterfaceFactory and casts the result to
 * ExecutionManagerInterface. Release narrows the remote reference to an EJBObject and removes its
 * session.
 */
package com.ralnoro.analytics.crm.execute.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBObject;
import javax.rmi.PortableRemoteObject;

public class ExecutionManagerFactory extends BusinessInterfaceFactory
{

	private static ExecutionManagerFactory _singleton = null;

	/**
	 * Singleton use. Call getInstance()
	 */
	private ExecutionManagerFactory()
	{

	}

	/**
	 * Static factory method that returns single instance of this class.
	 * @return single instance of this class.
	 */
	public static synchronized ExecutionManagerFactory getInstance() 
	{
		// getInstance is synchronized, so concurrent first calls cannot create two instances.
		if ( _singleton == null )
		{
			_singleton = new ExecutionManagerFactory();
		}
		return _singleton;
	}

	/**
	 * Returns the Execution Manager business interface for the given user.
	 * 
	 * @see com.ralnoro.analytics.crm.client.BusinessInterfaceFactory#getBusinessInterfaceImpl(com.ralnoro.analytics.crm.security.client.MAUser, java.util.Hashtable)
	 */
	@Override
	public ExecutionManagerInterface getBusinessInterfaceImpl(MAUser user) throws ApplicationException, RemoteException
	{
		// The one-argument form passes a null table to the two-argument form.
		return getBusinessInterfaceImpl(user, null);
	}

	@Override
	public ExecutionManagerInterface getBusinessInterfaceImpl(MAUser user, Hashtable aTable) throws ApplicationException, RemoteException
	{
		// The inherited name is set on every call before delegating. The cast below throws
		// ClassCastException if the superclass returns a different type.
		_factoryName = "ExecutionManagerFactory";
		return (ExecutionManagerInterface)super.getBusinessInterfaceImpl(user, aTable);
	}

	public void releaseExecutionManager(ExecutionManagerInterface pIntfc) throws ApplicationException
	{
		try
		{
			// Narrowing is the RMI-IIOP way to cast a remote stub. remove() ends the bean session,
			// so the interface should not be used after this call.
			EJBObject  anObj =  (javax.ejb.EJBObject) PortableRemoteObject.narrow(pIntfc, javax.ejb.EJBObject.class);
			anObj.remove();
		}
		catch (Exception pExc)
		{
			// Any failure, whether narrowing, removal or a remote error, is wrapped in
			// ApplicationException with the cause kept.
			throw new ApplicationException("Problem releasing Execution Manager EJB session.", pExc);
		}
	}
}

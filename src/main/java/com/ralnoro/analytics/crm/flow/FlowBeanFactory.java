package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ejb.client.Flow;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * factory which provides an instance of the business interface
 */
public class FlowBeanFactory extends BusinessInterfaceFactory {

	/**
	 * The single instance is created lazily by the synchronized getInstance.
	 */
	private static FlowBeanFactory _flowBeanFactory = null;

	/**
	 * no argument constructor
	 */
	private FlowBeanFactory() {
	}

	/**
	 * singleton, lazy instantiation to the FlowBeanFactory
	 * 
	 * @return FlowBeanFactory instance
	 */
	public static synchronized FlowBeanFactory getInstance() {
		if (_flowBeanFactory == null) {
			_flowBeanFactory = new FlowBeanFactory();
		}
		return _flowBeanFactory;
	}

	/**
	 * get the implementation of the business interface
	 * 
	 * @return implementation for the business interface
	 */
	public Flow getFlowBean() throws ApplicationException, RemoteException {
		// Passing no user delegates with a null MAUser.
		return getBusinessInterfaceImpl(null);
	}

	/**
	 * get the implementation of the business interface
	 * 
	 * @param ht
	 *            a hashtable object containing the jndi information
	 * @return implementation for the business interface
	 */
	public Flow getFlowBean(final Hashtable ht) throws ApplicationException,
			RemoteException {
		return getBusinessInterfaceImpl(null, ht);
	}

	/**
	 * get the implementation of the business interface
	 * 
	 * @param userId -
	 *            user's name
	 * @param password -
	 *            user's password
	 * @return implementation for the business interface
	 */
	public Flow getFlowBean(final String userId, final String password)
			throws ApplicationException, RemoteException {
		// The user id and password are wrapped in an MAUser before delegating.
		MAUser user = new MAUser(userId, password);
		return getBusinessInterfaceImpl(user);
	}

	@Override
	public Flow getBusinessInterfaceImpl(final MAUser user)
			throws ApplicationException, RemoteException {
		// All getFlowBean overloads end here with a null JNDI table unless one was given.
		return getBusinessInterfaceImpl(user, null);
	}

	@Override
	public Flow getBusinessInterfaceImpl(final MAUser user, final Hashtable ht)
			throws ApplicationException, RemoteException {
		// Sets the inherited _factoryName to "Flow" on every call, before the superclass lookup
		// runs.
		_factoryName = "Flow";
		return (Flow) super.getBusinessInterfaceImpl(user, ht);
	}
}

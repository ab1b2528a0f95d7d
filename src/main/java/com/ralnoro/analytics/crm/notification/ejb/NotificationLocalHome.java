package com.ralnoro.analytics.crm.notification.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * NotificationLocalHome
 * 
 * The Home interface for the Notification EJB. Look up for local EJB.
 * 
 */
public interface NotificationLocalHome extends EJBLocalHome {

	/**
	 * JNDI component lookup name (local)
	 */
	public final static String COMP_NAME = "java:comp/env/ejb/NotificationBeanLocal";

	/**
	 * Global JNDI name of the local home, next to the component-scoped COMP_NAME above.
	 */
	public final static String JNDI_NAME = "ejb/ma/local/Notification";

	/**
	 * Get a reference to the NotificationEJB
	 */
	public NotificationLocal create() throws CreateException;

}

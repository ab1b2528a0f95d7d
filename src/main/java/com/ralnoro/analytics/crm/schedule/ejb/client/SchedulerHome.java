/*
 * EJB home for the scheduler bean: create() yields the remote Scheduler, found under the component
 * or global JNDI name.
 */
package com.ralnoro.analytics.crm.schedule.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SchedulerHome extends EJBHome
{
	public static final String COMP_NAME="java:comp/env/ejb/SchedulerBean";
	public static final String JNDI_NAME="ejb/ma/Scheduler";
	
	Scheduler create() throws CreateException, RemoteException;	
}

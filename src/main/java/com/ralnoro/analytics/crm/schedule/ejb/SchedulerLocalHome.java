/*
 * Local home whose create() gives a SchedulerLocal; SchedulerLocalFactory wraps a CreateException
 * in an InfrastructureException.
 */
package com.ralnoro.analytics.crm.schedule.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local Home interface for Enterprise Bean: Scheduler
 * 
 */
public interface SchedulerLocalHome extends EJBLocalHome {

	public static final String COMP_NAME = "java:comp/env/ejb/SchedulerBeanLocal";

	public static final String JNDI_NAME = "ejb/ma/local/Scheduler";

	public SchedulerLocal create() throws CreateException;
}

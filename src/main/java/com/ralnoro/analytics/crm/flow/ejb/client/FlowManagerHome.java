package com.ralnoro.analytics.crm.flow.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for Enterprise Bean: FlowManager
 */
public interface FlowManagerHome extends EJBHome {

   /**
    * Creates an instance for Enterprise Bean: FlowManager
    */
   public FlowManager create() throws CreateException, RemoteException;

	/**
	 * The JNDI name to look up this bean. Also, the ejb-link that is used from
	 * other ejb deployment descriptors
	 */
	public static final String JNDI_NAME = "ejb/ma/FlowManager";
	
	/**
	 * The reference name to look up this bean. Is used from other bean descriptors.
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/FlowManagerBean";
}

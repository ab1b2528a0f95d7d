/*
 * EJB home looked up under the names below. create returns a new remote ExecutionManager or throws
 * CreateException or RemoteException.
 */
package com.ralnoro.analytics.crm.execute.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ExecutionManagerHome extends EJBHome {

	static final String COMP_NAME = "java:comp/env/ejb/ExecutionManagerBean";
	static final String JNDI_NAME = "ejb/ma/ExecutionManager";

	ExecutionManager create() throws CreateException, RemoteException;
}

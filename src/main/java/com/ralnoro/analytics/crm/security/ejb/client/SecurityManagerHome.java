/*
 * EJB 2 home for the security manager: create() returns the remote SecurityManager, found under
 * COMP_NAME or JNDI_NAME.
 */
package com.ralnoro.analytics.crm.security.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SecurityManagerHome extends EJBHome {
            public static final String COMP_NAME = "java:comp/env/ejb/SecurityManagerBean";
            public static final String JNDI_NAME = "ejb/ma/SecurityManager";

	public SecurityManager create() throws CreateException, RemoteException;
}

/*
 * Home interface whose create method returns a remote BusinessContext, with a JNDI name and a
 * component-environment name to look the home up by.
 */
package com.ralnoro.analytics.crm.bctx.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * BusinessContextHome is the home interface associated with BusinessContext
 *
 */
public interface BusinessContextHome extends EJBHome {

    public static final String JNDI_NAME = "ejb/ma/BusinessContext";
    public static final String COMP_NAME = "java:comp/env/ejb/BusinessContextBean";

    BusinessContext create() throws CreateException, RemoteException;

}

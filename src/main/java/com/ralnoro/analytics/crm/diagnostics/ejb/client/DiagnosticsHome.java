/*
 * EJB home for the diagnostics bean: create() returns the remote Diagnostics object, and the
 * constants give its component and global lookup names.
 */
package com.ralnoro.analytics.crm.diagnostics.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the home interface for diagnostics
 */
public interface DiagnosticsHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/DiagnosticsBean";
    public static final String JNDI_NAME = "ejb/ma/Diagnostics";

    Diagnostics create() throws CreateException, RemoteException;
}

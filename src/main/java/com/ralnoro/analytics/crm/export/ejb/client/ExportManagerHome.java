/*
 * EJB home whose create() returns an ExportManager remote object; the two constants are the
 * component-environment and global JNDI names it is looked up under.
 */
package com.ralnoro.analytics.crm.export.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ExportManagerHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/ExportManagerBean";
  public static final String JNDI_NAME = "ejb/ma/ExportManager";

  public ExportManager create() throws CreateException, RemoteException;

}

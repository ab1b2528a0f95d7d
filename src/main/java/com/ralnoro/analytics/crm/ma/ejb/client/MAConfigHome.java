/*
 * Home interface through which clients create MAConfig remote objects, looked up under one of the
 * two JNDI names declared here.
 */
package com.ralnoro.analytics.crm.ma.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Factory interface for MAConfig EJB.
 */
public interface MAConfigHome extends EJBHome
{

    String COMP_NAME = "java:comp/env/ejb/MAConfigBean";

    String JNDI_NAME = "ejb/ma/MAConfig";

    MAConfig create() throws CreateException, java.rmi.RemoteException;

}

package com.ralnoro.analytics.crm.custdata.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the Metadata Manager.
 *
 */
public interface MetadataManagerHome
        extends EJBHome
{
	/**
	 * This java:comp/env name resolves only within a component whose deployment declares the
	 * reference. Elsewhere, look up JNDI_NAME.
	 */
	String COMP_NAME ="java:comp/env/ejb/MetadataManagerBean";
	
	/**
	 * MetadataManager JNDI entry name
	 */
	String	JNDI_NAME = "ejb/ma/MetadataManager";
	
    /*
     * @return the remote interface for this bean endpoint
     * @throws CreateException if the container has some issue instantiating a bean
     * @throws RemoteException if the endpoint cannot be used remotely
     */
    MetadataManager create() throws CreateException,RemoteException;
}

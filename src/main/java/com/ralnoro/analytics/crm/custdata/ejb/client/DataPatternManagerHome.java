/*
 * Home interface for creating DataPatternManager remote instances, with the component-environment
 * and JNDI names used to look up the bean.
 */
package com.ralnoro.analytics.crm.custdata.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The Data Pattern Manager (DPM) Home interface.
 *
 */
public interface DataPatternManagerHome
                 extends EJBHome {
	String COMP_NAME = "java:comp/env/ejb/DataPatternManagerBean";
	String JNDI_NAME = "ejb/ma/DataPatternManager";
		
    public DataPatternManager create()
           throws CreateException, RemoteException;
        
}

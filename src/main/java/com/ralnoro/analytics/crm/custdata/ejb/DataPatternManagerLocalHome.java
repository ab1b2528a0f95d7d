package com.ralnoro.analytics.crm.custdata.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface for the data pattern manager EJB.
 */
public interface DataPatternManagerLocalHome 
extends EJBLocalHome {
    public final static String COMP_NAME = "java:comp/env/ejb/DataPatternManagerBeanLocal";
	public final static String JNDI_NAME = "ejb/ma/local/DataPatternManager";

	DataPatternManagerLocal create() throws CreateException;    
}

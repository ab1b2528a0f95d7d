/*
 * Local EJB home for the business context bean, giving its JNDI and component names and a create
 * method returning BusinessContextLocal.
 */
package com.ralnoro.analytics.crm.bctx.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface BusinessContextLocalHome extends EJBLocalHome {
	
	public static String JNDI_NAME = "ejb/ma/local/BusinessContext";
    public static String COMP_NAME = "java:comp/env/ejb/BusinessContextBeanLocal";
    public BusinessContextLocal create() throws CreateException;
}

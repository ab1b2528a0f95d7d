/*
 * Local home interface whose create() yields FlowLocal instances; the constants name its JNDI
 * lookups.
 */
package com.ralnoro.analytics.crm.flow.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface FlowLocalHome extends EJBLocalHome {

	public static final String COMP_NAME = "java:comp/env/ejb/FlowBeanLocal";
	public static final String JNDI_NAME = "ejb/ma/local/Flow";

	FlowLocal create() throws CreateException;

}
